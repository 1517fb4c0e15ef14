/*
 * Handles taps on the about screen's panels, with the kind fixed at construction choosing the
 * action. Every kind first flashes the tapped view. It then either toggles a group of the host
 * fragment's views between visible and gone, or launches an external intent: a feature-request
 * email or the store page. When a toggle reveals content, a runnable posted with a delay on the
 * host's scroll view moves it afterwards. The last kind hides the two labels and scrolls back to
 * the top.
 */
package app.map;

import app.tasks.ClickHandler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.R;

public final class PanelClickListener implements View.OnClickListener {
    /**
     * In the shown code, context is used only to load the flash animation. host supplies the
     * views, resources and startActivity.
     */
    public final int kind; public final AboutFragment host; public final Context context;
    public PanelClickListener(AboutFragment host, Context context, int kind) { this.kind = kind; this.host = host; this.context = context; }
    @Override
    public final void onClick(View v) {
        switch (kind) {
        case 0: {
            v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_flash));
            AboutFragment f = host;
            // Toggles the links panel, and posts the delayed ClickHandler only when the panel is
            // being shown.
            if (f.linkView.getVisibility() == View.VISIBLE)
                f.linkView.setVisibility(View.GONE);
            else {
                f.linkView.setVisibility(View.VISIBLE);
                f.scrollView.postDelayed(new ClickHandler(this, 15), 200L);
            }
            break;
        }
        case 1: {
            v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_flash));
            AboutFragment f = host;
            // The mailto recipient comes from a string resource, while the subject and body carry
            // the account type, the username and the host's version string. The chooser lists the
            // apps that handle mailto.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", f.getResources().getString(R.string.email_addresses), null));
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Network Map Feature Request : " + LoginActivity.accountType);
            String bodyText = "Enter text here...\n\n\n" +
                    "Organization : " + LoginActivity.accountType + "\n" +
                    "Username : " + LoginActivity.username + "\n" +
                    f.versionString;
            sendIntent.putExtra(
                    Intent.EXTRA_TEXT, bodyText);
            f.startActivity(Intent.createChooser(sendIntent, "Send email"));
            break;
        }
        case 2: {
            v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_flash));
            AboutFragment f = host;
            Uri uri = Uri.parse(f.getResources().getString(R.string.playstore_url));
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK with MULTIPLE_TASK and NEW_DOCUMENT open the store page in a separate task,
            // and NO_HISTORY removes it from history once the user leaves it. The catch means a
            // device with nothing to view the URI only prints a stack trace.
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                f.startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            break;
        }
        case 3: {
            v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_flash));
            AboutFragment f = host;
            // Title, email and phone are shown and hidden together, and the website view's text
            // switches between the more and less labels. When the group is shown, a kind 1
            // ScrollRunnable scrolls down by 300 pixels after 200 ms.
            if (f.titleView.getVisibility() == View.VISIBLE) {
                f.titleView.setVisibility(View.GONE);
                f.emailView.setVisibility(View.GONE);
                f.phoneView.setVisibility(View.GONE);
                f.websiteView.setText(f.getResources().getString(R.string.more_details));
            }
            else {
                f.titleView.setVisibility(View.VISIBLE);
                f.emailView.setVisibility(View.VISIBLE);
                f.phoneView.setVisibility(View.VISIBLE);
                f.websiteView.setText(f.getResources().getString(R.string.less_details));
                f.scrollView.postDelayed(new ScrollRunnable(f, 1), 200L);
            }
            break;
        }
        case 4: {
            v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_flash));
            AboutFragment f = host;
            // The same toggle for the address, but without a scroll. The support view's text goes
            // back to its menu label when the address hides.
            if (f.addressView.getVisibility() == View.VISIBLE) {
                f.addressView.setVisibility(View.GONE);
                f.supportView.setText(f.getResources().getText(R.string.menu_support));
            }
            else {
                f.addressView.setVisibility(View.VISIBLE);
                f.supportView.setText(f.getResources().getText(R.string.less_details));
            }
            break;
        }
        case 5: {
            AboutFragment f = host;
            // The labels are hidden and shown again within one call, so they end up visible.
            // Focusable-in-touch-mode is set before requestFocus because in touch mode a view that
            // lacks it refuses focus.
            f.orgLabel.setVisibility(View.GONE);
            f.userLabel.setVisibility(View.GONE);
            v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_flash));
            f.orgLabel.setVisibility(View.VISIBLE);
            f.userLabel.setVisibility(View.VISIBLE);
            f.userLabel.setFocusableInTouchMode(true);
            f.userLabel.requestFocus();
            break;
        }
        default: {
            v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_flash));
            AboutFragment f = host;
            f.orgLabel.setVisibility(View.GONE);
            f.userLabel.setVisibility(View.GONE);
            // After 400 ms a kind 0 ScrollRunnable scrolls to the top, by which time the hidden
            // labels no longer take space.
            f.scrollView.postDelayed(new ScrollRunnable(f, 0), 400L);
            break;
        }
        }
    }
}
