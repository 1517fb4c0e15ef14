// Stand-in for a Firebase components / datatransport internal (R8-merged into TransitionTask); only the members
// that merged code calls, with plain minimum bodies.
package app.eventstore;

public class EventRecord {
    public Object id;

    public app.events.ClientEvent event;

    public Object context;

    public EventRecord() {
    }

    public EventRecord(Object a0, Object a1, Object a2) {
    }
}
