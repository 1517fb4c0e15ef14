// Stand-in for androidx.work.impl.WorkManagerImpl (work-runtime, not on the class path) as the
// WorkManager code R8-merged into app.tasks.ClickHandler reads it: its database's WorkSpec DAO.
package app.workimpl;

import android.content.Context;

import app.workmodel.WorkSpec;

public class WorkManagerImpl {
    private static final WorkManagerImpl INSTANCE = new WorkManagerImpl();

    public final Database mWorkDatabase = new Database();

    public static WorkManagerImpl getInstance(Context context) {
        return INSTANCE;
    }

    /** WorkDatabase with its WorkSpec DAO; no work is ever stored here. */
    public static class Database {
        public Database workSpecDao() {
            return this;
        }

        public WorkSpec getWorkSpec(String id) {
            return null;
        }
    }
}
