// Stand-in for a Firebase components / datatransport internal (R8-merged into TransitionTask); only the members
// that merged code calls, with plain minimum bodies.
package app.eventstore;

public class EventMetadata {
    public EventMetadata() {
    }

    public EventMetadata(Object a0, Object a1) {
    }

    public Object name;

    public Object value;
}
