// Stand-in for a Firebase components / datatransport internal (R8-merged into ComponentFactory); only the members
// that merged code calls, with plain minimum bodies.
package app.priorities;

public class PriorityCodes {
    public static <T> T fromValue(Object a0) {
        return null;
    }
}
