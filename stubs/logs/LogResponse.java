// Stand-in for a Firebase components / datatransport internal (R8-merged into TaskDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package logs;

public class LogResponse {
    public long waitMillis;

    public static LogResponse parse(java.io.BufferedReader reader) {
        return new LogResponse();
    }
}
