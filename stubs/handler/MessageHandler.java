// Stand-in for a Firebase Cloud Messaging / Play services Tasks internal (R8-merged into MessengerIpcClient); only the members
// that merged code calls, with plain minimum bodies.
package handler;

public class MessageHandler {
    public MessageHandler() {
    }

    public MessageHandler(Object a0, Object a1) {
    }
}
