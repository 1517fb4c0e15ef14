/*
 * Forwards every touch on a view to a GestureDetector built around a GestureHandler, and reports
 * the touch as consumed only when the detector does. The first constructor argument is kept as the
 * activity, and the second serves as the detector's context.
 */
package app.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.meldebex.mobile.gps.networkmap.SplashScreenActivity;

public final class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector detector;
    public final SplashScreenActivity activity;

    public GestureTouchListener(SplashScreenActivity activity, SplashScreenActivity context) {
        this.activity = activity;
        this.detector = new GestureDetector(context, new GestureHandler(this, 0));
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
