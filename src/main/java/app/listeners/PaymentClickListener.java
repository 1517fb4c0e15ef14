/*
 * Handles three buttons of the paid organisation registration screen by action code: 0 reads and
 * checks the form, 1 closes the screen, and any other value opens the pricing screen. Action 0
 * copies the form into static fields of RegisterNewOrgByPayment, then checks them in a fixed order
 * and marks only the first field that fails. When every check passes and the form is marked
 * submitted, it either completes a registration that is already paid or starts the purchase flow.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.meldebex.mobile.gps.networkmap.PricingActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.RegisterNewOrgByPayment;

public final class PaymentClickListener implements View.OnClickListener {

    public final RegisterNewOrgByPayment payment;
    /**
     * 0 submits, 1 closes, and any other value opens pricing.
     */
    public final int action;

    public PaymentClickListener(RegisterNewOrgByPayment payment, int action) {
        this.action = action;
        this.payment = payment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action){
            case 0:
                RegisterNewOrgByPayment details = this.payment;
                // Each value comes from the field read on its own line: orgName from refCodeField,
                // userName from phoneField, orgEmail from userNameField, and orgPhone below from
                // orgNameField.
                RegisterNewOrgByPayment.orgName = details.refCodeField.getText().toString();
                RegisterNewOrgByPayment.userName = details.phoneField.getText().toString();
                RegisterNewOrgByPayment.loginId = RegisterNewOrgByPayment.loginIdInput.getText().toString();
                RegisterNewOrgByPayment.orgEmail = details.userNameField.getText().toString();
                // Whitespace is removed, then the first character is dropped. For example, "x1 23
                // 45" becomes "x12345" and then "12345". An empty field stays empty and fails the
                // phone length check below.
                RegisterNewOrgByPayment.orgPhone = details.orgNameField.getText().toString()
                        .replaceAll("\\s", "");
                RegisterNewOrgByPayment.orgPhone = RegisterNewOrgByPayment.orgPhone.isEmpty() ? "" : RegisterNewOrgByPayment.orgPhone.substring(1);
                RegisterNewOrgByPayment.orgPhone = RegisterNewOrgByPayment.orgPhone.replaceAll("\\s", "");
                RegisterNewOrgByPayment.refCode = RegisterNewOrgByPayment.hiddenStatusField.getText().toString();
                int plan = RegisterNewOrgByPayment.planSpinner.getSelectedItemPosition();
                // Spinner position 1 maps to role 1; every other position, including 0, maps to
                // role 2.
                switch (plan) {
                    case 1:
                        plan = 1;
                        break;
                    default:
                        plan = 2;
                        break;
                }
                RegisterNewOrgByPayment.orgRole = plan;
                // Once purchaseDone is set, the organisation name and the login id length are no
                // longer checked; the other checks still apply.
                if (RegisterNewOrgByPayment.orgName.isEmpty() && !RegisterNewOrgByPayment.purchaseDone) {
                    details.refCodeField.setError(details.getResources().getString(R.string.requiredMsg));
                } else if (RegisterNewOrgByPayment.userName.isEmpty()) {
                    details.phoneField.setError(details.getResources().getString(R.string.requiredMsg));
                } else if (RegisterNewOrgByPayment.loginId.length() < 3 && !RegisterNewOrgByPayment.purchaseDone) {
                    RegisterNewOrgByPayment.loginIdInput.setError(details.getResources().getString(R.string.idErrorMsg));
                } else if (RegisterNewOrgByPayment.orgEmail.length() < 4 || !RegisterNewOrgByPayment.orgEmail.contains("@") || !RegisterNewOrgByPayment.orgEmail.contains(".")) {
                    details.userNameField.setError(details.getResources().getString(R.string.userNameErrorMsg));
                } else if (RegisterNewOrgByPayment.orgPhone.length() < 5) {
                    details.orgNameField.setError(details.getResources().getString(R.string.enterListedPhone));
                } else if (!RegisterNewOrgByPayment.loginIdValid) {
                    RegisterNewOrgByPayment.loginIdInput.setError(
                            details.getResources().getString(R.string.IdExists));
                } else if (details.submitted) {
                    if (RegisterNewOrgByPayment.purchaseDone) {
                        RegisterNewOrgByPayment.submitRegistration();
                    } else {
                        RegisterNewOrgByPayment.billingHelper.launchPurchaseFlow(details, RegisterNewOrgByPayment.purchaseEvent, details.purchaseListener, RegisterNewOrgByPayment.purchaseEvent);
                    }
                }
                break;
            case 1:
                this.payment.finish();
                break;
            default:
                Intent i =new Intent(RegisterNewOrgByPayment.contextActivity, PricingActivity.class);
                this.payment.startActivity(i);
        }
    }
}
