// Stand-in for a Firebase Cloud Messaging / Play services Tasks internal (R8-merged into TaskDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package components;

import tasks.PendingTask;
import container.PopupMenuWrapper;

public interface TargetProvider {

    default Object getTarget(PopupMenuWrapper menu) {
        return null;
    }

    default void onComplete(PendingTask task) {
    }

    default Object then(PendingTask task) throws Exception {
        return null;
    }

    default Object runStorageTask() {
        return null;
    }
}
