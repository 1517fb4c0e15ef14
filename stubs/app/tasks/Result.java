// Stand-in for androidx.work.ListenableWorker.Result (work-runtime, not on the class path), as the
// WorkManager code R8-merged into app.tasks.ClickHandler uses it.
package app.tasks;

public abstract class Result {
}
