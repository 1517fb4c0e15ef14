// Stand-in for a Google Analytics for Firebase (measurement) internal (R8-merged into DeferredTask); only the members
// that merged code calls, with plain minimum bodies.
package k2;

public class c0_2 {
    public <T> T r() {
        return null;
    }

    public Object l;

    public static <T> T h(Object a0) {
        return null;
    }

    public Object i;

    public static <T> T j(Object a0) {
        return null;
    }

    public Object g;

    public Object n;
}
