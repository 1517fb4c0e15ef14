// Stand-in for a WorkManager / Room internal (androidx.work) (R8-merged into ListResponseListener); only the members
// that merged code calls, with plain minimum bodies.
package app.sqlite;

public class DatabaseConfiguration extends app.database.ConfigBuilder {
    public DatabaseConfiguration() {
    }

    public DatabaseConfiguration(Object a0, Object a1, Object a2, Object a3) {
    }
}
