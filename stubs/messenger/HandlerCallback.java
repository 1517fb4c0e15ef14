// Stand-in for a Firebase Cloud Messaging / Play services Tasks internal (R8-merged into CallbackHandler); only the members
// that merged code calls, with plain minimum bodies.
package messenger;

public class HandlerCallback {
    public HandlerCallback() {
    }

    public HandlerCallback(Object a0, Object a1) {
    }
}
