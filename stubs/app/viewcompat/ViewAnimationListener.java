// Stand-in for an AndroidX / Material Components internal (R8-merged into AnimatorListener); only the members
// that merged code calls, with plain minimum bodies.
package app.viewcompat;

public class ViewAnimationListener {
    public <T> T onCancel() {
        return null;
    }

    public <T> T onEnd() {
        return null;
    }

    public <T> T onStart() {
        return null;
    }
}
