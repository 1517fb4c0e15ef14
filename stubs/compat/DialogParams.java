// Stand-in for androidx.appcompat.app.AlertController.AlertParams (not accessible outside its
// package): the list-click part that ItemClickListener's library branch reads.
package compat;

import android.content.DialogInterface;

public class DialogParams {
    public DialogInterface.OnClickListener onClickListener;
    public boolean isSingleChoice;
}
