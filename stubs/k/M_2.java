// Stand-in for an AndroidX / Material Components internal (R8-merged into PopupSpinnerDelegate); only the members
// that merged code calls, with plain minimum bodies.
package k;

public interface M_2 {
}
