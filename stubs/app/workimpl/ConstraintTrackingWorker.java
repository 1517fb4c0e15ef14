// Stand-in for androidx.work.impl.workers.ConstraintTrackingWorker (work-runtime, not on the class
// path here) as WorkManager's own code, R8-merged into app.tasks.ClickHandler, uses it.
package app.workimpl;

import android.content.Context;
import android.os.Bundle;

import app.tasks.Result;

public abstract class ConstraintTrackingWorker extends Worker {
    public static final String TAG = "ConstraintTrkngWrkr";

    public Worker mDelegate;
    public volatile boolean mAreConstraintsUnmet;

    protected ConstraintTrackingWorker(Context context) {
        super(context);
    }

    public Bundle getInputData() {
        return new Bundle();
    }

    public WorkerFactory getWorkerFactory() {
        return new WorkerFactory();
    }

    /** The factory that creates the delegate worker; this stand-in creates none. */
    public static class WorkerFactory {
        public Worker createWorkerWithDefaultFallback(Context context, String className, Object parameters) {
            return null;
        }
    }
}
