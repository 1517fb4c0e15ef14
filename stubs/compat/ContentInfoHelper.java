// Stand-in for an AndroidX / Material Components internal (R8-merged into CallbackDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package compat;

public class ContentInfoHelper {
    public static <T> T setUri(Object a0, Object a1) {
        return null;
    }

    public static <T> T setFlags(Object a0, Object a1) {
        return null;
    }

    public static <T> T addExtras(Object a0, Object a1) {
        return null;
    }

    public static <T> T createBuilder(Object a0, Object a1) {
        return null;
    }
}
