/*
 * Touch handler for incident form fields: action 4 opens IncidentFragment's date picker and action
 * 5 its time picker on each touch event, and the event continues to the view. Every other action
 * consumes the touch, so the view itself does not react.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.incident.ui.IncidentFragment;

public final class TouchDialogListener implements View.OnTouchListener {
    public TouchDialogListener(int action) {
        this.action = action;
    }

    public final int action;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (action) {
            case 1:
                return true;

            case 0:
                return true;

            case 2:
                return true;

            case 3:
                return true;

            case 4:
                IncidentFragment.datePickerDialog.show();
                break;

            case 5:
                IncidentFragment.timePickerDialog.show();
                break;

            default:
                // Returning true marks the event as handled, so the view's own onTouchEvent is not
                // called.
                return true;
        }
        // Only actions 4 and 5 reach this line, and false lets the view process the touch as well.
        return false;
    }
}
