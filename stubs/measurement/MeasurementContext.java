// Stand-in for a Google Analytics for Firebase (measurement) internal (R8-merged into AppDatabaseHelper); only the members
// that merged code calls, with plain minimum bodies.
package measurement;

public class MeasurementContext {
    public Diagnostics diagnostics;

    public static <T> T requireDiagnostics(Object a0) {
        return null;
    }

    public android.content.Context context;
}
