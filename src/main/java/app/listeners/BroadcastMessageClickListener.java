/*
 * Handles clicks on the broadcast-message screen. Action 0 opens a list dialog of
 * BroadcastMessage.sampleMessages. Action 1 validates the title and body and sends a
 * SetBroadcastMessage request through ServerRequestTask. Any other action finishes the activity. A
 * pick in the dialog goes to ActionClickListener4 with action 2, which is given this listener.
 */
package app.listeners;

import android.net.Uri;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.meldebex.mobile.gps.networkmap.BroadcastMessage;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

public final class BroadcastMessageClickListener implements View.OnClickListener {
    public final int action;
    public final BroadcastMessage activity;

    public BroadcastMessageClickListener(BroadcastMessage activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BroadcastMessage broadcastMessage = this.activity;
        switch (this.action) {
            case 0:
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(BroadcastMessage.activeContext);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle("Select");
                String[] types;
                // The item array is shared static state. The dialog is built on
                // BroadcastMessage.activeContext rather than on this listener's activity.
                types = BroadcastMessage.sampleMessages;
                ActionClickListener4 methodListener = new ActionClickListener4(this, 2);
                builder.setItems(types, methodListener);
                builder.create().show();
                return;
            case 1:
                String isProtected;
                String msgToSend;
                String title = broadcastMessage.titleEdit.getText().toString();
                String desc = broadcastMessage.bodyEdit.getText().toString();
                String imgUrl = broadcastMessage.imageUrlEdit.getText().toString();
                // The flag is inverted: a checked box sends NotifiFlag=0 and an unchecked box
                // sends 1.
                if (broadcastMessage.optionCheckBox.isChecked()) {
                    isProtected = "0";
                } else {
                    isProtected = "1";
                }

                // Title is checked before body, and only the first empty one gets an error. The
                // image URL is optional and may be sent empty.
                if (title.isEmpty()) {
                    broadcastMessage.titleEdit.setError(broadcastMessage.getResources().getString(R.string.empty_field));
                    return;
                }

                if (desc.isEmpty()) {
                    broadcastMessage.bodyEdit.setError(broadcastMessage.getResources().getString(R.string.empty_field));
                } else {
                    MainActivity.progressHelper.show(broadcastMessage);
                    // The orgId parameter is filled from LoginActivity.accessLevel, not from
                    // MainActivity.orgId as the other listeners use.
                    var urlBuilder = new StringBuilder("SetBroadcastMessage?orgId=")
                            .append(LoginActivity.accessLevel)
                            .append("&description=")
                            .append(Uri.encode(desc));
                    urlBuilder.append("&title=").append(Uri.encode(title));

                    urlBuilder.append("&imgUrl=").append(Uri.encode(imgUrl));

                    urlBuilder.append("&NotifiFlag=").append(isProtected);
                    urlBuilder.append("&loginId=").append(LoginActivity.username);
                    msgToSend = urlBuilder.toString();
                    urlBuilder = new StringBuilder().append(MainActivity.baseUrl).append(msgToSend);
                    // The text fields are already encoded by Uri.encode. The replace only affects
                    // spaces in the base URL, the level value and the login name.
                    String requestUrl = urlBuilder.toString().replace(" ", "%20");

                    String[] taskParams = {
                            requestUrl,
                            "send",
                            "broadcastMsgToAll"
                    };

                    var task = new ServerRequestTask(broadcastMessage);
                    task.execute(taskParams);
                }
                return;
            default:
                broadcastMessage.finish();
        }
    }
}
