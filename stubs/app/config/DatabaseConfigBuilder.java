// Stand-in for a WorkManager / Room internal (androidx.work) (R8-merged into ListResponseListener); only the members
// that merged code calls, with plain minimum bodies.
package app.config;

public class DatabaseConfigBuilder {
    public Object callback;

    public Object name;

    public DatabaseConfigBuilder() {
    }

    public DatabaseConfigBuilder(Object a0, Object a1, Object a2, Object a3) {
    }

    public Object context;

    public boolean noBackupDirectory;
}
