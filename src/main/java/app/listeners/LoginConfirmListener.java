/*
 * Dialog button handler that asks LoginActivity to show its license dialog with the stored flag,
 * then dismisses the dialog it was given, whichever button was pressed.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meldebex.mobile.gps.networkmap.LoginActivity;

public final class LoginConfirmListener implements DialogInterface.OnClickListener {
    public final boolean flag;
    public final AlertDialog dialog;

    public LoginConfirmListener(boolean flag, AlertDialog dialog) {
        this.flag = flag;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The license dialog is requested before the current one is dismissed.
        LoginActivity.showLicenseDialog(flag);
        dialog.dismiss();
    }
}
