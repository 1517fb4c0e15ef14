// Stand-in for a Firebase Cloud Messaging / Play services Tasks internal (R8-merged into TaskDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package messaging;

public class MessageTask {
    public MessageTaskCompletion completion;
}
