// Stand-in for an AndroidX / Material Components internal (R8-merged into AnimatorListener); only the members
// that merged code calls, with plain minimum bodies.
package app.viewcompat;

public class InsetsCallbacks {
    public static <T> T dispatchOnEnd(Object a0) {
        return null;
    }
}
