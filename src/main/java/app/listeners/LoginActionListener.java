/*
 * One click listener serves many controls of the login screen, and the action number given at
 * construction picks what a click does. Actions start login, count taps toward SA mode, open mail,
 * SMS, messaging and social pages, share the app, show reset and password-change confirmation
 * dialogs, or start registration. Most state read or set is static on LoginActivity, such as
 * loginContext, username, InfoFlag and rememberFlag, so that activity must have filled these
 * fields before any click. In actions 5 to 9, launch failures are caught, so a missing app does
 * not end the screen.
 */
package app.listeners;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.RegisterNewOrgByPayment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class LoginActionListener implements View.OnClickListener {
    /**
     * Activity whose resources, tap counters and startActivity serve every action.
     */
    public final LoginActivity activity;
    /**
     * Picks the branch in onClick: 0 to 10 have their own cases, and any other value asks to
     * change the password.
     */
    public final int action;

    public LoginActionListener(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity contextActivity = this.activity;
        switch (action) {

            case 0: {
                // Starts login first, then raises the static InfoFlag.
                LoginActivity.attemptLogin(contextActivity);
                LoginActivity.InfoFlag = true;
                break;
            }

            case 1: {
                // Repeated taps switch on SA mode
                if (contextActivity.homeCount == contextActivity.homeFlag) {
                    contextActivity.homeCount = contextActivity.homeCount + 1;
                } else {
                    contextActivity.homeCount = 0;
                }
                // The count grows only while it equals homeFlag; any mismatch resets it to 0.
                // From 5 on, rememberFlag is set once and later taps change nothing.
                if (contextActivity.homeCount >= 5) {
                    if (!LoginActivity.rememberFlag) {
                        // Duration 0 is Toast.LENGTH_SHORT; while rememberFlag stays true, this
                        // message is not shown again.
                        Toast.makeText(LoginActivity.loginContext, "SA Mode", 0).show();
                        LoginActivity.rememberFlag = true;
                    }
                }
                break;
            }

            case 2: {
                // Body text and recipient both come from string resources, so changing the help
                // address needs no code change.
                String sendBody = contextActivity.getResources().getString(R.string.mail_content);

                // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email.
                Intent emailIntent = new Intent(
                        Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", contextActivity.getResources().getString(R.string.help_mail_id), null));

                // The subject is fixed text, not a resource, so it is not translated.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "New User Registration : Network Map");

                emailIntent.putExtra(Intent.EXTRA_TEXT, sendBody);

                // Wrapping the intent in a chooser asks the user which mail app to use each time.
                contextActivity.startActivity(Intent.createChooser(emailIntent, "Send email"));
                break;
            }

            case 3: {
                String username = LoginActivity.username;
                contextActivity.getClass();
                // The dialog is built on the static loginContext rather than on contextActivity.
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(LoginActivity.loginContext);
                String title = contextActivity.getResources().getString(R.string.reseturl);
                dialogBuilder.setTitle(title);
                String message = contextActivity.getResources().getString(R.string.reset);
                dialogBuilder.setMessage(message);
                dialogBuilder.setIcon((android.R.drawable.ic_dialog_alert));
                // Confirming hands control to LoginDialogClickListener with code 0; cancel goes to
                // AlertDialogClickListener with code 17.
                dialogBuilder.setPositiveButton(android.R.string.ok, new LoginDialogClickListener(contextActivity, 0));
                dialogBuilder.setNegativeButton(android.R.string.cancel, new AlertDialogClickListener(17));
                dialogBuilder.show();
                break;
            }

            case 4: {
                String content = (contextActivity.getResources().getString(R.string.mail_content_short));

                String number = contextActivity.getResources().getString(R.string.help_mobile_no);

                // smsto plus the sms_body extra opens a messaging app with the number and the text
                // filled in.
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null));

                smsIntent.putExtra("sms_body", content);

                contextActivity.startActivity(Intent.createChooser(smsIntent, "Send SMS"));
                break;
            }

            case 5: {
                String username = LoginActivity.username;
                contextActivity.getClass();

                try {
                    String sendBody = contextActivity.getResources().getString(R.string.mail_content_short);

                    // Starts as ACTION_MAIN, but setAction below replaces it with ACTION_SEND, so
                    // the explicit component receives a plain-text share.
                    Intent shareIntent = new Intent(Intent.ACTION_MAIN);

                    shareIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));

                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");

                    shareIntent.putExtra(Intent.EXTRA_TEXT, sendBody);

                    // The jid extra names the chat for the help number, taken from a resource and
                    // suffixed with the chat service's domain.
                    shareIntent.putExtra("jid", contextActivity.getResources().getString(R.string.whatsapp_help_no) + "@s.whatsapp.net");
                    // setPackage limits the intent to that one app.
                    shareIntent.setPackage("com.whatsapp");

                    contextActivity.startActivity(shareIntent);
                } catch (Exception e1) {
                    e1.toString();
                    // Any failure to start, such as the app being absent, ends here with a long
                    // toast (duration 1).
                    Toast.makeText(LoginActivity.loginContext, contextActivity.getResources().getString(R.string.whatsapp_not_installed), 1).show();
                }
                break;
            }

            case 6: {
                String username = LoginActivity.username;
                contextActivity.getClass();

                try {
                    // The web address set next is the fallback used when the app is not installed.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String facebookUrl = "https://www.facebook.com/exampleapp";
                    PackageManager packageManager = contextActivity.getPackageManager();

                    try {
                        // Looks up the installed app's version; NameNotFoundException means the
                        // app is absent, and the empty catch keeps the web URL.
                        int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;

                        // Version codes below 3002850 get the page URI form; all others get the
                        // form that wraps the web address.
                        facebookUrl = versionCode < 3002850 ? "fb://page/exampleapp" : "fb://facewebmodal/f?href=https://www.facebook.com/exampleapp";

                    } catch (PackageManager.NameNotFoundException ex) {
                    }

                    intent.setData(Uri.parse(facebookUrl));
                    contextActivity.startActivity(intent);
                } catch (Exception e11) {
                    // Errors from startActivity, such as no app being able to open the URI, are
                    // swallowed without feedback.
                    e11.toString();
                }
                break;
            }

            case 7: {
                String username = LoginActivity.username;
                contextActivity.getClass();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // A plain web URL opened with ACTION_VIEW; failures are ignored.
                    intent.setData(Uri.parse("https://twitter.com/ExampleCompany"));
                    contextActivity.startActivity(intent);
                } catch (Exception e12) {
                    e12.toString();
                }
                break;
            }

            case 8: {
                String username = LoginActivity.username;
                contextActivity.getClass();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Same pattern as the action above, for another page.
                    intent.setData(Uri.parse("https://www.instagram.com/example_app"));
                    contextActivity.startActivity(intent);
                } catch (Exception e13) {
                    e13.toString();
                }
                break;
            }

            case 9: {
                contextActivity.getClass();
                try {
                    // Shares fixed text with a store link through a chooser whose title is a
                    // resource string.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Network Map");
                    sendIntent.putExtra("android.intent.extra.TEXT", "Network Map - A GIS app from Example Company, helping design and drawing of FTTP and FTTH optical fiber networks. https://play.google.com/store/apps/details?id=com.meldebex.mobile.gps.networkmap");
                    contextActivity.startActivity(Intent.createChooser(sendIntent, contextActivity.getResources().getString(R.string.share_network_map)));
                } catch (Exception e5) {
                    e5.toString();
                }
                break;
            }
            case 10: {
                // Starts registration by payment; unlike actions 5 to 9, this launch is not
                // wrapped in a try.
                contextActivity.startActivity(new Intent(LoginActivity.loginContext, RegisterNewOrgByPayment.class));
                break;
            }

            default:
                String username = LoginActivity.username;
                contextActivity.getClass();
                // Reads the static username field of LoginActivity, not a field of the clicked
                // view.
                String enteredName = LoginActivity.mUsername.getText().toString();
                // An empty name marks the field with an error, and no dialog is shown.
                if (enteredName.isEmpty()) {
                    LoginActivity.mUsername.setError(LoginActivity.loginContext.getResources().getString(R.string.valid_name));
                } else {
                    String title = LoginActivity.loginContext.getResources().getString(R.string.password_change);

                    String message = LoginActivity.loginContext.getResources().getString(R.string.sure_change_password);

                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(LoginActivity.loginContext);
                    dialogBuilder.setTitle(title);
                    dialogBuilder.setMessage(message);
                    dialogBuilder.setIcon((android.R.drawable.ic_dialog_alert));
                    // The positive button passes the entered name to DialogActionListener4 with
                    // code 1 once the user confirms.
                    dialogBuilder.setPositiveButton(LoginActivity.loginContext.getResources().getString(R.string.ok).toString(), new DialogActionListener4(1, contextActivity, enteredName));
                    dialogBuilder.setNegativeButton(LoginActivity.loginContext.getResources().getString(R.string.cancel), new AlertDialogClickListener(18));


                    dialogBuilder.show();
                }
        }

    }
}
