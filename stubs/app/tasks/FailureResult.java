// Stand-in for androidx.work.ListenableWorker.Result.Failure (work-runtime, not on the class path).
package app.tasks;

public class FailureResult extends Result {
}
