// Stand-in for a Firebase components / datatransport internal (R8-merged into ComponentFactory); only the members
// that merged code calls, with plain minimum bodies.
package app.progress;

import app.tasks.TaskHandle;
import app.lookup.ComponentLookup;

public interface ProgressCallback {

    default Object apply(Object obj) {
        return null;
    }

    default Object create(ComponentLookup container) {
        return null;
    }

    default Object then(TaskHandle task) {
        return null;
    }
}
