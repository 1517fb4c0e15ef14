// Stand-in for a library dialog holder whose exit animation is R8-merged into AnimatorCallbackListener
// (mode 2): the dialog is dismissed when the animation ends.
package app.dialogs;

import android.app.Dialog;

public class AnimatedDialog {
    public Dialog dialog;
}
