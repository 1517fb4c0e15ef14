// Stand-in for the holder of a WindowInsetsAnimationCompat (androidx.core's insets animation, API 21
// implementation) whose end listener is R8-merged into AnimatorListener (default mode).
package app.viewcompat;

import androidx.core.view.WindowInsetsAnimationCompat;

public class InsetsAnimation {
    public WindowInsetsAnimationCompat animation;
}
