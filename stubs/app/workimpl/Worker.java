// Stand-in for androidx.work.Worker as WorkManager's own code, R8-merged into app.tasks.ClickHandler,
// uses it (package-private future and lock). work-runtime is not on the class path here, and its
// Worker does not expose these members.
package app.workimpl;

import android.content.Context;

import androidx.concurrent.futures.ResolvableFuture;

import app.tasks.Result;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class Worker {
    public final ResolvableFuture<Result> mFuture = ResolvableFuture.create();
    public final Object mLock = new Object();
    public final Object mWorkerParameters = null;
    private final Context context;
    private final UUID id = UUID.randomUUID();

    protected Worker(Context context) {
        this.context = context;
    }

    public abstract Result doWork();

    public ListenableFuture<Result> startWork() {
        return mFuture;
    }

    public Context getApplicationContext() {
        return context;
    }

    public UUID getId() {
        return id;
    }

    public Executor getBackgroundExecutor() {
        return Executors.newSingleThreadExecutor();
    }

    public Object getTaskExecutor() {
        return null;
    }
}
