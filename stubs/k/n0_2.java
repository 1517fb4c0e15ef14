// Stand-in for an AndroidX / Material Components internal (R8-merged into SpinnerSelectionHandler); only the members
// that merged code calls, with plain minimum bodies.
package k;

public class n0_2 {
    public <T> T setListSelectionHidden(Object a0) {
        return null;
    }
}
