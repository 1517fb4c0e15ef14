// Stand-in for a Google Analytics for Firebase (measurement) internal (R8-merged into DeferredTask); only the members
// that merged code calls, with plain minimum bodies.
package k2;

public class x0_2 {
    public Object a;

    public <T> T n() {
        return null;
    }

    public k2.U_2 n;

    public <T> T t(Object a0, Object a1, Object a2) {
        return null;
    }

    public <T> T B(Object a0, Object a1, Object a2, Object a3, Object a4) {
        return null;
    }
}
