// Stand-in for an AppCompat internal (R8 name k.z0: ListPopupWindow) as SpinnerSelectionHandler's
// merged library branch reads it: its drop-down list view (t).
package k;

public class z0 {
    public n0_2 t;
}
