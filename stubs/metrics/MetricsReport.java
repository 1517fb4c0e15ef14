// Stand-in for a Firebase components / datatransport internal (R8-merged into TaskDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package metrics;

public class MetricsReport {
    public static int defaultId;
}
