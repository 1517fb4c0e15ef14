/*
 * Handles the two buttons of BuyExtraUsers by mode: mode 0 starts the billing purchase flow, and
 * any other mode closes the screen.
 */
package app.listeners;

import android.view.View;

import com.meldebex.mobile.gps.networkmap.BuyExtraUsers;

public final class ExtraUsersClickListener implements android.view.View.OnClickListener {

    public final int mode;
    public final BuyExtraUsers users;

    public ExtraUsersClickListener(BuyExtraUsers users, int mode) {
        this.mode = mode;
        this.users = users;
    }

    @Override
    public final void onClick(View view) {
        switch (mode)
        {
            case 0:
            {
                BuyExtraUsers users = this.users;
                // The purchase flow starts only once loaded is true, and taps before that are
                // ignored.
                if (users.loaded) {
                    BuyExtraUsers.billingHelper.launchPurchaseFlow(users, BuyExtraUsers.purchaseEventName, users.clickListener, BuyExtraUsers.purchaseEventName);
                }
            }
            break;
            default:
            BuyExtraUsers users = this.users;
            users.finish();
            break;
        }

    }
}
