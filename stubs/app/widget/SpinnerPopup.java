// Stand-in for an AndroidX / Material Components internal (R8-merged into ItemClickDispatcher2); only the members
// that merged code calls, with plain minimum bodies.
package app.widget;

import app.popup.AppCompatSpinnerHost;

public class SpinnerPopup {
    public AppCompatSpinnerHost host;

    public android.widget.ListAdapter getAdapter() {
        return null;
    }

    public static <T> T applySelection(Object a0, Object a1) {
        return null;
    }

    public <T> T getOnItemClickListener() {
        return null;
    }
}
