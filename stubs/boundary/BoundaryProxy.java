// Stand-in for an androidx.webkit boundary internal (R8-merged into CallbackDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package boundary;

public class BoundaryProxy {
    public static <T> T wrap(Object a0, Object a1) {
        return null;
    }
}
