/*
 * Finger-drawing surface that keeps finished strokes in an offscreen bitmap and draws the stroke
 * in progress on top of it. onSizeChanged creates the bitmap and its canvas, and onTouchEvent
 * grows the current path and commits it to the bitmap on release. onDraw paints the bitmap, then
 * the live path. Width, color and erase mode all change the one shared paint, so they affect both
 * the stroke being drawn and the strokes committed after.
 */
package com.meldebex.mobile.gps.networkmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class DrawingView extends View {

	//drawing path

	public Path path;
	//drawing and canvas paint
	public Paint paint;
	public Paint bitmapPaint;
	//initial color
	public int color;
	//canvas
	public Canvas canvas;
	//canvas bitmap
	public Bitmap bitmap;

	public float lastBrushSize;

	public DrawingView(Context context, AttributeSet attrs) {

		super(context, attrs);
		DrawingView activeView = FolderDrawingActivity2.drawingView;
		color = Color.BLACK;
		initPaint();

	}

	//setup drawing
	public final void initPaint() {
		path = new Path();
		paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(5); //small dash
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);

		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		// The integer resource is used as raw pixels here, while setBrushSize converts its
		// argument from dp; lastBrushSize keeps the unconverted number.
		float brushStroke = getResources().getInteger(R.integer.medium_stroke);
		lastBrushSize = brushStroke;
		paint.setStrokeWidth(brushStroke);
	}

	public float getLastBrushSize() {
		return this.lastBrushSize;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		// The bitmap must already exist from onSizeChanged before the first draw.
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		canvas.drawPath(path, paint);
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		//detect user touch
		float touchX = event.getX();
		float touchY = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				path.moveTo(touchX, touchY);
				break;
			case MotionEvent.ACTION_MOVE:
				path.lineTo(touchX, touchY);
				break;
			case MotionEvent.ACTION_UP:
				// On release the path is drawn into the bitmap and then reset, so from then on
				// only the bitmap shows it.
				canvas.drawPath(path, paint);
				path.reset();

				break;
			// Other actions, such as cancel, are not consumed and cause no redraw.
			default:
				return false;
		}
		invalidate();
		return true;
	}

	public void setBrushSize(float newSize) {
		//update size
		float pixelAmount = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				newSize, getResources().getDisplayMetrics());
		paint.setStrokeWidth(pixelAmount);
	}

	public void setErase(boolean isErase) {
		//set erase true or false
		if (isErase) {
			// CLEAR mode makes committed strokes turn bitmap pixels transparent instead of
			// painting them.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		} else
			paint.setXfermode(null);
	}

	public void setColor(String newColor) {
		//set color
		invalidate();
		// Color.parseColor accepts forms like "#RRGGBB" or a known color name and throws
		// IllegalArgumentException for anything else.
		color = Color.parseColor(newColor);
		paint.setColor(color);
	}

	public void setLastBrushSize(float newSize) {
		lastBrushSize = newSize;
	}
}
