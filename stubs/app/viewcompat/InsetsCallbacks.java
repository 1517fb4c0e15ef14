// Stand-in for androidx.core's WindowInsetsAnimationCompat.Impl21.dispatchOnEnd as called from the
// R8-merged AnimatorListener (the animation argument was dropped there); plain minimum: no callbacks
// are registered on views here, so there is no one to tell.
package app.viewcompat;

import android.view.View;

public class InsetsCallbacks {
    public static void dispatchOnEnd(View view) {
    }
}
