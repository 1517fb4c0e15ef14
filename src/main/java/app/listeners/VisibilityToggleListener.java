/*
 * Shows the given TextInputLayout while the check box is checked and hides it when unchecked. The
 * same behaviour applies whatever the mode value.
 */
package app.listeners;

import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.textfield.TextInputLayout;

public final class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final TextInputLayout layout;

    public VisibilityToggleListener(TextInputLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        TextInputLayout layout = this.layout;
        // GONE rather than INVISIBLE, so the hidden layout takes no space and the views below move
        // up.
        int visibility = isChecked ? View.VISIBLE : View.GONE;
        layout.setVisibility(visibility);
    }
}
