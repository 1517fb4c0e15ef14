/*
 * Positive-button handler for deleting one network design. It shows the progress helper and sends
 * a delete request, tagged "deleteNetworkDesign", to the endpoint that matches the current design
 * mode.
 */
package app.map;

import app.listeners.ServerRequestTask;
import app.maps.listener.UrlBuilder;

import android.content.DialogInterface;
import android.net.Uri;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;

public final class DeleteNetworkDesignListener implements DialogInterface.OnClickListener {
    public final long networkDesignId;
    public final String networkDesignName;
    public final int orgId;

    /**
     * The name is sent only in simple mode; an advanced delete goes by id alone.
     */
    public DeleteNetworkDesignListener(String name, long networkDesignId, int orgId) {
        this.networkDesignId = networkDesignId;
        this.networkDesignName = name;
        this.orgId = orgId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        long id = this.networkDesignId;
        final int orgId = this.orgId;
        // The static flag is read at click time, so a mode change made while the dialog is open
        // changes which endpoint is called.
        if(NetworkDesignFragment.isAdvancedDesign){
            MainActivity.progressHelper.show(NetworkDesignFragment.layoutActivity);
            String url = "RemoveNDAdetails?orgId=" + orgId + "&ndaId=" + id + "&loginId=" + LoginActivity.username;
            new ServerRequestTask(NetworkDesignFragment.hostActivity).execute(UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, url, " ", "%20"), "send", "deleteNetworkDesign");

        }else{
            MainActivity.progressHelper.show(NetworkDesignFragment.layoutActivity);
            // Uri.encode escapes characters such as & or # in the name so they cannot split the
            // query string; the two ids are numbers.
            String url = "RemoveNetworkDesign?orgId=" + orgId + "&nId=" + id + "&name=" + Uri.encode(this.networkDesignName) + "&loginId=" + LoginActivity.username;
            new ServerRequestTask(NetworkDesignFragment.hostActivity).execute(UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, url, " ", "%20"), "send", "deleteNetworkDesign");

        }
    }
}
