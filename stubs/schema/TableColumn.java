// Stand-in for a WorkManager / Room internal (androidx.work) (R8-merged into CallbackDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package schema;

public class TableColumn {
    public TableColumn() {
    }

    public TableColumn(Object a0, Object a1, Object a2, Object a3, Object a4, Object a5) {
    }
}
