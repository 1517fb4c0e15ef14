/*
 * Debounces the username and referral checks of AddNewOrg. Each edit removes the pending check
 * task from the activity's uiHandler and posts it again, so a burst of typing triggers a single
 * check. Both tasks share one handler, but removeCallbacks drops only the runnable it is given, so
 * one check never cancels the other.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.meldebex.mobile.gps.networkmap.AddNewOrg;

public final class DelayedSearchWatcher implements TextWatcher {
    public final int action;
    public final AddNewOrg activity;

    public DelayedSearchWatcher(AddNewOrg activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        AddNewOrg org = this.activity;
        // Restart the check so it runs 2 seconds after the last edit.
        switch(this.action) {
            case 0: {
                org.uiHandler.removeCallbacks(org.usernameCheckTask);
                org.uiHandler.postDelayed(org.usernameCheckTask, 2000L);
                break;
            }

            // Any action value other than 0 lands here, not only 1.
            default: {
                org.uiHandler.removeCallbacks(org.referralCheckTask);
                org.uiHandler.postDelayed(org.referralCheckTask, 2000L);
                break;
            }
        }

    }

    @Override
    public final void beforeTextChanged(java.lang.CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(java.lang.CharSequence sequence, int start, int before, int count) {
    }
}
