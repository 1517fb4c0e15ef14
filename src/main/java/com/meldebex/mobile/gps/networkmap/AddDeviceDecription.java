/*
 * An Android screen for editing one device's record: its description, its per-terminal loss and
 * patch-panel values, its port labels and its image. onCreate copies the launch intent's extras
 * into fields and binds the views. It then builds either a plain patch-panel list or the loss
 * rows, depending on whether the heading contains "Patch Panel". Many fields are static, so static
 * response handlers reach the live screen through currentInstance. Camera and picked images go
 * from onActivityResult into startCrop, which launches a square crop through cropLauncher, and
 * customer-detail requests are queued on the shared Volley queue and repeated from onResume while
 * reloadPending is set.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.CanvasNode;
import app.listeners.CharFilterProvider;
import app.listeners.CheckedChangeHandler;
import app.listeners.ConsumeTouchListener;
import app.listeners.AlertDialogClickListener;
import app.listeners.DeviceDescriptionWatcher;
import app.listeners.DeviceFormClickListener;
import app.listeners.LengthLimitWatcher;
import app.listeners.TaskDispatcher;
import app.listeners.TextChangeWatcher;
import app.listeners.TouchDialogListener;

import storage.StoragePaths;

import com.yalantis.ucrop.UCrop;

import app.callbacks.CallbackDispatcher;

import app.purchase.PurchaseResponseHandler;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;
import androidx.activity.result.contract.ActivityResultContracts;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import androidx.appcompat.app.AppCompatActivity;

import app.net.errors.CallbackHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Static fields are shared by every instance of this screen, so a value set by one instance stays
 * visible after it is gone until a later instance or callback overwrites it.
 */
public class AddDeviceDecription extends AppCompatActivity {
    /**
     * Value of the orgId extra; used in request query strings and as the first part of crop file
     * names.
     */
    public static int orgId;
    /**
     * lossString is a comma-separated list of cable losses, one per terminal after the first;
     * calculatedLoss is a comma-separated list shown in the patch-panel inputs, with the base loss
     * first.
     */
    public String lossString, calculatedLoss, deviceId, cableId, cableDesString, deviceDescription, deviceUid;
    /**
     * Static so that createCropIntent can build the crop file name from them.
     */
    public static String deviceHeading, jnId;
    /**
     * When this is "1" and the heading is not a patch panel, onCreate shows msoLayout and requests
     * the list and customer details.
     */
    public String isNode = "0";
    public EditText descriptionInput;
    public TextView cableLinkText;
    /**
     * clearImageUrl disables this button after the server accepts clearing the image.
     */
    public static ImageButton imageClearButton;
    /**
     * An empty value means no image, and onCreate then keeps imageClearButton disabled.
     */
    public static String imageUrl;
    /**
     * Request code whose result onActivityResult hands to UploadImage, next to camera code 100 and
     * crop-source code 200.
     */
    final int IMAGE_GALLERY_REQUEST = 300;
    /**
     * When this is 1, buildLossFields builds no loss rows.
     */
    public int devOutType = 0;
    /**
     * Terminal labels from the extras; one row is built for each, in list order.
     */
    public ArrayList terminals;
    public static RelativeLayout editPanelLayout;
    /**
     * Three rows of twelve check boxes bound in onCreate; restoreCheckedStates ticks them from a
     * server reply.
     */
    public static CheckBox row1Box1,row1Box2,row1Box3,row1Box4,row1Box5,row1Box6,row1Box7,row1Box8,row1Box9,row1Box10,row1Box11,row1Box112,
            row2Box1,row2Box2,row2Box3,row2Box4,row2Box5,row2Box6,row2Box7,row2Box8,row2Box9,row2Box10,row2Box11,row2Box12,
            row3Box1,row3Box2,row3Box3,row3Box4,row3Box5,row3Box6,row3Box7,row3Box8,row3Box9,row3Box10,row3Box11,row3Box12;

