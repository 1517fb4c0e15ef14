/*
 * Handles the confirm button of a dialog that requests extra users for one organization. It reads
 * a name, a count and a user type, checks them, then sends an ExtendUserCount1 request through
 * ServerRequestTask and closes the dialog. The typed name must equal LoginActivity.password for
 * the request to go out.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import app.maps.listener.UrlBuilder;
import androidx.appcompat.app.AppCompatActivity;
import app.util.MessageUtils;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ManageOrganizations;

public final class BuyUsersClickListener implements View.OnClickListener {
    public final EditText nameInput;
    public final EditText countInput;
    public final Spinner typeSpinner;
    public final JunctionItem orgInfo;
    public final Dialog dialog;

    public BuyUsersClickListener(EditText nameInput, EditText countInput, Spinner typeSpinner, JunctionItem orgInfo, Dialog dialog) {
        this.nameInput = nameInput;
        this.countInput = countInput;
        this.typeSpinner = typeSpinner;
        this.orgInfo = orgInfo;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String enteredName = nameInput.getText().toString().trim();
        String rawCount = countInput.getText().toString().trim();
        // The user-type code is the first character of the selected spinner text, so an item
        // "Admin" yields "A".
        String userTypeCode = String.valueOf(typeSpinner.getSelectedItem().toString().charAt(0));

        // An empty name or count stops here with a toast, and the dialog stays open for
        // correction.
        if (enteredName.isEmpty() || rawCount.isEmpty()) {
            Toast.makeText(ManageOrganizations.instance, "Enter valid credentials..!", 1).show();
            return;
        }

        int userCount = Integer.parseInt(rawCount);

        // The count is checked before the password match, so a zero or negative count shows its
        // message even when the password is wrong.
        if (userCount <= 0) {
            AppCompatActivity context = ManageOrganizations.instance;
            Toast.makeText(context, context.getResources().getString(2131886398), 0).show();
        } else if (enteredName.equals(LoginActivity.password)) {
            String[] params = new String[3];
            int orgIdToUpdate = orgInfo.id;
            SelectableArrayAdapter currentInstance = ManageOrganizations.adapter;
            MainActivity.progressHelper.show(ManageOrganizations.activity);

            // When MessageUtils.concat receives the count and the type code, the builder already
            // holds "ExtendUserCount1?orgId=<id>&reqNos=".
            String path = MessageUtils.concat(new StringBuilder("ExtendUserCount1?orgId=").append(orgIdToUpdate).append("&reqNos="),
                    userCount, "&userType=", userTypeCode);

            params[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
            params[1] = "send";
            params[2] = "buyExtraAnyUsersFromMaster";

            new ServerRequestTask(ManageOrganizations.instance).execute(params);
            // The dialog is dismissed only on the sending path; both rejection branches leave it
            // open.
            dialog.dismiss();
        } else {
            AppCompatActivity context = ManageOrganizations.instance;
            Toast.makeText(context, context.getResources().getString(2131886532), 0).show();
        }
    }
}
