/*
 * Applies pinch-zoom gestures to one of three views, chosen by mode. Modes 0 and 1 multiply a
 * static zoom value on AdvDesignView or GameView, clamp it to the range 0.25 to 1.0, and
 * invalidate the view so it redraws. Any other mode passes the factor and two fields of the view
 * to GestureCropImageView.h.
 */
package app.listeners;

import android.view.ScaleGestureDetector;
import android.view.View;

import com.meldebex.mobile.gps.networkmap.AdvDesignView;
import com.meldebex.mobile.gps.networkmap.GameView;
import com.yalantis.ucrop.view.GestureCropImageView;

public final class MapScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    public final View view;

    public final int mode;

    public MapScaleListener(View view, int mapMode) {
        mode = mapMode;
        this.view = view;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        // Returning true tells ScaleGestureDetector the event was consumed, so the next factor is
        // measured from this gesture step.
        switch (mode) {
            case 0 -> {
                // Example: zoom 0.8 with factor 1.5 becomes 1.2, which the next line clamps to
                // 1.0.
                AdvDesignView.zoom *= detector.getScaleFactor();
                AdvDesignView.zoom = Math.max(0.25f, Math.min(AdvDesignView.zoom, 1.0f));

                detector.getFocusX();
                detector.getFocusY();
                this.view.invalidate();
            }
            case 1 -> {
                GameView.scale *= detector.getScaleFactor();
                GameView.scale = Math.max(0.25f, Math.min(GameView.scale, 1.0f));

                detector.getFocusX();
                detector.getFocusY();
                this.view.invalidate();
            }
            // The view must be a GestureCropImageView here, or the cast throws ClassCastException.
            default -> {
                float scaleFactor = detector.getScaleFactor();
                ((GestureCropImageView) view).h(scaleFactor,
                        ((GestureCropImageView) view).b0,
                        ((GestureCropImageView) view).c0);
            }
        }

        return true;
    }
}
