// Stand-in for a Firebase components / datatransport internal (R8-merged into ComponentFactory); only the members
// that merged code calls, with plain minimum bodies.
package app.components;

public class QualifiedType {
    public static <T> T of(Object a0) {
        return null;
    }
}
