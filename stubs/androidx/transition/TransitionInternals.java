// Access to androidx.transition.Transition members that are protected or package-private in the
// library (cancel, end, mCurrentAnimators). The transition code R8 merged into app.transition was
// library code of this package and used them directly; this is its way back in.
package androidx.transition;

import android.animation.Animator;

import java.util.ArrayList;

public final class TransitionInternals {
    private TransitionInternals() {
    }

    public static void cancel(Transition transition) {
        transition.cancel();
    }

    public static void end(Transition transition) {
        transition.end();
    }

    public static ArrayList<Animator> currentAnimators(Transition transition) {
        return transition.mCurrentAnimators;
    }
}
