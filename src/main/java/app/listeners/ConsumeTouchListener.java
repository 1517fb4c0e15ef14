package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.meldebex.mobile.gps.networkmap.AddDeviceDecription;

/**
 * Touch listener that always returns true, consuming the touch event.
 */
public final class ConsumeTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean pending = AddDeviceDecription.reloadPending;
        return true;
    }
}
