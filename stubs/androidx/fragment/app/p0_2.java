// Stand-in for an AndroidX fragment / transition internal (R8-merged into TransitionImpl); only the members
// that merged code calls, with plain minimum bodies.
package androidx.fragment.app;

public class p0_2 {
    public static <T> T g(Object a0, Object a1) {
        return null;
    }

    public static <T> T d(Object a0, Object a1) {
        return null;
    }
}
