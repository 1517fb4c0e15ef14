// Stand-in for an AndroidX / Material Components internal (R8-merged into PopupSpinnerDelegate); only the members
// that merged code calls, with plain minimum bodies.
package k;

public class I_2 {
    public <T> T getItemId(Object a0) {
        return null;
    }
}
