// Stand-in for a Firebase components / datatransport internal (R8-merged into DeferredTask2); only the members
// that merged code calls, with plain minimum bodies.
package tracing;

public class TraceState {
    public static int traceFlag;
}
