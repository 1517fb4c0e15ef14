/*
 * Hosts the advanced network design editor: it loads a design's devices and links from the server
 * or from a locally kept unsaved copy, lets the drawing view edit them, fills in node values along
 * the links, and saves, shares or exports the result. Nearly all state is static, so the response
 * handlers, listener classes and drawing view reach it without holding the activity. Loading is a
 * chain in which each handler issues the next request: the device catalogue reply fills
 * deviceList, then device records are parsed into sprites, then connection records link those
 * sprites by position. Saving runs the other way: a successful name-save reply yields the design
 * id, device records are serialized and uploaded, the upload reply sends the connection records,
 * and success clears the local copy, while a failed name save stores the serialized design in
 * shared preferences instead. refreshDesign and sumLoss walk the link graph from sprites whose
 * note is -999 to set node values and accumulate loss.
 */
package com.meldebex.mobile.gps.networkmap;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import androidx.appcompat.widget.PopupMenu;

import app.listeners.ActionClickListener3;
import app.listeners.ActionRunnable2;
import app.listeners.AdvancedNetworkDialogClickHandler;
import app.listeners.CharFilterProvider;
import app.listeners.DesignClickListener;
import app.listeners.DesignToggleListener;
import app.listeners.LinkDiagramRenderer;
import app.listeners.LoadingIndicator;
import app.listeners.ServerRequestTask;
import app.listeners.TaskDispatcher;

import app.map.NetworkDesignFragment;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;


import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Activity for one design at a time; each new instance overwrites the static fields below, so
 * static helpers always act on the most recently created screen.
 */
public class AdvancedNetworkDesign extends AppCompatActivity {
    /**
     * context and activity are both set to the current instance in onCreate; static methods use
     * them for toasts, resources, shared preferences and as the owner of server requests and
     * dialogs.
     */
    public static AdvancedNetworkDesign context;
    /**
     * Drawing panel found in onCreate. parseDeviceData and createDefaultSprite add sprites to it,
     * both exports render it to a bitmap, and onResume and onPause start and stop its render
     * thread.
     */
    public static AdvDesignView designView;
    public static AdvancedNetworkDesign activity;
    public CheckBox editModeCheckBox;
    public AlertDialog dialog = null;
    /**
     * Set from the "title" extra or the restored copy; while it is null the action bar shows the
     * generic design title instead.
     */
    public static String designName;
    /**
     * One catalogue row per device, filled by handleNetworkView from a reply split on "&&". Each
     * row is '#'-separated: parseDeviceData matches field 0 against a record's device id and reads
     * fields 1, 5 and 6.
     */
    public static ArrayList<String> deviceList;
    /**
     * All three are rebuilt by saveDeviceData: deviceData holds '!'-joined device records,
     * connectionsData holds one '!'-joined group per sprite of "index,child,terminal" entries, and
     * connectionSaveData holds '@'-joined ten-field link records.
     */
    public static String connectionSaveData, deviceData, connectionsData;
    /**
     * Pieces of deviceData cut when it exceeds 7000 characters; saveDeviceData clears the list
     * before each upload, so it never mixes pieces of two saves.
     */
    public static ArrayList<String> deviceDataChunks;
    /**
     * Sent with every request in this class, so it must be set before the first request in
     * onCreate goes out.
     */
    public static int orgId;
    public static String orgName = "";
    public static String designDescription = "";
    /**
     * A restored copy with id 0 is treated as never saved. handleSaveNameResponse takes a new id
     * from the server reply when not in edit mode, and device data is uploaded only when the id is
     * above 0.
     */
    public static long designId;
    /**
     * isEditMode is true once the design has a server id; isNewDesign is set only when a restored
     * copy has id 0. showNameDialog prefills its boxes when either is true.
     */
    public static boolean isEditMode, isNewDesign;
    /**
     * Read from dimension resources in onCreate, so both are in pixels for the current screen
     * density.
     */
    public static float labelTextSize, titleTextSize;
    /**
     * Loaded from the "dontShowLineDes" preference on every create; clearSavedData does not remove
     * that key, so the choice outlives a save.
     */
    public static boolean dontShowLineDialog;
    /**
     * createDefaultSprite indexes this array with its terminal numbers, so the resource must hold
     * at least one entry.
     */
    public static int[] sprites; // sprite image references
    public static ActionBar actionBar;
    public static ArrayList<LinkDiagramRenderer> connectedNodes; // for calculating loss
    public static ArrayList<LinkDiagramRenderer> affectedNodes; // for calculating loss
    /**
     * Only ever increased in this class: sumLoss adds to the current value and nothing here resets
     * it, so a caller must zero it before starting a new sum.
     */
    public static float totalLoss; // for calculating loss
    /**
     * Set to true by sumLoss when an upstream sprite has valueMode 1; nothing in this class clears
     * it.
     */
    public static boolean hasLossWarning; // for calculating loss
    /**
     * Cleared in onCreate before the catalogue request and then replaced by the whole catalogue
     * reply; it is passed unchanged to the add-item screen.
     */
    public static String deviceListString = ""; //store device list, from which we can get device factors
    /**
     * Multiplier used for any line whose own factor is negative. With a 10-unit line and no own
     * factor, the line adds 10 × 0.20 = 2.0 to the loss; parseFactor may replace this value.
     */
    public static float defaultFactor = 0.20f;
    /**
     * Set by refreshDesign, cleared by restoreConnections and clearSavedData; onBackPressed asks
     * before leaving while it is true.
     */
    public static boolean hasUnsavedChanges;

