// Stand-in for a Material progress-indicator animation that restarts itself; its listener is
// R8-merged into AnimatorCallbackListener (mode 3).
package app.progress;

import android.animation.Animator;

public class RepeatingAnimation {
    public Animator animator;

    public void resetProperties() {
    }
}
