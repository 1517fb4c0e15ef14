// Stand-in for a Firebase Cloud Messaging / Play services Tasks internal (R8-merged into MessengerIpcClient); only the members
// that merged code calls, with plain minimum bodies.
package status;

public class ConnectionStatus {
    public ConnectionStatus() {
    }

    public ConnectionStatus(Object a0, Object a1, Object a2, Object a3, Object a4) {
    }
}
