// Stand-in for an AndroidX / Material Components internal (R8-merged into AnimatorCallbackListener); only the members
// that merged code calls, with plain minimum bodies.
package app.controls;

public class ControlView {
    public <T> T setEnabled(Object a0) {
        return null;
    }

    public Object innerView;
}
