// Stand-in for androidx.core's ViewPropertyAnimatorListener as called from the R8-merged
// AnimatorListener (mode 1), whose callbacks lost their view argument there.
package app.viewcompat;

public class ViewAnimationListener {
    public void onCancel() {
    }

    public void onEnd() {
    }

    public void onStart() {
    }
}
