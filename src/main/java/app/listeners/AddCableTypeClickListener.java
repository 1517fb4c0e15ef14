/*
 * Handles clicks on the cable-type form. Action 0 checks the user level, validates the entered
 * fields and sends a create or update request; any other action closes the screen. Input is read
 * from static fields of AddCableType. The built query goes to ServerRequestTask as a three-element
 * array: the URL, the word "send" and a tag naming the operation. The activity's isEditMode flag
 * chooses between the UpdateCableType and SetCableTypeToOrg endpoints.
 */
package app.listeners;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.AddCableType;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

public final class AddCableTypeClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 submits the form, and every other value finishes the
     * activity.
     */
    public final int action;
    public final AddCableType activity;

    public AddCableTypeClickListener(AddCableType activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AddCableType addCableType = this.activity;
        switch (this.action) {
            case 0:
                // Levels above 1 are refused with a short toast before any field is read; a
                // duration of 0 is Toast.LENGTH_SHORT.
                if (LoginActivity.userType > 1) {
                    Context activityContext = AddCableType.context;
                    Toast.makeText(activityContext, activityContext.getResources().getString(R.string.only_admin), 0).show();
                    return;
                }

                int colorCount;
                String cableDesc;
                String cableCode = AddCableType.codeInput.getText().toString();
                String serverUrl = AddCableType.nameInput.getText().toString();
                String fiberCount = AddCableType.remarksInput.getText().toString();
                String colorCode = AddCableType.pricingInput.getText().toString();
                String tubeCount = AddCableType.extraInput.getText().toString();

                // Fields are checked in screen order, and the first failure sets an error on its
                // input and stops. remarksInput is never checked, so an empty description is sent
                // as an empty cableDesc.
                if (cableCode.isEmpty()) {
                    AddCableType.codeInput.setError(addCableType.getResources().getString(R.string.empty_field));
                    return;
                }
                if (serverUrl.isEmpty()) {
                    AddCableType.nameInput.setError(addCableType.getResources().getString(R.string.empty_field));
                    return;
                }

                if (colorCode.isEmpty()) {
                    AddCableType.pricingInput.setError(addCableType.getResources().getString(R.string.empty_field));
                    return;
                }
                // Integer.parseInt accepts only decimal integer text. The count must lie in 1..96,
                // so "48" passes while "0" or "97" sets the color_count_number error.
                colorCount = Integer.parseInt(colorCode);
                if (colorCount < 1 || colorCount > 96) {
                    AddCableType.pricingInput.setError(addCableType.getResources().getString(R.string.color_count_number));
                    return;
                }

                if (tubeCount.isEmpty()) {
                    AddCableType.extraInput.setError(addCableType.getResources().getString(R.string.color_per_tube_number));
                    return;
                }

                // The tube value must lie in 1..20. For example, "24" skips this block and reaches
                // the error set after it.
                int tubeCountInt = Integer.parseInt(tubeCount);
                if (tubeCountInt >= 1 && tubeCountInt <= 20) {
                    MainActivity.progressHelper.show(addCableType);
                    // Both branches append the same parameters; only the endpoint and the extra
                    // cableTypeId differ.
                    if ((addCableType.isEditMode)) {
                        StringBuilder urlBuilder = new StringBuilder("UpdateCableType?orgId=")
                                .append(MainActivity.orgId)
                                .append("&cableTypeId=")
                                .append(addCableType.cableTypeId)
                                .append("&cableTypeCode=")
                                .append(Uri.encode(cableCode))
                                .append("&cableTypeName=")
                                .append(Uri.encode(serverUrl));
                        urlBuilder.append("&cableDesc=").append(Uri.encode(fiberCount));

                        // The raw text is appended rather than the parsed number, so an entry such
                        // as "048" is sent as typed.
                        urlBuilder.append("&noOfPairs=").append(colorCode);
                        urlBuilder.append("&width=").append(tubeCount);
                        urlBuilder.append("&loginId=").append(LoginActivity.username);
                        cableDesc = urlBuilder.toString();
                    } else {
                        var urlBuilder = new StringBuilder("SetCableTypeToOrg?orgId=")
                                .append(MainActivity.orgId)
                                .append("&cableTypeCode=")
                                .append(Uri.encode(cableCode))
                                .append("&cableTypeName=")
                                .append(Uri.encode(serverUrl));
                        urlBuilder.append("&cableDesc=").append(Uri.encode(fiberCount));

                        urlBuilder.append("&noOfPairs=").append(colorCode);
                        urlBuilder.append("&width=").append(tubeCount);
                        urlBuilder.append("&loginId=").append(LoginActivity.username);
                        cableDesc = urlBuilder.toString();
                    }

                    // Uri.encode already writes spaces in the encoded fields as %20. The replace
                    // covers spaces in the unencoded parts, such as the base URL, the org id and
                    // the login name.
                    var requestUrl = new String[]{
                            (MainActivity.baseUrl + cableDesc).replace(" ", "%20"),
                            "send",
                            "setCableType"
                    };

                    // The third array element, "setCableType", names the operation for
                    // ServerRequestTask, in the same layout the cluster and broadcast listeners
                    // use.
                    var task = new ServerRequestTask(addCableType);
                    task.execute(requestUrl);
                    return;
                }
                // Reached only when the tube value lies outside 1..20.
                AddCableType.extraInput.setError(addCableType.getResources().getString(R.string.color_per_tube_number));
                return;
            default:
                addCableType.finish();
        }
    }
}
