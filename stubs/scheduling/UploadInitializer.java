// Stand-in for a Firebase components / datatransport internal (R8-merged into TaskDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package scheduling;

public class UploadInitializer {
    public Object store;

    public UploadInitializerScheduler scheduler;
}
