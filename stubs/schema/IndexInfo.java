// Stand-in for a WorkManager / Room internal (androidx.work) (R8-merged into CallbackDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package schema;

public class IndexInfo {
    public IndexInfo() {
    }

    public IndexInfo(Object a0, Object a1, Object a2) {
    }
}