    /**
     * The same check boxes in display order, so a character index in a reply maps straight to a
     * box index.
     */
    public static ArrayList row1Boxes,row2Boxes,row3Boxes;
    /**
     * The twelve first-row port fields in order; index i pairs with row1Boxes entry i, and
     * restoreCheckedStates disables the field whose flag is not 'T'.
     */
    public static ArrayList portInputs;
    public EditText portInput1,portInput2,portInput3,portInput4,portInput5,portInput6,portInput7,portInput8,portInput9,portInput10,portInput11,portInput12;
    /**
     * Reset to zero by fetchCustomerDetails before each customer request.
     */
    public static int pendingFetchCount = 0;
    /**
     * When true, the next onResume fetches customer details again; fetchCustomerDetails clears it.
     */
    public static boolean reloadPending = false;
    /**
     * Read only inside the reloadPending branch of onResume, so it has effect only while
     * reloadPending is also set.
     */
    public static boolean drawingUpdatePending = false;
    /**
     * Replaced by a new empty map on every fetchCustomerDetails call.
     */
    public HashMap customerDetails;
    /**
     * Content URI the camera writes to; the result for code 100 is cropped from this field, not
     * from the result data.
     */
    public Uri cameraImageUri;
    public Animation fadeInAnimation;
    public String pendingText;
    /**
     * "X" or an empty string means no custom loss; any other value is a comma-separated list of
     * losses, and onCreate then ticks customLossCheck.
     */
    public String customLoss = "X";
    public ArrayList attachmentUris, attachmentNames;
    /**
     * Name of the last crop output file; empty until createCropIntent runs, and the upload for
     * IMAGE_GALLERY_REQUEST starts only once it is set.
     */
    public String imageFileName = "";
    /**
     * Split form of the loss list in use; buildLossFields gives the row with index id the entry at
     * id - 1.
     */
    public String []cableLossParts;
    public LinearLayout lossLayout, patchPanelLayout, msoLayout,contentLayout;
    /**
     * Set in onCreate; the static handlers here use currentInstance as their context for toasts
     * and resources.
     */
    public static AddDeviceDecription currentInstance, lastInstance;
    /**
     * One entry per terminal row, in row order; patchPanelInputs is rebuilt either by the
     * patch-panel list in onCreate or by buildLossFields.
     */
    public ArrayList lossInputs, patchPanelInputs;
    public CheckBox customLossCheck;
    /**
     * Registered in onCreate, before the activity starts, as the Activity Result API requires;
     * startCrop launches through it.
     */
    public ActivityResultLauncher<Intent> cropLauncher;

    /**
     * Stores the base loss followed by the loss of each further terminal and shows those in the terminal inputs.
     */
    public static void fillLossValues(AddDeviceDecription activity, double baseLoss, String[] lossValues) {
        // The base loss comes first, so the list ends up with one more entry than lossValues.
        activity.calculatedLoss = String.valueOf(baseLoss);
        for (int i = 0; i < lossValues.length; i++) {
            // Each later terminal shows the base minus its own value with three decimals; for
            // example, base 5.0 and value "1.25" give "3.750", so calculatedLoss becomes
            // "5.0,3.750".
            String loss = String.format(Locale.US, "%.3f", baseLoss - Double.parseDouble(lossValues[i]));
            ((EditText) activity.patchPanelInputs.get(i + 1)).setText(loss);
            activity.calculatedLoss = activity.calculatedLoss + "," + loss;
        }
    }

    /**
     * Builds the crop request for source: a square crop written to a new timestamped JPEG in
     * StoragePaths.directory, with the file name kept in imageFileName.
     */
    public final Intent createCropIntent(Uri source) {
        String cropImageFileName;
        File outputDir = StoragePaths.directory;
        File cropImageFile = null;
        // Creates the directory when it is missing; the file name is built only when the directory
        // exists or was just made.
        if (outputDir.exists() || outputDir.mkdirs()) {
            SimpleDateFormat timestamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            String timeStamp = timestamp.format(new Date());
            // Spaces and slashes are stripped from the heading, because a slash in the name would
            // add a directory level to the path.
            String filteredHeading = deviceHeading.replaceAll(" ", "").replaceAll("/", "");
            // For example, orgId 4, jnId "J7" and heading "Patch Panel" give "4-J7-PatchPanel"
            // followed by the 14-digit timestamp and ".jpg".
            cropImageFileName = orgId + "-" + jnId + "-" + filteredHeading + timeStamp + ".jpg";
            cropImageFile = new File(outputDir.getPath() + File.separator + cropImageFileName);
        }
        // Kept for onActivityResult, which passes this name to UploadImage.
        imageFileName = cropImageFile.getName();
        // Points at the same location as cropImageFile, as a file URI for UCrop's output.
        Uri outputUri = Uri.fromFile(new File(outputDir,File.separator+imageFileName));
        UCrop cropOptions = UCrop.of(source, outputUri);
        // A 1:1 aspect ratio forces a square crop.
        cropOptions.withAspectRatio(1.0f, 1.0f);
        AddDeviceDecription activity = AddDeviceDecription.currentInstance;
        // getIntent sets the class and copies the options last, so the intent opens
        // UCropActivity with the final option bundle.
        Intent cropIntent = cropOptions.getIntent(activity);
        return cropIntent;
    }

