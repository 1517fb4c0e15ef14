package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.meldebex.mobile.gps.networkmap.LoginActivity;

/**
 * Handles IME_ACTION_DONE on editor fields.
 * kind=0 clicks a target button.
 * Otherwise calls attemptLogin and raises the info flag on LoginActivity.
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {

    public final int kind;
    public final KeyEvent.Callback view;

    public EditorActionHandler(KeyEvent.Callback view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both branches act only on IME_ACTION_DONE; every other action is ignored.
        switch (kind) {
            case 0:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((Button) view).callOnClick();
                }
                break;

            default:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    LoginActivity loginActivity = (LoginActivity) view;
                    // InfoFlag is raised only after attemptLogin has returned.
                    LoginActivity.attemptLogin(loginActivity);
                    LoginActivity.InfoFlag = true;
                }
                break;
        }

        // Returning false leaves the action unconsumed, so the default IME handling for it still
        // runs.
        return false;
    }
}
