// Stand-in for uCrop's crop view (com.yalantis.ucrop.view.GestureCropImageView), which the registry
// would not serve: the scale, matrix and crop-rect members that the R8-merged uCrop code in
// CallbackHandler, CallbackDispatcher, GestureHandler and MapScaleListener uses.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.appcompat.widget.AppCompatImageView;

import crop.RotationListener;

public class GestureCropImageView extends AppCompatImageView {
    /** Current image matrix and its value buffer. */
    public final Matrix x = new Matrix();
    public final float[] w = new float[9];
    /** Crop rectangle (both names are used by the merged code). */
    public final RectF J = new RectF();
    public final RectF mCropRect = J;
    /** Pivot of the last pinch. */
    public float b0;
    public float c0;
    /** Pending zoom animation and rotation listener. */
    public Runnable P;
    public RotationListener A;

    private float maxScale = 10f;
    private float minScale = 1f;

    public GestureCropImageView(Context context) {
        super(context);
    }

    public float getCurrentScale() {
        float[] values = new float[9];
        x.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getMinScale() {
        return minScale;
    }

    public float getDoubleTapTargetScale() {
        return getCurrentScale() * 5f;
    }

    /** postTranslate */
    public void c(float dx, float dy) {
        x.postTranslate(dx, dy);
        setImageMatrix(x);
    }

    /** postScale by a factor about a pivot */
    public void h(float factor, float px, float py) {
        x.postScale(factor, factor, px, py);
        setImageMatrix(x);
    }

    /** zoom to an absolute scale about a pivot */
    public void i(float scale, float px, float py) {
        h(scale / getCurrentScale(), px, py);
    }

    /** reset the image matrix */
    public void f() {
        x.reset();
        setImageMatrix(x);
    }

    public void setImageToWrapCropBounds(boolean animate) {
    }
}