    /**
     * Returns true only when LoginActivity.userType is 1 or less; any higher value shows a toast
     * and returns false.
     */
    public final boolean isAccessAllowed() {
        if (LoginActivity.userType > 1) {
            Toast.makeText(currentInstance, getResources().getString(R.string.add_update_access_message), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /****************************************
     * get quick capture image and save it to directory....
     **************************************/
    public final void launchCamera() {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        // Does nothing at all on a device without any camera.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            int permissionCode = 209;
            // Passes request code 209 to MainActivity.checkMediaPermissions; the camera starts
            // only when that call returns true.
            if (MainActivity.checkMediaPermissions(permissionCode)) {
                AddDeviceDecription activity = AddDeviceDecription.currentInstance;
                String authority = getString(R.string.file_provider_authority);
                File outputDir = StoragePaths.directory;
                File imageFile = null;
                if (outputDir.exists() || outputDir.mkdirs()) {
                    SimpleDateFormat timestamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    String timeStamp = timestamp.format(new Date());
                    String imageFileName = "IMG-" + timeStamp + ".jpg";
                    imageFile = new File(outputDir.getPath() + File.separator + imageFileName);
                }
                // The camera app gets a FileProvider content URI with read access granted, and the
                // same URI is kept in cameraImageUri for the result.
                cameraImageUri = FileProvider.getUriForFile(activity, authority, imageFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Request code 100 routes the result to the camera branch of onActivityResult.
                startActivityForResult(cameraIntent, 100);
            }
        }
    }

    /*************************************
     * get all details of selected customer..
     */
    public final void fetchCustomerDetails() {

        // Empties the details list and fades it in again before the new response arrives.
        contentLayout.startAnimation(fadeInAnimation);
        contentLayout.removeAllViews();
        customerDetails = new HashMap();
        pendingFetchCount = 0;
        String methodName = "GetCustomerDetailsByDeviceUId";
        // For example, orgId 4, jnId J7, deviceId 12 and deviceUid U1 give
        // "?orgId=4&jnId=J7&deviceId=12&deviceUId=U1".
        String urlSuffix = "?orgId=" + orgId + "&jnId=" + jnId + "&deviceId=" + deviceId + "&deviceUId=" + deviceUid;
        // Only spaces are percent-encoded; every other character is sent as it is.
        String nodeUrl = (MainActivity.baseUrl + methodName + urlSuffix).replace(" ", "%20");
        // The response goes to CallbackDispatcher and errors go to PurchaseResponseHandler; this
        // method only queues the request and returns at once.
        StringRequest customerDetailsReq = new StringRequest(Request.Method.GET, nodeUrl, new CallbackDispatcher(AddDeviceDecription.this,5),new PurchaseResponseHandler(7));
        AppController.getInstance().addToRequestQueue(customerDetailsReq);
        // Cleared right after queueing, so onResume does not fetch again until something sets the
        // flag once more.
        reloadPending = false;

    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the camera and 200 a picked source image, and both go to startCrop;
        // IMAGE_GALLERY_REQUEST is a file to upload.
        switch (requestCode) {
            case 100:
                switch (resultCode) {
                    // The image is read from cameraImageUri, which launchCamera set before
                    // starting the camera.
                    case RESULT_OK:
                         startCrop(cameraImageUri);
                        break;
                    // A cancelled capture stays silent; any other result code that is not OK shows
                    // a failure toast.
                    case RESULT_CANCELED:
                        break;
                    default:
                        Toast.makeText(getApplicationContext(), getResources()
                                .getString(R.string.pic_failed_error), Toast.LENGTH_SHORT).show();
                }

                break;// end of case Camera_request
            case 200:
                if (resultCode == RESULT_OK) {
                        // The picked image's URI arrives in the result data.
                        startCrop(data.getData());
                }
                break;
            case IMAGE_GALLERY_REQUEST:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                    String filePath = selectedImage.toString();
                    // The upload starts only after a crop has set imageFileName; otherwise the
                    // pick is ignored.
                    if (!this.imageFileName.isEmpty()) {
                        String imageFileName = this.imageFileName;
                        // UploadImage receives the picked URI as text, the image flag and the
                        // stored crop file name.
                        Intent intent = new Intent(this, UploadImage.class);
                        intent.putExtra("filePath", filePath);
                        intent.putExtra("isImage", true);
                        intent.putExtra("imageName", imageFileName);
                        startActivity(intent);
                    }

                }
        }
    }


    /**
     * Rebuilds one row per terminal in innerll1, each with a terminal label, a loss field and a
     * patch-panel field, then fills the patch-panel fields from calculatedLoss. It runs only when
     * lossString and terminals are non-empty and devOutType is not 1; otherwise it leaves the
     * layout unchanged. Both input lists are replaced, so references to earlier rows are dropped.
     */
    public final void buildLossFields() {

        if (!lossString.isEmpty() && !terminals.isEmpty()) {
            if (devOutType != 1) {
                lossLayout.setVisibility(View.VISIBLE);
                LinearLayout nestedLL = findViewById(R.id.innerll1);
                // Removing the old rows first lets the method run again without duplicating them.
                nestedLL.removeAllViews();
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp1.setMargins(5, 5, 5, 5);
                lp1.weight = 1;
                int id = 0;
                LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tvParams.setMargins(5, 2, 2, 2);
                LinearLayout.LayoutParams inpParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                inpParams.setMargins(5, 2, 2, 2);
                inpParams.weight = (float) 0.45;
                inpParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.loss_input_field_width), getResources().getDisplayMetrics());
                LinearLayout.LayoutParams plmnsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                plmnsParams.setMargins(5, 2, 2, 2);
                plmnsParams.weight = (float) 0.05;
                tvParams.weight = (float) 0.25;
                tvParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.loss_label_width), getResources().getDisplayMetrics());
                int plmnsWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.plmns_label_width), getResources().getDisplayMetrics());
                patchPanelInputs = new ArrayList();
                lossInputs = new ArrayList();

                // The custom-loss box picks the loss source: customLoss when ticked, lossString
                // otherwise.
                boolean custLossChecked = customLossCheck.isChecked();
                if (custLossChecked) {
                    // When there is no stored custom list, a ticked box starts from the cable
                    // losses.
                    if (customLoss.isEmpty() || customLoss.equals("X")) {
                        customLoss = lossString;
                    }
                    cableLossParts = customLoss.split(",");
                } else {
                    cableLossParts = lossString.split(",");
                    // An unticked box resets customLoss to "X", the no-custom-value marker.
                    customLoss = "X";
                }

                String[] lossValues = null;
                // An empty calculatedLoss leaves lossValues null, so the patch-panel fields are
                // not filled below.
                if (!calculatedLoss.isEmpty()) {
                    lossValues = calculatedLoss.split(",");
                }

                // i only counts rows; id is the zero-based index into terminals and
                // cableLossParts.
                for (int i = 1; i <= terminals.size(); i++) {
                    RelativeLayout rl = new RelativeLayout(currentInstance);
                    final View view = LayoutInflater.from(currentInstance).inflate(R.layout.loss_layout_template, rl, true);
                    RelativeLayout.LayoutParams inpLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    TextView terminal = view.findViewById(R.id.terminal);

                    String terminalString = terminals.get(id).toString();
                    terminal.setText(terminalString);

                    EditText lossInput = view.findViewById(R.id.loss_input);
                    EditText patchPanelInput = view.findViewById(R.id.patch_pannel_input);
                    patchPanelInputs.add(patchPanelInput);
                    lossInputs.add(lossInput);
                    if (!custLossChecked) {
                        // Loss fields are editable only while custom loss is ticked.
                        lossInput.setEnabled(false);
                    }
                    // Each row after the first shows the negated loss at index id - 1; for
                    // example, cableLossParts {"1.2","0.8"} gives "-1.2" in row 1 and "-0.8" in
                    // row 2, so cableLossParts needs at least terminals.size() - 1 entries.
                    if (id > 0) {
                        final EditText finalLossInput = lossInput;
                        final EditText finalpatchPanelInput = patchPanelInput;
                        final boolean finalCustLossChecked = custLossChecked;
                        final int finalId = id;
                        // The watcher is added before setText, so it also fires for this first
                        // value.
                        lossInput.addTextChangedListener(new DeviceDescriptionWatcher(AddDeviceDecription.this, lossInput, finalId, finalCustLossChecked,finalpatchPanelInput));

                        finalLossInput.setText("-" + cableLossParts[id - 1]);
                        // The patch-panel fields of later rows get TouchDialogListener(0) instead
                        // of a text watcher.
                        patchPanelInput.setOnTouchListener(new TouchDialogListener(0));
                    } else {
                        // The first row has no loss value of its own; its patch-panel field gets
                        // TextChangeWatcher instead.
                        lossInput.setText("");
                        lossInput.setEnabled(false);

                        patchPanelInput.addTextChangedListener(new TextChangeWatcher(this, 1));
                    }

                    // Rows are appended in terminal order, so list indexes match row positions.
                    nestedLL.addView(view, inpLp);
                    id++;
                }
                // Copies the calculatedLoss entries one by one into the patch-panel fields; the
                // first entry is also kept in firstLossValue.
                if (lossValues != null) {
                    try {
                        int index = 0;
                        for (Object obj : patchPanelInputs) {
                            EditText patchPanelInputView = (EditText) obj;
                            patchPanelInputView.setText(lossValues[index]);
                            if (index == 0) {
                                firstLossValue = lossValues[index];
                            }
                            index++;
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * First calculatedLoss entry as shown in the first row; null until buildLossFields fills the
     * fields.
     */
    public String firstLossValue = null;


    /**
     * Shows a dialog with only an OK button; setCancelable(false) means the back key does not
     * close it, so the user must press OK.
     */
    public static void showAlertDialog(AddDeviceDecription activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(message).setTitle(title);
        builder.setCancelable(false)
                .setPositiveButton(activity.getResources().getString(R.string.ok_btn_text), new AlertDialogClickListener(1));
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Handles the server reply to clearing the image; a reply of "0" or an empty reply only shows
     * an error toast.
     */
    static public void clearImageUrl(String response) {
        MainActivity.progressHelper.hide();
        // matches("0") needs the whole reply to be exactly 0, so a reply such as "10" counts as
        // success.
        if (response.matches("0") || response.isEmpty()) {
            Toast.makeText(currentInstance, currentInstance.getResources().getString(R.string.save_image_url_error), Toast.LENGTH_SHORT).show();
        } else {
            // On success the state matches what onCreate sets when there is no image: imageUrl is
            // empty and the clear button is disabled.
            imageUrl = "";
            imageClearButton.setEnabled(false);
            Toast.makeText(currentInstance, currentInstance.getResources().getString(R.string.save_image_url_message), Toast.LENGTH_SHORT).show();

            // When GameView has a selected node, its prefix is set to empty and
            // DrawingActivity.saveJunction is called.
            if (GameView.hasSelection) {
                CanvasNode selectedNode = GameView.selectedNode;
                if (selectedNode != null) {
                    selectedNode.prefix = "";
                    DrawingActivity.saveJunction();
                }
            }
        }
    }
    /**
     * Parses a '#'-separated reply: field 7 holds the flags for row 1, field 9 for row 2 and field
     * 10 for row 3, one character per box, and 'T' ticks the box at the same index. Boxes are only
     * ever ticked here, never unticked. editPanelLayout is shown for any reply that is not "0" or
     * empty.
     */
    static public void restoreCheckedStates(String response) {
        MainActivity.progressHelper.hide();
        if (response.matches("0") || response.isEmpty()) {
            Toast.makeText(currentInstance, currentInstance.getResources().getString(R.string.cable_des_retrieval_error), Toast.LENGTH_SHORT).show();
        } else {

            String[] validData = response.split("#");
            // With seven or fewer fields nothing is ticked, but the panel is still shown.
            if (validData.length > 7) {
                String Row1Str = validData[7];
                int length1 = Row1Str.length();
                for (int i = 0; i < length1; i++) {
                    // For example, "TFT" ticks boxes 1 and 3 and disables port field 2; each flag
                    // string must have at most twelve characters, one per box.
                    if (Row1Str.charAt(i) == 'T') {
                        ((CheckBox) row1Boxes.get(i)).setChecked(true);
                    } else {
                        ((EditText) portInputs.get(i)).setEnabled(false);
                    }
                }

                if (validData.length > 9) {
                    String Row3Str = validData[9];
                    int length3 = Row3Str.length();
                    for (int i = 0; i < length3; i++) {
                        if (Row3Str.charAt(i) == 'T') {
                            ((CheckBox) row2Boxes.get(i)).setChecked(true);
                        }
                    }
                }


                if (validData.length > 10) {
                    String Row4Str = validData[10];
                    int length4 = Row4Str.length();
                    for (int i = 0; i < length4; i++) {
                        if (Row4Str.charAt(i) == 'T') {
                            ((CheckBox) row3Boxes.get(i)).setChecked(true);
                        }
                    }
                }

            }
            editPanelLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the extras, binds the views and listeners, and builds the terminal rows. getExtras
     * must not be null, and the string extras used below must be supplied, or still be set by an
     * earlier instance for the static ones.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_decription);
        // Touches outside the window do not close this screen.
        setFinishOnTouchOutside(false);

        // Publishes this instance for the static handlers before any request is queued.
        currentInstance = AddDeviceDecription.this;
        lastInstance = this;

        attachmentUris = new ArrayList();
        attachmentNames = new ArrayList();

        fadeInAnimation = AnimationUtils.loadAnimation(currentInstance, android.R.anim.fade_in);
        Bundle extras = this.getIntent().getExtras();
        // Each extra overwrites its field only when the key is present; a missing key keeps the
        // old value, which for a static field may come from an earlier instance.
        if (extras.containsKey("deviceHeading")) {
            deviceHeading = extras.getString("deviceHeading");
        }
        if (extras.containsKey("deviceDescription")) {
            deviceDescription = extras.getString("deviceDescription");
        }
        if (extras.containsKey("jnId")) {
            jnId = extras.getString("jnId");
        }
        if (extras.containsKey("deviceId")) {
            deviceId = extras.getString("deviceId");
        }

        if (extras.containsKey("cableId")) {
            cableId = extras.getString("cableId");
        }
        if (extras.containsKey("imageUrl")) {
            imageUrl = extras.getString("imageUrl");
        }

        if (extras.containsKey("lossString")) {
            lossString = extras.getString("lossString");
        }
        if (extras.containsKey("devOutType")) {
            devOutType = extras.getInt("devOutType");
        }
        if (extras.containsKey("calculatedLoss")) {
            calculatedLoss = extras.getString("calculatedLoss");
        }
        if (extras.containsKey("terminals")) {
            terminals = extras.getStringArrayList("terminals");
        }
        if (extras.containsKey("cableDesString")) {
            cableDesString = extras.getString("cableDesString");
        }
        if (extras.containsKey("orgId")) {
            orgId = extras.getInt("orgId");
        }
        if (extras.containsKey("orgName")) {
            String orgName = extras.getString("orgName");
        }

        if (extras.containsKey("customLoss")) {
            customLoss = extras.getString("customLoss");
        }
        if (extras.containsKey("deviceUid")) {
            deviceUid = extras.getString("deviceUid");
        }
        if (extras.containsKey("isNode")) {
            isNode = extras.getString("isNode","0");
        }

        TextView heading = (TextView) findViewById(R.id.heading);
        heading.setText(deviceHeading);

        descriptionInput = (EditText) findViewById(R.id.description);
        int maxLen = 400;
        CharFilterProvider filter = new CharFilterProvider();
        descriptionInput.setFilters(filter.createInputFilters(maxLen));
        descriptionInput.setText(deviceDescription);
        customLossCheck = findViewById(R.id.cust_loss_check);
        // The box is ticked before its change listener is attached below, so restoring the saved
        // state does not trigger the handler.
        if (!customLoss.isEmpty() && !customLoss.equals("X")) {
            customLossCheck.setChecked(true);
        }
        // Crop results come back through TaskDispatcher.
        cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TaskDispatcher(this,0
        ));
        customLossCheck.setOnCheckedChangeListener(new CheckedChangeHandler(this,0));
        Button saveButton = (Button) findViewById(R.id.save_btn);
        // The form's buttons and the cable link share DeviceFormClickListener, each with its own
        // number from 0 to 7.
        saveButton.setOnClickListener(new DeviceFormClickListener(this, 0));
        Button cancelButton = (Button) findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new DeviceFormClickListener(this, 1));
        ImageButton pasteButton = (ImageButton) findViewById(R.id.paste_button);
        pasteButton.setOnClickListener(new DeviceFormClickListener(this, 2));
        ImageButton mediaButton = (ImageButton) findViewById(R.id.media_button);
        mediaButton.setOnClickListener(new DeviceFormClickListener(this, 3));
        imageClearButton = findViewById(R.id.image_clear_button);
        imageClearButton.setOnClickListener(new DeviceFormClickListener(this, 4));
        // There is nothing to clear without an image URL.
        if(imageUrl.isEmpty()){
            imageClearButton.setEnabled(false);
        }
        ImageButton undoButton = (ImageButton) findViewById(R.id.undo_button);
        undoButton.setOnClickListener(new DeviceFormClickListener(this, 5));
        lossLayout = (LinearLayout) findViewById(R.id.loss_layout);
        patchPanelLayout = (LinearLayout) findViewById(R.id.patch_panel_layout);
        msoLayout = (LinearLayout) findViewById(R.id.mso_layout);
        contentLayout = (LinearLayout) findViewById(R.id.mso_details_list);
        RelativeLayout msoPanelLayout = (RelativeLayout) findViewById(R.id.mso_panel_layout);
        Button showMsoButton = (Button) findViewById(R.id.update_mso_button);
        showMsoButton.setOnClickListener(new DeviceFormClickListener(this, 6));
        // A heading that contains "Patch Panel" gets the plain patch-panel list; any other heading
        // gets the loss rows instead.
        if (deviceHeading.contains("Patch Panel")) {
            if (deviceHeading.contains("Patch Panel") && !terminals.isEmpty()) {
                patchPanelLayout.setVisibility(View.VISIBLE);

                int id = 0;
                patchPanelInputs = new ArrayList();

                // Builds one patch-panel row per terminal, each input watched by
                // LengthLimitWatcher.
                for (int i = 1; i <= terminals.size(); i++) {
                    RelativeLayout rl = new RelativeLayout(currentInstance);
                    final View view = LayoutInflater.from(currentInstance).inflate(R.layout.patchpannel_list_layout_template, rl, true);
                    RelativeLayout.LayoutParams inpLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    TextView terminal = (TextView) view.findViewById(R.id.terminal);
                    String terminalString = terminals.get(id).toString();
                    terminal.setText(terminalString);

                    EditText patchPanelInput = (EditText) view.findViewById(R.id.patchpannel_input);
                    patchPanelInput.addTextChangedListener(new LengthLimitWatcher(patchPanelInput));
                    patchPanelInputs.add(patchPanelInput);

                    patchPanelLayout.addView(view, inpLp);
                    id++;
                }
                // cableDesString holds the saved values in row order, separated by ",,"; for
                // example, "A,,B" puts A in row 1 and B in row 2.
                if (!cableDesString.isEmpty()) {
                    String[] valuesArray = cableDesString.split(",,");

                    for (int a = 0; a < valuesArray.length; a++) {
                        // Values beyond the row count make get throw; the exception is only
                        // logged, and the loop carries on to the end.
                        try {
                            ((EditText) patchPanelInputs.get(a)).setText(valuesArray[a]);

                        } catch (Exception e) {
                            Log.e("AddDeviceDescription",e.toString());
                        }
                    }
                }
            }

        } else {
            buildLossFields();
            // Only nodes load the list through CallbackHandler and, right after it, the customer
            // details.
            if (isNode.equals("1")) {
                msoLayout.setVisibility(View.VISIBLE);
                String urlSuffix = "?orgId=" + orgId;
                String methodName = "GetMsoList";
                String nodeUrl = (MainActivity.baseUrl + methodName + urlSuffix).replace(" ", "%20");
                // Both requests are queued independently, so their responses may arrive in either
                // order.
                StringRequest mSONetworkReq = new StringRequest(Request.Method.GET, nodeUrl, new CallbackHandler(AddDeviceDecription.this,5),new PurchaseResponseHandler(6));
                AppController.getInstance().addToRequestQueue(mSONetworkReq);
                fetchCustomerDetails();
            }
        }

        cableLinkText = (TextView) findViewById(R.id.cable_tag);
        cableLinkText.setOnClickListener(new DeviceFormClickListener(this, 7));
        // Hides the cable link when no cable id was passed.
        if (cableId.isEmpty()) {
            cableLinkText.setVisibility(View.GONE);
        }

        // This panel keeps its layout visibility until restoreCheckedStates shows it.
        editPanelLayout = (RelativeLayout) findViewById(R.id.edit_panel_layout);

        row1Box1 = (CheckBox) findViewById(R.id.row1checkbox1);
        row1Box2 = (CheckBox) findViewById(R.id.row1checkbox2);
        row1Box3 = (CheckBox) findViewById(R.id.row1checkbox3);
        row1Box4 = (CheckBox) findViewById(R.id.row1checkbox4);
        row1Box5 = (CheckBox) findViewById(R.id.row1checkbox5);
        row1Box6 = (CheckBox) findViewById(R.id.row1checkbox6);
        row1Box7 = (CheckBox) findViewById(R.id.row1checkbox7);
        row1Box8 = (CheckBox) findViewById(R.id.row1checkbox8);
        row1Box9 = (CheckBox) findViewById(R.id.row1checkbox9);
        row1Box10 = (CheckBox) findViewById(R.id.row1checkbox10);
        row1Box11 = (CheckBox) findViewById(R.id.row1checkbox11);
        row1Box112 = (CheckBox) findViewById(R.id.row1checkbox12);
        row1Boxes = new ArrayList();
        row1Boxes.add(row1Box1);
        row1Boxes.add(row1Box2);
        row1Boxes.add(row1Box3);
        row1Boxes.add(row1Box4);
        row1Boxes.add(row1Box5);
        row1Boxes.add(row1Box6);
        row1Boxes.add(row1Box7);
        row1Boxes.add(row1Box8);
        row1Boxes.add(row1Box9);
        row1Boxes.add(row1Box10);
        row1Boxes.add(row1Box11);
        row1Boxes.add(row1Box112);

        row2Box1 = (CheckBox) findViewById(R.id.row2checkbox1);
        row2Box2 = (CheckBox) findViewById(R.id.row2checkbox2);
        row2Box3 = (CheckBox) findViewById(R.id.row2checkbox3);
        row2Box4 = (CheckBox) findViewById(R.id.row2checkbox4);
        row2Box5 = (CheckBox) findViewById(R.id.row2checkbox5);
        row2Box6 = (CheckBox) findViewById(R.id.row2checkbox6);
        row2Box7 = (CheckBox) findViewById(R.id.row2checkbox7);
        row2Box8 = (CheckBox) findViewById(R.id.row2checkbox8);
        row2Box9 = (CheckBox) findViewById(R.id.row2checkbox9);
        row2Box10 = (CheckBox) findViewById(R.id.row2checkbox10);
        row2Box11 = (CheckBox) findViewById(R.id.row2checkbox11);
        row2Box12 = (CheckBox) findViewById(R.id.row2checkbox12);
        row2Boxes = new ArrayList();
        row2Boxes.add(row2Box1);
        row2Boxes.add(row2Box2);
        row2Boxes.add(row2Box3);
        row2Boxes.add(row2Box4);
        row2Boxes.add(row2Box5);
        row2Boxes.add(row2Box6);
        row2Boxes.add(row2Box7);
        row2Boxes.add(row2Box8);
        row2Boxes.add(row2Box9);
        row2Boxes.add(row2Box10);
        row2Boxes.add(row2Box11);
        row2Boxes.add(row2Box12);

        row3Box1 = (CheckBox) findViewById(R.id.row3checkbox1);
        row3Box2 = (CheckBox) findViewById(R.id.row3checkbox2);
        row3Box3 = (CheckBox) findViewById(R.id.row3checkbox3);
        row3Box4 = (CheckBox) findViewById(R.id.row3checkbox4);
        row3Box5 = (CheckBox) findViewById(R.id.row3checkbox5);
        row3Box6 = (CheckBox) findViewById(R.id.row3checkbox6);
        row3Box7 = (CheckBox) findViewById(R.id.row3checkbox7);
        row3Box8 = (CheckBox) findViewById(R.id.row3checkbox8);
        row3Box9 = (CheckBox) findViewById(R.id.row3checkbox9);
        row3Box10 = (CheckBox) findViewById(R.id.row3checkbox10);
        row3Box11 = (CheckBox) findViewById(R.id.row3checkbox11);
        row3Box12 = (CheckBox) findViewById(R.id.row3checkbox12);
        row3Boxes = new ArrayList();
        row3Boxes.add(row3Box1);
        row3Boxes.add(row3Box2);
        row3Boxes.add(row3Box3);
        row3Boxes.add(row3Box4);
        row3Boxes.add(row3Box5);
        row3Boxes.add(row3Box6);
        row3Boxes.add(row3Box7);
        row3Boxes.add(row3Box8);
        row3Boxes.add(row3Box9);
        row3Boxes.add(row3Box10);
        row3Boxes.add(row3Box11);
        row3Boxes.add(row3Box12);

        // Row 1 and row 2 boxes get TouchDialogListener with 1 and 2; row 3 boxes get
        // ConsumeTouchListener.
        for (Object object : row1Boxes) {
            CheckBox checkBox = (CheckBox) object;
            checkBox.setOnTouchListener(new TouchDialogListener(1));
        }

        for (Object object : row2Boxes) {
            CheckBox checkBox = (CheckBox) object;
            checkBox.setOnTouchListener(new TouchDialogListener(2));
        }
        for (Object object : row3Boxes) {
            CheckBox checkBox = (CheckBox) object;
            checkBox.setOnTouchListener(new ConsumeTouchListener());
        }

        portInput1 = (EditText) findViewById(R.id.row1port1);
        portInput2 = (EditText) findViewById(R.id.row1port2);
        portInput3 = (EditText) findViewById(R.id.row1port3);
        portInput4 = (EditText) findViewById(R.id.row1port4);
        portInput5 = (EditText) findViewById(R.id.row1port5);
        portInput6 = (EditText) findViewById(R.id.row1port6);
        portInput7 = (EditText) findViewById(R.id.row1port7);
        portInput8 = (EditText) findViewById(R.id.row1port8);
        portInput9 = (EditText) findViewById(R.id.row1port9);
        portInput10 = (EditText) findViewById(R.id.row1port10);
        portInput11 = (EditText) findViewById(R.id.row1port11);
        portInput12 = (EditText) findViewById(R.id.row1port12);

        CharFilterProvider charFilterProvider = new CharFilterProvider();
        // Each port field gets filters built by createInputFilters with a length of 50.
        portInput1.setFilters(charFilterProvider.createInputFilters(50));
        portInput2.setFilters(charFilterProvider.createInputFilters(50));
        portInput3.setFilters(charFilterProvider.createInputFilters(50));
        portInput4.setFilters(charFilterProvider.createInputFilters(50));
        portInput5.setFilters(charFilterProvider.createInputFilters(50));
        portInput6.setFilters(charFilterProvider.createInputFilters(50));
        portInput7.setFilters(charFilterProvider.createInputFilters(50));
        portInput8.setFilters(charFilterProvider.createInputFilters(50));
        portInput9.setFilters(charFilterProvider.createInputFilters(50));
        portInput10.setFilters(charFilterProvider.createInputFilters(50));
        portInput11.setFilters(charFilterProvider.createInputFilters(50));
        portInput12.setFilters(charFilterProvider.createInputFilters(50));

        // The indexes of portInputs line up with row1Boxes, which restoreCheckedStates relies on.
        portInputs = new ArrayList();
        portInputs.add(portInput1);
        portInputs.add(portInput2);
        portInputs.add(portInput3);
        portInputs.add(portInput4);
        portInputs.add(portInput5);
        portInputs.add(portInput6);
        portInputs.add(portInput7);
        portInputs.add(portInput8);
        portInputs.add(portInput9);
        portInputs.add(portInput10);
        portInputs.add(portInput11);
        portInputs.add(portInput12);

        // For other headings, cableDesString fills the first-row port fields in the same ",,"
        // format; values beyond twelve are only logged.
        if (!cableDesString.isEmpty() && !deviceHeading.contains("Patch Panel")) {
            String[] valuesArray = cableDesString.split(",,");

            for (int a = 0; a < valuesArray.length; a++) {
                try {
                    ((EditText) portInputs.get(a)).setText(valuesArray[a]);

                } catch (Exception e) {
                    Log.e("AddDeviceDescription",e.toString());
                }
            }
        }

    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Code 26 starts the camera when the first permission is granted; code 25 does nothing
        // more, and any other code returns at once.
        switch (requestCode) {
            case 25:
                break;
            case 26:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                }
                break;
            default:
                return;
        }
        if (grantResults.length > 0) {
            int grantedResult = grantResults[0];
        }
    }


    /**
     * Builds and launches the crop; any exception, including one from createCropIntent, is logged
     * and the crop is skipped.
     */
    public final void startCrop(Uri uri) {
        try {
            Intent cropIntent = createCropIntent(uri);
            cropLauncher.launch(cropIntent);
        } catch (Exception e) {
            Log.e("Error", "Error during image cropping: " + e.getMessage());
        }
    }



    @Override
    public final void onResume() {
        super.onResume();
        // Fetches customer details again when reloadPending is set; if drawingUpdatePending is
        // also set, DrawingActivity.saveJunction is called once and that flag is cleared.
        if (reloadPending) {
            fetchCustomerDetails();
            if (drawingUpdatePending) {
                ArrayList nodes = GameView.nodes;
                DrawingActivity.saveJunction();
                drawingUpdatePending = false;
            }

        }
    }



}
