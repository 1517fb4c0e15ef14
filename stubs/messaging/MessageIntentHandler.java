// Stand-in for a Firebase Cloud Messaging / Play services Tasks internal (R8-merged into TaskDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package messaging;

public class MessageIntentHandler {
    public static <T> T handle(Object a0) {
        return null;
    }
}
