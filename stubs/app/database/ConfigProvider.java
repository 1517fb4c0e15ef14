// Stand-in for a WorkManager / Room internal (androidx.work) (R8-merged into ListResponseListener); only the members
// that merged code calls, with plain minimum bodies.
package app.database;

import app.config.DatabaseConfigBuilder;

public interface ConfigProvider {

    default ConfigBuilder createConfiguration(DatabaseConfigBuilder databaseConfig) {
        return null;
    }
}
