/*
 * Reacts to the spinners on the registration-by-payment screen, chosen by mode. Mode 0 puts "+"
 * and the chosen country code into orgNameField as the phone prefix. Mode 1 does nothing. Any
 * other mode handles a plan pick. It resets the license state and shows the registration fields,
 * then sets the license type and user count from codeList and the purchase event from regionList.
 * A "Demo" plan also hides and clears the fields.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.meldebex.mobile.gps.networkmap.RegisterNewOrgByPayment;

public final class OrgPaymentSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final RegisterNewOrgByPayment payment;

    public OrgPaymentSpinnerListener(RegisterNewOrgByPayment payment, int mode) {
        this.mode = mode;
        this.payment = payment;
    }

    private final void ignoreNothingSelectedForCountryCode(AdapterView parent) {
    }

    private final void ignoreNothingSelectedForSecondSpinner(AdapterView parent) {
    }

    private final void ignoreNothingSelectedForPlan(AdapterView parent) {
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        RegisterNewOrgByPayment payment = this.payment;
        switch (mode) {
            case 0:
                // For example, country code 91 gives "+91". PaymentTextWatcher mode 0 later writes
                // this prefix back whenever the field gets shorter than it.
                RegisterNewOrgByPayment.rawPhone = "+" + (String) payment.countryCodesList.get(position);
                payment.orgNameField.setText(RegisterNewOrgByPayment.rawPhone);
                return;
            case 1:
                payment.getClass();
                return;
            default:
                ArrayAdapter adapter = RegisterNewOrgByPayment.countryAdapter;
                payment.getClass();
                // Every plan pick starts from a reset: no license type, both flags false, and all
                // registration fields shown (0 is View.VISIBLE). Without this, a pick after "Demo"
                // would leave the fields hidden.
                RegisterNewOrgByPayment.licenseType = null;
                RegisterNewOrgByPayment.purchaseDone = false;
                RegisterNewOrgByPayment.loginIdValid = false;
                payment.orgNameLayout.setVisibility(0);
                payment.refCodeField.setVisibility(0);
                payment.emailLayout.setVisibility(0);
                RegisterNewOrgByPayment.loginIdInput.setVisibility(0);
                // With an empty codeList, the reset is all that happens.
                if (RegisterNewOrgByPayment.codeList.size() > 0) {
                    // A "Demo" plan needs no purchase or login check, so both flags are set true
                    // with license "D" and one user. The organisation, referral, email, login and
                    // status fields are hidden (8 is View.GONE), and the referral, login and
                    // status texts are cleared.
                    if (((String) RegisterNewOrgByPayment.codeList.get(position)).trim().equals("Demo")) {
                        RegisterNewOrgByPayment.purchaseDone = true;
                        RegisterNewOrgByPayment.loginIdValid = true;
                        RegisterNewOrgByPayment.licenseType = "D";
                        RegisterNewOrgByPayment.noOfUsers = 1;
                        payment.orgNameLayout.setVisibility(8);
                        payment.refCodeField.setVisibility(8);
                        payment.refCodeField.setText("");
                        payment.emailLayout.setVisibility(8);
                        RegisterNewOrgByPayment.loginIdInput.setVisibility(8);
                        RegisterNewOrgByPayment.loginIdInput.setText("");
                        RegisterNewOrgByPayment.hiddenStatusField.setVisibility(8);
                        RegisterNewOrgByPayment.hiddenStatusField.setText("");
                        return;
                    }
                    // Plan "T" keeps the purchase and login flags false and sets one user.
                    if (((String) RegisterNewOrgByPayment.codeList.get(position)).trim().equals("T")) {
                        RegisterNewOrgByPayment.licenseType = "T";
                        RegisterNewOrgByPayment.noOfUsers = 1;
                        // regionList is read at position - 1, one behind codeList. This branch
                        // relies on position being at least 1.
                        RegisterNewOrgByPayment.purchaseEvent = (String) RegisterNewOrgByPayment.regionList.get(position - 1);
                        return;
                    }
                    // Any other code becomes the license type as stored, without trimming, so
                    // surrounding spaces are kept.
                    RegisterNewOrgByPayment.licenseType = (String) RegisterNewOrgByPayment.codeList.get(position);
                    RegisterNewOrgByPayment.noOfUsers = 1;
                    RegisterNewOrgByPayment.purchaseEvent = (String) RegisterNewOrgByPayment.regionList.get(position - 1);
                    return;
                }
                return;
        }
    }

    /**
     * Losing the selection changes nothing in any mode.
     */
    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        int mode = this.mode;
    }
}
