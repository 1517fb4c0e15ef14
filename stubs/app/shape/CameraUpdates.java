// Stand-in for an AndroidX / Material Components internal (R8-merged into ArcDrawer); only the members
// that merged code calls, with plain minimum bodies.
package app.shape;

import app.graphics.PathBuilder;

public class CameraUpdates {

    public void drawArc(PathBuilder path, float centerX, float centerY) {
    }
}
