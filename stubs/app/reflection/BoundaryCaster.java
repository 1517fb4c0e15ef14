// Stand-in for an androidx.webkit boundary internal (R8-merged into ListResponseListener); only the members
// that merged code calls, with plain minimum bodies.
package app.reflection;

public class BoundaryCaster {
    public static <T> T castTo(Object a0, Object a1) {
        return null;
    }
}
