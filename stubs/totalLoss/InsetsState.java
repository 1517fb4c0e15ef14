// Stand-in for an AndroidX / Material Components internal (R8-merged into ListResponseListener); only the members
// that merged code calls, with plain minimum bodies.
package totalLoss;

public class InsetsState {
    public boolean isConsumed() {
        return false;
    }
}
