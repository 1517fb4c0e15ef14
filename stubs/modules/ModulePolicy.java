// Stand-in for a Google Play services base/basement internal (R8-merged into CallbackDispatcher, RequestHelper); only the members
// that merged code calls, with plain minimum bodies.
package modules;

import android.content.Context;
import moduleinfo.ModuleSelection;

public interface ModulePolicy {

    default long now() {
        return 0;
    }

    default ModuleSelection resolveModule(Context context, String name, ModuleVersions versions) {
        return null;
    }

    default Object get() {
        return null;
    }
}
