// Stand-in for Material Components' MaterialShapeDrawable as built from the R8-merged state
// (DrawableState.newDrawable); plain minimum: it fills its bounds with the state's fill tint.
package app.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class ArcDrawable extends Drawable {
    public final DrawableState state;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean dirty;

    public ArcDrawable(DrawableState state) {
        this.state = state;
    }

    @Override
    public void draw(Canvas canvas) {
        if (state.fillTintList == null) {
            return;
        }
        paint.setColor(state.fillTintList.getColorForState(getState(), state.fillTintList.getDefaultColor()));
        paint.setAlpha(state.alpha);
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        state.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Keeps the filter on this paint, not in the shared state as MaterialShapeDrawable does,
        // so other drawables from that state lack it.
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public ConstantState getConstantState() {
        return state;
    }
}
