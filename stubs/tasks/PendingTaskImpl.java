// Stand-in for a Firebase Cloud Messaging / Play services Tasks internal (R8-merged into TaskDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package tasks;

public class PendingTaskImpl extends PendingTask {
    public final Object lock = new Object();

    public boolean complete;

    public boolean canceled;

    public Exception exception;

    public Object result;
}
