// Stand-in for WorkManager's delegate-completion runnable (R8-merged into app.tasks.ClickHandler):
// hands the delegate's result to the outer worker's future.
package app.runnables;

import app.workimpl.Worker;

import java.util.concurrent.Future;

public class ListenableFutureCallback implements Runnable {
    private final Worker worker;
    private final Future future;

    public ListenableFutureCallback(Worker worker, Future future, int kind, boolean unused) {
        this.worker = worker;
        this.future = future;
    }

    @Override
    public void run() {
        try {
            worker.mFuture.set((app.tasks.Result) future.get());
        } catch (Exception e) {
            worker.mFuture.setException(e);
        }
    }
}
