/*
 * Handles taps on the about screen's contact and social links, with the kind fixed at construction
 * choosing the channel. The profile-page kinds send an ACTION_VIEW intent for a fixed web address
 * and catch any exception, so a missing handler leaves the tap with no effect. The email and SMS
 * kinds fill the message from the host's buildFeedbackText and go through a chooser. The
 * messaging-app kind targets that app's package and shows a toast when it cannot start. Kind 2
 * only shows a confirmation dialog whose buttons are handled by separate listener objects.
 */
package app.map;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.listeners.ActionClickListener4;
import app.listeners.DialogButtonListener;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.R;


public final class SocialLinkClickListener implements View.OnClickListener {
    public final int kind; public final AboutFragment host;
    public SocialLinkClickListener(AboutFragment host, int kind) { this.kind = kind; this.host = host; }
    @Override
    public final void onClick(View v) {
        switch (kind) {
        case 0: {
            AboutFragment f = host;
            String twitterUrl = "https://twitter.com/ExampleMaker";
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(twitterUrl));
                f.startActivity(intent);
            } catch (Exception e) {
                e.toString();
            }
            break;
        }
        case 1: {
            AboutFragment f = host;
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", f.getResources().getString(R.string.email_addresses), null));
            // This is the feedback email, not the panel's feature request: its subject differs and
            // the host builds its body.
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Network Map : " + LoginActivity.accountType);
            sendIntent.putExtra(Intent.EXTRA_TEXT, f.buildFeedbackText());
            f.startActivity(Intent.createChooser(sendIntent, "Send email"));
            break;
        }
        case 2: {
            AboutFragment f = host;
            // Nothing navigates here. OK is handled by ActionClickListener4 with code 8, and
            // cancel by DialogButtonListener with code 16.
            MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(f.getActivity());
            String title = f.getResources().getString(R.string.alert);
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setMessage(f.getResources().getString(R.string.app_recommend));
            alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialogBuilder.setPositiveButton(android.R.string.ok, new ActionClickListener4(f, 8));
            alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogButtonListener(16));
            alertDialogBuilder.show();
            break;
        }
        case 3: {
            AboutFragment f = host;
            // The smsto URI carries the recipient numbers from a string resource. The text goes in
            // the sms_body extra, which messaging apps read to prefill the message.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "smsto", f.getResources().getString(R.string.sms_numbers), null));
            sendIntent.putExtra("sms_body", f.buildFeedbackText());
            f.startActivity(Intent.createChooser(sendIntent, "Send SMS"));
            break;
        }
        case 4: {
            AboutFragment f = host;
            try {
                // setAction replaces the ACTION_MAIN given at construction, so the intent is sent
                // as ACTION_SEND to the explicit component and package. The jid extra names the
                // chat: a number from a resource plus the app's user-id suffix. If the app is not
                // installed, startActivity throws, and the catch shows a toast instead.
                Intent sendIntent = new Intent(Intent.ACTION_MAIN);
                sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, f.buildFeedbackText());
                sendIntent.putExtra("jid", f.getResources().getString(R.string.whatsapp_number) + "@s.whatsapp.net");
                sendIntent.setPackage("com.whatsapp");
                f.startActivity(sendIntent);
            } catch (Exception e) {
                e.toString();
                Toast.makeText(f.getActivity(), f.getResources().getString(R.string.whatsapp_not_installed), Toast.LENGTH_LONG).show();
            }
            break;
        }
        case 5: {
            AboutFragment f = host;
            try {
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                PackageManager packageManager = f.getActivity().getPackageManager();
                String facebookUrl = "https://www.facebook.com/examplepage";
                // The link form depends on the installed app's version code. At or above the
                // threshold, the web address is wrapped in a facewebmodal deep link; below it, a
                // page deep link is used. When the package is missing, NameNotFoundException is
                // ignored and the plain web address is kept, so any handler of https opens it.
                try {
                    int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
                    if (versionCode >= 3002850) { //newer versions of fb app
                        facebookUrl = "fb://facewebmodal/f?href=" + facebookUrl;
                    } else { //older versions of fb app
                        facebookUrl = "fb://page/examplepage";
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                facebookIntent.setData(Uri.parse(facebookUrl));
                f.startActivity(facebookIntent);
            } catch (Exception e) {
                e.toString();
            }
            break;
        }
        default: {
            AboutFragment f = host;
            // Every kind outside 0 to 5 opens another fixed profile page, in the same way as kind
            // 0.
            String instagramUrl = "https://www.instagram.com/examplepage_gallery";
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(instagramUrl));
                f.startActivity(intent);
            } catch (Exception e) {
                e.toString();
            }
            break;
        }
        }
    }
}
