// Stand-in for the type of MessageTask.completion (same library internal as MessageTask); only the members
// that merged code calls, with plain minimum bodies.
package messaging;

public class MessageTaskCompletion {
    public <T> T complete(Object a0) {
        return null;
    }
}
