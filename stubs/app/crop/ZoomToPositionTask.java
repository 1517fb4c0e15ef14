// Stand-in for uCrop's zoom animation runnable (R8-merged into GestureHandler): zooms the crop view
// from the old scale by the given change about a point.
package app.crop;

import com.yalantis.ucrop.view.GestureCropImageView;

public class ZoomToPositionTask implements Runnable {
    private final GestureCropImageView view;
    private final float oldScale;
    private final float deltaScale;
    private final float x;
    private final float y;

    public ZoomToPositionTask(GestureCropImageView view, float oldScale, float deltaScale, float x, float y) {
        this.view = view;
        this.oldScale = oldScale;
        this.deltaScale = deltaScale;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        view.i(oldScale + deltaScale, x, y);
    }
}
