// Stand-in for Material Components' ShapePath as seen from the R8-merged corner treatment (ArcDrawer):
// reset lost its constant start x (0) there.
package app.graphics;

import android.graphics.Path;

public class PathBuilder {
    public final Path path = new Path();
    public float startAngle;
    public float sweepAngle;

    public void reset(float startY, float shadowStartAngle, float shadowSweepAngle) {
        path.reset();
        path.moveTo(0.0F, startY);
        startAngle = shadowStartAngle;
        sweepAngle = shadowSweepAngle;
    }

    public void lineTo(float x, float y) {
        path.lineTo(x, y);
    }
}
