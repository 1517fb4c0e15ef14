// Stand-in for a Firebase components / datatransport internal (R8-merged into ComponentFactory, TransitionTask); only the members
// that merged code calls, with plain minimum bodies.
package app.components;

public interface ComponentCreator {
    default <T> T create(Object a0) {
        return null;
    }
}
