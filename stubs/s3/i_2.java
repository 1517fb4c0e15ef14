// Stand-in for a Google Analytics for Firebase (measurement) internal (R8-merged into DeferredTask); only the members
// that merged code calls, with plain minimum bodies.
package s3;

public class i_2 {
    public i_2() {
    }

    public i_2(Object a0) {
    }

    public <T> T b(Object a0) {
        return null;
    }
}
