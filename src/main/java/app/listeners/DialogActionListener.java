/*
 * Click handler for a view in a dialog: when flag is true it shows the license-expired status
 * dialog, otherwise it opens the main activity, and in both cases it then dismisses the stored
 * dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.R;

public final class DialogActionListener implements View.OnClickListener {

    public final boolean flag;

    public final Dialog dialog;

    public DialogActionListener(final boolean flag, final Dialog dialog) {
	this.flag = flag;
	this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {

	final Dialog dialog = this.dialog;
	if (this.flag) {
	    LoginActivity.showLicenseStatusDialog(false, LoginActivity.licenseType,
		    LoginActivity.loginContext.getResources().getString(R.string.app_license_expired), false);
	    dialog.dismiss();
	} else {
	    LoginActivity.openMainActivity();
	    dialog.dismiss();
	}
    }
}
