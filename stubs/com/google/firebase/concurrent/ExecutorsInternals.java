// Access to ExecutorsRegistrar's package-private executors (firebase-common), which the Firebase
// component factories R8-merged into app.transition.ComponentFactory (kinds 16-19) read directly.
package com.google.firebase.concurrent;

import com.google.firebase.components.Lazy;

import java.util.concurrent.ScheduledExecutorService;

public final class ExecutorsInternals {
    private ExecutorsInternals() {
    }

    public static Lazy<ScheduledExecutorService> background() {
        return ExecutorsRegistrar.BG_EXECUTOR;
    }

    public static Lazy<ScheduledExecutorService> lite() {
        return ExecutorsRegistrar.LITE_EXECUTOR;
    }

    public static Lazy<ScheduledExecutorService> blocking() {
        return ExecutorsRegistrar.BLOCKING_EXECUTOR;
    }
}
