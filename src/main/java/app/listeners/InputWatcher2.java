/*
 * Watches an EditText and reacts after each change, with option choosing the rule. Option 0 clears
 * the date paired with one of SetMessageToOrg's three message fields when that message becomes
 * empty. Any other value sets an error when the text holds anything besides letters, digits,
 * underscore and space.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.meldebex.mobile.gps.networkmap.SetMessageToOrg;

public final class InputWatcher2 implements TextWatcher {
    public final EditText editText;
    public final int option;

    public InputWatcher2(EditText editText, int option) {
        this.option = option;
        this.editText = editText;
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        switch (this.option) {
            case 0:
                // Clearing a message also clears its date
                if(s.toString().isEmpty()) {
                    // Fields are matched by identity against SetMessageToOrg's static fields, so
                    // the watched EditText must be the very object stored there. Any other
                    // EditText is ignored.
                    if(editText == SetMessageToOrg.group1Message) {
                        SetMessageToOrg.group1Date.setText("");
                    }
                    if(editText == SetMessageToOrg.group2Message) {
                        SetMessageToOrg.group2Date.setText("");
                    }
                    if(editText == SetMessageToOrg.group3Message) {
                        SetMessageToOrg.group3Date.setText("");
                    }
                }
                break;
            default:
                // The whole text must match the pattern, and the pattern's star allows a run of
                // any length, so a single bad character anywhere triggers the error.
                if(!editText.getText().toString().matches("[a-zA-Z0-9_ ]*")) {
                    editText.setError("Special Characters not allowed");
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
