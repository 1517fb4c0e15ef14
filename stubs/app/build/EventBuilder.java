// Stand-in for a Firebase components / datatransport internal (R8-merged into TransitionTask); only the members
// that merged code calls, with plain minimum bodies.
package app.build;

public class EventBuilder {
    public <T> T build() {
        return null;
    }

    public <T> T addMetadata(Object a0, Object a1) {
        return null;
    }
}
