// Stand-in for a uCrop internal (R8-merged into CallbackHandler); only the members
// that merged code calls, with plain minimum bodies.
package widget;

public interface ScrollListener {

    default void zoomBy(float f) {
    }

    default void resetCropBounds() {
    }

    default void fitImage() {
    }
}
