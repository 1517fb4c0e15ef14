/*
 * Handles dialog button clicks for LoginActivity, with the behaviour chosen by an action code.
 * Action 0 opens the dialer with a number from resources and shows a toast if no dialer exists.
 * Action 1 reloads saved credentials and closes the dialog. Action 2 opens the app's store page,
 * first through the market scheme and then through the web store. Any other code checks for a
 * pending purchase first, reloads credentials only when there is none, and then closes the dialog.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.LoginActivity;

/** @noinspection ALL */
public final class LoginDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final LoginActivity activity;

    public LoginDialogClickListener(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                LoginActivity activity = this.activity;
                try {
                    // The number comes from a string resource and is put in the dialer without
                    // being called. A device with no dialer throws ActivityNotFoundException,
                    // which is caught below.
                    activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.getResources().getString(2131886813))));
                } catch (ActivityNotFoundException exception) {
                    // The toast uses the static LoginActivity.loginContext rather than this
                    // listener's activity, so that field must already be set.
                    Toast.makeText(LoginActivity.loginContext, LoginActivity.loginContext.getResources().getString(2131886420), Toast.LENGTH_SHORT).show();
                    exception.printStackTrace();
                }
                break;
            }
            case 1: {
                LoginActivity activity = this.activity;
                String username = LoginActivity.username;
                // Credentials are reloaded before the dialog is dismissed.
                activity.loadSavedCredentials();
                dialog.dismiss();
                break;
            }
            case 2: {
                LoginActivity activity = this.activity;
                try {
                    // The market: scheme needs an installed store app; without one, the same
                    // package id is opened as a web store URL instead.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+activity.getPackageName())));
                }
                catch (ActivityNotFoundException e1) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+activity.getPackageName())));
                }
                break;
            }
            default: {
                LoginActivity activity = this.activity;
                String username = LoginActivity.username;
                // A pending purchase takes priority: when one is found, saved credentials are not
                // loaded, but the dialog is closed either way.
                boolean isPending = activity.checkPendingPurchase();
                if (!isPending) {
                    activity.loadSavedCredentials();
                }
                dialog.dismiss();
                break;
            }
        }
    }
}
