// Stand-in for a Firebase Cloud Messaging / Play services Tasks internal (R8-merged into DeferredTask); only the members
// that merged code calls, with plain minimum bodies.
package I1;

public class a_2 {
    public a_2() {
    }

    public a_2(Object a0) {
    }
}
