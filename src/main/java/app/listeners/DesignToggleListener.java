/*
 * Handles two toggles on the advanced design screen, and each first plays the list_anim animation
 * on the button. Kind 0 switches AdvDesignView between placing and editing, which is refused while
 * readOnly is set. Any other kind sets readOnly itself. Both paths clear the selected sprite, the
 * drag flag and the terminal position, so no partial drag carries over a mode change.
 */
package app.listeners;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;

import com.meldebex.mobile.gps.networkmap.AdvDesignView;
import com.meldebex.mobile.gps.networkmap.AdvancedNetworkDesign;
import com.meldebex.mobile.gps.networkmap.R;

public final class DesignToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final AdvancedNetworkDesign design;

    public DesignToggleListener(AdvancedNetworkDesign design, int kind) {
        this.kind = kind;
        this.design = design;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (this.kind) {
            case 0:
                final AdvancedNetworkDesign networkDesign = this.design;
                Animation animation = AnimationUtils.loadAnimation(networkDesign.getApplicationContext(),
                        R.anim.list_anim);
                button.startAnimation(animation);
                // In read-only mode the edit box is forced back to unchecked and a read-only
                // message is shown, and placeMode keeps its value.
                if (!AdvDesignView.readOnly) {
                    AdvDesignView.placeMode = !isChecked;
                    AdvDesignView.spriteDragged = false;
                    AdvDesignView.selectedSprite = null;
                    AdvDesignView.selectedTerminalPos = 0;
                } else {
                    isChecked = false;
                    networkDesign.editModeCheckBox.setChecked(isChecked);
                    AdvancedNetworkDesign.showReadOnlyMessage();
                }
                break;
            default:
                final AdvancedNetworkDesign currentDesign = this.design;
                Animation anim = AnimationUtils.loadAnimation(currentDesign.getApplicationContext(),
                        R.anim.list_anim);
                button.startAnimation(anim);
                AdvDesignView.readOnly = !isChecked;
                AdvDesignView.spriteDragged = false;
                AdvDesignView.selectedSprite = null;
                AdvDesignView.selectedTerminalPos = 0;
                // Asks for the options menu to be recreated once readOnly has changed.
                currentDesign.supportInvalidateOptionsMenu();
        }

    }
}
