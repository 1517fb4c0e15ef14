/*
 * Turns a tap on one of the dashboard's image buttons into an outgoing action: an email or SMS
 * pre-filled with the device report from DashboardFragment.getDeviceInfo, a confirmation dialog, a
 * WhatsApp message, a Facebook, Instagram or Twitter page, or a plain-text share.
 * DashboardFragment.onCreateView creates one instance per button, passing itself and a fixed
 * index, and onClick switches on that index. The fragment supplies resources and startActivity.
 * The dialog and the toast use the static DashboardFragment.context, which onCreateView must
 * already have set.
 */
package app.map;

import app.listeners.ActionClickListener4;
import app.listeners.DialogButtonListener;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class DashboardClickListener implements View.OnClickListener {
    // Selects which dashboard button this listener serves (0..7)
    public final int index;
    public final DashboardFragment fragment;

    public DashboardClickListener(DashboardFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                // The mailto URI carries the address from the emailId resource, and ACTION_SENDTO
                // with that scheme limits the chooser to apps handling mailto. The subject tags
                // the message with the logged-in account type, and the body is the device report.
                Intent emailIntent = new Intent(
                        Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", this.fragment.getResources().getString(R.string.emailId), null)
                );
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Network Map : " + LoginActivity.accountType);
                emailIntent.putExtra(Intent.EXTRA_TEXT, DashboardFragment.getDeviceInfo(this.fragment));
                this.fragment.startActivity(Intent.createChooser(emailIntent, "Send email"));
                return;
            case 1:
                // The builder uses the static context rather than the fragment, so onCreateView
                // must have run first. OK hands the fragment and code 9 to ActionClickListener4,
                // and Cancel hands code 19 to DialogButtonListener.
                MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(DashboardFragment.context);
                String dialogMessage = this.fragment.getResources().getString(R.string.SetDashBoard_Chart_Entries_Msg);
                alertBuilder.setTitle(dialogMessage);
                alertBuilder.setMessage(this.fragment.getResources().getString(R.string.Confirm_Msg));
                alertBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                alertBuilder.setPositiveButton(android.R.string.ok, new ActionClickListener4(this.fragment, 9));
                alertBuilder.setNegativeButton(android.R.string.cancel, new DialogButtonListener(19));
                alertBuilder.show();
                return;
            case 2:
                // Mirrors the email case with the smsto scheme and the contactNumber resource,
                // putting the device report in the sms_body extra.
                Intent smsIntent = new Intent(
                        Intent.ACTION_SENDTO,
                        Uri.fromParts("smsto", this.fragment.getResources().getString(R.string.contactNumber), null)
                );
                smsIntent.putExtra("sms_body", DashboardFragment.getDeviceInfo(this.fragment));
                this.fragment.startActivity(Intent.createChooser(smsIntent, "Send SMS"));
                return;
            case 3:
                // Targets the WhatsApp conversation activity by explicit package and component. It
                // passes the profileName1 text and a jid built from the contactNumber1 resource
                // plus the @s.whatsapp.net suffix. If startActivity throws, for example because
                // that app is absent, the catch shows the not-installed toast instead.
                try {
                    String profileName = this.fragment.getResources().getString(R.string.networkmap_profileName1);
                    Intent whatsappIntent = new Intent(Intent.ACTION_MAIN);
                    ComponentName whatsappComponent = new ComponentName("com.whatsapp", "com.whatsapp.Conversation");
                    whatsappIntent.setComponent(whatsappComponent);
                    whatsappIntent.setAction(Intent.ACTION_SEND);
                    whatsappIntent.setType("text/plain");
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, profileName);
                    String contactJid = this.fragment.getResources().getString(R.string.contactNumber1) + "@s.whatsapp.net";
                    whatsappIntent.putExtra("jid", contactJid);
                    whatsappIntent.setPackage("com.whatsapp");
                    this.fragment.startActivity(whatsappIntent);
                } catch (Exception error) {
                    error.toString();
                    Toast.makeText(
                            DashboardFragment.context,
                            this.fragment.getResources().getString(R.string.menu_whatsapp_not_installed),
                            Toast.LENGTH_LONG
                    ).show();
                }
                return;
            case 4:
                try {
                    Intent facebookIntent = new Intent("android.intent.action.VIEW");
                    PackageManager packageManager = this.fragment.getActivity().getPackageManager();
                    String facebookUrl;
                    // Chooses the link by asking the package manager about the Facebook app. When
                    // it is installed, its versionCode compared with 3002850 picks between the
                    // facewebmodal link and the page link. When it is not installed,
                    // NameNotFoundException falls back to the plain web address.
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo("com.facebook.katana", 0);
                        if (packageInfo.versionCode >= 3002850) {
                            facebookUrl = "fb://facewebmodal/f?href=https://www.facebook.com/exampleorg";
                        } else {
                            facebookUrl = "fb://page/exampleorg";
                        }
                    } catch (PackageManager.NameNotFoundException error) {
                        facebookUrl = "https://www.facebook.com/exampleorg";
                    }
                    facebookIntent.setData(Uri.parse(facebookUrl));
                    this.fragment.startActivity(facebookIntent);
                } catch (Exception error) {
                    error.toString();
                }
                return;
            case 5:
                // The Instagram and Twitter cases open web addresses with ACTION_VIEW. Any
                // exception from starting the activity is caught, and the user sees nothing.
                try {
                    Intent instagramIntent = new Intent("android.intent.action.VIEW");
                    instagramIntent.setData(Uri.parse("https://www.instagram.com/exampleorg"));
                    this.fragment.startActivity(instagramIntent);
                } catch (Exception error) {
                    error.toString();
                }
                return;
            case 6:
                try {
                    Intent twitterIntent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://twitter.com/exampleorg")
                    );
                    this.fragment.startActivity(twitterIntent);
                } catch (Exception error) {
                    error.toString();
                }
                return;
            // Index 7, and any index not matched above, shares a fixed text with a store link
            // through a chooser titled by the Share_Via resource.
            default:
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Network Map");
                    String shareText = "Network Map - A GIS app from Example Software Ltd, helping design and drawing of FTTP and FTTH optical fiber networks. https://play.google.com/store/apps/details?id=com.example.networkmap";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    this.fragment.startActivity(
                            Intent.createChooser(shareIntent, this.fragment.getResources().getString(R.string.Share_Via))
                    );
                } catch (Exception error) {
                    error.toString();
                }
        }
    }
}
