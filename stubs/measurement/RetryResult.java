// Stand-in for a Google Analytics for Firebase (measurement) internal (R8-merged into AppDatabaseHelper); only the members
// that merged code calls, with plain minimum bodies.
package measurement;

import app.listeners.LongBitTree;

public class RetryResult {
    public Object storage;

    public static Object eventsMigration;

    public static Object userAttributesMigration;

    public static Object appsMigration;

    public static Object queueMigration;

    public static Object rawEventsMigration;

    public static Object eventFiltersMigration;

    public static Object propertyFiltersMigration;

    public static Object app2Migration;

    public LongBitTree timer;
}
