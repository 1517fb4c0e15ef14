// Stand-in for a Firebase components / datatransport internal (R8-merged into ComponentFactory, TransitionTask); only the members
// that merged code calls, with plain minimum bodies.
package app.lookup;

public class ComponentLookup {
    public <T> T get(Object a0) {
        return null;
    }

    public <T> T setOf(Object a0) {
        return null;
    }

    public <T> T getProvider(Object a0) {
        return null;
    }
}
