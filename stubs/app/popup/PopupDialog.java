// Stand-in for an AndroidX / Material Components internal (R8-merged into ItemClickDispatcher2); only the members
// that merged code calls, with plain minimum bodies.
package app.popup;

import android.widget.AdapterView;

public class PopupDialog {
    public AdapterView listView;

    public PopupDialogAdapter adapter;

    public <T> T dismiss() {
        return null;
    }
}
