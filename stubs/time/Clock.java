// Stand-in for a Firebase components / datatransport internal (R8-merged into CallbackDispatcher, RequestHelper); only the members
// that merged code calls, with plain minimum bodies.
package time;

public interface Clock {
}
