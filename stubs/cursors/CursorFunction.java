// Stand-in for a Firebase components / datatransport internal (R8-merged into TaskDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package cursors;

public class CursorFunction {
    public CursorFunction() {
    }

    public CursorFunction(Object a0, Object a1, Object a2, Object a3) {
    }
}
