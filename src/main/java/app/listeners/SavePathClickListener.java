/*
 * Handles the save-route screen's buttons: action 0 opens the activity's date picker, action 1
 * closes the screen, and any other action validates the form and asks for confirmation. Route
 * code, name and remarks are copied into SavePathActivity's static fields before
 * SavePathActivity.validateRouteForm runs.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.SavePathActivity;

public final class SavePathClickListener implements View.OnClickListener {

public final int action;
public final SavePathActivity activity;

public SavePathClickListener(SavePathActivity activity, int action) {
this.action = action;
this.activity = activity;
}

@Override public final void onClick(View view) {
SavePathActivity savePathActivity = this.activity;
switch(action) {case 0: savePathActivity.datePickerDialog.show();
return;
case 1: savePathActivity.finish();
        return;
}
        SavePathActivity.routeCodeText = SavePathActivity.routeCodeInput.getText().toString();
        SavePathActivity.routeNameText = SavePathActivity.routeNameInput.getText().toString();
        SavePathActivity.remarksText = SavePathActivity.remarksInput.getText().toString();

        // On success a confirm dialog hands OK to ActionClickListener4 with code 6 and Cancel to
        // DialogButtonListener with code 4; on failure only an empty-field toast appears and
        // nothing further happens.
        if (SavePathActivity.validateRouteForm()) {
            MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(SavePathActivity.appContext);
            String title = savePathActivity.getResources().getString(R.string.title_save_route);
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setMessage(savePathActivity.getResources().getString(R.string.message_save_route));
            alertDialogBuilder.setPositiveButton(savePathActivity.getResources().getString(android.R.string.ok), new ActionClickListener4(savePathActivity, 6));
            alertDialogBuilder.setNegativeButton(savePathActivity.getResources().getString(android.R.string.cancel), new DialogButtonListener(4));
            alertDialogBuilder.show();
        } else {
            Toast.makeText(SavePathActivity.appContext, SavePathActivity.appContext.getResources().getString(R.string.message_empty_field), Toast.LENGTH_LONG).show();
        }
    }
}
