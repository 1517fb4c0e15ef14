/*
 * Holds the drawing settings that Android's Drawable.ConstantState mechanism shares between
 * drawables: shape, path spec, tint lists and mode, padding, stroke width, scale, translation,
 * alpha and paint style. Drawables are created from it by newDrawable, which wraps this state in a
 * new ArcDrawable. The copy constructor builds a second state from an existing one.
 */
package app.graphics;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableState extends Drawable.ConstantState {

    public app.drawing.PathSpec pathSpec;
    public ColorStateList fillTintList = null;
    public ColorStateList strokeTintList = null;
    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    public ColorStateList iconTintList = null;
    public Rect padding = null;
    public float strokeWidth;
    public RetryResult shape;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public int alpha = 255;
    public int edgeMode = 0;
    public int shapeType = 0;
    public Paint.Style paintStyle = Paint.Style.FILL_AND_STROKE;
    public float translateX = 0.0f;
    public float translateY = 0.0f;

    public DrawableState(RetryResult localCirclePointsList) {
        this.shape = localCirclePointsList;
        // pathSpec starts null, and every other field keeps its declared default, such as alpha
        // 255, scale 1 and the FILL_AND_STROKE style.
        this.pathSpec = null;
    }

    /**
     * Plain assignment copies references, so both states share the same shape, path spec and tint
     * list objects; padding is the one field given its own object.
     */
    public DrawableState(DrawableState other) {
        this.shape = other.shape;
        this.pathSpec = other.pathSpec;
        this.strokeWidth = other.strokeWidth;
        this.fillTintList = other.fillTintList;
        this.strokeTintList = other.strokeTintList;
        this.tintMode = other.tintMode;
        this.iconTintList = other.iconTintList;
        this.alpha = other.alpha;
        this.scaleX = other.scaleX;
        this.edgeMode = other.edgeMode;
        this.scaleY = other.scaleY;
        this.translateX = other.translateX;
        this.translateY = other.translateY;
        this.shapeType = other.shapeType;
        this.paintStyle = other.paintStyle;
        // Null padding stays null in the copy, while a non-null one is copied into a new Rect, so
        // resizing one state's padding leaves the other's as it was.
        if (other.padding != null) {
            this.padding = new Rect(other.padding);
        }
    }

    @Override
    public final int getChangingConfigurations() {
        return 0;
    }

    @Override
    public Drawable newDrawable() {
        ArcDrawable clushDrawable = new ArcDrawable(this);
        clushDrawable.dirty = true;
        return clushDrawable;
    }
}
