/*
 * Carries an outcome in final fields: a success flag, an optional message and an optional
 * exception; SUCCESS is one shared instance with both null, and complete does nothing.
 */
package app.result;

public class TaskResult {
    public static final TaskResult SUCCESS = new TaskResult(true, null, null);

    public final boolean success;
    public final String message;
    public final Exception error;

    public TaskResult(boolean success, String message, Exception error) {
        this.success = success;
        this.message = message;
        this.error = error;
    }
    public void complete(){
    }
}
