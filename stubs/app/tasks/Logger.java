// Stand-in for androidx.work.Logger (work-runtime, not on the class path) as the WorkManager code
// R8-merged into app.tasks.ClickHandler calls it (R8 folded the tag and message arguments of info
// and error away).
package app.tasks;

import android.util.Log;

public class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger get() {
        return INSTANCE;
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void info() {
    }

    public void error(Throwable[] throwables) {
        Log.e("WM", "worker error", throwables.length > 0 ? throwables[0] : null);
    }
}
