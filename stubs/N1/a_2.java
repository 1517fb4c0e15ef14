// Stand-in for a Google Play services base/basement internal (R8-merged into NamedCount); only the members
// that merged code calls, with plain minimum bodies.
package N1;

public class a_2 {
    public a_2() {
    }

    public a_2(Object a0) {
    }
}
