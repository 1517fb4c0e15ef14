// Stand-in for a Firebase components / datatransport internal (R8-merged into TransitionTask); only the members
// that merged code calls, with plain minimum bodies.
package app.guard;

import app.lookup.ComponentLookup;
import app.tasks.TaskHandle;

public interface GuardedWork {

    default Object execute() {
        return null;
    }

    default void onComplete(TaskHandle task) {
    }

    default Object then(TaskHandle task) {
        return null;
    }

    default Object apply(Object obj) {
        return null;
    }

    default Object create(ComponentLookup container) {
        return null;
    }
}
