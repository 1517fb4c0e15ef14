// Stand-in for a Google Play services base/basement internal (R8-merged into CallbackDispatcher, RequestHelper); only the members
// that merged code calls, with plain minimum bodies.
package modules;

import moduleinfo.ModuleSelection;
import android.content.Context;

public interface ModuleVersions {


    default long now() {
        return 0;
    }

    default void accept(Object o, Object o2) {
    }

    default int findModuleVersion(Context context, String name) {
        return 0;
    }

    default int checkModuleVersion(Context context, String name, boolean mode) {
        return 0;
    }

    default ModuleSelection resolveModule(Context context, String name, ModuleVersions versions) {
        return null;
    }
}
