/*
 * Handles the save-design screen's buttons: action 0 checks the user's rights, then sends the
 * design as a create request, or as an update request in edit mode; any other action closes the
 * screen.
 */
package app.listeners;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.maps.listener.UrlBuilder;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.SaveNetworkDesign;

/**
 * Selected click actions on the save-design screens.
 */
public final class SaveDesignClickListener implements View.OnClickListener {
    public final int action;
    public final SaveNetworkDesign screen;

    public SaveDesignClickListener(SaveNetworkDesign screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // Only userType 0 or 1 may save, and even they are blocked with a license message
                // while renewalPending is set.
                if (LoginActivity.userType <= 1) {
                    if (!LoginActivity.renewalPending) {
                        // Encoding happens before the emptiness check; an empty title still
                        // encodes to an empty string, so the check holds.
                        String name = Uri.encode(screen.titleInput.getText().toString());
                        String description = Uri.encode(screen.descriptionInput.getText().toString());
                        if (!name.isEmpty()) {
                            MainActivity.progressHelper.show(screen);
                            // The create request is built first. In edit mode the buffer is
                            // cleared and replaced by an update request that also carries nId.
                            // designData is appended without encoding in both forms.
                            StringBuilder url = new StringBuilder("SetNetworkDesign?orgId=");
                            UrlBuilder.appendWithValue(url, SaveNetworkDesign.orgId, "&name=", name, "&description=");
                            url.append(description).append("&networkData=").append(screen.designData);
                            url.append("&loginId=").append(LoginActivity.username);
                            String requestUrl = url.toString();
                            if (screen.isEditMode) {
                                url.setLength(0);
                                url.append("UpdateNetworkDesign?orgId=").append(SaveNetworkDesign.orgId).append("&nId=").append(screen.networkId).append("&name=").append(name).append("&description=").append(description).append("&networkData=");
                                url.append(screen.designData).append("&loginId=").append(LoginActivity.username);
                                requestUrl = url.toString();
                            }
                            ServerRequestTask networkTask = new ServerRequestTask(screen);
                            // The request is tagged "saveNetworkDesign".
                            networkTask.execute(new String[]{UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, requestUrl, " ", "%20"), "send", "saveNetworkDesign"});
                        } else {
                            screen.titleInput.setError(screen.getResources().getString(R.string.enter_value));
                        }
                    } else {
                        Toast.makeText(SaveNetworkDesign.instance, screen.getResources().getString(R.string.password_license), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SaveNetworkDesign.instance, screen.getResources().getString(R.string.not_allowed_perform_msg), Toast.LENGTH_LONG).show();
                }
                break;
            default:
                screen.finish();
                break;
        }
    }
}
