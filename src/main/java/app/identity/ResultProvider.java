package app.identity;

import com.google.android.gms.tasks.Task;

/**
 * Supplies a {@link Task} that completes with the result.
 */
public interface ResultProvider {
    /**
     * Returns a Task; the result exists only once that task completes.
     */
    Task getResult();
}
