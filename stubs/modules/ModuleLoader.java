// Stand-in for a Google Play services base/basement internal (R8-merged into CallbackDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package modules;

public class ModuleLoader {
    public static <T> T getLocalVersion(Object a0, Object a1) {
        return null;
    }

    public static <T> T getRemoteVersion(Object a0, Object a1, Object a2) {
        return null;
    }
}
