// Stand-in for a uCrop internal (R8-merged into CallbackDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package crop;

public class RotationListener extends cropui.RotationDialogHolder {
}
