/*
 * Applies a change of a user's web-login rights when the dialog button it is attached to is
 * clicked. Every mode value calls ManageUsers.setUserWebLoginRights with the stored role, user id
 * and code.
 */
package app.listeners;

import android.content.DialogInterface;

import com.meldebex.mobile.gps.networkmap.ManageUsers;

public final class UserDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final long userId;
    public final String role;
    public final int code;

    public UserDialogClickListener(int code, int mode, long userId, String role) {
        this.mode = mode;
        this.userId = userId;
        this.role = role;
        this.code = code;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0:
            default:
                // userId is held as a long but cast to int for the call, so ids beyond the int
                // range would wrap.
                ManageUsers.setUserWebLoginRights(this.role, (int) this.userId, this.code);
                break;
        }
    }
}
