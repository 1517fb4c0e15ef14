/*
 * Runs the junction drawing screen: it loads a junction's saved sprites and then its connections
 * from the server onto the shared GameView, and it serialises the canvas back into text for
 * saving. The file's fields are static and shared by all its static methods, so onCreate must run
 * first to set the context, the colour palette and the device lists. Loading goes from
 * handleSpritesResponse to parseSprites, which adds the nodes, and only then to the connections
 * request, whose answer applyConnections links between those nodes by index. Saving walks
 * GameView.nodes in saveJunction, builds the drawing, connections and trace strings, posts them,
 * and keeps them in the "saveddata" preferences as a draft until handleSaveResponse clears it. The
 * toolbar, the menu, the screenshot sharing and the render thread lifecycle are handled here as
 * well.
 */
package com.meldebex.mobile.gps.networkmap;

import androidx.core.app.ActivityCompat;

import app.listeners.AlertDialogClickListener;
import app.listeners.CanvasNode;
import app.listeners.CheckedChangeListener;
import app.listeners.DrawingToolbarClickListener;
import app.listeners.DrawingSaveListener;
import app.listeners.JunctionParamsRequest;
import app.listeners.NetworkResponseHandler;
import app.listeners.ServerRequestTask;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import app.util.MessageUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.core.content.ContextCompat;

import app.maps.listener.UrlBuilder;

import app.purchase.PurchaseResponseHandler;

import app.graphics.ResponseHandler;

import app.net.errors.CallbackHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;



public class DrawingActivity extends AppCompatActivity {
	
	/**
	 * Both point at the most recently created instance and are set in onCreate. The static helpers
	 * below use them for toasts, resources and dialogs, so none of them may run before onCreate.
	 */
	public static DrawingActivity activity = null;
	public static DrawingActivity context = null;

    public static GameView gameView;
    /**
     * Sprite size and margin come from dimension resources, so they are already in pixels for the
     * current screen density.
     */
    public static float spriteSize;
    public static float spriteMargin;
    /**
     * Filled from the colors array resource in onCreate. colorFromName indexes it up to position
     * 11, so the array needs at least 12 entries.
     */
    public static int[] colorPalette;

    /**
     * Set from the launching intent. A negative id skips the cable request in onCreate.
     */
    public static long junctionId;
    public static String junctionTitle;
    public static String orgName = "";
    public static int orgId;

    public static int primaryColor;
    public static int accentColor;

    /**
     * Holds "#"-separated device strings from the GetAllDevices response; field 0 is taken as a
     * node's unit text and field 1 is matched against node titles in saveJunction. Cleared on each
     * onCreate.
     */
    public static ArrayList selectedDevices;
    /**
     * Holds "#"-separated device records that getNodeInfo matches by field 1 against a node's unit
     * number.
     */
    public static ArrayList deviceRecords;

    public CheckBox checkBox;

    /**
     * Passed to AddGameItem when the user adds cables.
     */
    public String allCablesResponse = "";

    /**
     * Built by saveJunction: the drawing uses one '!'-separated record per node, the connections
     * one '!'-separated group of slot entries per node, and the trace '@'-separated connection
     * entries. They are kept static so the save requests and the saved draft can reach them.
     */
    public static String drawingData, connectionsData, traceData;

    /**
     * Removes every key that saveJunction writes, so onCreate no longer offers to restore a draft.
     */
    public static void clearSavedData() {
        SharedPreferences.Editor editor = context.getSharedPreferences("saveddata", MODE_PRIVATE).edit();
        editor.remove("junctionName");
        editor.remove("drawing");
        editor.remove("connections");
        editor.remove("unsaved_JnId");
        editor.remove("unsaved_JnName");
        editor.remove("unsaved_TraceData");
        editor.apply();
    }

    /**
     * Users with a userType above 1 are read-only: they get a toast and false. Types 0 and 1 get
     * true with no message.
     */
    public final boolean canEdit() {
        boolean canEdit = true;

        if (LoginActivity.userType > 1) {
            canEdit = false;
            Toast.makeText(context,
                    context.getResources().getString(R.string.app_permissionAlert),
                    Toast.LENGTH_SHORT).show();
        }

        return canEdit;
    }

    /**
     * Answer to the "allDevicesForMigration" request that saveJunction starts when it finds a node
     * that has neither a unit number nor unit text.
     */
    public static void handleDevicesResponse(String allDevicesResponse) {
        MainActivity.progressHelper.hide();

        // matches("0") needs the whole string to match, so only a reply of exactly "0" counts as
        // failure, along with an empty reply.
        if (allDevicesResponse.matches("0") || allDevicesResponse.isEmpty()) {
            Toast.makeText(context, context.getResources().getString(R.string.app_devicesError),
                    Toast.LENGTH_SHORT).show();
        } else {
            // A reply with no "&&" becomes a single entry. For example "12#Rack A&&13#Rack B"
            // gives two entries.
            String[] data = allDevicesResponse.split("&&");
            for (int i = 0; i < data.length; i++) {
                selectedDevices.add(data[i]);
            }
            // selectedDevices is no longer empty now, so this second save pass takes the
            // title-matching branch instead of fetching again.
            saveJunction();
        }
    }

