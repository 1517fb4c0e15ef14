// Stand-in for a Google Analytics for Firebase (measurement) internal (R8-merged into DeferredTask); only the members
// that merged code calls, with plain minimum bodies.
package k2;

public class M0_2 {
    public <T> T n() {
        return null;
    }

    public <T> T l() {
        return null;
    }

    public <T> T v(Object a0) {
        return null;
    }

    public <T> T y(Object a0) {
        return null;
    }
}
