// Stand-in for a Google Analytics for Firebase (measurement) internal (R8-merged into DeferredTask); only the members
// that merged code calls, with plain minimum bodies.
package k2;

public class d1_2 {
    public <T> T p0(Object a0) {
        return null;
    }

    public Object a;
}
