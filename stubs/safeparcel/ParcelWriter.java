// Stand-in for a Google Play services base/basement internal (R8-merged into CallbackDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package safeparcel;

public class ParcelWriter {
    public static <T> T beginHeader(Object a0, Object a1) {
        return null;
    }

    public static <T> T finishHeader(Object a0, Object a1) {
        return null;
    }
}
