/*
 * Gesture callbacks shared by two screens, where mode decides both the behaviour and what type
 * target must be. In mode 0 target is a GestureTouchListener, and horizontal flings page its
 * SplashScreenActivity back or forward. In mode 1 target is a GestureCropImageView that zooms on
 * double tap and pans on scroll. Any other mode and gesture pair falls through to the default
 * SimpleOnGestureListener result.
 */
package app.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.meldebex.mobile.gps.networkmap.SplashScreenActivity;
import com.yalantis.ucrop.view.GestureCropImageView;

import app.crop.ZoomToPositionTask;

public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {

	public final int mode;
	public final Object target;

	public GestureHandler(final Object target, final int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		switch (mode) {
			case 1:

				GestureCropImageView cropImageView = (GestureCropImageView) target;
				float targetScale = cropImageView.getDoubleTapTargetScale();
				final float x = e.getX();
				final float y = e.getY();
				// Zoom towards the double-tap target scale, but never beyond the maximum scale
				targetScale = targetScale > cropImageView.getMaxScale() ? cropImageView.getMaxScale() : targetScale;
				// Example: a target scale of 3 with a maximum of 2.5 is capped to 2.5, and from a
				// current scale of 1 the zoom task gets a change of 1.5 centred on the tap.
				float currentScale = cropImageView.getCurrentScale();
				cropImageView.post(cropImageView.P = new ZoomToPositionTask(cropImageView, currentScale, targetScale - currentScale, x, y));
				break;
		}
		return super.onDoubleTap(e);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		switch (mode) {
			case 0:

				// Returning true in mode 0 marks the touch as handled from its first event.
				return true;
		}
		return super.onDown(e);
	}

	@Override
	public boolean onFling(final MotionEvent firstEvent, final MotionEvent secondEvent, final float velocityX, float velocityY) {
		switch (mode) {
			case 0:

				// A fling counts only when it moves more horizontally than vertically, over 100
				// pixels, at over 100 pixels per second; dx -150, dy 20, vx -400 goes to the next
				// page, while dx 80 is ignored and returns false.
				float diffX = secondEvent.getX() - firstEvent.getX();
				float diffY = secondEvent.getY() - firstEvent.getY();
				// Horizontal swipe: right goes to the previous page, left to the next one
				if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > 100.0F && Math.abs(velocityX) > 100.0F) {
					GestureTouchListener listener = (GestureTouchListener) target;
					if (diffX > 0.0F) {
						SplashScreenActivity activity = listener.activity;
						int page = activity.currentPage;
						// Going back stops at page 0.
						if (page > 0) {
							SplashScreenActivity.showPage(activity, activity.currentPage = page - 1);
						}
					} else {
						SplashScreenActivity activity = listener.activity;
						// currentPage is incremented before showPage reads it.
						SplashScreenActivity.showPage(activity, ++activity.currentPage);
					}
					return true;
				}
				return false;
		}
		return super.onFling(firstEvent, secondEvent, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		switch (mode) {
			case 1:

				GestureCropImageView cropImageView = (GestureCropImageView) target;
				// Scroll distances run from the new position to the old one, so they are negated
				// to follow the finger.
				cropImageView.c(-distanceX, -distanceY);
				return true;
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
