// Stand-in for the type of PopupDialog.adapter (same library internal as PopupDialog); only the members
// that merged code calls, with plain minimum bodies.
package app.popup;

public class PopupDialogAdapter {
    public <T> T getItemId(Object a0) {
        return null;
    }
}
