// Stand-in for a WorkManager / Room internal (androidx.work) (R8-merged into CallbackDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package schema;

public class TableSchema {
    public TableSchema() {
    }

    public TableSchema(Object a0, Object a1, Object a2, Object a3) {
    }

    public static <T> T read(Object a0, Object a1) {
        return null;
    }
}
