// Stand-in for an AndroidX / Material Components internal (R8-merged into PopupSpinnerDelegate); only the members
// that merged code calls, with plain minimum bodies.
package k;

public class N_2 {
    public <T> T getPopupContext() {
        return null;
    }

    public <T> T getSelectedItemPosition() {
        return null;
    }

    public <T> T setSelection(Object a0) {
        return null;
    }

    public <T> T getOnItemClickListener() {
        return null;
    }

    public <T> T performItemClick(Object a0, Object a1, Object a2) {
        return null;
    }
}
