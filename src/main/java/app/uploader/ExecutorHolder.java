/*
 * Holds one shared single-thread executor; loading the class also constructs a Bootstrap.
 */
package app.uploader;

import support.Bootstrap;

public final class ExecutorHolder {
    public static final java.util.concurrent.ExecutorService EXECUTOR = java.util.concurrent.Executors.newSingleThreadExecutor();

    static {
        new Bootstrap();
    }
}
