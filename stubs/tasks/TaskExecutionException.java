// Stand-in for a Firebase Cloud Messaging / Play services Tasks internal (R8-merged into TaskDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package tasks;

public class TaskExecutionException extends RuntimeException {
    public TaskExecutionException() {
    }

    public TaskExecutionException(Object a0) {
    }
}
