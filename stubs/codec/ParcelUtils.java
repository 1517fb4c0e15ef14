// Stand-in for a Google Play services base/basement internal (R8-merged into CallbackDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package codec;

public class ParcelUtils {
    public static <T> T writeBinder(Object a0, Object a1) {
        return null;
    }
}
