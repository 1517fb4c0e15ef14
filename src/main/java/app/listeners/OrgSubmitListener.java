/*
 * Handles the two buttons of AddNewOrg. Action 0 reads the static form fields, validates them in a
 * fixed order, applies the dealer rules and sends either an update or a create request through
 * ServerRequestTask. Any other action closes the activity. Validation stops at the first failing
 * field, sets an error on it and sends nothing.
 */
package app.listeners;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.maps.listener.UrlBuilder;

import com.meldebex.mobile.gps.networkmap.AddNewOrg;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;

import java.security.SecureRandom;

public final class OrgSubmitListener implements android.view.View.OnClickListener {
    public final int action;
    public final AddNewOrg activity;

    public OrgSubmitListener(AddNewOrg activity, int action) {
        this.action = action;
        this.activity = activity;
    }


    @Override
    public final void onClick(android.view.View view) {
        AddNewOrg org = this.activity;
        switch(this.action) {
            case 0: {
                String orgName = AddNewOrg.orgNameField.getText().toString();
                int totalUsers = 0;
                int validity;

                try {
                    // An empty credit field yields 0; otherwise one is added to the entry, so "5"
                    // gives totalUsers 6.
                    if (AddNewOrg.creditField.getText().toString().isEmpty()) {
                        totalUsers = 0;
                    } else {
                        totalUsers = Integer.parseInt(AddNewOrg.creditField.getText().toString()) + 1;
                    }

                    // addressField holds the validity in days and defaults to 365 when empty.
                    if (AddNewOrg.addressField.getText().toString().isEmpty()) {
                        validity = 365;
                    } else {
                        validity = Integer.parseInt(AddNewOrg.addressField.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    validity = 365;
                }

                String userName = AddNewOrg.emailField.getText().toString();
                String loginId = AddNewOrg.usernameField.getText().toString();
                String password = AddNewOrg.passwordField.getText().toString();
                String orgEmail = AddNewOrg.ownerNameField.getText().toString();
                String orgPhone = AddNewOrg.phoneField.getText().toString();
                String remarks = AddNewOrg.descriptionField.getText().toString();
                int position = org.typeSpinner.getSelectedItemPosition();
                int orgRole;
                // Spinner positions map to roles: 0 and 1 give 2, 2 gives 4, 3 gives 3, and any
                // other position gives 2.
                if (position == 0 || position == 1) {
                    orgRole = 2;
                } else if (position == 2) {
                    orgRole = 4;
                } else {
                    orgRole = 3;
                    if (position != 3) {
                        orgRole = 2;
                    }
                }

                String refCode = AddNewOrg.referralCodeField.getText().toString();
                // Dealers get a generated four-digit password and the default validity.
                if (org.dealerMode) {
                    SecureRandom random = new SecureRandom();
                    StringBuilder pin = new StringBuilder(4);
                    String digits = "0123456789";

                    for (int k = 0; k < 4; ++k) {
                        // Each digit comes from SecureRandom.nextInt(10), so the password always
                        // has four characters and passes the length check below.
                        pin.append(digits.charAt(random.nextInt(10)));
                    }

                    validity = 365;
                    password = pin.toString();
                }

                // Each failing check sets an error and breaks out of the switch, so the default
                // branch is not reached and no request is sent.
                if (orgName.isEmpty()) {
                    AddNewOrg.orgNameField.setError(AddNewOrg.addOrgContext.getResources().getString(2131886886));
                    break;
                } else if (totalUsers < 0) {
                    AddNewOrg.creditField.setError(AddNewOrg.addOrgContext.getResources().getString(2131886886));
                    break;
                } else if (validity <= 0) {
                    AddNewOrg.addressField.setError(AddNewOrg.addOrgContext.getResources().getString(2131886886));
                    break;
                } else if (orgEmail.length() < 4) {
                    AddNewOrg.ownerNameField.setError(AddNewOrg.addOrgContext.getResources().getString(2131886758));
                    break;
                } else if (orgPhone.length() < 4) {
                    AddNewOrg.phoneField.setError(AddNewOrg.addOrgContext.getResources().getString(2131886758));
                    break;
                } else if (userName.isEmpty() && !org.editMode) {
                    AddNewOrg.emailField.setError(AddNewOrg.addOrgContext.getResources().getString(2131886886));
                    break;
                } else if (loginId.isEmpty() && !org.editMode) {
                    AddNewOrg.usernameField.setError(AddNewOrg.addOrgContext.getResources().getString(2131886886));
                    break;
                } else if (password.length() < 4 && !org.editMode) {
                    AddNewOrg.passwordField.setError(AddNewOrg.addOrgContext.getResources().getString(2131886758));
                    break;
                } else {
                    // Dealers also need the credits loaded. When a number was entered, usedCredits
                    // must be at least that number, so entering 5 needs 5. availableCredits must
                    // also be above zero.
                    if (org.dealerMode) {
                        if (!AddNewOrg.creditsLoaded) {
                            AddNewOrg.creditField.setError(AddNewOrg.addOrgContext.getResources().getString(2131886827));
                            break;
                        } else if (totalUsers > 0 && AddNewOrg.usedCredits < totalUsers - 1) {
                            AddNewOrg.creditField.setError(AddNewOrg.addOrgContext.getResources().getString(2131886827));
                            break;
                        } else if (AddNewOrg.availableCredits <= 0) {
                            Toast.makeText(AddNewOrg.addOrgContext, AddNewOrg.addOrgContext.getResources().getString(2131886827), 1).show();
                            break;
                        }
                    }

                    // The progress indicator is shown only after every check has passed.
                    MainActivity.progressHelper.show(org);
                    StringBuilder url;
                    String query;
                    // An update targets org.orgId and sends the current LoginActivity.username as
                    // loginId. A create also sends the new userName, loginId and password. The
                    // free-text values go through Uri.encode, while the LoginActivity values are
                    // appended as they are.
                    if (org.editMode) {
                        url = new StringBuilder();
                        url.append("UpdateOrganization?orgId=");
                        url.append(org.orgId);
                        url.append("&orgName=");
                        url.append(Uri.encode(orgName));
                        url.append("&totalUsers=");
                        url.append(totalUsers);
                        url.append("&remarks=");
                        url.append(Uri.encode(remarks));
                        url.append("&orgEmail=");
                        url.append(Uri.encode(orgEmail));
                        url.append("&orgPhone=");
                        url.append(Uri.encode(orgPhone));
                        url.append("&loginId=");
                        url.append(LoginActivity.username);
                        url.append("&masterOrgId=");
                        url.append(LoginActivity.accessLevel);
                        url.append("&countryCode=");
                        // Both queries end with selectedType as the countryCode parameter.
                        url.append(org.selectedType);
                        query = url.toString();
                    } else {
                        url = new StringBuilder();
                        url.append("SetNewOrganization?orgName=");
                        url.append(Uri.encode(orgName));
                        url.append("&totalUsers=");
                        url.append(totalUsers);
                        url.append("&remarks=");
                        url.append(Uri.encode(remarks));
                        url.append("&orgEmail=");
                        url.append(Uri.encode(orgEmail));
                        url.append("&orgPhone=");
                        url.append(Uri.encode(orgPhone));
                        url.append("&userName=");
                        url.append(Uri.encode(userName));
                        url.append("&loginId=");
                        url.append(Uri.encode(loginId));
                        url.append("&password=");
                        url.append(Uri.encode(password));
                        url.append("&masterloginId=");
                        url.append(LoginActivity.username);
                        url.append("&masterOrgId=");
                        UrlBuilder.appendWithValue(url, LoginActivity.accessLevel, "&orgRole=", orgRole, "&refCode=");
                        UrlBuilder.appendWithValue(url, refCode, "&orgMode=1&validity=", validity, "&countryCode=");
                        url.append(org.selectedType);
                        query = url.toString();
                    }

                    // The task receives the full request URL, followed by the strings "send" and
                    // "setNewOrg".
                    String[] params = {UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, query, " ", "%20"),
                            "send", "setNewOrg"};
                    new ServerRequestTask(org).execute(params);
                    // Without this return, control would fall through into the default branch and
                    // finish the activity.
                    return;
                }
            }

            default: {
                // Every action other than 0 closes the form without sending anything.
                org.finish();
                break;
            }
        }

    }
}
