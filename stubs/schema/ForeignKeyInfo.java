// Stand-in for a WorkManager / Room internal (androidx.work) (R8-merged into CallbackDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package schema;

public class ForeignKeyInfo {
    public ForeignKeyInfo() {
    }

    public ForeignKeyInfo(Object a0, Object a1, Object a2, Object a3, Object a4) {
    }
}
