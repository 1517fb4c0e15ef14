/*
 * Resets the path with the product of the two arguments, 180 and 90, then draws a line to
 * (product, 0), since sin 90° is 1 and sin 0° is 0.
 */
package app.graphics;

import app.shape.CameraUpdates;

public final class ArcDrawer extends CameraUpdates {
    @Override
    public final void drawArc(PathBuilder path, float centerX, float centerY) {
        path.reset(centerY * centerX, 180.0F, 90.0F);
        path.lineTo((float) ((Math.sin(Math.toRadians(90)) * centerY * centerX)), (float) ((Math.sin(Math.toRadians(0)) * centerY * centerX)));
    }
}
