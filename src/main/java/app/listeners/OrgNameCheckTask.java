/*
 * Asks the server whether a value typed on the new-organization form is free, with mode choosing
 * the username field or the referral-code field. Values longer than three characters are
 * URL-encoded and sent through a ServerRequestTask, with a tag naming the check. Shorter values
 * set an error on the field instead, except an empty referral code, which clears it.
 */
package app.listeners;

import android.content.Context;

import com.meldebex.mobile.gps.networkmap.AddNewOrg;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class OrgNameCheckTask implements Runnable {
    public final int mode;
    public final AddNewOrg org;

    public OrgNameCheckTask(AddNewOrg addNewOrg, int i) {
        this.mode = i;
        this.org = addNewOrg;
    }

    /**
     * URLEncoder turns spaces into '+', so they are rewritten as %20; "a b" becomes a%20b. UTF-8
     * is a charset every Java platform must support, so the catch is not expected to run.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public final void run() {
        String url;
        Context neworgContext = this.org;
        switch (this.mode) {
            case 0:
                String str = AddNewOrg.usernameField.getText().toString();
                // At least four characters are needed; "abc" fails and gets the error.
                if (str.length() > 3) {
                    url = "CheckUsernameAvailability?username=".concat(encodeParam(str));
                    String str2 = LoginActivity.username;
                    // Passes the full URL, the "send" marker and the tag checkForUserNameMaster,
                    // after replacing any space left in the URL with %20.
                    new ServerRequestTask(neworgContext).execute(new String[]{("http://networkmap.example/Fibber/" + String.valueOf(url)).replaceAll(" ", "%20"), "send", "checkForUserNameMaster"});
                    return;
                }
                AddNewOrg.usernameField.setError("Login Name is too short");
                return;
            default:
                String str3 = AddNewOrg.referralCodeField.getText().toString();
                if (str3.length() > 3) {
                    url = "CheckRefcodeAvailability?refCode=".concat(encodeParam(str3));
                    String str4 = LoginActivity.username;
                    new ServerRequestTask(neworgContext).execute(new String[]{("http://networkmap.example/Fibber/" + String.valueOf(url)).replaceAll(" ", "%20"), "send", "checkForReferralCodeMaster"});
                    return;
                } else if (str3.isEmpty()) {
                    AddNewOrg.referralCodeField.setError(null);
                    return;
                } else {
                    AddNewOrg.referralCodeField.setError(neworgContext.getResources().getString(R.string.referralCodeMustBeNineDigits));
                    return;
                }
        }
    }
}
