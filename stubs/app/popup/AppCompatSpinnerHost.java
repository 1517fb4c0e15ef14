// Stand-in for an AndroidX / Material Components internal (R8-merged into ItemClickDispatcher2); only the members
// that merged code calls, with plain minimum bodies.
package app.popup;

import android.widget.AdapterView;

public class AppCompatSpinnerHost {
    public AdapterView dropDownList;
    public android.widget.PopupWindow popup;

    public <T> T dismiss() {
        return null;
    }
}
