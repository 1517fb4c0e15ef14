/*
 * Moves through the splash screen's pages in response to button clicks, keeping the current page
 * index in the activity's currentPage field. Actions 0 and 1 step forward and back and redraw
 * through the static showPage. Action 2 resets the index and closes the screen. Any other code
 * opens registration by payment, resets the index and closes the screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.meldebex.mobile.gps.networkmap.RegisterNewOrgByPayment;
import com.meldebex.mobile.gps.networkmap.SplashScreenActivity;

/** @noinspection ALL */
public final class SplashClickListener implements View.OnClickListener {

    public final int action;
    public final SplashScreenActivity activity;

    public SplashClickListener(SplashScreenActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                SplashScreenActivity activity = this.activity;
                // Each page button plays the same press animation, loaded by resource id, before
                // the page changes.
                view.startAnimation(AnimationUtils.loadAnimation(activity, 2130772004));
                // The index is increased before showPage is called, so showPage receives the new
                // page.
                activity.currentPage = activity.currentPage + 1;
                SplashScreenActivity.showPage(activity, activity.currentPage);
                break;
            }
            case 1: {
                SplashScreenActivity activity = this.activity;
                view.startAnimation(AnimationUtils.loadAnimation(activity, 2130772004));
                // The guard keeps the index from going below 0, so clicking back on the first page
                // only plays the animation.
                if (activity.currentPage > 0) {
                    activity.currentPage = activity.currentPage - 1;
                    SplashScreenActivity.showPage(activity, activity.currentPage);
                }
                break;
            }
            case 2: {
                SplashScreenActivity activity = this.activity;
                view.startAnimation(AnimationUtils.loadAnimation(activity, 2130772004));
                // The index is reset to 0 before finish(), so the next visit starts again at the
                // first page.
                activity.currentPage = 0;
                activity.finish();
                break;
            }
            default: {
                SplashScreenActivity activity = this.activity;
                // Registration is started first, then the index is reset and the splash screen is
                // closed.
                activity.startActivity(new Intent(activity, RegisterNewOrgByPayment.class));
                activity.currentPage = 0;
                activity.finish();
                break;
            }
        }
    }
}
