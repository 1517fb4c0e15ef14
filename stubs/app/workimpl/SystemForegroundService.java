// Stand-in for androidx.work.impl.foreground.SystemForegroundService (work-runtime, not on the class
// path): its NotificationManager, which the notify runnable R8-merged into ActionRunnable uses.
package app.workimpl;

import android.app.NotificationManager;

public class SystemForegroundService {
    public NotificationManager v;
}
