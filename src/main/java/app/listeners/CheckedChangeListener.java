/*
 * Reacts to two toggle controls of the drawing screen by changing flags held as static fields on
 * GameView: mode 0 switches selection mode and any other mode switches pan mode. Both paths play
 * the zoom-in animation on the toggled button. Both also clear the current selection
 * (hasSelection, selectedNode, selectedIndex) when they change a mode, so no stale node survives
 * the change.
 */
package app.listeners;

import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;

import com.meldebex.mobile.gps.networkmap.DrawingActivity;
import com.meldebex.mobile.gps.networkmap.GameView;
import com.meldebex.mobile.gps.networkmap.R;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Chooses the branch in onCheckedChanged: 0 for the select toggle, any other value for the pan
     * toggle.
     */
    public final int mode;
    public final DrawingActivity activity;

    public CheckedChangeListener(DrawingActivity drawingActivity, int mode) {
        this.mode = mode;
        this.activity = drawingActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (mode) {
            case 0:
                DrawingActivity drawingActivity = this.activity;
                compoundButton.startAnimation(AnimationUtils.loadAnimation(drawingActivity.getApplicationContext(), R.anim.zoomin));
                // While pan mode is on, the select toggle is refused: the activity's checkBox is
                // unticked and the locked message is shown instead of changing selectMode.
                if (!GameView.panMode) {
                    // Inverted on purpose: a ticked box turns select mode off, an unticked one
                    // turns it on.
                    GameView.selectMode = !isChecked;
                    GameView.hasSelection = false;
                    GameView.selectedNode = null;
                    GameView.selectedIndex = 0;
                } else {
                    drawingActivity.checkBox.setChecked(false);
                    DrawingActivity.showLockedMessage();
                }
                break;
            default:
                DrawingActivity drawingActivity2 = this.activity;
                compoundButton.startAnimation(AnimationUtils.loadAnimation(drawingActivity2.getApplicationContext(), R.anim.zoomin));
                // Pan mode is on when the box is unticked and off when it is ticked.
                if (!isChecked) {
                    GameView.panMode = true;
                } else {
                    GameView.panMode = false;
                }
                GameView.hasSelection = false;
                GameView.selectedNode = null;
                GameView.selectedIndex = 0;
                // Asks the activity to rebuild its options menu once panMode has changed.
                drawingActivity2.supportInvalidateOptionsMenu();
                break;
        }
    }
}
