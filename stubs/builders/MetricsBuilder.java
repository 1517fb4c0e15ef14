// Stand-in for a Firebase components / datatransport internal (R8-merged into TaskDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package builders;

public class MetricsBuilder {
    public Object window;

    public Object logSources;

    public Object globalMetrics;

    public Object appNamespace;
}
