// Stand-in for a Firebase Cloud Messaging / Play services Tasks internal (R8-merged into DeferredTask); only the members
// that merged code calls, with plain minimum bodies.
package B1;

public class b_2 implements Runnable {
    @Override
    public void run() {
    }

    public b_2() {
    }

    public b_2(Object a0, Object a1, Object a2, Object a3) {
    }
}
