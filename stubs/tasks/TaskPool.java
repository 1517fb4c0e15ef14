// Stand-in for okio.AsyncTimeout's watchdog queue (R8-merged into UrlCheckThread), used by the
// OkHttp uploads: the next timed-out node (awaitNext), the queue sentinel and the timeout action.
package tasks;

public class TaskPool {
    public static TaskPool awaitNext() throws InterruptedException {
        return null;
    }

    public static TaskPool sentinel;

    public void fire() {
    }
}
