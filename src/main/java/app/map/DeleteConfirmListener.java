/*
 * Handles the yes button of the junction delete dialog: the typed text must equal
 * LoginActivity.password, otherwise an errorPass toast appears and nothing is sent. On a match it
 * builds a DeleteJunctionByJnId1 request carrying organization, junction, user, session, login and
 * the encoded junction name. It joins the request to MainActivity.baseUrl and sends it with a
 * ServerRequestTask tagged 'send' and 'deleteJunction'.
 */
package app.map;

import app.listeners.ServerRequestTask;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import app.maps.listener.UrlBuilder;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import app.util.MessageUtils;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final EditText confirmInput;
    public final long junctionId;
    public final String junctionName;
    public final int orgId;


    public DeleteConfirmListener(EditText confirmInput, long junctionId, String junctionName, int orgId, String orgName) {
        this.confirmInput = confirmInput;
        this.junctionId = junctionId;
        this.junctionName = junctionName;
        this.orgId = orgId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.confirmInput.getText().toString().equals(LoginActivity.password)) {
            StringBuilder urlBuilder = MessageUtils.beginRequest(MainActivity.progressHelper, JunctionListFragment.hostActivity, "DeleteJunctionByJnId1?orgId=");
            urlBuilder.append(this.orgId);
            urlBuilder.append("&jnId=");
            urlBuilder.append(this.junctionId);
            urlBuilder.append("&userId=");
            urlBuilder.append(LoginActivity.resultCode);
            urlBuilder.append("&sessionId=");
            urlBuilder.append(LoginActivity.sessionId);
            urlBuilder.append("&loginId=");
            urlBuilder.append(LoginActivity.username);
            urlBuilder.append("&jnName=");
            // Uri.encode percent-encodes the name, so characters such as & or spaces in it cannot
            // split the query string.
            urlBuilder.append(Uri.encode(this.junctionName));
            String url = urlBuilder.toString();
            String url2 = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, url, " ", "%20");
            new ServerRequestTask(JunctionListFragment.hostContext).execute(url2, "send", "deleteJunction");
            // Returning here stops the wrong-password toast below from showing after a request is
            // sent.
            return;
        }
        MessageUtils.showToast(JunctionListFragment.hostContext, R.string.errorPass, JunctionListFragment.hostContext, Toast.LENGTH_SHORT);
    }
}
