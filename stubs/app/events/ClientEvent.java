// Stand-in for a Firebase components / datatransport internal (R8-merged into ComponentFactory); only the members
// that merged code calls, with plain minimum bodies.
package app.events;

public class ClientEvent {
    public app.build.EventBuilder toBuilder() {
        return new app.build.EventBuilder();
    }
}