    /**
     * Maps a node type code to its drawable. Several codes share one icon (1 and 2, 3 and 4, 5 and
     * 6, 7 to 9, 10 to 12), and parseSprites calls this for each sprite it reads.
     */
    public static int iconForType(int nodeType) {
        int iconId;
        switch (nodeType) {
            case 1:
            case 2:
                iconId = R.drawable.blank_sheet_blue;
                break;
            case 3:
            case 4:
                iconId = R.drawable.cable;
                break;
            case 5:
            case 6:
                iconId = R.drawable.fiber;
                break;
            case 7:
            case 8:
            case 9:
                iconId = R.drawable.c8_sede;
                break;
            case 10:
            case 11:
            case 12:
                iconId = R.drawable.switch_node;
                break;
            case 500:
                iconId = R.drawable.genericdevice;
                break;
            case 501:
                iconId = R.drawable.toilet;
                break;
            case 502:
                iconId = R.drawable.walkin;
                break;
            case 503:
                iconId = R.drawable.joinhole;
                break;
            case 504:
                iconId = R.drawable.meter;
                break;
            case 505:
                iconId = R.drawable.vault;
                break;
            case 510:
                iconId = R.drawable.genericjn;
                break;
            case 511:
                iconId = R.drawable.box_jn;
                break;
            case 512:
                iconId = R.drawable.filler_jn;
                break;
            case 513:
                iconId = R.drawable.pit_jn;
                break;
            case 514:
                iconId = R.drawable.meter_jn;
                break;
            case 515:
                iconId = R.drawable.bridge_jn;
                break;
            case 520:
                iconId = R.drawable.genericpitallied;
                break;
            case 521:
                iconId = R.drawable.buildingallied;
                break;
            case 522:
                iconId = R.drawable.cabinetallied;
                break;
            case 523:
                iconId = R.drawable.cornerpollallied;
                break;
            case 524:
                iconId = R.drawable.meterallied;
                break;
            case 525:
                iconId = R.drawable.polesallied;
                break;
            case 530:
                iconId = R.drawable.genericrouter;
                break;
            case 531:
                iconId = R.drawable.chassis;
                break;
            case 532:
                iconId = R.drawable.firewall;
                break;
            case 533:
                iconId = R.drawable.incubatorrouter;
                break;
            case 534:
                iconId = R.drawable.midspanrouter;
                break;
            case 535:
                iconId = R.drawable.thinclientrouter;
                break;
            case 550:
                iconId = R.drawable.genericbuildings;
                break;
            case 551:
                iconId = R.drawable.supernodesmiles;
                break;
            case 552:
                iconId = R.drawable.datacentersmiles;
                break;
            case 560:
                iconId = R.drawable.genericcabinetpole;
                break;
            case 561:
                iconId = R.drawable.cabinetpoint;
                break;
            case 562:
                iconId = R.drawable.polepoint;
                break;
            case 570:
                iconId = R.drawable.genericdrops;
                break;
            case 571:
                iconId = R.drawable.internetdrop;
                break;
            case 572:
                iconId = R.drawable.ipphonedrop;
                break;
            case 573:
                iconId = R.drawable.printerdrop;
                break;
            case 580:
                iconId = R.drawable.svideodrop;
                break;
            case 581:
                iconId = R.drawable.cctvdrop;
                break;
            case 582:
                iconId = R.drawable.accesscontroldrop;
                break;
            // Any code not listed, including 0 and negative values, falls back to the same icon as
            // 552.
            default:
                iconId = R.drawable.datacentersmiles;
                break;
        }
        return iconId;
    }

