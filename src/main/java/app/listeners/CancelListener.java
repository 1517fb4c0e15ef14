/*
 * Handles a dialog being cancelled, with the reaction picked by the action code given at
 * construction. Code 0 cancels the DownloadImportTask held as the target, and any other code asks
 * a Refreshable target to refresh.
 */
package app.listeners;

import android.content.DialogInterface;

import app.ui.Refreshable;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final int action;
    public final Object target;

    public CancelListener(Object object, int id) {
        super();
        this.action = id;
        this.target = object;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.action) {
            case 0:
                ((DownloadImportTask) this.target).cancel(true);
                return;
            default:
                ((Refreshable) this.target).refresh();
                return;
        }

    }
}
