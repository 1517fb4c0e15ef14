/*
 * Watches text fields on the registration-by-payment screen, chosen by mode. Mode 0 guards the
 * phone field in orgNameField so that its country-code prefix cannot be deleted. Mode 1 debounces
 * the login-name availability check, and any other mode debounces orgCheckRunnable. Both use the
 * activity's handler and a 2-second delay. The watcher relies on the activity's rawPhone, handler
 * and runnables having been set up before text changes arrive.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.meldebex.mobile.gps.networkmap.RegisterNewOrgByPayment;

public final class PaymentTextWatcher implements TextWatcher {
    public final int mode;
    public final RegisterNewOrgByPayment payment;

    public PaymentTextWatcher(RegisterNewOrgByPayment payment, int mode) {
        this.mode = mode;
        this.payment = payment;
    }

    private final void ignoreAfterTextChanged(Editable editable) {
    }

    private final void ignoreBeforeTextChangedForPhone(int start, int count, int after, CharSequence charSequence) {
    }

    private final void ignoreBeforeTextChangedForCountry(int start, int count, int after, CharSequence charSequence) {
    }

    private final void ignoreBeforeTextChangedForPricing(int start, int count, int after, CharSequence charSequence) {
    }

    private final void ignoreOnTextChangedForCountry(int start, int before, int count, CharSequence charSequence) {
    }

    private final void ignoreOnTextChangedForPricing(int start, int before, int count, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Mode 0 has nothing to do after a change; its work happens in onTextChanged.
        switch (mode) {
            case 0: break;
            case 1: {
                RegisterNewOrgByPayment payment = this.payment;
                // The pending callback is removed before reposting, so each edit restarts the 2000
                // ms wait. loginCheckRunnable then runs once, 2 s after typing stops.
                payment.handler.removeCallbacks(payment.loginCheckRunnable);
                payment.handler.postDelayed(payment.loginCheckRunnable, 2000L);
                break;
            }
            default: {
                RegisterNewOrgByPayment payment = this.payment;
                // Same debounce for pricing: only the last edit within 2 s triggers
                // orgCheckRunnable.
                payment.handler.removeCallbacks(payment.orgCheckRunnable);
                payment.handler.postDelayed(payment.orgCheckRunnable, 2000L);
                break;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // No mode reacts before a change.
        int i = mode;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (mode) {
            case 0: {
                if (charSequence != null) {
                    if (RegisterNewOrgByPayment.rawPhone != null) {
                        // Text shorter than the stored prefix, e.g. "+9" against "+91", gets the
                        // prefix written back with the cursor placed after it. setText fires this
                        // watcher again, but the new text matches the prefix length, so it stops
                        // there. Longer text, a null rawPhone or a null sequence leave the field
                        // alone.
                        if (charSequence.length() < RegisterNewOrgByPayment.rawPhone.length()) {
                            RegisterNewOrgByPayment payment = this.payment;
                            payment.orgNameField.setText(RegisterNewOrgByPayment.rawPhone);
                            payment.orgNameField.setSelection(RegisterNewOrgByPayment.rawPhone.length());
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            // Modes other than 0 do their work in afterTextChanged instead.
            default: return;
        }
    }
}
