// Stand-in for androidx.work.ListenableWorker.Result.Retry (work-runtime, not on the class path).
package app.tasks;

public class RetryResult extends Result {
}
