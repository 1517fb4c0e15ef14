// Stand-in for a Google Play services base/basement internal (R8-merged into CallbackDispatcher, RequestHelper); only the members
// that merged code calls, with plain minimum bodies.
package modules;

public interface ModuleVersions {
    default <T> T findModuleVersion(Object a0, Object a1) {
        return null;
    }

    default <T> T checkModuleVersion(Object a0, Object a1, Object a2) {
        return null;
    }
}
