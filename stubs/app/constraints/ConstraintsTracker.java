// Stand-in for a WorkManager / Room internal (androidx.work) (R8-merged into ClickHandler); only the members
// that merged code calls, with plain minimum bodies.
package app.constraints;

public class ConstraintsTracker {
    public <T> T track(Object a0) {
        return null;
    }
}
