/*
 * Click handler for the buttons of the login flow. Most actions play the shared fade animation on
 * the clicked view, then open the license details or the main screen through LoginActivity's
 * static context and helpers. The default action either continues into the main screen or closes
 * the login activity, depending on license type and days remaining.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.meldebex.mobile.gps.networkmap.LicenseDetails;
import com.meldebex.mobile.gps.networkmap.LoginActivity;

public final class LoginButtonListener implements View.OnClickListener {
    public final AlphaAnimation animation;
    public final int action;

    public LoginButtonListener(AlphaAnimation animation, int action) {
        this.action = action;
        this.animation = animation;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                view.startAnimation(this.animation);
                LoginActivity.loginContext.startActivity(new Intent(LoginActivity.loginContext, LicenseDetails.class));
                break;
            }

            case 1: {
                view.startAnimation(this.animation);
                // Actions 1 and 2 behave the same way.
                LoginActivity.openMainActivity();
                break;
            }

            case 2: {
                view.startAnimation(this.animation);
                LoginActivity.openMainActivity();
                break;
            }

            case 3: {
                view.startAnimation(this.animation);
                // Only license type "T" adds isFromLogin=true; other types open the same screen
                // without the extra.
                if (LoginActivity.licenseType.equals("T")) {
                    Intent intent = new Intent(LoginActivity.loginContext, LicenseDetails.class);
                    intent.putExtra("isFromLogin", true);
                    LoginActivity.loginContext.startActivity(intent);
                } else {
                    LoginActivity.loginContext.startActivity(new Intent(LoginActivity.loginContext, LicenseDetails.class));
                }

                break;
            }

            default:
                // Continues only for license "L" with daysRemaining above -90: -89 opens the main
                // screen, while -90 or any other type finishes the login activity without
                // animation.
                if (LoginActivity.licenseType.equals("L") && LoginActivity.daysRemaining > -90) {
                    view.startAnimation(this.animation);
                    LoginActivity.openMainActivity();
                } else {
                    LoginActivity.loginActivity.finish();
                }
        }

    }
}
