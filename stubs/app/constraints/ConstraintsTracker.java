// Stand-in for WorkManager's WorkConstraintsTracker (work-runtime, not on the class path) as the
// code R8-merged into app.tasks.ClickHandler uses it: no constraint is tracked or met.
package app.constraints;

import android.content.Context;

import java.util.List;

public class ConstraintsTracker {
    public ConstraintsTracker(Context context, Object taskExecutor, Object callback) {
    }

    public void track(List workSpecs) {
    }

    public boolean isConstrained(String workSpecId) {
        return false;
    }
}
