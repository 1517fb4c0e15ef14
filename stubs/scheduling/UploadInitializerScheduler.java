// Stand-in for the type of UploadInitializer.scheduler (same library internal as UploadInitializer); only the members
// that merged code calls, with plain minimum bodies.
package scheduling;

public class UploadInitializerScheduler {
    public <T> T schedule(Object a0, Object a1, Object a2) {
        return null;
    }
}
