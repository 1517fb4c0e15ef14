// Stand-in for a Google Analytics for Firebase (measurement) internal (R8-merged into AppDatabaseHelper); only the members
// that merged code calls, with plain minimum bodies.
package measurement;

public class Diagnostics {
    public Log log = new Log();

    /** The measurement log channel. */
    public static class Log {
        public void warn(String message) {
            android.util.Log.w("FA", message);
        }

        public void error(Object detail, String message) {
            android.util.Log.e("FA", message + ": " + detail);
        }
    }
}
