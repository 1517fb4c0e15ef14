/*
 * Maps an integer action code, fixed at construction, to one UI response that runs on each click.
 * The responses are closing a screen, opening a web page or the app's store listing, saving a
 * route, opening a date picker for one of three message groups, sending a request to the server,
 * launching fibre tracking, or asking to confirm a junction deletion. Every branch reaches other
 * screens only through their static fields, so the matching screen must have set those fields
 * before the click, or the call throws NullPointerException. Any code not listed, including
 * negative codes or codes above 23, dismisses MapFragment.errorDialog.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.meldebex.mobile.gps.networkmap.AddUserActivity;
import com.meldebex.mobile.gps.networkmap.FibreTrackingActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.SavePathActivity;
import com.meldebex.mobile.gps.networkmap.SetMessageToOrg;
import com.meldebex.mobile.gps.networkmap.ViewInfoMarker;
import com.meldebex.mobile.gps.networkmap.ViewJunctionActivity;

import app.incident.ui.AudioRouteFragment;
import app.incident.ui.CableSelectFragment;
import app.incident.ui.DrawingRouteFragment;
import app.incident.ui.ImageRouteFragment;
import app.incident.ui.IncidentFragment;
import app.incident.ui.JunctionFragment;
import app.incident.ui.LoopSelectFragment;
import app.incident.ui.PatchMarkerFragment;
import app.incident.ui.RouteSelectFragment;
import app.incident.ui.RouteSelectFragment2;
import app.map.MapFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class ActionClickListener2 implements View.OnClickListener {

    /**
     * Chosen once in the constructor and never changed, so a given listener instance always
     * performs the same branch of onClick.
     */
    public final int action;

    public ActionClickListener2(int action) {
        this.action = action;
    }

    /**
     * URLEncoder produces form encoding, where a space becomes "+", so the replace turns it into
     * "%20" instead; for example "a b&c" becomes "a%20b%26c". If the charset is rejected, the raw
     * value is returned unencoded.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                AddUserActivity.activity.finish();
                break;
            case 1:
                // The animation and both start calls use LoginActivity.loginContext, so this
                // branch only works while that static context is set.
                view.startAnimation(AnimationUtils.loadAnimation(LoginActivity.loginContext, R.anim.alpha));
                Uri uri = Uri.parse("http://vendor.example/");

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK allows the start from a context that may not be an activity, NO_HISTORY
                // keeps the browser out of the back stack, and MULTIPLE_TASK with NEW_DOCUMENT
                // open it as a separate task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    LoginActivity.loginContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // The retry is the same view intent without the extra flags; if no activity
                    // handles that either, the exception propagates from here.
                    LoginActivity.loginContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example/")));
                }
                break;
            case 2:
                // The store intent has no fallback, so a device with no handler for that scheme
                // throws ActivityNotFoundException out of onClick.
                intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.example.mobile.gps.networkmap"));
                LoginActivity.loginContext.startActivity(intent);
                break;
            case 3:
                (LoginActivity.loginActivity).finish();
                // The dialog is dismissed after the activity is told to finish.
                LoginActivity.dialog.dismiss();
                break;
            case 4:
                MainActivity.messageBar.setVisibility(View.GONE);
                // The mode is set before saveTutorialMode is called so that the new value, 3, is
                // the one persisted.
                MainActivity.tutorialMode = 3;
                MainActivity.saveTutorialMode();
                break;

            case 5:
                SavePathActivity.saveRoute();
                break;

            case 6:
                // Cases 6 to 8 differ only in which group's date field becomes dateInput; it is
                // assigned before initDatePicker so it is already in place when the picker is
                // built and shown.
                SetMessageToOrg.dateInput = SetMessageToOrg.group1Date;
                SetMessageToOrg.initDatePicker();
                SetMessageToOrg.datePicker.show();
                break;

            case 7:
                SetMessageToOrg.dateInput = SetMessageToOrg.group2Date;
                SetMessageToOrg.initDatePicker();
                SetMessageToOrg.datePicker.show();
                break;

            case 8:
                SetMessageToOrg.dateInput = SetMessageToOrg.group3Date;
                SetMessageToOrg.initDatePicker();
                SetMessageToOrg.datePicker.show();
                break;

            case 9:
                String adminMessage = SetMessageToOrg.group1Message.getText().toString();
                String userMessage = SetMessageToOrg.group2Message.getText().toString();
                String userMessage2 = SetMessageToOrg.group3Message.getText().toString();
                String singleDate = SetMessageToOrg.group1Date.getText().toString();
                String singleDate2 = SetMessageToOrg.group2Date.getText().toString();
                String singleDate3 = SetMessageToOrg.group3Date.getText().toString();
                // NotifiFlag is "1" only when the box is ticked and the admin message is
                // non-empty; a ticked box with empty admin text still sends "0".
                String checkboxSt = "0";

                if (SetMessageToOrg.checkBox.isChecked() && !adminMessage.isEmpty()) {
                    checkboxSt = "1";
                }

                MainActivity.progressHelper.show(SetMessageToOrg.activity);
                // Free-text values go through encodeParam, while both org ids are appended as they
                // are; String.valueOf turns a null username or title into the text "null".
                String url = MainActivity.baseUrl
                        + "UpdateUserTypeMessage?orgId="
                        + SetMessageToOrg.orgId + "&adminmsg="
                        + encodeParam(adminMessage) + "&usermsg="
                        + encodeParam(userMessage) + "&viewermsg="
                        + encodeParam(userMessage2) + "&admindate="
                        + encodeParam(singleDate)
                        + "&userdate="
                        + encodeParam(singleDate2) + "&viewerdate="
                        + encodeParam(singleDate3)
                        + "&loginId="
                        + encodeParam(String.valueOf(LoginActivity.username)) + "&masterOrgId="
                        + MainActivity.orgId
                        + "&orgName="
                        + encodeParam(String.valueOf(SetMessageToOrg.orgTitle))
                        + "&NotifiFlag="
                        + checkboxSt;
                // This catches spaces left in the parts that were not encoded, such as baseUrl or
                // the org ids.
                url = url.replace(" ", "%20");

                // The URL, the word "send" and a tag string are handed to ServerRequestTask, which
                // is bound to the SetMessageToOrg instance.
                new ServerRequestTask(SetMessageToOrg.instance)
                        .execute(url, "send", "assignMsgToOrg");

                break;
            case 10:

                // Only user types 0 and 1 (or lower) may request the route load; any other type
                // gets the user_rights toast instead.
                if (LoginActivity.userType <= 1) {

                    int routeId1 = ViewInfoMarker.markerId;

                    MainActivity.progressHelper.show(ViewInfoMarker.currentActivity);
                    url = MainActivity.baseUrl
                            + "GetRouteLoad?orgId="
                            + MainActivity.orgId + "&routeId="
                            + routeId1;
                    url = url.replace(" ", "%20");
                    // The full request URL is logged at error level under the tag "api_req".
                    Log.e("api_req", url);
                    new ServerRequestTask(
                            ViewInfoMarker.currentActivity)
                            .execute(url, "send",
                                    "routeDetailsForDeletionFromMap");
                } else {
                    Toast.makeText(
                            ViewInfoMarker.currentActivity,
                            ViewInfoMarker.currentActivity
                                    .getResources().getString(
                                            R.string.user_rights),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 11:
                // Fibre tracking receives the marker id and title of the marker currently shown in
                // ViewInfoMarker as extras.
                intent = new Intent(ViewInfoMarker.currentActivity,
                        FibreTrackingActivity.class);
                intent.putExtra("routeId", ViewInfoMarker.markerId);
                intent.putExtra("title", ViewInfoMarker.title);
                ViewInfoMarker.currentActivity.startActivity(intent);
                break;
            case 12:
                // The same rights check as case 10 applies here: types above 1 only see the
                // user_rights toast.
                if (LoginActivity.userType <= 1) {
                    long junctionId1 = (int) ViewJunctionActivity.junctionId;

                    MaterialAlertDialogBuilder dBuilder = new MaterialAlertDialogBuilder(
                            ViewJunctionActivity.contextRef);
                    LayoutInflater inflater = ViewJunctionActivity.activityRef
                            .getLayoutInflater();
                    // The inflated layout supplies the pwdinput field that the dialog shows above
                    // its buttons.
                    View dialogView = inflater.inflate(R.layout.passwordinput_dialog,
                            null);
                    final EditText editInput = (EditText) dialogView
                            .findViewById(R.id.pwdinput);
                    dBuilder.setView(dialogView);
                    dBuilder.setTitle(ViewJunctionActivity.contextRef
                            .getResources().getString(R.string.delete));
                    dBuilder.setIcon(R.drawable.ic_dialog_alert);
                    dBuilder.setMessage(ViewJunctionActivity.contextRef
                            .getResources().getString(R.string.sure_to_delete));
                    // A null listener on No simply closes the dialog.
                    dBuilder.setNegativeButton(android.R.string.no, null);
                    // The password field itself, not its text, is passed to the listener, so the
                    // listener can read whatever is typed when Yes is pressed.
                    DeleteMarkerConfirmListener confirmListener = new DeleteMarkerConfirmListener(editInput, junctionId1, 1);
                    dBuilder.setPositiveButton(android.R.string.yes, confirmListener);
                    dBuilder.create().show();
                } else {
                    Toast.makeText(
                            ViewJunctionActivity.contextRef,
                            ViewJunctionActivity.contextRef
                                    .getResources().getString(
                                            R.string.user_rights),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 13:
                // Cases 13 to 22 each finish the activity hosting the named fragment through that
                // fragment's static reference.
                AudioRouteFragment.activity.finish();
                break;
            case 14:
                DrawingRouteFragment.activity.finish();
                break;
            case 15:
                ImageRouteFragment.activity.finish();
                break;
            case 16:
                IncidentFragment.contextActivity.finish();
                break;
            case 17:
                JunctionFragment.hostActivity.finish();
                break;
            case 18:
                RouteSelectFragment.activity.finish();
                break;
            case 19:
                LoopSelectFragment.activity.finish();
                break;
            case 20:
                CableSelectFragment.activity.finish();
                break;
            case 21:
                PatchMarkerFragment.activity.finish();
                break;
            case 22:
                RouteSelectFragment2.hostActivity.finish();
                break;
            case 23:
                // Code 23 is the only code that targets the progress dialog; every unmatched code
                // falls to the error dialog below.
                MapFragment.progressDialog.dismiss();
                break;
            default:
                MapFragment.errorDialog.dismiss();
                break;
        }
    }
}
