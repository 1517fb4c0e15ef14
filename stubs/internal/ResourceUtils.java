// Stand-in for an AndroidX / Material Components internal (R8-merged into CallbackDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package internal;

public class ResourceUtils {
    public static <T> T getColorStateList(Object a0, Object a1, Object a2) {
        return null;
    }
}
