/*
 * Handles an alert dialog button by an action code fixed at construction, and every branch
 * dismisses the dialog held in the field rather than the one passed to onClick. Code 0 continues
 * to the main screen, and 1 shows the license-expired status dialog. Code 4 also re-enables the
 * save button and hides the progress indicator. Codes 2, 3 and 5 only dismiss.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.SavePathActivity;

public final class AlertButtonListener implements DialogInterface.OnClickListener {

    public final int action;

    public final AlertDialog dialog;

    public AlertButtonListener(final AlertDialog dialog, final int action) {
	this.action = action;
	this.dialog = dialog;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

	switch (this.action) {

	case 0:

	    LoginActivity.openMainActivity();
	    this.dialog.dismiss();

	    break;

	case 1:

	    LoginActivity.showLicenseStatusDialog(false, LoginActivity.licenseType,
		    LoginActivity.loginContext.getResources().getString(R.string.app_license_expired), false);
	    this.dialog.dismiss();

	    break;

	case 2:

	    this.dialog.dismiss();

	    break;

	case 3:

	    this.dialog.dismiss();

	    break;


	case 4:

	    this.dialog.dismiss();
	    SavePathActivity.saveButton.setEnabled(true);
	    MainActivity.progressHelper.hide();

	    break;

	case 5:

	    this.dialog.dismiss();

	    break;

	// Any code not listed also hides the progress indicator after dismissing.
	default:
	    this.dialog.dismiss();
	    MainActivity.progressHelper.hide();

	    break;
	}
    }
}
