// Stand-in for a Google Analytics for Firebase (measurement) internal (R8-merged into DeferredTask); only the members
// that merged code calls, with plain minimum bodies.
package k2;

public class c0_2 {
    public <T> T r() {
        return null;
    }

    public d1_2 l;

    public static <T> T h(Object a0) {
        return null;
    }

    public I_2 i;

    public static <T> T j(Object a0) {
        return null;
    }

    public c0G g;

    public Object n;
}
