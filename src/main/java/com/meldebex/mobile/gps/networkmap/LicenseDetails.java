/*
 * Shows an organisation's licence details and lets the user change the profile picture. onCreate
 * binds every view into static fields, applies access-based visibility and asks the server for the
 * organisation's validity record. The static handlers parseOrgValidity, handlePurchaseResponse and
 * handleExtendResponse then update those views and the saved preferences from reply strings.
 * Because views, contexts and flags are static and shared, onCreate must run before any static
 * handler. The picture flow runs through onActivityResult: request codes 100 and 200 lead to
 * cropImage, and the crop result (300) records the file name and calls uploadProfileImage.
 */
package com.meldebex.mobile.gps.networkmap;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import app.callbacks2.ListResponseListener;

import app.listeners.DialogClickListener;
import app.listeners.DialogClickListener2;
import app.listeners.LicenseDetailsClickListener;
import app.listeners.NetworkResponseHandler;
import app.listeners.ServerRequestTask;
import app.listeners.RequestResultHandler;
import app.listeners.UrlCheckThread;

import tooltip.TooltipParams;
import tooltip.TooltipPopup;

import app.callbacks.CallbackDispatcher;

import app.net.errors.CallbackHandler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import billing.DataLoader;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.internal.measurement.g1_2;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseDetails extends AppCompatActivity {
    public static final RequestResultHandler fileTaskFactory = new RequestResultHandler(3);
    public static final NetworkResponseHandler volleyErrorHandler = new NetworkResponseHandler(4);
    /**
     * Parsed from field 12 of the '#'-separated validity reply and shown with the device limit
     * label.
     */
    public static int deviceLimit;
    public static boolean uploadPending;
    public static LicenseDetails permissionContext, activityContext;
    public static ImageButton backButton, thirdImageButton, fourthImageButton, fifthImageButton, sixthImageButton, secondImageButton, firstImageButton;
    public static TextView planText, licenseCountText, validityText, sizeOneText, sizeTwoText, sizeThreeText, ownerNameText, phoneText, extendText, footerText;
    public static TextView validityLabelText, expiryText, orgCodeText, upgradeText, purchaseFiveText, purchaseOneText, purchaseTwoText, deviceLimitText, supportText;
    public static RelativeLayout trialLayout, renewLayout, upgradeLayout, extendLayout, purchaseLayout, supportLayout;
    public static Button actionButton, renewButton;
    public static ImageView profileImage;
    /**
     * validityDays keeps 365 until a validity reply overwrites it with field 3. licenseCount is 0
     * until field 4 is parsed.
     */
    public static int licenseCount, validityDays = 365;
    public static String uploadImageName = "";
    /**
     * One product name serves two roles: startPurchase passes it to launchPurchaseFlow, and the
     * purchase handlers save it as the "purchaseEvent" preference.
     */
    public static String purchaseEventName = "networkmap_five";
    /**
     * purchaseData holds the last extend-validity URL built by requestExtendValidity, and
     * savePurchaseData stores it under "purchases" after a successful reply.
     */
    public static String purchaseData, lastState,
            validityDate, lastPurchaseId, orgName, userName, countryCode, profileUrl;
    public static String[] statusLabels;
    public static Uri cropSourceUri, cropOutputUri;
    public static File profileDir;
    public static Intent uploadIntent;
    public static SpannableString underlinedText;
    public static DataLoader mediaPicker;
    /**
     * Set by cropImage to the crop output file name and reset to "" in onCreate. A crop result
     * (300) triggers an upload only while this is non-empty.
     */
    public static String pendingImageName = "";
    public static boolean permissionPending;
    public static boolean captureInProgress;
    public static boolean detailsLoaded;
    /**
     * trialMode starts true and stays true unless a validity reply carries something other than
     * "T" in field 11.
     */
    public static boolean trialMode = true, extendFromPurchase, fromLogin;
    public static boolean autoRenew;
    public static TextView trialNoticeText;

    /**
     * Filled in onCreate with ten product names, networkmap_one through networkmap_ten, in that
     * order.
     */
    public ArrayList networkmapNames;
    /**
     * startPurchase does nothing while this is false, and the constructor sets it to false.
     */
    public boolean isForeground;
    /**
     * Passed to the billing helper as the handler for the purchase flow that startPurchase starts.
     */
    public final RequestResultHandler purchaseHandler;

    public LicenseDetails() {
        // reading this field makes sure MainActivity is initialised first
        String baseUrl = MainActivity.baseUrl;
        isForeground = false;
        purchaseHandler = new RequestResultHandler(2);
    }

    /**
     * Uses the anchor view's tag as on/off state. A tag holding a popup means it is showing, so it
     * is dismissed and cleared. Otherwise a new popup is built, shown and stored in the tag, so
     * the next call on the same view closes it.
     */
    public static void toggleTooltip(LicenseDetails details, View anchorView, String text, int color) {
        if (anchorView.getTag() != null) {
            ((TooltipPopup) anchorView.getTag()).dismiss();
            anchorView.setTag(null);
        } else {
            Resources resources = details.getResources();
            int padding = resources.getDimensionPixelSize(2131165999);
            int textSize = resources.getDimensionPixelSize(2131166033);
            int arrowSize = resources.getDimensionPixelSize(2131166025);
            Typeface typeface = Typeface.DEFAULT;
            // The single padding dimension is used for all four sides, followed by the arrow size.
            TooltipParams tooltipParams = new TooltipParams(text, textSize, typeface, color, padding, padding,
                    padding, padding, arrowSize);
            TooltipPopup tooltipPopup = new TooltipPopup(details, anchorView, 48, tooltipParams);
            tooltipPopup.popupWindow.showAsDropDown(anchorView);
            // The popup is registered as its own pre-draw listener after showing, so it can react
            // once its content is laid out.
            tooltipPopup.contentView.getViewTreeObserver().addOnPreDrawListener(tooltipPopup);
            anchorView.setTag(tooltipPopup);
            // The dismiss callback is attached only after the tag is set, so it is bound to the
            // same anchor view that holds the popup.
            tooltipPopup.dismissCallback = new CallbackDispatcher(anchorView, 12);
        }
    }

    /**
     * Treats an empty reply or a JSON object whose "status" is "0" as success. On success it saves
     * the purchase record and shows the confirmation dialog with confirmation=true. Any other
     * status shows the failure dialog with confirmation=false. The progress indicator is hidden
     * first on every path.
     */
    public static void handleExtendResponse(String response) throws JSONException {
        MainActivity.progressHelper.hide();
        if (response.isEmpty()) {
            savePurchaseData(purchaseData, purchaseEventName);
            showAlertDialog(activityContext.getResources().getString(R.string.purchaseConfirmation), android.R.drawable.ic_dialog_alert, activityContext.getResources().getString(R.string.notification), true);
            return;
        }
        // A reply that is non-empty but not JSON, or has no "status" key, throws JSONException to
        // the caller, after the progress indicator is already hidden.
        String status = (new JSONObject(response)).getString("status");
        if (status.equals("0")) {
            savePurchaseData(purchaseData, purchaseEventName);
            showAlertDialog(activityContext.getResources().getString(R.string.purchaseConfirmation), android.R.drawable.ic_dialog_alert, activityContext.getResources().getString(R.string.notification), true);
            return;
        }
        showAlertDialog(activityContext.getResources().getString(R.string.purchaseFailure), R.drawable.ic_warning, activityContext.getResources().getString(R.string.error), false);
    }

    /**
     * Checks permissions against activityContext. Mode "RW" needs read and write storage, and
     * "CAM" also needs the camera; a state of 0 is PERMISSION_GRANTED. Returns true only when all
     * are granted, after making sure profileDir exists. Otherwise it asks for them with request
     * code 26 and returns false. Any other mode returns false without asking. profileDir is set in
     * onCreate, so this needs onCreate to have run.
     */
    public static boolean ensureStoragePermission(String mode) {
        int writeState = ContextCompat.checkSelfPermission(activityContext, "android.permission.WRITE_EXTERNAL_STORAGE");
        int readState = ContextCompat.checkSelfPermission(activityContext, "android.permission.READ_EXTERNAL_STORAGE");
        int cameraState = ContextCompat.checkSelfPermission(activityContext, "android.permission.CAMERA");
        if (mode.equals("RW")) {
            if (writeState == 0 && readState == 0) {
                try {
                    // A mkdirs failure is ignored and does not change the true result, so callers
                    // cannot rely on the directory existing.
                    if (!profileDir.exists()) {
                        profileDir.mkdirs();
                    }
                } catch (Exception exception) {
                    // a failed directory creation does not block the caller
                }
                return true;
            }
            // The request asks for MANAGE_DOCUMENTS along with read and write, all under the same
            // request code 26 that CAM mode uses.
            ActivityCompat.requestPermissions(permissionContext, new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.MANAGE_DOCUMENTS"}, 26);
            return false;
        }
        if (mode.equals("CAM")) {
            if (writeState == 0 && readState == 0 && cameraState == 0) {
                try {
                    if (!profileDir.exists()) {
                        profileDir.mkdirs();
                    }
                } catch (Exception exception) {
                    // a failed directory creation does not block the caller
                }
                return true;
            }
            ActivityCompat.requestPermissions(permissionContext, new String[]{"android.permission.CAMERA",
                    "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.MANAGE_DOCUMENTS"}, 26);
        }
        // Reached for CAM mode after a permission request, and for any unrecognised mode.
        return false;
    }

    /**
     * Shows progress, builds the extend URL from baseUrl with orgId taken from
     * LoginActivity.accessLevel and loginId from the username, and keeps it in purchaseData so the
     * success path can save it. The URL is sent by a background task in "send" mode with the tag
     * "extendValidityFromPurchase".
     */
    public static void requestExtendValidity() {
        MainActivity.progressHelper.show(permissionContext);
        String query = "ExtendOrgValidity?orgId=" + LoginActivity.accessLevel + "&loginId=" + LoginActivity.username;
        String request = extendFromPurchase ? "ExtendOrgValidity?orgId=" + LoginActivity.accessLevel + "&loginId=" + LoginActivity.username : query;
        // Only spaces are encoded. For example, loginId "ann lee" becomes "ann%20lee", and other
        // reserved characters pass through unchanged.
        purchaseData = (MainActivity.baseUrl + request).replace(" ", "%20");
        String[] arrayOfString = {purchaseData, "send", "extendValidityFromPurchase"};
        new ServerRequestTask(activityContext).execute(arrayOfString);
    }

    /**
     * Success is a reply of exactly "0" (matches needs a whole-string match) or an empty reply.
     * Either one saves the purchase record and shows the confirmation. Every other reply shows the
     * failure dialog.
     */
    public static void handlePurchaseResponse(String response) {
        MainActivity.progressHelper.hide();
        if (response.matches("0") || response.isEmpty()) {
            savePurchaseData(purchaseData, purchaseEventName);
            showAlertDialog(activityContext.getResources().getString(R.string.purchaseConfirmation), android.R.drawable.ic_dialog_alert, activityContext.getResources().getString(R.string.notification), true);
            return;
        }
        showAlertDialog(activityContext.getResources().getString(R.string.purchaseFailure), R.drawable.ic_warning, activityContext.getResources().getString(R.string.error), false);
    }

    /**
     * Shows progress and fetches the organisation's validity record in "receive" mode with the tag
     * "getOrgValidity". Its '#'-separated reply format is the one parseOrgValidity reads.
     */
    public static void requestOrgValidity() {
        MainActivity.progressHelper.show(permissionContext);
        String[] arrayOfString = new String[3];
        String query = "GetOrgValidity?orgId=" + LoginActivity.accessLevel;
        arrayOfString[0] = (MainActivity.baseUrl + query).replace(" ", "%20");
        arrayOfString[1] = "receive";
        arrayOfString[2] = "getOrgValidity";
        new ServerRequestTask(activityContext).execute(arrayOfString);
    }

    /**
     * A reply of "0" or an empty reply means no data: a toast is shown and detailsLoaded becomes
     * false. Otherwise the '#'-separated fields are written into the static views, trial or paid
     * layout visibility is chosen, and detailsLoaded is set to true at the end.
     */
    public static void parseOrgValidity(String response) {
        MainActivity.progressHelper.hide();
        if (response.matches("0") || response.isEmpty()) {
            Toast.makeText(activityContext, activityContext.getResources().getString(R.string.noData), Toast.LENGTH_SHORT).show();
            detailsLoaded = false;
            return;
        }
        try {
            // Fields are read by index up to 18, so the reply needs at least 19 parts. A shorter
            // reply throws ArrayIndexOutOfBoundsException, which is caught below.
            String[] parts = response.split("#");
            // A non-numeric field 3, 4 or 12 throws NumberFormatException, which is also caught
            // below. Views set before the failing line keep their new text.
            validityDays = Integer.parseInt(parts[3]);
            validityLabelText.setText(activityContext.getResources().getString(R.string.Expiry) + " : " + parts[2]);
            validityDate = parts[2];
            licenseCount = Integer.parseInt(parts[4]);
            deviceLimit = Integer.parseInt(parts[12]);
            // The days text shows field 18 as received, while validityDays holds the parsed field
            // 3.
            validityText.setText(parts[18] + " " + activityContext.getResources().getString(R.string.validityDays));
            licenseCountText.setText(licenseCount + " " + activityContext.getResources().getString(R.string.licenses));
            deviceLimitText.setText(deviceLimit + " " + activityContext.getResources().getString(R.string.deviceLimit));
            sizeOneText.setText(activityContext.getResources().getString(R.string.videoSize) + ": " + parts[13] + " KB");
            sizeThreeText.setText(activityContext.getResources().getString(R.string.pdfSize) + ": " + parts[15] + " KB");
            sizeTwoText.setText(activityContext.getResources().getString(R.string.xlsSize) + ": " + parts[14] + " KB");
            // Only exactly "1" enables auto-renew; any other value, including "01", disables it.
            if (parts[5].matches("1")) {
                autoRenew = true;
            } else {
                autoRenew = false;
            }
            orgCodeText.setText("Org Code : " + parts[6]);
            expiryText.setText(parts[7] + " " + activityContext.getResources().getString(R.string.daysLeft) + "\n"
                    + parts[8] + " " + activityContext.getResources().getString(R.string.forRenewal));
            userName = parts[10];
            orgName = parts[17];
            // Field 16 is stored with a leading plus, so "91" becomes "+91". The phone text in
            // field 9 gets its own "+" prefix.
            countryCode = "+" + parts[16];
            ownerNameText.setText(": " + userName);
            phoneText.setText(": +" + parts[9]);
            // In trial mode every action layout and the renew button are hidden. The plan title
            // gets a " TRIAL" suffix, so pageStart 3 shows "Dealer TRIAL".
            if (parts[11].equals("T")) {
                trialMode = true;
                purchaseLayout.setVisibility(View.GONE);
                supportLayout.setVisibility(View.GONE);
                renewLayout.setVisibility(View.GONE);
                extendLayout.setVisibility(View.GONE);
                upgradeLayout.setVisibility(View.GONE);
                underlinedText = new SpannableString(activityContext.getResources().getString(R.string.upgradeToPaid));
                underlinedText.setSpan(new UnderlineSpan(), 0, underlinedText.length(), 0);
                upgradeText.setText(underlinedText);
                renewButton.setVisibility(View.GONE);
                String planName = roleName(LoginActivity.pageStart).concat(" TRIAL");
                planText.setText(planName);
            } else {
                trialMode = false;
                // The order matters because each later check overrides the earlier one. webAccess
                // sets four layouts, designerAccess then resets purchase and support, and a
                // non-zero userType hides everything. For example, webAccess true, designerAccess
                // false and userType 0 leave upgrade and extend visible but purchase and support
                // gone.
                if (LoginActivity.webAccess) {
                    upgradeLayout.setVisibility(View.VISIBLE);
                    extendLayout.setVisibility(View.VISIBLE);
                    purchaseLayout.setVisibility(View.VISIBLE);
                    supportLayout.setVisibility(View.VISIBLE);
                } else {
                    upgradeLayout.setVisibility(View.GONE);
                    extendLayout.setVisibility(View.GONE);
                    purchaseLayout.setVisibility(View.GONE);
                    supportLayout.setVisibility(View.GONE);
                }
                if (LoginActivity.designerAccess) {
                    purchaseLayout.setVisibility(View.VISIBLE);
                    supportLayout.setVisibility(View.VISIBLE);
                } else {
                    purchaseLayout.setVisibility(View.GONE);
                    supportLayout.setVisibility(View.GONE);
                }
                if (LoginActivity.userType != 0) {
                    trialNoticeText.setText(activityContext.getResources().getString(R.string.learningCenterUser));
                    trialLayout.setVisibility(View.GONE);
                    upgradeLayout.setVisibility(View.GONE);
                    renewLayout.setVisibility(View.GONE);
                    extendLayout.setVisibility(View.GONE);
                    purchaseLayout.setVisibility(View.GONE);
                    supportLayout.setVisibility(View.GONE);
                }
                underlinedText = new SpannableString(activityContext.getResources().getString(R.string.renewNow));
                underlinedText.setSpan(new UnderlineSpan(), 0, underlinedText.length(), 0);
                upgradeText.setText(underlinedText);
                planText.setText(roleName(LoginActivity.pageStart));
            }
            // Set only after every field was parsed without an exception. A caught failure leaves
            // the previous value in place.
            detailsLoaded = true;
        } catch (Exception exception) {
            Log.e("LicenseDetails", exception.toString());
        }
    }

    /**
     * Builds the profile picture path under external storage and creates the directory if needed.
     * Returns null if the directory cannot be made or fileType is not 1 or 2. Types 1 and 2 both
     * resolve to "<orgId>.png", so orgId 42 gives ".../NetworkMap/Profile_Picture/42.png".
     */
    public static File profilePictureFile(int fileType) {
        String separator = File.separator;
        File directory = new File(Environment.getExternalStorageDirectory() + separator + "NetworkMap/Profile_Picture");
        // mkdirs runs only when the directory is missing, and its false result means the directory
        // could not be created.
        if (!directory.exists() && !directory.mkdirs()) {
            return null;
        }
        File file;
        if (fileType == 1) {
            file = new File(directory.getPath() + separator + MainActivity.orgId + ".png");
        } else {
            if (fileType != 2) {
                return null;
            }
            String fileName = MainActivity.orgId + ".png";
            file = new File(directory.getPath() + separator + fileName);
        }
        return file;
    }

    /**
     * Maps the role code to a display name. Only 1, 3 and 4 have their own names; every other
     * value, including 0 and 2, yields "Operator".
     */
    public static String roleName(int role) {
        return switch (role) {
            default -> "Operator";
            case 1 -> "Distributor";
            case 3 -> "Dealer";
            case 4 -> "Corporate";
        };
    }

    /**
     * Writes the purchase URL, a timestamp, the device and the event name to the private
     * "saveddata" preferences. apply() writes asynchronously, so a read right after sees the
     * in-memory values.
     */
    public static void savePurchaseData(String purchases, String purchaseEvent) {
        // hh is the 12-hour clock and the pattern has no AM/PM marker, so 14:05:09 is stored as
        // "02:05:09". The default locale applies.
        String purchaseTime = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss").format(Calendar.getInstance().getTime());
        SharedPreferences.Editor editor = activityContext.getSharedPreferences("saveddata", Context.MODE_PRIVATE).edit();
        editor.putString("purchases", purchases);
        editor.putString("purchaseTime", purchaseTime);
        // Stored as manufacturer and device name joined with a hyphen.
        editor.putString("purchaseDevice", Build.MANUFACTURER + "-" + Build.DEVICE);
        editor.putString("purchaseEvent", purchaseEvent);
        editor.apply();
    }

    /**
     * Builds a Material alert with one OK button. The confirmation flag is handed to the button's
     * listener along with the value 3.
     */
    public static void showAlertDialog(String title, int iconId, String message, boolean confirmation) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activityContext);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(iconId);
        builder.setPositiveButton(android.R.string.ok, new DialogClickListener2(3, confirmation));
        builder.show();
    }

    public final void startPurchase() {
        if (isForeground) {
            mediaPicker.launchPurchaseFlow(this, purchaseEventName, purchaseHandler, purchaseEventName);
        }
    }

    /**
     * The billing helper gets each result first, and super runs only if the helper did not consume
     * it. The request-code checks below still run in either case.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mediaPicker.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // A result code of -1 is RESULT_OK and 0 is RESULT_CANCELED. For 100, success crops
        // cropSourceUri, a cancel is silent, and any other code shows the capture-failed toast.
        if (requestCode == 100) {
            if (resultCode == -1) {
                cropImage(cropSourceUri);
            } else if (resultCode != 0) {
                Toast.makeText(activityContext, getResources().getString(R.string.imageCaptureFailed), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 200) {
            if (resultCode == -1) {
                cropImage(data.getData());
            }
        } else if (requestCode == 300 && resultCode == -1) {
            if (!pendingImageName.isEmpty()) {
                // Prefers a URI returned by the crop activity and otherwise falls back to the
                // FileProvider URI that cropImage passed as output.
                String filePath = (data != null && data.getData() != null) ? data.getData().toString() : cropOutputUri.toString();
                uploadPending = true;
                uploadImageName = pendingImageName;
                // The upload intent is stored in the static field with its extras and is not
                // started here. Only the server-side profile image update below is sent.
                uploadIntent = new Intent(activityContext, UploadImage.class);
                uploadIntent.putExtra("filePath", filePath);
                uploadIntent.putExtra("isImage", true);
                uploadIntent.putExtra("imageName", uploadImageName);
                uploadIntent.putExtra("isProfilePic", true);
                uploadProfileImage("SET");
            }
        }
    }

    /**
     * Resets the static flags and URIs each time, since static fields outlive earlier instances of
     * this activity. It binds all views before requestOrgValidity so the reply can update them,
     * and it creates the billing helper last.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        activityContext = this;
        permissionContext = this;
        extendFromPurchase = false;
        permissionPending = false;
        captureInProgress = false;
        uploadPending = false;
        cropSourceUri = null;
        cropOutputUri = null;
        uploadIntent = null;
        fromLogin = false;
        try {
            // Applies the login language to this activity's resources. Any failure is printed and
            // ignored, leaving the current locale.
            if (LoginActivity.language != null) {
                Locale locale = new Locale(LoginActivity.language);
                Locale.setDefault(locale);
                Configuration configuration = new Configuration();
                configuration.locale = locale;
                activityContext.getResources().updateConfiguration(configuration, activityContext.getResources().getDisplayMetrics());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        new g1_2(activityContext);
        try {
            // getSupportActionBar can return null, and the NullPointerException is caught so the
            // screen still opens without a configured bar.
            getSupportActionBar().setTitle(getResources().getString(2131886846));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(2131231272);
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        // Product names in order, networkmap_one through networkmap_ten.
        networkmapNames = new ArrayList<>();
        networkmapNames.add("networkmap_one");
        networkmapNames.add("networkmap_two");
        networkmapNames.add("networkmap_three");
        networkmapNames.add("networkmap_four");
        networkmapNames.add("networkmap_five");
        networkmapNames.add("networkmap_six");
        networkmapNames.add("networkmap_seven");
        networkmapNames.add("networkmap_eight");
        networkmapNames.add("networkmap_nine");
        networkmapNames.add("networkmap_ten");
        validityDate = "";
        pendingImageName = "";
        uploadImageName = "";
        ((TextView) findViewById(2131297731)).setText(activityContext.getResources().getString(2131886872));
        ((TextView) findViewById(2131297733)).setText(activityContext.getResources().getString(2131886876));
        ((TextView) findViewById(2131296948)).setText(activityContext.getResources().getString(2131886448));
        ((TextView) findViewById(2131297470)).setText(activityContext.getResources().getString(2131886159));
        ((TextView) findViewById(2131298035)).setText(activityContext.getResources().getString(2131886395));
        ((TextView) findViewById(2131298022)).setText(activityContext.getResources().getString(2131886814));
        // The same directory that profilePictureFile builds, so ensureStoragePermission creates
        // the folder the crop output goes into.
        profileDir = new File(Environment.getExternalStorageDirectory() + File.separator + "NetworkMap/Profile_Picture");
        ((TextView) findViewById(2131297571)).setText(LoginActivity.accountType);
        planText = (TextView) findViewById(2131297577);
        planText.setText(roleName(LoginActivity.pageStart));
        validityLabelText = (TextView) findViewById(2131297565);
        licenseCountText = (TextView) findViewById(2131297579);
        validityText = (TextView) findViewById(2131297566);
        deviceLimitText = (TextView) findViewById(2131297581);
        profileImage = (ImageView) findViewById(2131297569);
        orgCodeText = (TextView) findViewById(2131297717);
        sizeOneText = (TextView) findViewById(2131296964);
        sizeTwoText = (TextView) findViewById(2131296966);
        sizeThreeText = (TextView) findViewById(2131296965);
        actionButton = (Button) findViewById(2131297692);
        trialNoticeText = (TextView) findViewById(2131297470);
        backButton = (ImageButton) findViewById(2131296830);
        TextView sectionLabel = (TextView) findViewById(2131298035);
        TextView sectionNote = (TextView) findViewById(2131298022);
        footerText = (TextView) findViewById(2131297698);
        ((TextView) findViewById(2131297469)).setText(": " + LoginActivity.displayName);
        ownerNameText = (TextView) findViewById(2131296855);
        phoneText = (TextView) findViewById(2131297637);
        trialLayout = (RelativeLayout) findViewById(2131297251);
        upgradeLayout = (RelativeLayout) findViewById(2131297252);
        renewLayout = (RelativeLayout) findViewById(2131297253);
        extendLayout = (RelativeLayout) findViewById(2131297254);
        purchaseLayout = (RelativeLayout) findViewById(2131296523);
        supportLayout = (RelativeLayout) findViewById(2131297729);
        statusLabels = activityContext.getResources().getStringArray(R.array.statusLabels);
        expiryText = (TextView) findViewById(2131296711);
        // getExtras() may return null, and the resulting exception is caught, which leaves
        // fromLogin false.
        Bundle extras = getIntent().getExtras();
        try {
            if (extras.containsKey("isFromLogin")) {
                fromLogin = extras.getBoolean("isFromLogin");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        RelativeLayout partnerLayout = (RelativeLayout) findViewById(2131297232);
        int role = LoginActivity.pageStart;
        // The partner layout is shown only for role codes 3 and 4, which roleName calls "Dealer"
        // and "Corporate". Every other role keeps the layout's default visibility.
        if (role == 3 || role == 4) {
            partnerLayout.setVisibility(View.VISIBLE);
        }
        upgradeText = (TextView) findViewById(2131297732);
        purchaseOneText = (TextView) findViewById(2131296525);
        purchaseTwoText = (TextView) findViewById(2131296528);
        extendText = (TextView) findViewById(2131297735);
        renewButton = (Button) findViewById(2131296530);
        purchaseFiveText = (TextView) findViewById(2131296527);
        supportText = (TextView) findViewById(2131297728);
        // underlinedText is reused for each label. Each span covers the whole string, so every
        // label is fully underlined.
        underlinedText = new SpannableString(activityContext.getResources().getString(2131886210));
        underlinedText.setSpan(new UnderlineSpan(), 0, underlinedText.length(), 0);
        purchaseOneText.setText(underlinedText);
        underlinedText = new SpannableString(activityContext.getResources().getString(2131886211));
        underlinedText.setSpan(new UnderlineSpan(), 0, underlinedText.length(), 0);
        purchaseTwoText.setText(underlinedText);
        underlinedText = new SpannableString(activityContext.getResources().getString(2131886878));
        underlinedText.setSpan(new UnderlineSpan(), 0, underlinedText.length(), 0);
        extendText.setText(underlinedText);
        underlinedText = new SpannableString(activityContext.getResources().getString(2131886870));
        underlinedText.setSpan(new UnderlineSpan(), 0, underlinedText.length(), 0);
        supportText.setText(underlinedText);
        underlinedText = new SpannableString(activityContext.getResources().getString(2131886208));
        underlinedText.setSpan(new UnderlineSpan(), 0, underlinedText.length(), 0);
        purchaseFiveText.setText(underlinedText);
        profileUrl = "http://profiles.example/profiles/" + MainActivity.orgId + ".png";
        // A translucent full-screen dialog, shown through the profile image's click listener.
        Dialog dialog = new Dialog(activityContext, android.R.style.Theme_Material_Light_NoActionBar_TranslucentDecor);
        firstImageButton = (ImageButton) findViewById(2131297736);
        secondImageButton = (ImageButton) findViewById(2131297734);
        thirdImageButton = (ImageButton) findViewById(2131296882);
        fourthImageButton = (ImageButton) findViewById(2131296885);
        fifthImageButton = (ImageButton) findViewById(2131296883);
        sixthImageButton = (ImageButton) findViewById(2131297730);
        uploadPending = false;
        // The URL check thread is started before the validity request, and neither one waits for
        // the other.
        new UrlCheckThread(1).start();
        // Every view that parseOrgValidity touches is already assigned at this point. Click
        // listeners are attached only after the request is sent.
        requestOrgValidity();
        // Each clickable view gets a LicenseDetailsClickListener with its own index, using 0
        // through 15 once each across this method.
        firstImageButton.setOnClickListener(new LicenseDetailsClickListener(this, 14));
        secondImageButton.setOnClickListener(new LicenseDetailsClickListener(this, 15));
        thirdImageButton.setOnClickListener(new LicenseDetailsClickListener(this, 0));
        fourthImageButton.setOnClickListener(new LicenseDetailsClickListener(this, 1));
        fifthImageButton.setOnClickListener(new LicenseDetailsClickListener(this, 2));
        sixthImageButton.setOnClickListener(new LicenseDetailsClickListener(this, 3));
        // Applies the same visibility rules as parseOrgValidity, in the same order, so the screen
        // is consistent before the reply arrives. A paid reply applies them again, while a trial
        // reply hides the layouts.
        if (LoginActivity.webAccess) {
            upgradeLayout.setVisibility(View.VISIBLE);
            extendLayout.setVisibility(View.VISIBLE);
            purchaseLayout.setVisibility(View.VISIBLE);
            supportLayout.setVisibility(View.VISIBLE);
        } else {
            upgradeLayout.setVisibility(View.GONE);
            extendLayout.setVisibility(View.GONE);
            purchaseLayout.setVisibility(View.GONE);
            supportLayout.setVisibility(View.GONE);
        }
        if (LoginActivity.designerAccess) {
            purchaseLayout.setVisibility(View.VISIBLE);
            supportLayout.setVisibility(View.VISIBLE);
        } else {
            purchaseLayout.setVisibility(View.GONE);
            supportLayout.setVisibility(View.GONE);
        }
        if (LoginActivity.userType != 0) {
            trialNoticeText.setText(activityContext.getResources().getString(R.string.learningCenterUser));
            trialLayout.setVisibility(View.GONE);
            upgradeLayout.setVisibility(View.GONE);
            renewLayout.setVisibility(View.GONE);
            extendLayout.setVisibility(View.GONE);
            purchaseLayout.setVisibility(View.GONE);
            supportLayout.setVisibility(View.GONE);
        }
        supportText.setOnClickListener(new LicenseDetailsClickListener(this, 4));
        purchaseFiveText.setOnClickListener(new LicenseDetailsClickListener(this, 5));
        upgradeText.setOnClickListener(new LicenseDetailsClickListener(this, 6));
        extendText.setOnClickListener(new LicenseDetailsClickListener(this, 7));
        purchaseOneText.setOnClickListener(new LicenseDetailsClickListener(this, 8));
        profileImage.setOnClickListener(new DialogClickListener(dialog, 1));
        purchaseTwoText.setOnClickListener(new LicenseDetailsClickListener(this, 9));
        renewButton.setOnClickListener(new LicenseDetailsClickListener(this, 10));
        footerText.setOnClickListener(new LicenseDetailsClickListener(this, 11));
        backButton.setOnClickListener(new LicenseDetailsClickListener(this, 12));
        actionButton.setOnClickListener(new LicenseDetailsClickListener(this, 13));
        // The billing helper is created and set up last. mediaPicker is static, so
        // onActivityResult and startPurchase use whichever instance was created most recently.
        String loaderKey = getResources().getString(2131886175);
        mediaPicker = new DataLoader(this, loaderKey);
        mediaPicker.startSetup(new ListResponseListener(this, 10));
    }

    /**
     * Asks any activity handling the crop action for a 1:1 crop scaled to 512×512 pixels, written
     * to the profile picture file through a FileProvider URI. The result comes back to
     * onActivityResult with code 300.
     */
    public final void cropImage(Uri sourceUri) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(sourceUri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra("outputX", 512);
            intent.putExtra("outputY", 512);
            // Without a usable file the crop is not started and pendingImageName keeps its
            // previous value.
            File outputFile = profilePictureFile(2);
            if (outputFile == null) {
                Toast.makeText(activityContext, getResources().getString(R.string.imageCaptureFailed), Toast.LENGTH_SHORT).show();
                return;
            }
            // Just the file name, so orgId 42 gives "42.png". This is the name sent with the
            // upload.
            pendingImageName = outputFile.getName();
            cropOutputUri = FileProvider.getUriForFile(activityContext, getResources().getString(2131886446), outputFile);
            intent.putExtra("output", cropOutputUri);
            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the crop activity read the data
            // URI.
            intent.addFlags(1);
            Uri outputUri = cropOutputUri;
            // 65536 is MATCH_DEFAULT_ONLY. Each matching activity's package gets read and write
            // access (mode 3) to the output URI, because another app writes the cropped image.
            for (ResolveInfo info : activityContext.getPackageManager().queryIntentActivities(intent, 65536)) {
                activityContext.grantUriPermission(info.activityInfo.packageName, outputUri, 3);
            }
            startActivityForResult(intent, 300);
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(activityContext, getResources().getString(2131886336), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows progress and sends a GET (Volley method 0) through the app's shared request queue.
     * Success goes to a CallbackHandler with this activity, and errors go to a
     * NetworkResponseHandler.
     */
    public final void uploadProfileImage(String action) {
        MainActivity.progressHelper.show(permissionContext);
        // For example, orgId 42, username "ann" and action "SET" give
        // "UpdateProfileImage?orgId=42&loginId=ann&action=SET", with spaces then encoded as %20.
        String query = "UpdateProfileImage?orgId=" + MainActivity.orgId + "&loginId=" + LoginActivity.username + "&action=" + action;
        String url = (MainActivity.baseUrl + query).replace(" ", "%20");
        StringRequest stringRequest = new StringRequest(0, url, new CallbackHandler(this, 13), new NetworkResponseHandler(3));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
