/*
 * Handles the admin password reset screen's buttons: action 0 validates the form and sends an
 * update request to the server, and any other action closes the screen. The form fields, admin
 * login id, context and activity are read from static members of ResetAdminPassword, so that
 * screen must have set them before a click arrives.
 */
package app.listeners;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.maps.listener.UrlBuilder;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ResetAdminPassword;

import app.util.MessageUtils;

/**
 * Selected click actions on the reset admin password screens.
 */
public final class ResetPasswordClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; it selects the branch in onClick.
     */
    public final int action;
    public final ResetAdminPassword screen;

    public ResetPasswordClickListener(ResetAdminPassword screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                int orgId=screen.orgId;
                // Nothing happens, not even a message, unless the org id is positive and an admin
                // login id is present.
                if(orgId > 0 && (!ResetAdminPassword.adminLoginId.isEmpty())){
                    String newPassword=ResetAdminPassword.passwordField.getText().toString();
                    String confirmPassword=ResetAdminPassword.confirmField.getText().toString();
                    String username=ResetAdminPassword.emailField.getText().toString();
                    boolean hasPermission = ResetAdminPassword.showPasswordCheck.isChecked();
                    // The checkbox state is sent as flag 1 or 0.
                    int flag = hasPermission ? 1 : 0;
                    boolean formValid = false;

                    // Checks run in order and only the first failing field gets an error; the
                    // username must have at least 4 characters.
                    if(newPassword.isEmpty()) {
                        ResetAdminPassword.passwordField.setError(ResetAdminPassword.contextRef.getResources().getString(R.string.enter_value));
                    } else if(confirmPassword.isEmpty()) {
                        ResetAdminPassword.confirmField.setError(ResetAdminPassword.contextRef.getResources().getString(R.string.enter_value));
                    } else if(username.length()<4){
                        ResetAdminPassword.emailField.setError(ResetAdminPassword.contextRef.getResources().getString(R.string.username_limit_msg));
                    } else {
                        formValid = true;
                    }

                    if(formValid) {
                        MainActivity.progressHelper.show(ResetAdminPassword.activityRef);
                        StringBuilder builder = new StringBuilder("UpdatePasswordByOrgId?orgId=");
                        builder.append(orgId);
                        builder.append("&userId=");
                        // The org id, admin login id, the three field values passed through
                        // Uri.encode, the login name and the access level are chained into the
                        // query in the order these calls append them.
                        UrlBuilder.appendWithValue(builder, ResetAdminPassword.adminLoginId, "&userName=", Uri.encode(newPassword), "&loginId=");
                        UrlBuilder.appendWithValue(builder, Uri.encode(confirmPassword), "&password=", Uri.encode(username), "&masterloginId=");
                        StringBuilder query = builder.append(LoginActivity.username).append("&masterOrgId=");
                        String path = MessageUtils.concatInt(LoginActivity.accessLevel, flag, "&flag=", query);
                        // Prefixes the base URL, passing the space and "%20" arguments for the
                        // parts that were not encoded, such as the login name.
                        String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
                        (new ServerRequestTask(ResetAdminPassword.contextRef)).execute(new String[]{url, "send", "updatePasswordFromMaster"});
                    }else {
                        Toast.makeText(ResetAdminPassword.contextRef, "Enter valid values", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                screen.finish();
                break;
        }
    }
}
