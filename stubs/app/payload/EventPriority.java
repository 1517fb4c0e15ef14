// Stand-in for a Firebase components / datatransport internal (R8-merged into TransitionTask); only the members
// that merged code calls, with plain minimum bodies.
package app.payload;

public class EventPriority {
    public static <T> T values() {
        return null;
    }
}
