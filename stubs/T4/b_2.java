// Stand-in for a Google Play services base/basement internal (R8-merged into NamedCount); only the members
// that merged code calls, with plain minimum bodies.
package T4;

public class b_2 {
    public static <T> T K(Object a0, Object a1) {
        return null;
    }

    public static <T> T E(Object a0, Object a1, Object a2) {
        return null;
    }

    public static <T> T N(Object a0, Object a1, Object a2) {
        return null;
    }

    public static <T> T M(Object a0, Object a1) {
        return null;
    }
}
