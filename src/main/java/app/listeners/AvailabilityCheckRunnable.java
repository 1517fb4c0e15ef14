/*
 * Checks whether a referral code or a login name typed on the registration-by-payment screen is
 * long enough to look up on the server, and starts that lookup. Any nonzero mode reads the code in
 * hiddenStatusField, and mode 0 reads loginIdInput. Long enough text becomes a three-element
 * parameter array run by a ServerRequestTask bound to the same activity. Shorter non-empty text
 * gets an inline error, and empty text clears it.
 */
package app.listeners;

import android.net.Uri;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.RegisterNewOrgByPayment;

public final class AvailabilityCheckRunnable implements Runnable {
    public final int mode;
    public final RegisterNewOrgByPayment payment;

    public AvailabilityCheckRunnable(RegisterNewOrgByPayment payment, int mode) {
        this.mode = mode;
        this.payment = payment;
    }

    @Override
    public final void run() {
        RegisterNewOrgByPayment c = payment;
        // Any nonzero mode takes the code branch and returns, so only mode 0 reaches the username
        // check below.
        if (mode != 0) {
            String code = RegisterNewOrgByPayment.hiddenStatusField.getText().toString();
            // The code needs more than three characters: "abc" (3) gets the error and "abcd" (4)
            // is sent.
            boolean isLongEnough = code.length() > 3;
            if (isLongEnough) {
                c.getClass();
                String[] params = new String[3];
                String path = "CheckRefcodeAvailability?refCode=".concat(Uri.encode(code));
                String loginId = LoginActivity.username;
                // params holds the full URL, the action "send" and a label that tells this check
                // apart from the username check. ServerRequestTask receives all three.
                params[0] = ("http://service.example/Fibber/" + path).replaceAll(" ", "%20");
                params[1] = "send";
                params[2] = "checkForReferralCode";
                new ServerRequestTask(c).execute(params);
            } else if (!code.isEmpty()) {
                RegisterNewOrgByPayment.hiddenStatusField.setError(c.getResources().getString(2131886538));
            } else {
                RegisterNewOrgByPayment.hiddenStatusField.setError(null);
            }
            return;
        }
        String username = RegisterNewOrgByPayment.loginIdInput.getText().toString();
        // Usernames need more than two characters: "ab" gets the error and "abc" is sent.
        boolean isLongEnough2 = username.length() > 2;
        if (isLongEnough2) {
            c.getClass();
            String[] params = new String[3];
            String path = "CheckUsernameAvailability?username=".concat(Uri.encode(username));
            String loginId = LoginActivity.username;
            params[0] = ("http://service.example/Fibber/" + path).replaceAll(" ", "%20");
            params[1] = "send";
            params[2] = "checkForUserName";
            new ServerRequestTask(c).execute(params);
        } else if (!username.isEmpty()) {
            RegisterNewOrgByPayment.loginIdInput.setError(c.getResources().getString(2131886580));
        } else {
            // An emptied field clears any earlier error instead of flagging it.
            RegisterNewOrgByPayment.loginIdInput.setError(null);
        }
    }

}
