// Stand-in for a Firebase Cloud Messaging / Play services Tasks internal (R8-merged into DeferredTask, MessengerIpcClient); only the members
// that merged code calls, with plain minimum bodies.
package R1;

public class a_2 {
    public a_2() {
    }

    public a_2(Object a0) {
    }

    public a_2() {
    }

    public a_2(Object a0, Object a1) {
    }
}
