// Stand-in for an AndroidX / Material Components internal (R8-merged into AnimatorCallbackListener); only the members
// that merged code calls, with plain minimum bodies.
package app.tint;

public class TintHelper {
    public static <T> T setTintList(Object a0, Object a1) {
        return null;
    }
}
