// Stand-in for a Google Mobile Ads SDK internal (R8-merged into DialogActionListener2); only the members
// that merged code calls, with plain minimum bodies.
package s1;

public class D_2 {
}