    /**
     * Builds the screen from intent extras, then either restores a locally kept unsaved copy or
     * starts loading from the server, and finally resets the drawing view's selection and the
     * action bar.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_network_design);
        // All state is static and outlives this instance. onCreate therefore resets the lists, the
        // unsaved-changes flag and isNewDesign (set only by a restore below), but designId, orgId
        // and isEditMode keep earlier values unless an extra or restored data sets them.
        context = this;
        activity = this;
        hasUnsavedChanges = isNewDesign = false;
        designName = null;
        deviceData = "";
        deviceDataChunks = new ArrayList<>();
        deviceList = new ArrayList<>();
        connectedNodes = new ArrayList<>();
        affectedNodes = new ArrayList<>();

        Bundle extras = getIntent().getExtras();
        // designId is read with getLong and orgId with getInt; a Bundle returns the default 0 when
        // the stored type differs, so callers must put nId as a long and orgId as an int, as the
        // add-item intent here does.
        if(extras.containsKey("isEditMode"))
            isEditMode = extras.getBoolean("isEditMode", false);
        if(extras.containsKey("title"))
            designName = extras.getString("title", null);
        if(extras.containsKey("nId"))
            designId = extras.getLong("nId");
        if(extras.containsKey("orgId"))
            orgId = extras.getInt("orgId");
        if(extras.containsKey("orgName"))
            orgName = extras.getString("orgName");
        if(extras.containsKey("des"))
            designDescription = extras.getString("des");

        designView = findViewById(R.id.drawingPanel);
        RelativeLayout layout = findViewById(R.id.addon_mode);
        editModeCheckBox = findViewById(R.id.editModeCheckBox);
        editModeCheckBox.setOnCheckedChangeListener(new DesignToggleListener(this, 0));
        ((CheckBox) findViewById(R.id.old_layout_checkbox)).setOnCheckedChangeListener(new DesignToggleListener(this, 1));
        findViewById(R.id.backbutton).setOnClickListener(new DesignClickListener(this, 0));
        findViewById(R.id.saveDesign).setOnClickListener(new DesignClickListener(this, 1));
        findViewById(R.id.shareImage).setOnClickListener(new DesignClickListener(this, 2));
        titleTextSize = getResources().getDimension(R.dimen.adv_nw_icon_size);
        labelTextSize = getResources().getDimension(R.dimen.adv_nw_dialog_spacing);

        //Sprite type image references
        sprites = getResources().getIntArray(R.array.adv_nw_sprite_images);

        //Restore saved data, if any
        SharedPreferences savedValues = getSharedPreferences("saveddata", MODE_PRIVATE);
        // These keys are written only by handleSaveNameResponse after a failed save and removed by
        // clearSavedData; the "designDialogueUnsaved" text doubles as the marker that a copy
        // exists and as the restore dialog's message.
        String devicesData = savedValues.getString("designDevices", null);
        String connectionsData = savedValues.getString("designConnections", null);
        String unsavedData = savedValues.getString("designDialogueUnsaved", null);
        boolean restoredUnsavedData = false;
        if(unsavedData != null)
        {
            orgId = savedValues.getInt("designOrgId", 0);
            designId = savedValues.getLong("designIdUnsaved", 0);
            // The stored id decides the mode: 0 means the design was never created on the server,
            // any other value means it exists and further saves update it.
            if(designId == 0)
            {
                isNewDesign = true;
                isEditMode = false;
            }
            else
            {
                isNewDesign = false;
                isEditMode = true;
            }
            designName = savedValues.getString("designNameUnsaved", null);
            designDescription = savedValues.getString("designDesUnsaved", null);
            // Devices are parsed before connections because restoreConnections looks sprites up by
            // list position. deviceList was just emptied, so restored sprites get empty labels and
            // factor 0, except the -999 root, which gets "First Input" and 1.
            parseDeviceData(devicesData);
            restoreConnections(connectionsData);
            restoredUnsavedData = true;
        }
        dontShowLineDialog = savedValues.getBoolean("dontShowLineDes", false);
        // The restore dialog appears only after both parts of the copy have been loaded into the
        // view; its buttons are handled by the dialog handler with codes 3 and 0.
        if(restoredUnsavedData)
        {
            String title = getResources().getString(R.string.restore_unsaved_data);
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
            builder.setTitle(title);
            builder.setMessage(unsavedData);
            builder.setCancelable(true);
            builder.setPositiveButton(activity.getResources().getString(R.string.action_yes),
                    new AdvancedNetworkDialogClickHandler(this, 3));
            builder.setNegativeButton(activity.getResources().getString(R.string.restore_no),
                    new AdvancedNetworkDialogClickHandler(this, 0));
            builder.create();
            builder.show();
        }

        // With a restored copy no server requests are made, so the view keeps the local data.
        // designId is a long that the code only sets to 0 or a reply value, so for those values
        // this reduces to "not restored".
        if(designId >= 0 && !restoredUnsavedData)
        {
            // The loss-value request and the catalogue request are started back to back; the
            // catalogue reply, handled by handleNetworkView, starts the device data request.
            new ServerRequestTask(activity).execute(MainActivity.baseUrl + "GetGeneralLossVal?orgId=" + orgId,
                    "receive",
                    "AdvNetworkDesignOneTimeSettings");
            deviceListString = "";
            // The progress indicator is shown for the load chain; each response handler hides it
            // and shows it again before issuing the next request.
            MainActivity.progressHelper.show(context);
            new ServerRequestTask(activity).execute(MainActivity.baseUrl + "GetAllDevices?orgId=" + orgId,
                    "receive",
                    "AdvNetworkDesignAllDevices");
        }

        // These are static on the view class, so a selection or drag left by an earlier instance
        // would otherwise carry over; every screen starts read-only.
        AdvDesignView.readOnly = true;
        AdvDesignView.spriteDragged = false;
        AdvDesignView.selectedSprite = null;
        AdvDesignView.selectedTerminalPos = 0;

        // getSupportActionBar returns null when the theme has no action bar; the
        // NullPointerException is caught so the rest of setup is kept.
        try {
            actionBar = getSupportActionBar();
            if (designName != null)
                actionBar.setTitle(designName);
            else
                actionBar.setTitle(getResources().getString(R.string.network_design_title));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setIcon(R.drawable.ic_settings_inputcomponent_dark);
        }
        catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides items by the read-only state at the time of inflation; Android calls this again only
     * after invalidateOptionsMenu, so a later change of readOnly does not update the menu by
     * itself.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_network_design_2, menu);
        if (AdvDesignView.readOnly) {
            //Make the edit mode, add item and rename menu items hidden.
            MenuItem subMenuItem = menu.findItem(R.id.action_edit_mode);
            subMenuItem.setVisible(false);
            subMenuItem = menu.findItem(R.id.add_item);
            subMenuItem.setVisible(false);
            subMenuItem = menu.findItem(R.id.rename_design);
            subMenuItem.setVisible(false);
        }else{
            //Make the edit mode and help menu items hidden.
            MenuItem subMenuItem = menu.findItem(R.id.action_edit_mode);
            subMenuItem.setVisible(false);
            subMenuItem = menu.findItem(R.id.item_help);
            subMenuItem.setVisible(false);
        }

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.add_item:
                // Adding requires both an editable view and a passing checkLicense; the extras
                // carry the ids and the raw catalogue so the add-item screen needs no catalogue
                // request of its own.
                if(!AdvDesignView.readOnly) {
                    if(checkLicense()) {
                        Intent intent = new Intent(this, AddAdvNetworkDesignItem.class);
                        intent.putExtra("nId", designId);
                        intent.putExtra("orgId", orgId);
                        intent.putExtra("orgName", orgName);
                        intent.putExtra("deviceListString", deviceListString);
                        startActivity(intent);
                    }
                }
                else
                    showReadOnlyMessage();
                return true;
            case R.id.rename_design:
                if(!AdvDesignView.readOnly) {
                    if(checkLicense()) {
                        showNameDialog();
                    }
                }
                else
                    showReadOnlyMessage();
                return true;
            case R.id.item_help:
                startActivity(new Intent(this, DesignHelpActivity.class));
                return true;
            case R.id.export_as:
                // The action bar exposes the action item's view under the menu item's id; the
                // popup is anchored there and its choices go to TaskDispatcher with code 1.
                View menuItemView = findViewById(item.getItemId());
                PopupMenu popup = new PopupMenu(menuItemView.getContext(), menuItemView);
                popup.setOnMenuItemClickListener(new TaskDispatcher(this, 1));
                popup.getMenuInflater().inflate(R.menu.menu_popup_export, popup.getMenu());
                popup.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //Export as JPEG image
    public static void shareImage(){
            // Renders, saves and shares in one step; an OutOfMemoryError while rendering or
            // compressing is caught and dropped, so nothing is shared and no message appears.
            try {
                Bitmap image = designView.renderToBitmap();
                String filePath = saveImage(image);
                if(filePath != null) {
                    shareFile(filePath, "image/jpeg", "jpg");
                }

            } catch (OutOfMemoryError e) {
                e.toString();
            }
    }

    /**
     * Writes the bitmap as JPEG to Downloads/NetworkMap/Images and returns the absolute path, or
     * null when writing fails, in which case shareImage skips sharing.
     */
    public static String saveImage(Bitmap finalBitmap) {

        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        // The prefix comes from a string resource and the timestamp has second resolution; spaces
        // are removed afterwards, so a prefix such as "Network Map " yields names like
        // "NetworkMap20240101120000.jpg" form.
        String imageFileName = (activity.getResources().getString(R.string.image_cache_filename_prefix) + timeStamp + ".jpg").replaceAll(" ", "");
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "NetworkMap" + File.separator + "Images");
        if (!mediaStorageDir.exists())
        {
            boolean dir = mediaStorageDir.mkdirs();
            Boolean isDirCreated = mediaStorageDir.exists();
        }
        File file = new File(mediaStorageDir.getAbsolutePath() + File.separator+ imageFileName);
        String filePathStr = file.getAbsolutePath();
        Log.e("ImagePath", "Final Out-->" + filePathStr);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 90 on the 0–100 scale of Bitmap.compress.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            // The bitmap is recycled only after a successful write, so the caller must not draw it
            // again afterwards.
            finalBitmap.recycle();

        } catch (Exception e) {
            Log.e("AdvNetworkDesign", "saveImage " + e.toString());
            return null;
        }
        return filePathStr;
    }

    /**
     * Sends the file at pathStr through a share chooser; when the file does not exist it does
     * nothing.
     */
    public static void shareFile(String pathStr, String mimeType, String extension){
        Intent intentShareFile = new Intent(Intent.ACTION_SEND);

        File fileWithinMyDir = new File(pathStr);

        if(fileWithinMyDir.exists()) {
            intentShareFile.setType(mimeType);
            // Other apps get a content URI from the app's FileProvider, whose authority comes from
            // a string resource; FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open it.
            Uri uri = FileProvider.getUriForFile(activity,
                    activity.getResources().getString(R.string.file_provider_authority_name),
                    new File(pathStr));
            intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
            intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentShareFile.putExtra(Intent.EXTRA_SUBJECT, "Network Map");

            // The chooser title is the "share with" text followed by " ." and the extension, for
            // example " .pdf" after the translated text.
            activity.startActivity(Intent.createChooser(intentShareFile, activity.getResources().getString(R.string.share_with) + " ." + extension));
        }
    }

    /**
     * Returns true only when both storage permissions for the running API level are held;
     * otherwise it starts the system request with requestCode and returns false, and the outcome
     * arrives later in onRequestPermissionsResult.
     */
    public static boolean checkMediaPermissions(int requestCode) {
        // From API 33 image reads need READ_MEDIA_IMAGES; older levels use READ_EXTERNAL_STORAGE.
        // WRITE_EXTERNAL_STORAGE is asked for in both branches.
        if (Build.VERSION.SDK_INT >= 33) {
            int photoPermissionCheck = ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_IMAGES");
            int storagePermissionCheck = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            if ((photoPermissionCheck == PackageManager.PERMISSION_GRANTED)
                    && (storagePermissionCheck == PackageManager.PERMISSION_GRANTED)) {
                // Permission is already granted
                return true;
            } else {

                // Permission is not granted
                ActivityCompat.requestPermissions(context, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
                return false;
            }
        }
        else
        {
            int photoPermissionCheck = ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
            int storagePermissionCheck = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            if ((photoPermissionCheck == PackageManager.PERMISSION_GRANTED)
                    && (storagePermissionCheck == PackageManager.PERMISSION_GRANTED)) {
                // Permission is already granted
                return true;
            } else {

                // Permission is not granted
                ActivityCompat.requestPermissions(context, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
                return false;
            }
        }
    }

    /**
     * Passes only for user type 0 or 1 with no renewal pending; for example user type 2 shows the
     * error toast and returns false, which blocks adding items and renaming.
     */
    public final boolean checkLicense(){
        if(LoginActivity.userType <= 1 && LoginActivity.renewalPending == false) {
            return true;
        }
        else{
            Toast.makeText(activity, activity.getResources().getString(R.string.msg_error_existing_associations_of_user),Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public final void onBackPressed() {

        // With unsaved changes the default back action is not run here; the dialog handlers with
        // codes 1 and 2 decide what follows.
        if(hasUnsavedChanges)
        {
            String title = getResources().getString(R.string.adv_network_design_bar_title);
            String message = getResources().getString(R.string.msg_discard_unsaved_design);
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.setPositiveButton(activity.getResources().getString(R.string.action_yes),
                    new AdvancedNetworkDialogClickHandler(this, 1));
            builder.setNegativeButton(activity.getResources().getString(R.string.action_no),
                    new AdvancedNetworkDialogClickHandler(this, 2));
            builder.show();
        }
        else{
            super.onBackPressed();
        }

    }

    /**
     * Shown when an editing action is chosen while the view is read-only.
     */
    public static void showReadOnlyMessage(){
        Toast.makeText(activity, activity.getResources().getString(R.string.backup_and_restore_no_access), Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the name and description dialog and keeps it in the dialog field, replacing any
     * earlier one; Save is handled by ActionClickListener3 with both text boxes, Cancel by
     * DesignClickListener with code 3.
     */
    public final void showNameDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.adv_network_design_name_dialog, null);
        TextView designNameBox = dialogLayout.findViewById(R.id.editText);
        TextView designDescriptionBox = dialogLayout.findViewById(R.id.editTextDes);
        // A design that is neither saved nor restored starts with empty boxes, even if designName
        // holds a title from the intent.
        if(isEditMode || isNewDesign) {
            designNameBox.setText(designName);
            designDescriptionBox.setText(designDescription);
        }
        CharFilterProvider charFilters = new CharFilterProvider();
        // Each box gets its own filter set from CharFilterProvider, with 50 for the name and 400
        // for the description.
        designNameBox.setFilters(charFilters.createInputFilters(50));
        designDescriptionBox.setFilters(charFilters.createInputFilters(400));

        Button saveAndDelete = dialogLayout.findViewById(R.id.dialog_save);
        saveAndDelete.setText(getResources().getText(R.string.save));

        saveAndDelete.setOnClickListener(new ActionClickListener3(this, designNameBox, designDescriptionBox, 0));

        Button cancel = dialogLayout.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new DesignClickListener(this, 3));

        builder.setView(dialogLayout);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The render thread is started on every resume because onPause stops and joins it.
        designView.startRenderThread();
    }

    @Override
    public final void onPause() {
        super.onPause();
        AdvDesignView view = designView;
        // The flag is cleared before joining, so the join waits on a thread that has already been
        // told to stop.
        view.renderThread.running = false;
        boolean retry = true;
        // wait until the render thread has finished
        while (retry) {
            // An interrupt does not end the wait: the loop retries join until the thread has
            // finished, so onPause blocks until rendering stops.
            try {
                view.renderThread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }

    //Export as PDF
    public final void exportPdf() {
        // A single 4480×6000 page with the design bitmap drawn at (56, 40). After a write error
        // the file is removed and nothing is shared.
        PdfDocument document = new PdfDocument();
        Paint paint = new Paint();
        Paint paint1 = new Paint();

        // create a page description
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(4480, 6000, 1).create();

        // start a page
        PdfDocument.Page page = document.startPage(pageInfo);

        // draw the design on the page
        Canvas canvas = page.getCanvas();
        // The design bitmap is drawn at its own pixel size; a bitmap larger than the page minus
        // the offset is cut off at the page edge.
        Bitmap bmap = designView.renderToBitmap();
        canvas.drawBitmap(bmap, 56, 40, paint);

        paint1.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        paint1.setTextSize(15);
        paint1.setColor(ContextCompat.getColor(activity, R.color.black));

        paint1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        paint1.setColor(ContextCompat.getColor(this, R.color.black));
        paint1.setTextSize(15);
        paint1.setTextAlign(Paint.Align.CENTER);

        // finish the page
        document.finishPage(page);

        // Same naming as saveImage with a .pdf extension, in Downloads/NetworkMap/PDF.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        String pdfFileName = (activity.getResources().getString(R.string.image_cache_filename_prefix) + timeStamp + ".pdf").replaceAll(" ", "");
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "NetworkMap" + File.separator + "PDF");

        if (!mediaStorageDir.exists()) {
            boolean dir = mediaStorageDir.mkdirs();

            Boolean isDirCreated = mediaStorageDir.exists();
        }

        File file = new File(mediaStorageDir.getAbsolutePath() + File.separator + pdfFileName);
        String filePathStr = file.getAbsolutePath();
        // write the document content
        try (FileOutputStream fos = new FileOutputStream(file)) {

            // The success toast is shown as soon as writeTo returns; the stream is closed by
            // try-with-resources before sharing.
            document.writeTo(fos);
            Toast.makeText(activity,"PDF file generated successfully.",Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity,"PDF file could not be generated.",Toast.LENGTH_SHORT).show();
            document.close();
            file.delete();
            return;
        }

        // close the document
        document.close();

        // Sharing happens only after the document is closed and the file is complete.
        shareFile(filePathStr, "application/pdf", "pdf");
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 204 and 205 are the ones the share and export actions request with; any other code
        // is ignored here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 204) {

            // Only the first result is checked, which is the first permission in the requested
            // array, the read permission for the API level.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // now, you have permission to go ahead
                AdvancedNetworkDesign.shareImage();
            }

            else {
                // Permission is not granted
                Toast.makeText(activity, activity.getResources().getString(R.string.msg_error_existing_associations_of_user), Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == 205) {

            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // now, you have permission to go ahead
                try {
                    // An OutOfMemoryError during rendering or writing is caught and dropped, so
                    // the user sees no toast in that case.
                    exportPdf();
                } catch (OutOfMemoryError ex) {
                    ex.toString();
                }
            }

            else {
                // Permission is not granted
                Toast.makeText(activity, activity.getResources().getString(R.string.msg_error_existing_associations_of_user), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Maps a device type id to its drawable. Java matches every case label before falling to
     * default, so its position in the middle does not matter: 8 gives the coupler, 560 the first
     * splice closure, and any id with no case, such as 999, goes to default.
     */
    public static int iconForId(int idCode) {
        int imgID = R.drawable.item_d_unknown;
        switch (idCode) {
            case 1:
            case 2: imgID = R.drawable.item_d_connector_active; break;
            case 3:
            case 4: imgID = R.drawable.item_d_hub; break;
            case 5:
            case 6: imgID = R.drawable.item_d_techdecision; break;
            case 7:
            case 8:
            case 9: imgID = R.drawable.item_d_coupler; break;
            case 10:
            case 11:
            case 12: imgID = R.drawable.item_d_connector_passive; break;

            case 550: imgID = R.drawable.item_d_splitter; break;
            case 551: imgID = R.drawable.item_d_tap; break;
            case 552: imgID = R.drawable.item_d_unknown; break;

            // Ids 500 to 505 are resolved in this inner switch; an unmatched id leaves the initial
            // unknown drawable, for example 999.
            default: {
                switch (idCode) {
                    case 500: imgID = R.drawable.item_d_sniffer_500; break;
                    case 501: imgID = R.drawable.item_d_sniffer_501; break;
                    case 502: imgID = R.drawable.item_d_sniffer_502; break;
                    case 503: imgID = R.drawable.item_d_sniffer_503; break;
                    case 504: imgID = R.drawable.item_d_sniffer_504; break;
                    case 505: imgID = R.drawable.item_d_sniffer_505; break;
                }
                break;
            }

            case 560: imgID = R.drawable.item_d_spliceclosure_560; break;
            case 561: imgID = R.drawable.item_d_spliceclosure_561; break;
            case 562: imgID = R.drawable.item_d_spliceclosure_562; break;

            case 570: imgID = R.drawable.item_d_fibertype_570; break;
            case 571: imgID = R.drawable.item_d_fibertype_571; break;
            case 572: imgID = R.drawable.item_d_fibertype_572; break;
            case 573: imgID = R.drawable.item_d_fibertype_573; break;

            case 580: imgID = R.drawable.item_d_nonpassive; break;
            case 581: imgID = R.drawable.item_d_switchlayer; break;
            case 582: imgID = R.drawable.item_d_techchange; break;

            case 510: imgID = R.drawable.item_d_amplifier_510; break;
            case 511: imgID = R.drawable.item_d_amplifier_511; break;
            case 512: imgID = R.drawable.item_d_amplifier_512; break;
            case 513: imgID = R.drawable.item_d_amplifier_513; break;
            case 514: imgID = R.drawable.item_d_amplifier_514; break;
            case 515: imgID = R.drawable.item_d_amplifier_515; break;

            case 520: imgID = R.drawable.item_d_highpower_520; break;
            case 521: imgID = R.drawable.item_d_highpower_521; break;
            case 522: imgID = R.drawable.item_d_highpower_522; break;
            case 523: imgID = R.drawable.item_d_highpower_523; break;
            case 524: imgID = R.drawable.item_d_highpower_524; break;
            case 525: imgID = R.drawable.item_d_highpower_525; break;

            case 530: imgID = R.drawable.item_d_demarcation_530; break;
            case 531: imgID = R.drawable.item_d_demarcation_531; break;
            case 532: imgID = R.drawable.item_d_demarcation_532; break;
            case 533: imgID = R.drawable.item_d_demarcation_533; break;
            case 534: imgID = R.drawable.item_d_demarcation_534; break;
            case 535: imgID = R.drawable.item_d_demarcation_535; break;
        }
        return imgID;
    }

    //Parse Loaded Device Data
    public static void parseDeviceData(String devicesData)
    {
        // Each '!'-separated record is split on '@' into at least 16 fields: 1 type id, 2 and 3
        // position, 4 integer terminal links, 5 terminal names, 7 labels, 9 to 12 asset, customer
        // and device ids and values, 13 float values, 14 and 15 terminal data. Any missing field
        // or non-numeric value throws, and sprites from earlier records stay in the view.
        Log.e("ParseLoadedData", ""+devicesData);
        // A null argument throws here; handleSpriteDataResponse catches that and logs it.
        String[] devices = devicesData.split("!");
        for(int i = 0; i < devices.length; i++)
        {
            String[] deviceData = devices[i].split("@");
            // validates the device index
            Integer.parseInt(deviceData[0]);
            int typeId = Integer.parseInt(deviceData[1]);
            int imgRes = iconForId(typeId);
            int devX = Integer.parseInt(deviceData[2]);
            int devY = Integer.parseInt(deviceData[3]);

            String linksChildrenData = deviceData[4];
            // Field 4 holds one integer per terminal, for example "0,3,3" for three terminals.
            String[] linkNumbers = linksChildrenData.split(",");
            int linkNumbersInInt[] = new int[linkNumbers.length];
            for (int j = 0; j < linkNumbers.length; j++) {
                linkNumbersInInt[j] = Integer.parseInt(linkNumbers[j]);
            }

            String AntDDD = deviceData[5];
            String[] AntddArr = AntDDD.split(",");


            String msLabels = deviceData[7];
            String msAssetIds = deviceData[9];
            String msCustomerIds = deviceData[10];
            String msDeviceIds = deviceData[11];
            String msValues = deviceData[12];

            String spriteLabel, devDesc, fValue;
            // Device id "-999" marks the input node: it gets the fixed label "First Input" and
            // factor 1 without a catalogue lookup.
            if(msDeviceIds.equals("-999"))
            {
                spriteLabel = "First Input";
                devDesc = "";
                fValue = "1";
            }
            else {
                spriteLabel = "";
                devDesc = "";
                fValue = "0";
                // The loop does not stop at a match, so when the catalogue holds the same id twice
                // the last row wins; with no match the label and description stay empty and the
                // factor stays 0.
                for (String deviceLine : deviceList) {
                    String[] deviceInfo = deviceLine.split("#");
                    if (deviceInfo[0].equals(msDeviceIds)) {
                        spriteLabel = deviceInfo[1];
                        devDesc = deviceInfo[5];
                        fValue = deviceInfo[6];
                    }
                }
            }
            // The catalogue factor field must be an integer string; a value such as "0.5" throws
            // NumberFormatException here.
            int fVal = Integer.parseInt(fValue);

            String tValMain = deviceData[13];
            String[] tvalArr = tValMain.split(",");
            Log.e("Sprite", "Check"+ deviceData[13]);
            Log.e("Sprite", "Check2"+ deviceData[4]);
            Log.e("Sprite", "Check3"+ deviceData[5]);
            Log.e("Sprite", "Check4"+ deviceData[14]);
            Log.e("Sprite", "Check5"+ deviceData[15]);
            Log.e("Sprite", "Check6"+ (deviceData.length > 16 ? deviceData[16] : ""));
            // One float per entry of field 13, for example "1.5,0,2" becomes {1.5, 0.0, 2.0}.
            float tValArr[] = new float[tvalArr.length];
            for (int j = 0; j < tvalArr.length; j++) {
                tValArr[j] = Float.parseFloat(tvalArr[j]);
            }


            String tDD = deviceData[14];
            String[] tddArr = tDD.split(",");
            String termVals = deviceData[15];
            String[] itemOrderArr = termVals.split(",");
            int itemOrderInInt[] = new int[linkNumbers.length];
            for (int j = 0; j < itemOrderArr.length; j++) {
                itemOrderInInt[j] = Integer.parseInt(itemOrderArr[j]);
            }

            String secValuesInString = "";
            String tTypes = "";
            float scValArr[] = new float[tvalArr.length];
            // Only records with at least 19 fields carry fields 16 and 17; saveDeviceData writes
            // 19 by appending "dummy", so its records take this branch.
            if (deviceData.length > 18) {
                tTypes = deviceData[16];
                String[] secValArr = tTypes.split(",");
                for (int j = 0; j < secValArr.length; j++) {
                    scValArr[j] = Float.parseFloat(secValArr[j]);
                }
                secValuesInString = deviceData[17];
            }
            else {
                // Records without those fields get -1 for every value, and the loss code treats a
                // negative factor as "use defaultFactor".
                for (int j = 0; j < tvalArr.length; j++) {
                    scValArr[j] = -1;
                }
            }
            // Positional call: the argument order must match AdvDesignView.createSprite exactly,
            // since many neighbouring parameters share a type and a swap would not fail to
            // compile.
            designView.createSprite(imgRes, linkNumbersInInt, AntddArr, spriteLabel, devX, devY, typeId,
                    msLabels, devDesc, msAssetIds,
                    msCustomerIds, msDeviceIds, msValues, tValArr, tddArr, itemOrderInInt, fVal, scValArr, secValuesInString);
        }
    }

    /**
     * Handles the device data reply: "0" or empty is an error, the literal "null" means the design
     * has no devices yet, and anything else is parsed and followed by the connection request.
     */
    public static void handleSpriteDataResponse(String response)
    {
        MainActivity.progressHelper.hide();
        // matches("0") is a whole-string regex match, so only the exact reply "0" counts as
        // failure; "10" does not.
        if((!response.matches("0")) && (!response.isEmpty()) )
        {
            if(!response.equals("null"))
            {
                // Encoded spaces are turned back into spaces before the '@' and '!' fields are
                // split.
                response = response.replaceAll("%20", " ");
                try {
                    parseDeviceData(response);
                }
                catch (Exception e)
                {
                    Log.e("Response parse Sprite", e.toString());
                }
                // The connection request is sent even if parsing threw, so connections may be
                // restored onto only the sprites created before the error.
                MainActivity.progressHelper.show(context);
                new ServerRequestTask(activity).execute((MainActivity.baseUrl + "GetNDAdvConnectionData?orgId=" + orgId + "&ndaId=" + designId).replaceAll(" ", "%20"),
                        "receive",
                        "AdvNetworkDesignConnections");
            }
            else
            {
                    //The first default input node
                    createDefaultSprite();
            }
        }
        else
        {
            // An empty reply is reported as a time-out and leaves the view as it was; a "0" reply
            // also gets a default input node so the design is not empty.
            if(response.isEmpty())
                Toast.makeText(activity, activity.getResources().getString(R.string.request_timed_out),Toast.LENGTH_SHORT).show();
            else
            {
                Toast.makeText(activity, activity.getResources().getString(R.string.adv_network_msg_error_network_device_monitoring_failed),Toast.LENGTH_SHORT).show();
                createDefaultSprite();
            }
        }
    }

    /**
     * Adds the single input node used by new designs: a splitter-icon sprite of type 550 at (300,
     * 150) with one terminal, label "o/p" and factor 1.
     */
    public static void createDefaultSprite() {
        int imgRes = iconForId(550);
        String[] linkNumbers = "0".split(",");

        float[] tvalArr = new float[linkNumbers.length];
        float[] tddArr = new float[linkNumbers.length];
        String[] termVals = new String[linkNumbers.length];
        int[] tDD = new int[linkNumbers.length];
        int[] linkNumbersInInt = new int[linkNumbers.length];
        for (int j = 0; j < linkNumbers.length; j++) {
            // With the one terminal number 0, the sprite's link list gets sprites[0].
            linkNumbersInInt[j] = sprites[Integer.parseInt(linkNumbers[j])];
            tvalArr[j] = 0;
            tddArr[j] = -1;
            termVals[j] = "";
            tDD[j] = sprites[0];
        }

        String label = "o/p";
        String spriteLabel = "First Input";
        int devX = 300, devY = 150;
        int typeId = 550;
        String msLabels = "";
        String devDesc = "0";
        String msAssetIds = "";
        // The "-999" device id is what refreshDesign and sumLoss look for to find a starting node.
        String msDeviceIds = "-999";
        String msCustomerIds = "";
        // The current time in milliseconds fills the values field.
        String msValues = String.valueOf(Calendar.getInstance().getTimeInMillis());
        designView.createSprite(imgRes, linkNumbersInInt, label.split(","), spriteLabel, devX, devY, typeId,
                msLabels, devDesc, msAssetIds,
                msCustomerIds, msDeviceIds, msValues, tvalArr, termVals, tDD, 1, tddArr, "");
    }

    //Connections Data For Selected Devices
    public static void handleConnectionDataResponse(String response)
    {
        // Same reply conventions as the device data handler; a literal "null" reply means no
        // connections exist and leaves the sprites unlinked.
        Log.e("requestConnectionData", "Response"+ response);
        MainActivity.progressHelper.hide();

        if((!response.matches("0")) && (!response.isEmpty()) )
        {
            if (!response.matches("null"))
            {
                response = response.replaceAll("%20", " ");
                try {
                    // A parse error is logged; links restored before the error are kept.
                    restoreConnections(response);
                }
                catch (Exception e)
                {
                    Log.e("Response parse Con Data", e.toString());
                }
            }
        }
        else if(response.isEmpty())
            Toast.makeText(activity, activity.getResources().getString(R.string.request_timed_out),Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(activity, activity.getResources().getString(R.string.adv_network_msg_error_network_connection_monitoring_failed),Toast.LENGTH_SHORT).show();
    }
    /**
     * Links sprites from '!'-separated groups, one per sprite, of '@'-separated
     * "source,target,terminal" entries. Entry j sets slot j of the source's linkedDiagrams to
     * sprite target and slot j of linkIndices to terminal. Example: "0,1,0@0,null,null" links slot
     * 0 of sprite 0 to terminal 0 of sprite 1 and leaves slot 1 alone.
     */
    public static void restoreConnections(String connectionsData)
    {
        ArrayList<LinkDiagramRenderer> sprites = AdvDesignView.sprites;
        Log.e("CallRestView", "InsideResetView");
        // Zoom and pan are reset to fixed values each time connections are restored, so the view
        // does not keep the previous design's position.
        AdvDesignView.zoom = 0.80f;
        AdvDesignView.offsetX = 10;
        AdvDesignView.offsetY = 65;
        String[] allConnections = connectionsData.split("!");

        for (int i = 0; i < allConnections.length; i++) {
            String[] connectedSprites = allConnections[i].split("@");
            for (int j = 0; j < connectedSprites.length; j++) {
                String[] connectedData = connectedSprites[j].split(",");
                int item1ID = Integer.parseInt(connectedData[0]);
                // An entry whose target or terminal is the text "null" is an unlinked slot and is
                // skipped, leaving that slot as createSprite set it.
                if ((connectedData[1] != null) && (!connectedData[1].matches("null"))) {
                    if ((connectedData[2] != null) && (!connectedData[2].matches("null"))) {
                        int item2ID = Integer.parseInt(connectedData[1]);
                        int terminalIndex2 = Integer.parseInt(connectedData[2]);
                        // The target lookup is outside the try, so an out-of-range target index
                        // throws to the caller, while a bad source index or slot number is only
                        // printed.
                        LinkDiagramRenderer item2 = AdvDesignView.sprites.get(item2ID);

                        try {
                            AdvDesignView.sprites.get(item1ID).linkedDiagrams.set(j, item2);
                            AdvDesignView.sprites.get(item1ID).linkIndices.set(j, terminalIndex2);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
        // Restoring counts as a clean state; only later edits that call refreshDesign mark the
        // design as changed.
        hasUnsavedChanges = false;
    }
    /**
     * Serializes every sprite into deviceData, connectionsData and connectionSaveData, then
     * uploads deviceData unless doNotSaveToServer is true. An empty sprite list leaves all three
     * null.
     */
    public static void saveDeviceData(boolean doNotSaveToServer)
    {
        if(AdvDesignView.sprites != null)
        {
            // All three strings are nulled so the first record is written without a leading
            // separator and later ones are appended with one.
            deviceData = null;
            connectionsData = null;
            connectionSaveData = null;
            int i = 0;
            for (LinkDiagramRenderer sprite : AdvDesignView.sprites)
            {
                // Fields 1, 2 and 3 of the record are written from the sprite's padding, centerX
                // and centerY, in that order.
                int x = sprite.padding;
                int y = sprite.centerX;
                int itemType = sprite.centerY;
                ArrayList<LinkDiagramRenderer> childSprites = sprite.linkedDiagrams;
                ArrayList<Integer> siblingIndices = sprite.linkIndices;
                ArrayList<Integer> lineColors = sprite.nodeColors;
                ArrayList<String> terminations = sprite.nodeLabels;
                String msLabels = sprite.title;
                String tVal = sprite.valuesText;
                String secValuesInString = sprite.overrideValuesText;
                String assetIds = sprite.resultText;
                String deviceId = sprite.note;

                String terminatorValues = null;
                String msCustomerId = null;
                String msAssetId = null;
                String tscv = null;
                String tDD = null;
                String terminatorDeviceRef = null;
                // Builds the comma lists with one entry per node, up to nodeCount. With nodeCount
                // 0 every list stays null and is written as the text "null" by the concatenation
                // below.
                for (int j = 0; j < sprite.nodeCount; j++) {
                    if (terminatorValues == null) {
                        terminatorValues = "" + lineColors.get(j);
                        // Empty or null labels are written as a single space so the list keeps one
                        // entry per node when split on commas.
                        if (terminations.get(j) != null && !terminations.get(j).equals(""))
                            terminatorDeviceRef = terminations.get(j);
                        else
                            terminatorDeviceRef = " ";
                    } else {
                        terminatorValues = terminatorValues + "," + lineColors.get(j);
                        if (terminations.get(j) != null && !terminations.get(j).equals(""))
                            terminatorDeviceRef = terminatorDeviceRef + "," + terminations.get(j);
                        else
                            terminatorDeviceRef = terminatorDeviceRef + ", ";
                    }


                    ArrayList<Integer> MS_conn = sprite.lineColors;
                    ArrayList<String> t_lines = sprite.nodeNames;
                    ArrayList<Float> SCvalue = sprite.tagValues;
                    ArrayList<Float> term_type = sprite.distanceLabels;

                    if (tDD == null) {
                        tDD = String.valueOf(term_type.get(j));
                        tscv = String.valueOf(SCvalue.get(j));
                        msCustomerId = t_lines.get(j);
                        msAssetId = String.valueOf(MS_conn.get(j));
                    }
                    else {
                        tDD = tDD + "," + String.valueOf(term_type.get(j));
                        tscv = tscv + "," + String.valueOf(SCvalue.get(j));
                        msCustomerId = msCustomerId + "," + t_lines.get(j);
                        msAssetId = msAssetId + "," + String.valueOf(MS_conn.get(j));
                    }
                }
                String shReason = sprite.subtitle;
                String customerIds = sprite.hint;
                String deviceValues = sprite.footer;

                if(deviceData == null)
                {
                    // Nineteen '@'-separated fields ending in "dummy", which puts restored records
                    // in parseDeviceData's branch for fields 16 and 17.
                    deviceData = "" + i + "@" + x + "@" + y + "@" + itemType + "@" +
                            terminatorValues + "@" + terminatorDeviceRef + "@" + msLabels + "@" + shReason + "@" +
                            tVal + "@" + assetIds + "@" + customerIds + "@" + deviceId + "@" +
                            deviceValues + "@" + tDD + "@" + msCustomerId + "@" + msAssetId + "@" +
                            tscv + "@" + secValuesInString + "@dummy";
                }
                else
                {
                    deviceData = deviceData + "!" + i + "@" + x + "@" + y + "@" + itemType + "@" +
                            terminatorValues + "@" + terminatorDeviceRef + "@" + msLabels + "@" + shReason + "@" +
                            tVal + "@" + assetIds + "@" + customerIds + "@" + deviceId + "@" +
                            deviceValues + "@" + tDD + "@" + msCustomerId + "@" + msAssetId + "@" +
                            tscv + "@" + secValuesInString + "@dummy";
                }

                String spriteConnections = null;
                int j = 0;
                for (LinkDiagramRenderer childSprite : childSprites)
                {
                    // A slot counts as linked only when both the target sprite and its terminal
                    // index are set; other slots are written as "i,null,null", which
                    // restoreConnections skips.
                    if(childSprite != null && siblingIndices.get(j) != null)
                    {
                        // The target is stored by its current list position, so the restored link
                        // depends on the same sprite order being kept on reload.
                        int childIndex = AdvDesignView.sprites.indexOf(childSprite);
                        int siblingIndex = siblingIndices.get(j);
                        String resVal1 = sprite.note;
                        String resVal2 = childSprite.note;

                        int num11 = sprite.nodeColors.get(j);
                        int num22 = childSprite.nodeColors.get(siblingIndex);

                        String itemIndexStr = i + "";
                        String childIndexStr = childIndex + "";

                        // Ten-field link record: source and target positions, two zeros, source
                        // and target slots, both nodes' colour values, then both sprites' notes.
                        String connectionData = itemIndexStr + "," + childIndexStr + ",0,0," + j + "," + siblingIndex + ","
                                + num11 + "," + num22 + "," + resVal1 + "," + resVal2;
                        if(connectionSaveData == null)
                            connectionSaveData = connectionData;
                        else
                            connectionSaveData = connectionSaveData + "@" + connectionData;

                        if(spriteConnections == null)
                            spriteConnections = i + "," + childIndex + "," + siblingIndex;
                        else
                            spriteConnections = spriteConnections + "@" + i + "," + childIndex + "," + siblingIndex;
                    }
                    else if(spriteConnections == null)
                        spriteConnections = i + ",null,null";
                    else
                        spriteConnections = spriteConnections + "@" + i + ",null,null";

                    j++;
                }
                if(connectionsData == null)
                    connectionsData = spriteConnections;
                else
                    connectionsData = connectionsData + "!" + spriteConnections;
                i++;
            }

            Log.e("SaveData", "Is"+deviceData);
            if(!doNotSaveToServer) {
                Log.e("call ", "!withoutSaveReq");
                deviceDataChunks.clear();
                MainActivity.progressHelper.show(context);

                // The device string is URL-encoded as a whole here; this single URL is used only
                // when the data fits in one request.
                String url = "SetNDAdvDeviceData?orgId=" + orgId + "&ndaId=" + designId + "&deviceData=" + Uri.encode(deviceData) +"&loginId=" + Uri.encode(LoginActivity.username);
                String finalUrl = (MainActivity.baseUrl + url).replaceAll(" ", "%20");
                // Device data longer than 7000 characters is split into 7000-character chunks. For
                // example, 15000 characters become chunks of 7000, 7000 and 1000. The first chunk
                // goes to SetNDAdvDeviceData and the rest to SetNDAdvDeviceData2. Chunks are cut
                // before they are encoded, so a request can be longer than the chunk size.
                if(deviceData.length() > 7000)
                {
                    // the url is too long, send it in chunks
                    for (int j = 0; j < deviceData.length(); j += 7000) {
                        deviceDataChunks.add(deviceData.substring(j, Math.min(j + 7000, deviceData.length())));
                    }

                    for (int j = 0; j < deviceDataChunks.size(); j++) {
                        int numChunks = deviceDataChunks.size();
                        String urlSnippet = "SetNDAdvDeviceData?orgId=" + orgId + "&ndaId=" + designId + "&deviceData=";
                        String extra = "&loginId=" + Uri.encode(LoginActivity.username);
                        if(j > 0) {
                            urlSnippet = "SetNDAdvDeviceData2?orgId=" + orgId + "&ndaId=" + designId + "&deviceData=";
                        }
                        finalUrl = (MainActivity.baseUrl + urlSnippet + Uri.encode(deviceDataChunks.get(j)) + extra).replaceAll(" ", "%20");
                        // The last chunk is sent on a plain thread through ActionRunnable2 with
                        // code 0 instead of ServerRequestTask; earlier chunks use the
                        // "saveNetworkDesignDevices2" tag.
                        if( j == deviceDataChunks.size() - 1)
                        {
                            int index = 0;
                            for(index = 0; index <= finalUrl.length()/1000; index++)
                            {
                            }

                            Thread thread = new Thread(new ActionRunnable2(finalUrl, 0));

                            thread.start();
                        }
                        else {
                            new ServerRequestTask(activity).execute(finalUrl,
                                    "send",
                                    "saveNetworkDesignDevices2");
                        }
                    }
                }

                else {
                    // Data of at most 7000 characters goes in one SetNDAdvDeviceData request under
                    // the "saveNetworkDesignDevices" tag.
                    new ServerRequestTask(activity).execute(finalUrl,
                            "send",
                            "saveNetworkDesignDevices");
                }
            }
        }
    }
    //Response to saving the connection data
    public static void handleSaveConnectionResponse(String response)
    {
        // Last step of a save: success ends with the local copy removed and the design list
        // reloaded.
        Log.e("Save ConnectionDAta","Response : "+response);

        MainActivity.progressHelper.hide();

        // Only an exact "0" or an empty reply is failure; any other text is taken as success.
        if( (response.matches("0")) || (response.isEmpty()) ) {
            Toast.makeText(activity, activity.getResources().getString(R.string.error_while_saving_connections), Toast.LENGTH_SHORT).show();
        }
        else{
            Toast.makeText(activity, activity.getResources().getString(R.string.network_design_save_success_message), Toast.LENGTH_SHORT).show();

            // After a successful save the local copy from a failed name save is no longer needed,
            // so it is removed.
            clearSavedData();
            NetworkDesignFragment.loadAllDesigns();
        }
    }

    /**
     * Runs after the device upload; on success it sends connectionsData, the per-sprite format
     * that restoreConnections reads.
     */
    public static void handleSaveRequestResponse(String saveReqResp)
    {
        Log.e("SaveReq2","response"+saveReqResp);
        LoadingIndicator progressBar = MainActivity.progressHelper;
        progressBar.hide();
        if( (saveReqResp.matches("0")) || (saveReqResp.isEmpty()) )
            Toast.makeText(activity, activity.getResources().getString(R.string.error_while_saving_devices), Toast.LENGTH_SHORT).show();
        else
        {
            Log.e("Requesting Connection", "data");
            progressBar.show(context);
            // connectionSaveData is set to an empty string when null, but the request below is
            // built from connectionsData.
            if(connectionSaveData == null)
                connectionSaveData = "";

            // connectionsData is appended without URL encoding; only spaces become %20 below, so
            // its commas, '@' and '!' go into the query as they are.
            String connectionData = "SetNDAdvConnectionData?orgId=" + orgId + "&ndaId=" + designId + "&conData=" + connectionsData;

            String finalUrl = (MainActivity.baseUrl + connectionData).replaceAll(" ", "%20");
            Log.e("api_req", "Save Connection data" + finalUrl);

            new ServerRequestTask(activity).execute(finalUrl,
                    "send",
                    "saveNetworkDesignConnections");
        }
    }

    /**
     * Removes every key of the local copy, so onCreate no longer offers a restore; apply updates
     * the in-memory preferences at once and writes to disk in the background.
     */
    public static void clearSavedData()
    {
        hasUnsavedChanges = false;
        SharedPreferences savedValues = activity.getSharedPreferences("saveddata", MODE_PRIVATE);
        SharedPreferences.Editor valueEditor = savedValues.edit();
        valueEditor.remove("designDialogueUnsaved");
        valueEditor.remove("designDevices");
        valueEditor.remove("designConnections");
        valueEditor.remove("designOrgId");
        valueEditor.remove("designIdUnsaved");
        valueEditor.remove("designNameUnsaved");
        valueEditor.remove("designDesUnsaved");
        valueEditor.apply();
    }

    /**
     * First step of a save. A failed name save keeps the whole design locally; a successful one
     * may yield a new id and continues with the device upload.
     */
    public static void handleSaveNameResponse(String response)
    {
        Log.e("saveDesignNameAndDes", "response"+response);
        MainActivity.progressHelper.hide();
        if( (response.matches("0")) || (response.isEmpty()) ) {
            Toast.makeText(activity, activity.getResources().getString(R.string.error_while_saving_design), Toast.LENGTH_SHORT).show();
            Log.e("Save failiure" , "Locallly save called"+response);
            // Serializes without uploading, so deviceData and connectionsData hold the current
            // design for the preferences below.
            saveDeviceData(true);
            String devicesInServerBased = deviceData;
            connectionsData.replaceAll(" ", "%20");

            DateFormat df = new SimpleDateFormat("dd MMM yy, h:mm a");
            Date today = Calendar.getInstance().getTime();
            String Datetoday = df.format(today);

            SharedPreferences savedValues = activity.getSharedPreferences("saveddata", MODE_PRIVATE);
            SharedPreferences.Editor valueEditor = savedValues.edit();
            // The message names the design and the save time; onCreate shows it as the restore
            // dialog text on the next start.
            valueEditor.putString("designDialogueUnsaved", activity.getResources().getString(R.string.network_design) + " : " + designName + "\n" + activity.getResources().getString(R.string.last_saved) + " " + Datetoday);
            // Storing the id lets onCreate choose new-design or edit mode on restore: 0 means the
            // design was never created on the server.
            valueEditor.putLong("designIdUnsaved", designId);
            valueEditor.putInt("designOrgId", orgId);
            valueEditor.putString("designNameUnsaved", designName);
            valueEditor.putString("designDesUnsaved", designDescription);
            valueEditor.putString("designDevices", devicesInServerBased);
            valueEditor.putString("designConnections", connectionsData);
            valueEditor.apply();
        }
        else
        {
            if(!isEditMode) {
                // Outside edit mode the reply is taken as the new design id; a reply that is not
                // an integer throws NumberFormatException. Example: "42" sets designId to 42 and
                // turns on edit mode.
                designId = Integer.parseInt(response);
                isEditMode = true;
                // designName must not be null here, since isEmpty is called on it whenever an
                // action bar exists.
                if (actionBar != null && !designName.isEmpty() ){
                    actionBar.setTitle(designName);
                }
            }

            // The device upload starts only with a positive id, so a reply such as "-1" ends the
            // save without uploading.
            if(designId > 0)
            {
                saveDeviceData(false);
            }
        }
    }

    /**
     * Handles the device catalogue reply and then asks for the design's device data; loading the
     * catalogue first lets parseDeviceData resolve labels and factors.
     */
    public static void handleNetworkView(String networkViewResponse)
    {
        // The list is emptied before the reply is checked, so a failed request leaves it empty.
        deviceList.clear();
        Log.e("Response", "view NW"+networkViewResponse);
        MainActivity.progressHelper.hide();
        if((networkViewResponse.matches("0")) || (networkViewResponse.isEmpty()) )
            Toast.makeText(activity, activity.getResources().getString(R.string.error_while_loading_devices), Toast.LENGTH_SHORT).show();
        else
        {
            deviceListString = networkViewResponse;
            // Rows are separated by "&&"; their '#' fields are read later in parseDeviceData.
            String[] deviceRows = networkViewResponse.split("&&");
            for(int i = 0; i < deviceRows.length; i++)
                deviceList.add(deviceRows[i]);

            MainActivity.progressHelper.show(context);
            new ServerRequestTask(activity).execute((MainActivity.baseUrl + "GetNDAdvDeviceData?orgId=" + orgId + "&ndaId=" + designId).replaceAll(" ", "%20"),
                    "receive",
                    "AdvNetworkDesignDevices");
        }
    }
    /**
     * Takes the text after the first '#' as the new default factor; for example "x#0.35" sets
     * defaultFactor to 0.35, a reply without '#' leaves it unchanged, and a non-numeric part
     * throws.
     */
    public static void parseFactor(String factorReponse)
    {
        if((!factorReponse.matches("0")) && (!factorReponse.isEmpty()) )
        {
            String[] factorParts = factorReponse.split("#");
            String factorStr = factorParts.length > 1 ? factorParts[1] : "";
            if(!factorStr.isEmpty())
                defaultFactor = Float.parseFloat(factorStr);
        }
    }
    /**
     * Depth-first walk adding every sprite reachable through linkedDiagrams to connectedNodes; the
     * contains check stops cycles and keeps each sprite once.
     */
    public static void collectConnected(LinkDiagramRenderer parentSprite)
    {
        if(parentSprite.linkedDiagrams != null)
        {
            int children = parentSprite.linkedDiagrams.size();
            int nullCount = 0;
            for(LinkDiagramRenderer child : parentSprite.linkedDiagrams)
            {
                if(child != null)
                {
                    if(!connectedNodes.contains(child)) {
                        connectedNodes.add(child);
                        collectConnected(child);
                    }
                }
                else
                {
                    nullCount++;
                    // The count reaches the list size only when every slot is null, and then only
                    // on the last slot, so this return ends the walk exactly where the loop would.
                    if(nullCount >= children)
                        return;
                }
            }
        }
    }
    /**
     * Adds the loss on every path from source back toward the input: each sprite that links to
     * source contributes, then the walk repeats from that sprite.
     */
    public static void sumLoss(LinkDiagramRenderer source)
    {
        sumLoss(source, new ArrayList<LinkDiagramRenderer>());
    }

    private static void sumLoss(LinkDiagramRenderer source, ArrayList<LinkDiagramRenderer> path)
    {
        // path holds the sprites on the current branch only, which stops cycles; a sprite is
        // removed when its branch is done, so it can be counted again on another path.
        if(source != null && !path.contains(source)) {
            path.add(source);
            for (LinkDiagramRenderer sprite : AdvDesignView.sprites) {
                if (sprite.linkedDiagrams.contains(source)) {
                    // indexOf returns the first slot linking to source, so a sprite that links to
                    // it twice is counted once, for that first slot.
                    int lineIndex = sprite.linkedDiagrams.indexOf(source);
                    ArrayList<Float> distances = sprite.distanceLabels;
                    ArrayList<Float> factors = sprite.tagValues;
                    // For slot n above 0 the loss is entry n − 1 of the sprite's valuesText plus
                    // distance × factor. Example: slot 2, valuesText "1.2,3.5", distance 10 and
                    // factor −1 add 3.5 + 10 × 0.20 = 5.5.
                    if (lineIndex > 0) {
                        if (sprite.valueMode == 1)
                            hasLossWarning = true;
                        String[] loss = sprite.valuesText.split(",");
                        float currFactor = factors.get(lineIndex);
                        currFactor = currFactor >= 0 ? currFactor : defaultFactor;
                        float currLoss = distances.get(lineIndex) * currFactor;
                        totalLoss += (Float.parseFloat(loss[lineIndex - 1]) + currLoss);
                    } else if(sprite.note.equals("-999")) {
                        float currFactor = factors.get(lineIndex);
                        currFactor = currFactor >= 0 ? currFactor : defaultFactor;
                        float currLoss = distances.get(lineIndex) * currFactor;
                        totalLoss += currLoss;
                    }

                    // The linking sprite is recorded on every visit, so affectedNodes can hold the
                    // same sprite more than once.
                    affectedNodes.add(sprite);

                    sumLoss(sprite, path);
                }
            }
            path.remove(source);
        }
    }
    /**
     * Recomputes node values after an edit: finds everything reachable from the -999 input nodes,
     * zeroes the rest, and sets each linked target's value from its source. It also marks the
     * design as changed.
     */
    public static void refreshDesign()
    {
        if(AdvDesignView.sprites != null) {
            hasUnsavedChanges = true;

            connectedNodes = new ArrayList<>();
            // connectedNodes is replaced, then filled with each input node followed by everything
            // reachable from it.
            for (LinkDiagramRenderer sprite : AdvDesignView.sprites) {
                if(sprite.note.equals("-999"))
                {
                    connectedNodes.add(sprite);
                    collectConnected(sprite);
                }
            }
            ArrayList<LinkDiagramRenderer> connected = connectedNodes;

            // Sprites not reachable from an input get value 0 and have their displayed values
            // reformatted.
            for (LinkDiagramRenderer sprite : AdvDesignView.sprites) {
                if (!connected.contains(sprite)) {
                    sprite.totalValue = 0;
                    sprite.formatValues();
                }
            }
            int count = connected.size();

            for (LinkDiagramRenderer connectedSprite : connected) {
                if (connectedSprite.linkedDiagrams != null) {
                    int lineIndex = 0;
                    for (LinkDiagramRenderer child : connectedSprite.linkedDiagrams) {
                        if(connectedSprite.linkIndices.get(lineIndex) != null)
                        {
                            int childIndex = connectedSprite.linkIndices.get(lineIndex);
                            String childSusID = child.title;
                            String lossValueStr = "0";

                            // Only links that end on the target's terminal 0 carry a value
                            // forward; links to other terminals leave the target's value
                            // untouched.
                            if (childIndex == 0) {
                                float currFactor;
                                float currLoss, currLoss2;

                                connectedSprite.formatValues();
                                // formatValues is called first so that parts reflects the source's
                                // current value before its slot entry is read.
                                lossValueStr = connectedSprite.parts[lineIndex];

                                currLoss2 = connectedSprite.distanceLabels.get(lineIndex);
                                currFactor = connectedSprite.tagValues.get(lineIndex);
                                currFactor = currFactor >= 0 ? currFactor : defaultFactor;
                                currLoss = currLoss2* currFactor;

                                if(lossValueStr.isEmpty())
                                    lossValueStr = "0";
                                // The target's value is the source's slot value minus distance ×
                                // factor. Example: slot value "12", distance 20, factor −1 gives
                                // 12 − 20 × 0.20 = 8.0; an empty slot value counts as 0.
                                child.totalValue = (Float.parseFloat(lossValueStr)-currLoss );
                                child.formatValues();
                            }
                        }
                        lineIndex++;
                    }
                }
            }
        }
    }
}
