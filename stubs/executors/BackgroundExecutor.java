// Stand-in for a Google Mobile Ads SDK internal (R8-merged into CallbackHandler); only the members
// that merged code calls, with plain minimum bodies.
package executors;

public class BackgroundExecutor {
    public static Object executor;
}
