// Stand-in for a Google Analytics for Firebase (measurement) internal (R8-merged into DeferredTask); only the members
// that merged code calls, with plain minimum bodies.
package k2;

public class U_2 {
    public <T> T a(Object a0, Object a1) {
        return null;
    }
}
