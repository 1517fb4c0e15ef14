// Stand-in for a Google Analytics for Firebase (measurement) internal (R8-merged into AppDatabaseHelper); only the members
// that merged code calls, with plain minimum bodies.
package measurement;

public class SchemaHelper {
    public static <T> T createAllTables(Object a0, Object a1) {
        return null;
    }

    public static <T> T createTable(Object a0, Object a1, Object a2, Object a3, Object a4, Object a5) {
        return null;
    }
}
