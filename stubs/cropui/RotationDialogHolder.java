// Stand-in for a uCrop internal (R8-merged into CallbackDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package cropui;

public class RotationDialogHolder {
    public Owner owner;

    /** The crop screen part that shows the rotation angle. */
    public static class Owner {
        public android.widget.TextView angleLabel;
    }
}
