// Stand-in for a WorkManager / Room internal (androidx.work) (R8-merged into CallbackDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package database;

public class SqlDatabase {
    public <T> T execSql(Object a0) {
        return null;
    }
}
