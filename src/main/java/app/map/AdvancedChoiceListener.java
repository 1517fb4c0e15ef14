/*
 * Handles the two buttons of the design-mode prompt: it sets the shared advanced/simple flag,
 * refreshes the toggle button text, stores the flag and reloads the design list, then closes the
 * dialog.
 */
package app.map;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class AdvancedChoiceListener implements View.OnClickListener{
    public final int choice;

    public final NetworkDesignFragment owner;
    public final AlertDialog dialog;

    public AdvancedChoiceListener(NetworkDesignFragment owner, AlertDialog dialog, int choice) {
        this.choice = choice;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Choice 0 selects simple mode and any other value selects advanced. The flag is set first
        // because both the save and the reload read it.
        switch(this.choice){
            case 0:
                NetworkDesignFragment.isAdvancedDesign = false;
                owner.updateToggleText();
                NetworkDesignFragment.saveAdvancedFlag(owner);
                NetworkDesignFragment.loadAllDesigns();
                dialog.dismiss();
                break;
            default:
                NetworkDesignFragment.isAdvancedDesign = true;
                owner.updateToggleText();
                NetworkDesignFragment.saveAdvancedFlag(owner);
                NetworkDesignFragment.loadAllDesigns();
                dialog.dismiss();
                break;
        }
    }
}
