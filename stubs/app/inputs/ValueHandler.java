// Stand-in for a Firebase components / datatransport internal (R8-merged into ComponentFactory); only the members
// that merged code calls, with plain minimum bodies.
package app.inputs;

public interface ValueHandler {
}
