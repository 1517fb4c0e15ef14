// Stand-in for androidx.appcompat.app.AlertController (package-private in appcompat): holds the
// dialog that ItemClickListener's library branch dismisses.
package compat;

import android.app.Dialog;

public class DialogController {
    public Dialog dialog;
}
