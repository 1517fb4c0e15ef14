// Stand-in for a Google Play services base/basement internal (R8-merged into AppSetIdKeys); only the members
// that merged code calls, with plain minimum bodies.
package J1;

public class d_2 {
    public d_2() {
    }

    public d_2(Object a0, Object a1) {
    }
}
