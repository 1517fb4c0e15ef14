// Stand-in for a Google Mobile Ads SDK internal (R8-merged into DialogActionListener2); only the members
// that merged code calls, with plain minimum bodies.
package o1.i_2;

public class B {
    public static s1.D_2 c;
}