    /**
     * Shares a saved JPEG through the system chooser; saveBitmap supplies the path. An empty path
     * does nothing.
     */
    public static void shareImage(String url) {
        Uri contentUri;
        File file = new File(url);

        if (!(url.equals(""))) {
            // Asks the media scanner to index the new file so it shows up in galleries.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(url);

            Uri contentUri1 = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri1);
            context.sendBroadcast(mediaScanIntent);

            ContentValues image = new ContentValues(2);
            image.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            image.put(MediaStore.Images.ImageColumns.DATA, url);

            // The share intent carries a FileProvider content URI for the file, whose authority is
            // read from a string resource.
            contentUri = FileProvider.getUriForFile(context,
                    context.getResources().getString(R.string.file_provider), file);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            context.startActivity(Intent.createChooser(shareIntent,
                    context.getResources().getString(R.string.share_using)));
        }
    }

    /**
     * Turns a colour name from a device record into a palette colour. Matching is case-sensitive
     * and, since none of these names hold regex metacharacters, behaves as exact equality. For
     * example "Red" returns colorPalette[6], while "red" or an unknown name returns 0.
     */
    public static int colorFromName(String name) {
        if (name.matches("Aqua")) {
            return colorPalette[11];
        } else if (name.matches("Rose")) {
            return colorPalette[10];
        } else if (name.matches("Violet")) {
            return colorPalette[9];
        } else if (name.matches("Black")) {
            return colorPalette[7];
        } else if (name.matches("Blue")) {
            return colorPalette[0];
        } else if (name.matches("Green")) {
            return colorPalette[2];
        } else if (name.matches("Orange")) {
            return colorPalette[1];
        } else if (name.matches("Slate")) {
            return colorPalette[4];
        } else if (name.matches("Yellow")) {
            return colorPalette[8];
        } else if (name.matches("Red")) {
            return colorPalette[6];
        } else if (name.matches("Brown")) {
            return colorPalette[3];
        } else if (name.matches("White")) {
            return colorPalette[5];
        }
        return 0;
    }

    /**
     * Returns {title, slot states, core start colour} for a unit number. With no matching record
     * the result is the title with the R.string.u suffix, an empty slot string and "Red".
     */
    public static String[] getNodeInfo(String unitNumber, String title) {
        // The suffix is added only when the title does not already end with it, so repeated calls
        // do not stack it.
        if (!(title.endsWith(context.getResources().getString(R.string.u)))) {
            title = UrlBuilder.withSeparator(title, " ").append(context.getResources()
                    .getString(R.string.u)).toString();
        }

        String coreStartColor = "Red";
        String slotText = "";
        String[] deviceStrings;

        // The loop does not break, so when several records share a unit number the last one wins.
        for (String deviceString : (ArrayList<String>) deviceRecords) {
            deviceStrings = deviceString.split("#");
            // Records need at least 12 "#" fields, because indexes 1, 2, 3, 9, 10 and 11 are read.
            if (deviceStrings[1].equals(unitNumber)) {
                title = new StringBuilder(deviceStrings[2]).append(" ")
                        .append(deviceStrings[3]).append(" - ")
                        .append(deviceStrings[11]).toString();
                // Field 3 appears in the new title and also names the core start colour, which
                // parseSprites passes to colorFromName.
                coreStartColor = deviceStrings[3];
                slotText = "";

                String coreEndings = deviceStrings[10];
                String coreDirections = deviceStrings[9];
                // There is one slot state letter per character of field 10, so field 9 must be at
                // least as long as field 10. A 'T' in field 9 gives "D" and takes precedence.
                // Otherwise a 'T' in field 10 gives "I" and anything else gives "F". For example,
                // field 10 "TFT" with field 9 "FFT" gives I, F and D.
                for (int i = 0; i < coreEndings.length(); i++) {
                    String slotText2 = (coreEndings.charAt(i) == 'T') ? "I" : "F";
                    slotText2 = (coreDirections.charAt(i) == 'T') ? "D" : slotText2;
                    slotText = UrlBuilder.concat(slotText, slotText2);
                }
            }
        }

        return new String[]{title, slotText, coreStartColor};
    }

    /**
     * Answer to the GetJnConnections request sent by handleSpritesResponse; it applies the stored
     * slot links to the nodes already on the canvas.
     */
    public static void handleConnectionsResponse(String allConnectionsResponse) {
        MainActivity.progressHelper.hide();

        // An empty reply shows the general error and exactly "0" shows the connections failure
        // message. The literal text "null" means nothing is stored and is silently ignored.
        if (allConnectionsResponse.matches("0") || allConnectionsResponse.isEmpty()) {
            if (allConnectionsResponse.isEmpty()) {
                Toast.makeText(context, context.getResources().getString(R.string.app_error),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.jn_getConFailure),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (!allConnectionsResponse.matches("null")) {
            try {
                // Encoded spaces are turned back into spaces before parsing. Any parse error is
                // only logged, which leaves the links applied so far in place.
                String data = allConnectionsResponse.replaceAll("%20", " ");
                applyConnections(data);
            } catch (Exception e) {
                Log.e("Response parse Con Data", e.toString());
            }
        }
    }

    /**
     * Result of the SetJnDevicesPost request. On success the local draft is removed, because the
     * server now holds the drawing.
     */
    public static void handleSaveResponse(String postResponse) {
        MainActivity.progressHelper.hide();

        if (postResponse.matches("0") || postResponse.isEmpty()) {
            Toast.makeText(context, context.getResources().getString(R.string.jn_postFailure),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.jn_postSuccessful),
                    Toast.LENGTH_SHORT).show();
            clearSavedData();
        }
    }

    /**
     * After a successful earlier post, this sends the trace through SetJnConnectionsPost, and the
     * progress indicator is shown again for that request.
     */
    public static void handleConnectionsPosted(String postResponse) {
        MainActivity.progressHelper.hide();

        if (postResponse.matches("0") || postResponse.isEmpty()) {
            Toast.makeText(context, context.getResources().getString(R.string.errTraceSaveFail),
                    Toast.LENGTH_SHORT).show();
        } else {
            MainActivity.progressHelper.show(activity);

            // traceData stays null when no node has a linked slot, so it is set to an empty string
            // before the request is queued.
            if (traceData == null) {
                traceData = "";
            }
            String setTraceUrl = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl,
                    "SetJnConnectionsPost", " ", "%20");

            JunctionParamsRequest setTraceRequest = new JunctionParamsRequest(Request.Method.POST,
                    setTraceUrl,
                    new PurchaseResponseHandler(29),
                    new NetworkResponseHandler(0), 1);
            AppController.getInstance().addToRequestQueue(setTraceRequest);
        }
    }

    /**
     * Answer to the sprite request; the error handling follows the same rules as
     * handleConnectionsResponse.
     */
    public static void handleSpritesResponse(String allSpritesResponse) {
        MainActivity.progressHelper.hide();

        if (allSpritesResponse.matches("0") || allSpritesResponse.isEmpty()) {
            if (allSpritesResponse.isEmpty()) {
                Toast.makeText(context, context.getResources().getString(R.string.app_error),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.jn_getSpriteFailure),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (!allSpritesResponse.matches("null")) {
            try {
                String data = allSpritesResponse.replaceAll("%20", " ");
                parseSprites(data);
            } catch (Exception e) {
                Log.e("Response parse Sprite", e.toString());
            }

            // applyConnections looks nodes up by their index in GameView.nodes, so connections are
            // requested only after the sprites have been added. The request is sent even when
            // sprite parsing threw part way.
            MainActivity.progressHelper.show(activity);
            String path = "GetJnConnections?orgId=" + orgId + "&jnId=" + junctionId;
            String connectionsUrl = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
            new ServerRequestTask(context).execute(connectionsUrl, "receive", "junctionConnections");
        }
    }

    // Records are separated by '!', slots by '@' and each slot is "node,child,childSlot".
    public static void applyConnections(String response) {
        // Entry j of a record is slot j of the node whose index is in field 0. For example
        // "0,2,1@0,null,null" sets slot 0 of node 0 to node 2 with child slot 1 and leaves slot 1
        // unchanged.
        String[] wholeArray = response.split("!");

        for (int i = 0; i < wholeArray.length; i++) {
            String[] segment1 = wholeArray[i].split("@");
            for (int j = 0; j < segment1.length; j++) {
                String[] segment2 = segment1[j].split(",");
                int nodeId = Integer.parseInt(segment2[0]);
                int childId;
                int childSlotIndex;

                // An entry whose child or child slot is the text "null" leaves that slot
                // untouched.
                if (segment2[1] != null && !(segment2[1].matches("null"))) {
                    if (segment2[2] != null && !(segment2[2].matches("null"))) {
                        childId = Integer.parseInt(segment2[1]);
                        childSlotIndex = Integer.parseInt(segment2[2]);

                        // Both ids are list indexes into GameView.nodes. A bad index or a slot
                        // beyond the node's lists is caught just below, and only that entry is
                        // skipped.
                        CanvasNode child = (CanvasNode) GameView.nodes.get(childId);
                        try {
                            ((CanvasNode) GameView.nodes.get(nodeId)).children.set(j, child);
                            ((CanvasNode) GameView.nodes.get(nodeId)).childIndices.set(j, childSlotIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    // Sprites are separated by '!' and their fields by '@'; trailing fields are optional.
    public static void parseSprites(String response) {
        // Field order, by index: 0 id, 1 type, 2 x, 3 y, 4 slot colours, 5 slot texts, 6 title, 7
        // colour, 8 url, 9 unit number, 10 to 12 slot start, end and text, 13 pic text, 14 unit
        // text, 15 device text, 16 device position, 17 text increment, 18 text rotation.
        String[] wholeArray = response.split("!");

        for (int i = 0; i < wholeArray.length; i++) {
            String[] segment = wholeArray[i].split("@");
            // The id itself is not kept, but it must be numeric. Otherwise NumberFormatException
            // stops the whole parse, and handleSpritesResponse logs it.
            Integer.parseInt(segment[0]);
            int nodeType = Integer.parseInt(segment[1]);
            int icon = iconForType(nodeType);
            int x = Integer.parseInt(segment[2]);
            int y = Integer.parseInt(segment[3]);

            // Both lists are split on ',', and each entry of the first must parse as an int.
            String[] slotsStrings = segment[4].split(",");
            int[] slots = new int[slotsStrings.length];
            for (int j = 0; j < slotsStrings.length; j++) {
                slots[j] = Integer.parseInt(slotsStrings[j]);
            }

            // Fields up to index 12 are required, so a shorter record throws
            // ArrayIndexOutOfBoundsException.
            String[] slotsText = segment[5].split(",");
            String title = segment[6];
            int color = Integer.parseInt(segment[7]);
            String url = segment[8];
            String unitNumber = segment[9];
            String slotStartText = segment[10];
            String slotEndText = segment[11];
            String slotText = segment[12];
            // The text "dummy" in optional fields 13, 17 and 18 stands for the default, which is
            // empty for 13 and 17 and "0" for 18.
            String picText = (segment.length > 13 && !segment[13].equals("dummy")) ? segment[13] : "";

            String unitText = "";
            String deviceText = "";
            int devicePosition = -1;
            // Unit and device text are read only when field 15 exists. A non-empty unit text then
            // makes the device position 0 instead of -1.
            if (segment.length > 15) {
                unitText = segment[14];
                if (!unitText.isEmpty()) {
                    devicePosition = 0;
                }
                deviceText = segment[15];
            }

            // A numeric field 16 overrides that position. For example, a 17-field record with "3"
            // there gives 3, while a non-number keeps the earlier 0 or -1.
            if (segment.length > 16) {
                try {
                    devicePosition = Integer.parseInt(segment[16]);
                } catch (NumberFormatException e) {
                    e.toString();
                }
            }

            String textIncrement = (segment.length > 17 && !segment[17].equals("dummy")) ? segment[17] : "";
            String textRotation = (segment.length > 18 && !segment[18].equals("dummy")) ? segment[18] : "0";

            String slotStates = "";
            // With a unit number, the title, slot states and border colour come from the matching
            // device record instead of the stored values.
            if (!unitNumber.isEmpty()) {
                String[] nodeInfo = getNodeInfo(unitNumber, title);
                title = nodeInfo[0];
                slotStates = nodeInfo[1];
                color = colorFromName(nodeInfo[2]);
            }

            gameView.addNode(icon, slots, slotsText, title, x, y, nodeType, color, url, unitNumber,
                    slotStartText, slotEndText, slotText, picText, unitText, deviceText, slotStates,
                    devicePosition, textIncrement, textRotation);
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 under Downloads/NetworkMap/Images and returns the
     * absolute path, or null on any failure.
     */
    public static String saveBitmap(Bitmap bmp) {
        FileOutputStream outStream = null;

        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.getDefault()).format(new Date());
        // The name uses a timestamp with seconds resolution, so two snapshots in the same second
        // reuse one file name and the second overwrites the first. Spaces are removed from the
        // whole name.
        String filename = new StringBuilder()
                .append(context.getResources().getString(R.string.jn_title))
                .append(timeStamp)
                .append(".jpg").toString().replaceAll(" ", "");

        File path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);
        File dir = new File(UrlBuilder.appendWithValue(new StringBuilder().append(path),
                File.separator, "NetworkMap", File.separator, "Images"));

        // mkdirs creates every missing parent folder on the path.
        if (!dir.exists()) {
            dir.mkdirs();
            dir.exists();
        }

        File file = new File(dir.getAbsolutePath() + File.separator + filename);
        String newUrl = file.getAbsolutePath();
        try {
            outStream = new FileOutputStream(file);
            // The bitmap is recycled after a successful write, so the caller must not draw it
            // again.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, outStream);

            outStream.flush();
            outStream.close();
            bmp.recycle();

            return newUrl;
        } catch (Exception e) {
            Log.e("FragmentHome", "saveImage "+e.toString());
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException ignored) {
                }
            }
            // On failure the stream is closed if it was opened, and null tells the callers to skip
            // sharing.
            return null;
        }
    }

    /**
     * Serialises every node into drawingData, connectionsData and traceData, posts the drawing to
     * SetJnDevicesPost and saves all three as a local draft. n is a node's position in
     * GameView.nodes, and that position is the id written into all three strings.
     */
    public static void saveJunction() {
        String areaSeparator = "@";
        // Separates the values inside one list field, such as the slot colours, so parseSprites
        // can split it with ",".
        String textSeparator = ",";

        JunctionParamsRequest savePostRequest;
        ArrayList nodes = GameView.nodes;

        // A null node list means nothing is posted and no draft is written.
        if (nodes != null) {
            drawingData = null;
            connectionsData = null;
            traceData = null;

            int n = 0;

            for (CanvasNode node : (ArrayList<CanvasNode>) nodes) {
                // The node type is read from the age field. statusCode is used as the unit number
                // and is matched against device records by getNodeInfo.
                int nodeType = node.age;
                int x = node.centerX;
                int y = node.centerY;

                ArrayList<CanvasNode> children = node.children;
                ArrayList<Integer> slots = node.childIndices;
                ArrayList<Integer> colors = node.colors;
                ArrayList<String> slotsText = node.labels;
                String url = node.detailLine;
                String slotStartText = node.prefix;
                String slotEndText = node.suffix;
                String slotText = node.primaryText;
                String picText = node.secondaryText;
                String unitText = node.unitText;
                String imageUrl = node.imageUrl;
                String unitNumber = node.statusCode;
                String title = node.title;

                // A node with neither a unit number nor unit text needs a unit text from the
                // device list. When that list is still empty, the save is dropped, the devices are
                // fetched, and handleDevicesResponse calls this method again.
                if (unitNumber.isEmpty()) {
                    if (unitText.isEmpty() && selectedDevices.isEmpty()) {
                        selectedDevices.clear();

                        MainActivity.progressHelper.show(activity);
                        String devicesPath = "GetAllDevices?orgId=" + orgId;
                        String devicesUrl = UrlBuilder.concat(new StringBuilder(), MainActivity.baseUrl,
                                devicesPath);
                        new ServerRequestTask(context).execute(devicesUrl, "receive",
                                "allDevicesForMigration");
                        return;
                    } else if (unitText.isEmpty() && !selectedDevices.isEmpty()) {
                        String[] deviceStrings;
                        // The first device whose field 1, trimmed and lowercased, equals the node
                        // title gets its field 0 as the unit text. For example, title " Rack A "
                        // matches "17#rack a" and the node gets "17".
                        for (Object deviceString : selectedDevices) {
                            deviceStrings = ((String) deviceString).split("#");
                            String temp1 = title;
                            String temp2 = deviceStrings[0];
                            String identifier = deviceStrings[1].toLowerCase().trim();

                            if (temp1.toLowerCase().trim().equals(identifier)) {
                                unitText = temp2;
                                break;
                            }
                        }

                        // The found text is stored on the node, so later saves skip this lookup
                        // for that node.
                        node.unitText = unitText;
                        // Without a match, a warning dialog names the node and the whole save
                        // stops. Nothing is posted or written to the draft.
                        if (unitText.isEmpty()) {
                            String dialogTitle = context.getResources()
                                    .getString(R.string.snackBar_message);
                            String dialogMessage = new StringBuilder()
                                    .append(context.getResources().getString(R.string.jn_unitWarning1))
                                    .append(" ").append(title)
                                    .append(" ").append(context.getResources()
                                            .getString(R.string.jn_unitWarning2)).toString();

                            MaterialAlertDialogBuilder alb = new MaterialAlertDialogBuilder(context);
                            alb.setTitle(dialogTitle);
                            alb.setMessage(dialogMessage);
                            alb.setCancelable(true);
                            alb.setPositiveButton(context.getResources().getString(R.string.dialog_confirm),
                                    new AlertDialogClickListener(6));
                            alb.create();
                            alb.show();

                            return;
                        }
                    }
                }

                String nTextIds = null;
                String nText = null;

                // One colour and one label is written per slot, up to slotCount. A null or empty
                // label is written as a single space, so the label field still has one entry per
                // slot when split on ",".
                for (int i = 0; i < node.slotCount; i++) {
                    if (nTextIds == null) {
                        nTextIds = "" + colors.get(i);
                        if (slotsText.get(i) != null && !(slotsText.get(i).equals("")))
                            nText = slotsText.get(i);
                        else
                            nText = " ";
                    } else {
                        nTextIds = UrlBuilder.withSeparator(nTextIds, textSeparator)
                                .append(colors.get(i))
                                .toString();
                        nText = slotsText.get(i) != null && !(slotsText.get(i).equals(""))
                                ? UrlBuilder.withSeparator(nText, textSeparator).append(slotsText.get(i)).toString()
                                : UrlBuilder.concat(nText, ", ");
                    }
                }

                int color = node.borderColor;
                String deviceText = node.hint;
                int devicePosition = node.sizeMode;
                String ratioText = node.ratioText;

                // The first record starts the string and later records are added after a "!". The
                // values are passed in the same order in both branches, and parseSprites reads
                // them back by position.
                if (drawingData == null) {
                    StringBuilder drawingBuilder = new StringBuilder();
                    drawingBuilder.append(n).append(areaSeparator)
                            .append(nodeType).append(areaSeparator)
                            .append(x).append(areaSeparator)
                            .append(y).append(areaSeparator)
                            .append(nTextIds);
                    UrlBuilder.appendWithValue(drawingBuilder, areaSeparator, nText, areaSeparator, title);
                    drawingBuilder.append(areaSeparator).append(color).append(areaSeparator)
                            .append(url);
                    UrlBuilder.appendWithValue(drawingBuilder, areaSeparator, unitNumber, areaSeparator, slotStartText);
                    UrlBuilder.appendWithValue(drawingBuilder, areaSeparator, slotEndText, areaSeparator, slotText);
                    UrlBuilder.appendWithValue(drawingBuilder, areaSeparator, picText, areaSeparator, unitText);
                    drawingBuilder.append(areaSeparator).append(deviceText)
                            .append(areaSeparator).append(devicePosition);
                    UrlBuilder.appendWithValue(drawingBuilder, areaSeparator, imageUrl, areaSeparator, ratioText);
                    // Java's split drops trailing empty strings, so the closing "@dummy" keeps
                    // empty fields before it, such as an empty ratio text, in their positions.
                    drawingData = drawingBuilder.append("@dummy").toString();

                } else {
                    StringBuilder drawingBuilder = new StringBuilder();
                    UrlBuilder.appendWithValue(drawingBuilder, drawingData, "!", n, areaSeparator);
                    UrlBuilder.appendWithValue(drawingBuilder, nodeType, areaSeparator, x, areaSeparator);
                    UrlBuilder.appendWithValue(drawingBuilder, y, areaSeparator, nTextIds, areaSeparator);
                    UrlBuilder.appendWithValue(drawingBuilder, nText, areaSeparator, title, areaSeparator);
                    UrlBuilder.appendWithValue(drawingBuilder, color, areaSeparator, url, areaSeparator);
                    UrlBuilder.appendWithValue(drawingBuilder, unitNumber, areaSeparator, slotStartText, areaSeparator);
                    UrlBuilder.appendWithValue(drawingBuilder, slotEndText, areaSeparator, slotText, areaSeparator);
                    UrlBuilder.appendWithValue(drawingBuilder, picText, areaSeparator, unitText, areaSeparator);
                    UrlBuilder.appendWithValue(drawingBuilder, deviceText, areaSeparator, devicePosition, areaSeparator);
                    drawingData = UrlBuilder.appendWithValue(drawingBuilder, imageUrl, areaSeparator, ratioText, "@dummy");
                }

                /* CONNECTIONS DATA */
                int index = 0;
                // One entry per child slot, joined by "@", in the format applyConnections reads.
                // For example, children [node 2 at slot 1, none] give "0,2,1@0,null,null" for node
                // 0.
                String nodeData = null;
                for (CanvasNode child : children) {
                    if (child != null) {
                        // A linked child with no slot index is written like an empty slot, so
                        // entry positions keep matching slot positions.
                        if (slots.get(index) == null) {
                            if (nodeData == null)
                                nodeData = new StringBuilder().append(n).append(",null,null").toString();
                            else
                                nodeData = new StringBuilder().append(nodeData).append("@")
                                        .append(n).append(",null,null").toString();
                        } else {
                            // The child is written by its index in the same node list, which is
                            // the n it gets when the loop reaches it.
                            int childPosition = nodes.indexOf(child);
                            int childIndex = slots.get(index);

                            // These flags tell how each end's id was chosen: 0 means the unit
                            // text, 1 means the status code because the unit text is empty, and 2
                            // means the unit text of a node titled as a patch panel.
                            int startAdd = 0;
                            int childAdd = 0;
                            int startColor = colors.get(index);
                            // The child's colour is read at the child slot the link points to, so
                            // that slot must exist in the child's colour list.
                            int childColor = (Integer) child.colors.get(childIndex);

                            String startId = node.unitText;
                            String childId = child.unitText;
                            String startPic = node.imageUrl;
                            String childPic = child.imageUrl;
                            // An empty image URL is written as "X", so the trace field is never
                            // empty.
                            startPic = (startPic.isEmpty()) ? "X" : startPic;
                            childPic = (childPic.isEmpty()) ? "X" : childPic;

                            //Now check if connections don't have Units Number, give them Status ones instead.
                            if (node.unitText.isEmpty()) {
                                startId = node.statusCode;
                                startAdd = 1;
                            } else if (node.title.contains("Patch Panel")) {
                                startId = node.unitText;
                                startAdd = 2;
                            }

                            if (child.unitText.isEmpty()) {
                                childId = child.statusCode;
                                childAdd = 1;
                            } else if (child.title.contains("Patch Panel")) {
                                childId = child.unitText;
                                childAdd = 2;
                            }

                            String start = UrlBuilder.concat(n, "");
                            String child2 = UrlBuilder.concat(childPosition, "");

                            StringBuilder connectionsBuilder = new StringBuilder();
                            // Each trace entry holds twelve comma-separated values: start node,
                            // child node, both id flags, both slot indexes, both colours, both ids
                            // and both pictures.
                            connectionsBuilder.append(start).append(",")
                                    .append(child2).append(",")
                                    .append(startAdd).append(",")
                                    .append(childAdd).append(",")
                                    .append(index).append(",")
                                    .append(childIndex).append(",")
                                    .append(startColor).append(",")
                                    .append(childColor).append(",")
                                    .append(startId);
                            UrlBuilder.appendWithValue(connectionsBuilder, ",",childId, ",", startPic);
                            String currentPart = UrlBuilder.concat(connectionsBuilder, ",", childPic);

                            // Trace entries are collected across all nodes and joined by "@".
                            // Unlinked slots add nothing here.
                            if (traceData == null) {
                                traceData = currentPart;
                            } else {
                                StringBuilder currentBuilder = new StringBuilder();
                                traceData = MessageUtils.concat(currentBuilder, traceData, "@", currentPart);
                            }

                            if (nodeData == null) {
                                nodeData = n + "," + childPosition + "," + childIndex;
                            } else {
                                StringBuilder data = new StringBuilder();
                                data.append(nodeData).append("@").append(n).append(",")
                                        .append(childPosition);
                                nodeData = UrlBuilder.concat(data, ",", childIndex);
                            }
                        }
                    } else {
                        // An empty slot still takes a position in the node's entry list.
                        if (nodeData == null)
                            nodeData = new StringBuilder().append(n).append(",null,null").toString();
                        else
                            nodeData = new StringBuilder().append(nodeData).append("@").append(n)
                                    .append(",null,null").toString();
                    }
                    index++;
                }

                // Node groups are joined by "!" in node order, so group k belongs to node k.
                if (connectionsData == null) {
                    connectionsData = nodeData;
                } else {
                    StringBuilder connectionsBuilder = new StringBuilder();
                    connectionsData = MessageUtils.concat(connectionsBuilder, connectionsData, "!", nodeData);
                }
                // n counts nodes in list order, matching the index that connection entries use for
                // children.
                n++;
            }

            // The request takes no data in this call. Its two ResponseHandler instances with codes
            // 28 and 29 deal with the result.
            MainActivity.progressHelper.show(activity);
            String saveSpritesUrl = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl,
                    "SetJnDevicesPost", " ", "%20");

            savePostRequest = new JunctionParamsRequest(Request.Method.POST, saveSpritesUrl,
                    new ResponseHandler(28),
                    new ResponseHandler(29), 0);
            AppController.getInstance().addToRequestQueue(savePostRequest);

            // "h" gives the hour as 1–12, shown with the AM/PM marker. The format uses the default
            // locale.
            String currentDateTimeString = new SimpleDateFormat("dd MMM yy, h:mm a").format(Calendar.getInstance().getTime());
            // The draft is written right after the post is queued, so it exists even if the post
            // fails. handleSaveResponse removes it on success.
            SharedPreferences.Editor editor = context.getSharedPreferences("saveddata", MODE_PRIVATE).edit();
            editor.putString("junctionName", new StringBuilder()
                    .append(context.getResources().getString(R.string.junctionPoint_title))
                    .append(" : ").append(junctionTitle).append("\n")
                    .append(context.getResources().getString(R.string.saved_on))
                    .append(" ").append(currentDateTimeString).toString());
            // These keys are the ones onCreate reads to offer a restore and the ones
            // clearSavedData removes.
            editor.putString("drawing", drawingData);
            editor.putString("connections", connectionsData);
            editor.putLong("unsaved_JnId", junctionId);
            editor.putString("unsaved_JnName", junctionTitle);
            editor.putString("unsaved_TraceData", traceData);
            editor.apply();
        }
    }

    /**
     * Sets up the static state, the toolbar listeners and the action bar, then offers any saved
     * draft and starts the cable request for the junction.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_game);

        // These must be set before anything below, because the static helpers and dialogs use
        // them.
        activity = this;
        context = this;

        // New lists on each create, so device data from an earlier instance does not carry over.
        selectedDevices = new ArrayList();
        deviceRecords = new ArrayList();

        primaryColor = getResources().getColor(R.color.primary);
        accentColor = getResources().getColor(R.color.accent);

        // getExtras returns null when the intent has no extras, so this screen must be started
        // with them. Keys that are missing keep the static values from an earlier instance.
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("title")) {
            junctionTitle = bundle.getString("title");
        }
        if (bundle.containsKey("junctionId")) {
            // getLong gives -1 when the key holds a value of another type, which skips the cable
            // request below.
            junctionId = bundle.getLong("junctionId", -1);
        }
        if (bundle.containsKey("orgId")) {
            orgId = bundle.getInt("orgId");
        }
        if (bundle.containsKey("orgName")) {
            orgName = bundle.getString("orgName");
        }

        gameView = (GameView) findViewById(R.id.gameView);
        RelativeLayout panView = (RelativeLayout) findViewById(R.id.pan_view);

        // Listeners take an index that selects their action: 0 for the pan box and 1 for the grid
        // box, while the buttons use 0 to 3 for cables, items, save and screenshot.
        checkBox = (CheckBox) findViewById(R.id.pan_check);
        checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));

        CheckBox gridBox = (CheckBox) findViewById(R.id.grid_check);
        gridBox.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));

        ImageButton addCables = (ImageButton) findViewById(R.id.add_cables);
        addCables.setOnClickListener(new DrawingToolbarClickListener(this, 0));

        ImageButton addItems = (ImageButton) findViewById(R.id.add_items);
        addItems.setOnClickListener(new DrawingToolbarClickListener(this, 1));

        ImageButton save = (ImageButton) findViewById(R.id.save_btn);
        save.setOnClickListener(new DrawingToolbarClickListener(this, 2));

        ImageButton screenshot = (ImageButton) findViewById(R.id.screenshot_btn);
        screenshot.setOnClickListener(new DrawingToolbarClickListener(this, 3));

        spriteSize = getResources().getDimension(R.dimen.sprite_size);
        spriteMargin = getResources().getDimension(R.dimen.sprite_margin);

        colorPalette = getResources().getIntArray(R.array.colors);

        // getSupportActionBar returns null when the theme has no action bar, and that case is
        // caught here.
        try {
            getSupportActionBar().setTitle(junctionTitle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.drawable.picture);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        SharedPreferences prefs = getSharedPreferences("saveddata", MODE_PRIVATE);
        String savedDrawingData = prefs.getString("drawing", null);
        String savedConnectionsData = prefs.getString("connections", null);
        String savedJunctionTitle = prefs.getString("junctionName", null);
        // Boxed to match the listener's parameter. With no draft it is 0.
        Long savedJunctionId = prefs.getLong("unsaved_JnId", 0);
        String savedJunctionName = prefs.getString("unsaved_JnName", null);
        String savedTraceData = prefs.getString("unsaved_TraceData", null);

        // Only the presence of the junctionName key shows the restore dialog, and the dialog shows
        // that key's text. "Yes" hands every saved value to DrawingSaveListener.
        if (savedJunctionTitle != null) {
            String message = context.getResources().getString(R.string.jn_loadFromSave1);
            MaterialAlertDialogBuilder alb = new MaterialAlertDialogBuilder(context);
            alb.setTitle(message);
            alb.setMessage(savedJunctionTitle);
            alb.setCancelable(true);
            alb.setPositiveButton(context.getResources().getString(R.string.yes),
                    new DrawingSaveListener(savedJunctionId, savedDrawingData, savedJunctionName, savedConnectionsData, savedTraceData));
            alb.setNegativeButton(context.getResources().getString(R.string.no),
                    new AlertDialogClickListener(7));
            alb.create();
            alb.show();
        }

        // Requests the cable details for this junction. CallbackHandler with code 9 receives the
        // answer and PurchaseResponseHandler with code 28 receives errors.
        if (junctionId >= 0){
            MainActivity.progressHelper.show(activity);
            allCablesResponse = "";

            String getAllCablesPath = "GetCableDetailsByJnId?orgId=" + orgId + "&jnId=" + junctionId;
            String getAllCablesUrl = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl,
                    getAllCablesPath, " ", "%20");
            StringRequest getAllCablesRequest = new StringRequest(Request.Method.GET,
                    getAllCablesUrl,
                    new CallbackHandler(this, 9),
                    new PurchaseResponseHandler(28));

            AppController.getInstance().addToRequestQueue(getAllCablesRequest);
        }

        // GameView keeps these in static fields, so each new screen resets them and starts in pan
        // mode with no selection.
        GameView.panMode = true;
        GameView.hasSelection = false;
        GameView.selectedNode = null;
        GameView.selectedIndex = 0;

    }

    /**
     * In pan mode the edit actions are hidden and the guide is shown; otherwise the guide is
     * hidden.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_drawing, menu);

        if (GameView.panMode) {
            menu.findItem(R.id.add_cable_mode).setVisible(false);
            menu.findItem(R.id.add_item_mode).setVisible(false);
            menu.findItem(R.id.save_item).setVisible(false);
        } else {
            menu.findItem(R.id.step_by_step_guide).setVisible(false);
        }

        return true;
    }

    /**
     * The three edit actions show the locked message in pan mode, and outside it they need canEdit
     * to pass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.add_item_mode:
                if (!GameView.panMode) {
                    if (canEdit()) {
                        Intent i = new Intent(this, AddGameItem.class);
                        i.putExtra("addCables", false);
                        i.putExtra("jnId", junctionId);
                        i.putExtra("orgId", orgId);
                        i.putExtra("orgName", orgName);
                        startActivity(i);
                    }
                } else {
                    showLockedMessage();
                }

                return true;

            case R.id.add_cable_mode:
                if (!GameView.panMode) {
                    if (canEdit()) {
                        Intent intent = new Intent(this, AddGameItem.class);

                        intent.putExtra("addCables", true);
                        // The cable picker receives the cached cable response along with the
                        // junction and organisation ids.
                        intent.putExtra("allCablesResponse", allCablesResponse);
                        intent.putExtra("jnId", junctionId);
                        intent.putExtra("orgId", orgId);
                        intent.putExtra("orgName", orgName);

                        startActivity(intent);
                    }
                } else {
                    showLockedMessage();
                }

                return true;

            case R.id.step_by_step_guide:
                Intent i = new Intent(this, DrawingHelpActivity.class);
                startActivity(i);

                return true;

            case R.id.save_item:
                if (!GameView.panMode) {
                    if (canEdit()) {
                        saveJunction();
                    }
                } else {
                    showLockedMessage();
                }

                return true;

            // Takes a snapshot of the canvas, saves it and opens the share chooser. Missing
            // permissions are requested with code 203 first, and onRequestPermissionsResult then
            // repeats the snapshot.
            case R.id.action_screenshot:
                // From API 33 the image read permission is READ_MEDIA_IMAGES instead of
                // READ_EXTERNAL_STORAGE; write access is checked on both paths.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    int checkForGalleryImageRead = ContextCompat.checkSelfPermission(context,
                            Manifest.permission.READ_MEDIA_IMAGES);
                    int checkForGalleryWrite = ContextCompat.checkSelfPermission(context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (checkForGalleryImageRead != PackageManager.PERMISSION_GRANTED
                            || checkForGalleryWrite != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 203);
                        return true;
                    }
                } else {
                    int checkForGalleryRead = ContextCompat.checkSelfPermission(context,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                    int checkForGalleryWrite = ContextCompat.checkSelfPermission(context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (checkForGalleryRead != PackageManager.PERMISSION_GRANTED
                            || checkForGalleryWrite != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 203);
                        return true;
                    }
                }

                // An OutOfMemoryError while rendering or compressing ends the action without
                // sharing.
                try {
                    String url = saveBitmap(gameView.renderSnapshot());
                    if (url != null) {
                        shareImage(url);
                    }
                } catch (OutOfMemoryError e) {
                    e.toString();
                }

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shown when an edit action is picked while the canvas is in pan mode.
     */
    public static void showLockedMessage(){
        Toast.makeText(context, context.getResources().getString(R.string.locked_message),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Stops the render thread and waits for it to finish, so it no longer draws once the activity
     * is paused.
     */
    @Override
    public final void onPause() {
        super.onPause();
        boolean retry = true;

        gameView.renderThread.running = false;

        // join can be interrupted, so the wait is retried until the thread has actually ended.
        while (retry) {
            try {
                gameView.renderThread.join();
                retry = false;
            } catch (InterruptedException interruptedException) {
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The thread was stopped in onPause, so it has to be started again here.
        gameView.startRenderThread();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        // 203 is the request code used by the screenshot action.
        if (requestCode == 203) {
            // Only the first result, the read permission, is checked before the snapshot is
            // retried; a denial shows the permission toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    String url = saveBitmap(gameView.renderSnapshot());
                    if (url != null) {
                        shareImage(url);
                    }
                } catch (OutOfMemoryError e) {
                    e.toString();
                }

            } else {
                Toast.makeText(context,
                        context.getResources().getString(R.string.app_permissionAlert),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
