// Stand-in for a WorkManager / Room internal (androidx.work) (R8-merged into RequestHelper); only the members
// that merged code calls, with plain minimum bodies.
package concurrent;

public class ExecutorWrapper {
    public ExecutorWrapper() {
    }

    public ExecutorWrapper(Object a0, Object a1) {
    }
}
