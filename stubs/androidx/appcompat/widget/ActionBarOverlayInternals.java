// Access to ActionBarOverlayLayout's package-private animation state (mCurrentActionBarTopAnimator,
// mAnimatingForFling), which the appcompat listener R8-merged into AnimatorCallbackListener (mode 4)
// wrote directly as library code of this package.
package androidx.appcompat.widget;

import android.view.ViewPropertyAnimator;

public final class ActionBarOverlayInternals {
    private ActionBarOverlayInternals() {
    }

    public static void setTopAnimator(ActionBarOverlayLayout layout, ViewPropertyAnimator animator) {
        layout.mCurrentActionBarTopAnimator = animator;
    }

    public static void setAnimatingForFling(ActionBarOverlayLayout layout, boolean animating) {
        layout.mAnimatingForFling = animating;
    }
}
