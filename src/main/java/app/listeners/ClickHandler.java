/*
 * Turns taps from many screens into actions through a single View.OnClickListener. Each instance
 * holds a target object and an integer action, and onClick casts the target to the type that
 * action expects, then runs that branch. Most branches read form values kept in static members of
 * the owning screen and check them. They then show MainActivity.progressHelper and send a request
 * URL built on MainActivity.baseUrl, either through ServerRequestTask with a result tag or through
 * AppController's Volley queue. Other branches add items to drawing canvases, remove rows from
 * parallel lists, open confirmation dialogs, move the map camera or reset list filters.
 * AddMarkerActivity.editMode decides between create and update endpoints in the marker and
 * incident saves.
 */
package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.incident.ui.CableSelectFragment;
import app.incident.ui.DrawingRouteFragment;
import app.incident.ui.AudioRouteFragment;
import app.incident.ui.ImageRouteFragment;
import app.incident.ui.IncidentFragment;
import app.incident.ui.JunctionFragment;
import app.incident.ui.LoopSelectFragment;
import app.incident.ui.PatchMarkerFragment;
import app.incident.ui.RouteSelectFragment;
import app.incident.ui.RouteSelectFragment2;
import app.map.CustomerListFragment;
import app.map.JunctionListFragment;
import app.map.MapFragment;
import app.map.NetworkDesignFragment;
import app.map.PatrollingFilterFragment;
import app.callbacks.CallbackDispatcher;
import app.maps.listener.UrlBuilder;
import app.transition.ComponentFactory;
import app.util.MessageUtils;

import com.google.android.gms.maps.model.LatLng;
import com.meldebex.mobile.gps.networkmap.AddAdvNetworkDesignItem;
import com.meldebex.mobile.gps.networkmap.AddGameItem;
import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.AddUserActivity;
import com.meldebex.mobile.gps.networkmap.AdvancedNetworkDesign;
import com.meldebex.mobile.gps.networkmap.BuyExtraWebLicense;
import com.meldebex.mobile.gps.networkmap.ChangeIncidentStatus;
import com.meldebex.mobile.gps.networkmap.ChangeLanguageActivity;
import com.meldebex.mobile.gps.networkmap.ChangePassword;
import com.meldebex.mobile.gps.networkmap.DrawingActivity;
import com.meldebex.mobile.gps.networkmap.ExecuteAPI;
import com.meldebex.mobile.gps.networkmap.GameView;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.MeasureActivity;
import com.meldebex.mobile.gps.networkmap.NetworkDesign;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.RouteSelector;
import com.meldebex.mobile.gps.networkmap.SetMessageToOrg;
import com.meldebex.mobile.gps.networkmap.ShowJunctionsUnderCluster;
import com.meldebex.mobile.gps.networkmap.UserManualDownloadActivity;
import com.meldebex.mobile.gps.networkmap.ViewFibreTrackingMarker;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import java.util.ArrayList;
import java.util.Calendar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * One listener type serves many buttons, so the pair (target, action) must be built consistently.
 * The branch chosen by action casts target to one fixed type, and a mismatched pair fails with
 * ClassCastException on the first tap.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 28 each have their own case, and any other value
     * falls to the default branch.
     */
    public final int action;
    /**
     * The screen, fragment or view the chosen branch works on. Its required runtime type depends
     * entirely on action.
     */
    public final Object target;

    /**
     * The argument order is target first and action second, the reverse of the field order above.
     */
    public ClickHandler(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    /**
     * Saves a loop marker from the fields of LoopSelectFragment. A loop must be selected and the
     * distance field must be filled before any request is sent. The server reply is handled by
     * ServerRequestTask under the tag saveLoopMarker.
     */
    private final void saveLoopDetails(View view) {
        Fragment fragment = (LoopSelectFragment) this.target;
        EditText editText = LoopSelectFragment.nameEdit;
        // The distance value is read from the field named nameEdit, and that same field gets the
        // required error further down.
        String distance = editText.getText().toString();
        String description = LoopSelectFragment.descriptionEdit.getText().toString();
        String cableId = LoopSelectFragment.selectedLoop;
        // A null selectedLoop and the placeholder selection "0" both end in the same please_select
        // toast, and no request is made.
        if (cableId != null) {
            if (cableId.equals("0")) {
                Toast.makeText(LoopSelectFragment.context, fragment.getResources().getString(R.string.please_select), Toast.LENGTH_LONG).show();
                return;
            }
            // Only an empty distance blocks the save here. The description may be empty and is
            // still sent as an empty parameter.
            if (!distance.isEmpty()) {
                // The progress indicator is shown before the request is queued. The
                // ServerRequestTask result path is then expected to close it.
                MainActivity.progressHelper.show(fragment.getActivity());
                String path;
                // In create mode the position comes from AddMarkerActivity.latitude and longitude,
                // the point picked for a new marker.
                if (!AddMarkerActivity.editMode) {
                    StringBuilder builder = new StringBuilder("SetLoopDetails?orgId=");
                    builder.append(MainActivity.orgId);
                    builder.append("&cableId=");
                    // UrlBuilder.appendWithValue continues the query in the order cableId,
                    // distance, description. The literals passed to it carry the next parameter
                    // names, so the builder afterwards ends ready for the description value.
                    UrlBuilder.appendWithValue(builder, LoopSelectFragment.selectedLoop, "&distance=", distance, "&description=");
                    path = builder.append(description).append("&x=").append(AddMarkerActivity.latitude).append("&y=")
                            .append(AddMarkerActivity.longitude).append("&loginId=").append(LoginActivity.username).toString();
                } else {
                    // In update mode the existing record is addressed by loopId, taken from
                    // AddMarkerActivity.incidentId. The coordinates then come from
                    // LoopSelectFragment's own latitude and longitude instead of
                    // AddMarkerActivity's.
                    StringBuilder builder = new StringBuilder("UpdateLoopDetails?orgId=");
                    builder.append(MainActivity.orgId);
                    builder.append("&loopId=");
                    builder.append(AddMarkerActivity.incidentId);
                    builder.append("&cableId=");
                    UrlBuilder.appendWithValue(builder, LoopSelectFragment.selectedLoop, "&distance=", distance, "&description=");
                    path = builder.append(description).append("&x=").append(LoopSelectFragment.latitude).append("&y=")
                            .append(LoopSelectFragment.longitude).append("&loginId=").append(LoginActivity.username).toString();
                }
                // ServerRequestTask receives three strings: the full URL, the literal "send", and
                // a tag naming this operation for its response handling.
                new ServerRequestTask(fragment.getActivity()).execute(UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20"), "send", "saveLoopMarker");
                return;
            }
            // Reached only when a loop is selected but the distance is empty. The error marks the
            // field instead of showing a toast.
            LoopSelectFragment.nameEdit.setError(LoopSelectFragment.context.getResources().getString(R.string.required));
            return;
        }
        // Reached when no loop has been chosen at all, which means selectedLoop is null.
        Toast.makeText(LoopSelectFragment.context, fragment.getResources().getString(R.string.please_select), Toast.LENGTH_LONG).show();
    }

    /**
     * Saves a patch marker. The checkbox states of PatchMarkerFragment are encoded as a letter
     * string and sent with the route, cable and description. Only the cable selection is checked
     * before sending. The tag savePatchMarker identifies the reply.
     */
    private final void savePatchMarker(View view) {
        Fragment fragment = (PatchMarkerFragment) this.target;
        String description = PatchMarkerFragment.nameEdit.getText().toString();
        // One letter per pair: T when checked, F when not
        String colorPattern = "";
        // The letters follow the order of pairChecks. For example, three boxes that are checked,
        // unchecked and checked give "TFT". An empty pairChecks list sends an empty pattern.
        for (CheckBox checkBox : PatchMarkerFragment.pairChecks) {
            if (checkBox.isChecked()) {
                colorPattern = UrlBuilder.concat(colorPattern, "T");
            } else {
                colorPattern = UrlBuilder.concat(colorPattern, "F");
            }
        }
        // The pattern is built before this check, so it is computed even when the save is then
        // refused for a missing cable.
        String cableId = PatchMarkerFragment.cableId;
        if (cableId != null) {
            if (cableId.equals("0")) {
                Toast.makeText(PatchMarkerFragment.context, fragment.getResources().getString(R.string.please_select), Toast.LENGTH_LONG).show();
                return;
            }
            // The description is not checked, so a marker can be saved with empty description
            // text.
            MainActivity.progressHelper.show(fragment.getActivity());
            String path;
            // Create mode sends routeId and cableId with AddMarkerActivity's coordinates. Update
            // mode also adds pmId from AddMarkerActivity.incidentId and uses PatchMarkerFragment's
            // stored coordinates.
            if (!AddMarkerActivity.editMode) {
                StringBuilder builder = new StringBuilder("SetPatchMarker?orgId=");
                builder.append(MainActivity.orgId);
                builder.append("&routeId=");
                builder.append(PatchMarkerFragment.routeId);
                builder.append("&cableId=");
                UrlBuilder.appendWithValue(builder, PatchMarkerFragment.cableId, "&patchColorStr=", colorPattern, "&patchDesc=");
                path = builder.append(description).append("&x=").append(AddMarkerActivity.latitude).append("&y=")
                        .append(AddMarkerActivity.longitude).append("&loginId=").append(LoginActivity.username).toString();
            } else {
                StringBuilder builder = new StringBuilder("UpdatePatchMarker?orgId=");
                builder.append(MainActivity.orgId);
                builder.append("&pmId=");
                builder.append(AddMarkerActivity.incidentId);
                builder.append("&routeId=");
                builder.append(PatchMarkerFragment.routeId);
                builder.append("&cableId=");
                UrlBuilder.appendWithValue(builder, PatchMarkerFragment.cableId, "&patchColorStr=", colorPattern, "&patchDesc=");
                path = builder.append(description).append("&x=").append(PatchMarkerFragment.longitude).append("&y=")
                        .append(PatchMarkerFragment.latitude).append("&loginId=").append(LoginActivity.username).toString();
            }
            // As with the loop save, the URL, the literal "send" and a tag are handed to
            // ServerRequestTask, which owns the reply.
            new ServerRequestTask(fragment.getActivity()).execute(UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20"), "send", "savePatchMarker");
            return;
        }
        // A null cableId means nothing was selected in the fragment.
        Toast.makeText(PatchMarkerFragment.context, fragment.getResources().getString(R.string.please_select), Toast.LENGTH_LONG).show();
    }

    /**
     * Saves a Wi-Fi marker from RouteSelectFragment2. Unlike the loop and patch saves, this sends
     * through the Volley queue with a StringRequest. ApiResponseHandler(19) takes the success body
     * and ResponseHandler(19) takes errors.
     */
    private final void saveWifiMarker(View view) {
        Fragment fragment = (RouteSelectFragment2) this.target;
        // The range value is read from latitudeEdit and the location from noteEdit. Those same
        // fields receive the required errors below.
        String range = RouteSelectFragment2.latitudeEdit.getText().toString();
        String description = RouteSelectFragment2.nameEdit.getText().toString();
        String location = RouteSelectFragment2.noteEdit.getText().toString();
        // stopName holds the selected cable id here, and "0" is the placeholder for no selection.
        String cableId = RouteSelectFragment2.stopName;
        if (cableId != null) {
            if (cableId.equals("0")) {
                Toast.makeText(RouteSelectFragment2.activity, fragment.getResources().getString(R.string.please_select), Toast.LENGTH_LONG).show();
                return;
            }
            // Range is checked before location, so when both are empty only the range field shows
            // an error on this tap.
            if (range.isEmpty()) {
                RouteSelectFragment2.latitudeEdit.setError(RouteSelectFragment2.activity.getResources().getString(R.string.required));
                return;
            }
            // Location is mandatory as well, while the description read from nameEdit is allowed
            // to be empty.
            if (location.isEmpty()) {
                RouteSelectFragment2.noteEdit.setError(RouteSelectFragment2.activity.getResources().getString(R.string.required));
                return;
            }
            MainActivity.progressHelper.show(fragment.getActivity());
            String path;
            // The query order differs from the other marker saves: orgId, location, cableId,
            // range, description, then coordinates and loginId.
            if (!AddMarkerActivity.editMode) {
                StringBuilder builder = new StringBuilder("SetWifiMarker?orgId=");
                UrlBuilder.appendWithValue(builder, MainActivity.orgId, "&location=", location, "&cableId=");
                UrlBuilder.appendWithValue(builder, RouteSelectFragment2.stopName, "&range=", range, "&description=");
                path = builder.append(description).append("&x=").append(AddMarkerActivity.latitude).append("&y=")
                        .append(AddMarkerActivity.longitude).append("&loginId=").append(LoginActivity.username).toString();
            } else {
                // In update mode the record id is sent as wifiId, taken from
                // AddMarkerActivity.incidentId, and the coordinates come from
                // RouteSelectFragment2.
                StringBuilder builder = new StringBuilder("UpdateWifiMarker?orgId=");
                builder.append(MainActivity.orgId);
                builder.append("&wifiId=");
                UrlBuilder.appendWithValue(builder, AddMarkerActivity.incidentId, "&location=", location, "&cableId=");
                UrlBuilder.appendWithValue(builder, RouteSelectFragment2.stopName, "&range=", range, "&description=");
                path = builder.append(description).append("&x=").append(RouteSelectFragment2.longitude).append("&y=")
                        .append(RouteSelectFragment2.latitude).append("&loginId=").append(LoginActivity.username).toString();
            }
            String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
            // The complete request URL is written to the error log level under this tag on every
            // save.
            Log.e("Wifi Save api_req", url);
            // The Volley constructor order is method, URL, success listener, error listener.
            // Method 0 is Request.Method.GET, so all parameters travel in the query string.
            StringRequest request = new StringRequest(0, url, new ApiResponseHandler(19), new ResponseHandler(19));
            AppController.getInstance().addToRequestQueue(request);
            return;
        }
        // Reached when stopName is null, meaning no cable was chosen.
        Toast.makeText(RouteSelectFragment2.activity, fragment.getResources().getString(R.string.please_select), Toast.LENGTH_LONG).show();
    }

    /**
     * The clicked view is used only by branches that animate it or delegate to a save method.
     * Every other branch works purely through target and static state.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object obj = this.target;
        // Each case returns on its own, so no branch falls through into the next one.
        switch (this.action) {
            // Adds a device sprite to the advanced network design canvas from the '#'-separated
            // record in AddAdvNetworkDesignItem.selectedDevice. The dialog closes whether or not a
            // device was chosen.
            case 0: {
                final AddAdvNetworkDesignItem dialog = (AddAdvNetworkDesignItem) obj;
                String itemData = dialog.selectedDevice;
                if (itemData != null) {
                    // The design is marked as changed before the sprite is built, so the flag is
                    // already set if parsing the record throws.
                    AdvancedNetworkDesign.hasUnsavedChanges = true;
                    // The record needs at least five parts. Part 1 is the name, part 2 an integer
                    // count, part 3 comma-separated sprite indexes and part 4 comma-separated
                    // colours. Longer records add an id in part 0, a description in part 5 and an
                    // integer in part 6.
                    String[] parts = itemData.split("#");
                    // The count picks the icon type through AdvancedNetworkDesign.iconForId. A
                    // non-numeric part throws NumberFormatException before anything is drawn.
                    int itemCount = Integer.parseInt(parts[2]);
                    int itemType = AdvancedNetworkDesign.iconForId(itemCount);
                    String itemName = parts[1];
                    String[] iconIndexes = parts[3].split(",");
                    float[] zeroValues = new float[iconIndexes.length];
                    float[] unsetValues = new float[iconIndexes.length];
                    String[] labels = new String[iconIndexes.length];
                    int[] defaultIcons = new int[iconIndexes.length];
                    int[] icons = new int[iconIndexes.length];
                    // Every slot gets a sprite looked up by its index plus neutral defaults: value
                    // 0, unset marker -1, empty label and sprites[0] as default icon. For example,
                    // "3,5" yields sprites[3] and sprites[5]. An index outside sprites throws.
                    for (int index = 0; index < iconIndexes.length; index++) {
                        icons[index] = AdvancedNetworkDesign.sprites[Integer.parseInt(iconIndexes[index])];
                        zeroValues[index] = 0.0f;
                        unsetValues[index] = -1.0f;
                        labels[index] = "";
                        defaultIcons[index] = AdvancedNetworkDesign.sprites[0];
                    }
                    String[] colors = parts[4].split(",");
                    // The current time in milliseconds becomes the sprite's timestamp string,
                    // created at the moment of the tap.
                    String timestamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
                    String linkedId = "";
                    String description = linkedId;
                    int extra = 0;
                    // Records with fewer than seven parts keep an empty id, empty description and
                    // extra 0. The same description slot starts as the empty linkedId value.
                    if (parts.length >= 7) {
                        description = parts[5];
                        extra = Integer.parseInt(parts[6]);
                        linkedId = parts[0];
                    }
                    // The new sprite is placed at the fixed canvas position 200, 100 regardless of
                    // where the view is scrolled.
                    AdvancedNetworkDesign.designView.createSprite(itemType, icons, colors, itemName, 200, 100, itemCount, "", description, "", "", linkedId, timestamp, zeroValues, labels, defaultIcons, extra, unsetValues, "");
                }
                // The dialog finishes even when nothing was selected, so this button also acts as
                // a close.
                dialog.finish();
                return;
            }
            // Adds a node to DrawingActivity's canvas. When addCables is set the node is built
            // from a T/F pair pattern, and otherwise from a '#'-separated record like the advanced
            // design item. Both paths place the node at 200, 200 and close the dialog.
            case 1: {
                final AddGameItem gameItem = (AddGameItem) obj;
                // In cable mode selectedCode is the T/F string, while selectedKey may name an
                // existing node to link to.
                if (gameItem.addCables) {
                    String pattern = gameItem.selectedCode;
                    if (pattern != null) {
                        String linkedName = gameItem.selectedKey;
                        String itemName = gameItem.selectedLabel;
                        String itemType = gameItem.selectedName;
                        float scale = DrawingActivity.spriteSize;
                        int selectedCount = 0;
                        // The first pass only counts 'T' characters so the icon array can be sized
                        // exactly. Any other character, not only 'F', counts as unselected.
                        for (int index = 0; index < pattern.length(); index++) {
                            if (pattern.charAt(index) == 'T') {
                                selectedCount++;
                            }
                        }
                        int[] icons = new int[selectedCount];
                        int iconIndex = 0;
                        // The second pass copies the palette colour at each 'T' position. For
                        // example, "FTT" gives selectedCount 2 and icons colorPalette[1] and
                        // colorPalette[2]. The pattern must not be longer than colorPalette.
                        for (int index = 0; index < pattern.length(); index++) {
                            if (pattern.charAt(index) == 'T') {
                                icons[iconIndex] = DrawingActivity.colorPalette[index];
                                iconIndex++;
                            }
                        }
                        String[] labels = new String[selectedCount];
                        // The node shape depends on how many pairs were selected. The colour
                        // starts from the selected name and may be replaced below.
                        int shapeType = DrawingActivity.iconForType(selectedCount);
                        int colorIndex = DrawingActivity.colorFromName(itemType);
                        icons.toString();
                        String timestamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
                        for (int index = 0; index < selectedCount; index++) {
                            labels[index] = "";
                        }
                        String linkedLabel;
                        // With a linked name, DrawingActivity.getNodeInfo supplies three values: a
                        // replacement display name, a link label and a colour name. The colour
                        // name overrides colorIndex.
                        if (!linkedName.isEmpty()) {
                            String[] linked = DrawingActivity.getNodeInfo(linkedName, itemName);
                            itemName = linked[0];
                            linkedLabel = linked[1];
                            colorIndex = DrawingActivity.colorFromName(linked[2]);
                        } else {
                            linkedLabel = "";
                        }
                        ArrayList<CanvasNode> nodes = GameView.nodes;
                        if (nodes != null) {
                            for (CanvasNode node : nodes) {
                                node.title.equals(linkedName);
                            }
                        }
                        // Labels are all empty strings, and the fixed arguments -1 and "0" are
                        // passed where the record path below passes its parsed extra value and
                        // flag.
                        DrawingActivity.gameView.addNode(shapeType, icons, labels, itemName, 200, 200, selectedCount, colorIndex, "", linkedName, "", "", "", "", "", timestamp, linkedLabel, -1, "", "0");
                    }
                } else {
                    // In the record mode the parts follow the same layout as action 0, and icons
                    // index DrawingActivity.colorPalette instead of design sprites.
                    String itemData = gameItem.selectedValue;
                    if (itemData != null) {
                        float scale = DrawingActivity.spriteSize;
                        String[] parts = itemData.split("#");
                        int itemCount = Integer.parseInt(parts[2]);
                        int shapeType = DrawingActivity.iconForType(itemCount);
                        String itemName = parts[1];
                        String[] iconIndexes = parts[3].split(",");
                        int[] icons = new int[iconIndexes.length];
                        for (int index = 0; index < iconIndexes.length; index++) {
                            icons[index] = DrawingActivity.colorPalette[Integer.parseInt(iconIndexes[index])];
                        }
                        String[] colors = parts[4].split(",");
                        String timestamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
                        String linkedId = "";
                        int extra = 0;
                        String description = "";
                        String flag = "0";
                        // This path needs eight parts, not seven, before it reads the optional
                        // fields, because part 7 carries a flag string. Shorter records keep the
                        // flag "0" and extra 0.
                        if (parts.length >= 8) {
                            description = parts[5];
                            extra = Integer.parseInt(parts[6]);
                            linkedId = parts[0];
                            flag = parts[7];
                        }
                        // The parsed colours array is passed as the node's labels, and colour
                        // index 0 is used.
                        DrawingActivity.gameView.addNode(shapeType, icons, colors, itemName, 200, 200, itemCount, 0, "", "", "", description, "", "", linkedId, timestamp, "", extra, "", flag);
                    }
                }
                // Reached for both modes and for an empty selection, so the dialog closes in every
                // outcome that does not throw.
                gameItem.finish();
                return;
            }
            // Saves a new user through AddUserActivity.save. Outside an organisation login it
            // saves at once. For organisation logins the user mode decides which remaining-quota
            // counter must be positive and whether a day count is needed.
            case 2: {
                AddUserActivity addUserActivity = (AddUserActivity) obj;
                // Without an organisation login none of the quota or day checks apply.
                if (!LoginActivity.isOrgLogin) {
                    AddUserActivity.save(addUserActivity);
                    return;
                }
                // An empty day field gets an error mark but does not stop this branch. The mode
                // checks below then use whatever AddUserActivity.noOfDays already held.
                // Non-numeric text throws NumberFormatException.
                String days = AddUserActivity.noOfDaysInput.getText().toString().trim();
                if (days.isEmpty()) {
                    AddUserActivity.noOfDaysInput.setError("Required");
                } else {
                    AddUserActivity.noOfDays = Integer.parseInt(days);
                }
                // Mode 0 checks only remainingUsers and ignores the day count. Modes 1 and 2 need
                // noOfDays above zero and then check remainingApps or remainingWebUsers. Any other
                // mode does nothing.
                int userMode = AddUserActivity.userMode;
                if (userMode == 0) {
                    if (AddUserActivity.remainingUsers > 0) {
                        AddUserActivity.save(addUserActivity);
                        return;
                    } else {
                        Toast.makeText(AddUserActivity.context, "Please add App user.", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (userMode == 1) {
                    if (AddUserActivity.noOfDays > 0) {
                        if (AddUserActivity.remainingApps > 0) {
                            AddUserActivity.save(addUserActivity);
                            return;
                        } else {
                            Toast.makeText(AddUserActivity.context, "Please add Web user.", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else {
                        AddUserActivity.noOfDaysInput.setError("Should not be Zero");
                        return;
                    }
                } else if (userMode == 2) {
                    if (AddUserActivity.noOfDays > 0) {
                        if (AddUserActivity.remainingWebUsers > 0) {
                            AddUserActivity.save(addUserActivity);
                            return;
                        } else {
                            Toast.makeText(AddUserActivity.context, "Please add Designer.", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else {
                        AddUserActivity.noOfDaysInput.setError("Should not be Zero");
                        return;
                    }
                } else {
                    return;
                }
            }
            // Closes the license screen without other work.
            case 3:
                ((BuyExtraWebLicense) obj).finish();
                return;
            // Sends an incident status change. The job description field is the only value read
            // from the UI here. The status, duration, dates, times and ids come from
            // ChangeIncidentStatus static fields and the target's statusText.
            case 4: {
                ChangeIncidentStatus currentStatus = ChangeIncidentStatus.instanceForStatus;
                ChangeIncidentStatus changeIncidentStatus = (ChangeIncidentStatus) obj;
                // selectedStatus is stored statically before the URL is built, so later code
                // reading it sees the text that was sent.
                ChangeIncidentStatus.selectedStatus = ChangeIncidentStatus.descriptionField.getText().toString();
                MainActivity.progressHelper.show(changeIncidentStatus);
                // The progress dialog belongs to the target activity, while ServerRequestTask is
                // bound to ChangeIncidentStatus.instance. The reply is tagged
                // statusChangeFromDialogue.
                new ServerRequestTask(ChangeIncidentStatus.instance).execute(UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, "UpdateIncidentStatusByIncidentId?orgId=" + ChangeIncidentStatus.orgIdValue + "&incidentId=" + ChangeIncidentStatus.incidentId + "&incidentStatus=" + ChangeIncidentStatus.incidentStatusText + "&jobDes=" + ChangeIncidentStatus.selectedStatus + "&elapsedTime=" + ChangeIncidentStatus.durationText + "&userId=" + changeIncidentStatus.statusText + "&resolvedDate=" + ChangeIncidentStatus.startDateText + "&resolvedTime=" + ChangeIncidentStatus.startTimeText + "&loginId=" + LoginActivity.username, " ", "%20"), "send", "statusChangeFromDialogue");
                return;
            }
            // Maps the language spinner position to a language code and asks for confirmation
            // before anything changes. The code is handed to DialogActionListener4, which acts
            // only when OK is pressed.
            case 5: {
                ChangeLanguageActivity changeLanguageActivity = (ChangeLanguageActivity) obj;
                int selectedItemPosition = changeLanguageActivity.languageSpinner.getSelectedItemPosition();
                String languageCode = "en";
                // Positions 1 to 6 map to hi, ml, ru, pt, ta and kn. Position 0 and any position
                // beyond 6 keep en.
                if (selectedItemPosition != 0) {
                    if (selectedItemPosition == 1) {
                        languageCode = "hi";
                    } else if (selectedItemPosition == 2) {
                        languageCode = "ml";
                    } else if (selectedItemPosition == 3) {
                        languageCode = "ru";
                    } else if (selectedItemPosition == 4) {
                        languageCode = "pt";
                    } else if (selectedItemPosition == 5) {
                        languageCode = "ta";
                    } else if (selectedItemPosition == 6) {
                        languageCode = "kn";
                    }
                }
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(changeLanguageActivity);
                String title = changeLanguageActivity.getResources().getString(R.string.language_change_title);
                alertDialogBuilder.setTitle(title);
                alertDialogBuilder.setMessage(changeLanguageActivity.getResources().getString(R.string.sure_want_change_language));
                alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                // Cancel has a null listener, so it only dismisses the dialog and the current
                // language stays.
                alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogActionListener4(0, changeLanguageActivity, languageCode));
                alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
                alertDialogBuilder.show();
                return;
            }
            // Changes the password after two local checks. The old password must be non-empty and
            // the new one must match its confirmation, then the new password needs at least four
            // characters.
            case 6: {
                ChangePassword changePassword = (ChangePassword) obj;
                changePassword.savedPassword = changePassword.oldPasswordField.getText().toString();
                ChangePassword.newPasswordValue = changePassword.newPasswordField.getText().toString();
                // Both the empty-old-password case and the mismatch share one toast, so the
                // message does not say which check failed.
                if (changePassword.savedPassword.isEmpty() || !ChangePassword.newPasswordValue.equals(changePassword.confirmPasswordField.getText().toString())) {
                    Toast.makeText(ChangePassword.instance, changePassword.getResources().getString(R.string.enter_valid_password), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The length check runs after the match check. For example, "abc" typed twice
                // passes the match test but stops here with password_min_4.
                if (ChangePassword.newPasswordValue.length() < 4) {
                    Toast.makeText(ChangePassword.instance, changePassword.getResources().getString(R.string.password_min_4), Toast.LENGTH_SHORT).show();
                    return;
                }
                MainActivity.progressHelper.show(ChangePassword.activityInstance);
                // Both passwords go through Uri.encode, so characters such as &, # or spaces stay
                // inside their own query parameter instead of splitting the URL.
                String passwordPath = "UpdatePassword?orgId=" + MainActivity.orgId + "&loginId=" + LoginActivity.username + "&oldPassword=" + Uri.encode(changePassword.savedPassword) + "&newPassword=" + Uri.encode(ChangePassword.newPasswordValue);
                String[] taskArgs = new String[3];
                taskArgs[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, passwordPath, " ", "%20");
                taskArgs[1] = "send";
                taskArgs[2] = "changePassword";
                // The reply is tagged changePassword. The progress helper was shown on
                // ChangePassword.activityInstance rather than on the target itself.
                new ServerRequestTask(changePassword).execute(taskArgs);
                return;
            }
            // Asks the user to confirm before running a named server API. Nothing is called here:
            // DialogActionListener3 receives the API value and acts only on OK.
            case 7: {
                ExecuteAPI executeApi = (ExecuteAPI) obj;
                String apiUrl = executeApi.selectedName;
                // A null selection skips the dialog, so the tap does nothing.
                if (apiUrl != null) {
                    String apiName = executeApi.selectedId;
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(ExecuteAPI.currentActivity);
                    alertDialogBuilder.setTitle("Execute API");
                    alertDialogBuilder.setMessage(UrlBuilder.concat("Confirm executing API ", apiName));
                    alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogActionListener3(apiUrl, 0));
                    alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
                    alertDialogBuilder.show();
                }
                return;
            }
            // Reads two measurement inputs and, when the first is positive, returns to
            // MainActivity. A delayed MeasureFinishTask then receives both values.
            case 8: {
                MeasureActivity measureActivity = (MeasureActivity) obj;
                // An empty first field shows the incident-number toast. Non-numeric text in either
                // field throws NumberFormatException from Double.parseDouble.
                if (!measureActivity.atLengthTxt.getText().toString().isEmpty()) {
                    double firstValue = Double.parseDouble(measureActivity.atLengthTxt.getText().toString());
                    double secondValue = 0.0d;
                    if (!measureActivity.pathUnitTxt.getText().toString().isEmpty()) {
                        // The second value is divided by 1000. For example, 2500 becomes 2.5. An
                        // empty second field leaves 0.0.
                        secondValue = Double.parseDouble(measureActivity.pathUnitTxt.getText().toString()) / 1000.0d;
                    }
                    // A first value of zero or below returns silently, with no message and no
                    // navigation.
                    if (firstValue > 0.0d) {
                        Intent intent = new Intent(measureActivity, (Class<?>) MainActivity.class);
                        // The task is posted 400 ms ahead and MainActivity is started right after.
                        // The delay gives the newly started screen time before the finish task
                        // runs with the two values.
                        new Handler().postDelayed(new MeasureFinishTask(measureActivity, firstValue, secondValue), 400L);
                        measureActivity.startActivity(intent);
                        return;
                    }
                    return;
                }
                Toast.makeText(measureActivity, measureActivity.getResources().getString(R.string.please_enter_incidentNumber), Toast.LENGTH_SHORT).show();
                return;
            }
            // Removes one row from NetworkDesign. The tapped row's TextView locates its index in
            // loss2Views, and that index is removed from every parallel list so they stay aligned.
            case 9: {
                view.startAnimation(AnimationUtils.loadAnimation(NetworkDesign.appContext, R.anim.activity_exit));
                // The target TextView must be in loss2Views. Every list below is indexed in step
                // with it, so the row's position is the same in all of them.
                int indexOf = NetworkDesign.loss2Views.indexOf((TextView) obj);
                // The container holds two other children before the first row, so row index i sits
                // at child i + 2. For example, the first row, index 0, is child 2.
                NetworkDesign.rowContainer.removeViewAt(indexOf + 2);
                // The views are removed first and the totals recomputed afterwards. Recomputing
                // before all nine lists shrink would mix entries from different rows.
                NetworkDesign.spinnerAdapters.remove(indexOf);
                NetworkDesign.loss1Views.remove(indexOf);
                NetworkDesign.loss2Views.remove(indexOf);
                NetworkDesign.loss3Views.remove(indexOf);
                NetworkDesign.lossFields.remove(indexOf);
                NetworkDesign.distanceFields.remove(indexOf);
                NetworkDesign.spinners.remove(indexOf);
                NetworkDesign.totalViews.remove(indexOf);
                NetworkDesign.countFields.remove(indexOf);
                AppCompatActivity appContext = NetworkDesign.appContext;
                Toast.makeText(appContext, appContext.getResources().getString(R.string.removed), Toast.LENGTH_SHORT).show();
                // Totals are recalculated over the remaining rows, and the design is then flagged
                // as having unsaved changes.
                NetworkDesign.updateAllValues();
                NetworkDesign.hasUnsavedChanges = true;
                return;
            }
            // Collects the checked routes from the list into a comma-separated id string and a
            // comma-and-space name string, then writes both into JunctionFragment. The selector
            // closes in every case.
            case 10: {
                RouteSelector routeSelector = (RouteSelector) obj;
                int count = routeSelector.routeListView.getCount();
                // Without an adapter nothing is collected and the selector simply closes.
                if (RouteSelector.routeAdapter != null) {
                    SparseBooleanArray checkedPositions = SelectableArrayAdapter.checkedPositions;
                    // Checked state comes from the static SelectableArrayAdapter.checkedPositions,
                    // indexed by list position.
                    for (int position = 0; position < count; position++) {
                        JunctionItem junctionItem = (JunctionItem) routeSelector.routeListView.getItemAtPosition(position);
                        if (checkedPositions.get(position)) {
                            // Appending starts from the current selectedIds and selectedNames,
                            // which are not cleared here. For example, if both start null and
                            // items 4 "North" and 7 "East" are checked, the result is "4,7" and
                            // "North, East".
                            if (routeSelector.selectedIds != null) {
                                routeSelector.selectedIds = routeSelector.selectedIds + "," + junctionItem.id;
                            } else {
                                routeSelector.selectedIds = Integer.toString(junctionItem.id);
                            }
                            if (routeSelector.selectedNames != null) {
                                routeSelector.selectedNames = routeSelector.selectedNames + ", " + junctionItem.name;
                            } else {
                                routeSelector.selectedNames = junctionItem.name;
                            }
                        }
                    }
                    String selectedIds = routeSelector.selectedIds;
                    String selectedNames = routeSelector.selectedNames;
                    // JunctionFragment keeps the ids for saving and shows only the names in its
                    // route field. If nothing was checked, both receive the prior values, which
                    // may be null.
                    JunctionFragment.selectedRouteIds = selectedIds;
                    JunctionFragment.routeField.setText(selectedNames);
                }
                // finish runs even when the adapter is missing, so the button doubles as close.
                routeSelector.finish();
                return;
            }
            case 11:
                ((SetMessageToOrg) obj).finish();
                return;
            // Clears the junction filter of ShowJunctionsUnderCluster. It reloads the junctions,
            // sets viewToggle to 0, applies the filter with -1 and 0, then hides the progress
            // layout.
            case 12: {
                ShowJunctionsUnderCluster showJunctionsUnderCluster = (ShowJunctionsUnderCluster) obj;
                view.startAnimation(AnimationUtils.loadAnimation(showJunctionsUnderCluster.context, R.anim.activity_exit));
                showJunctionsUnderCluster.loadJunctions();
                // viewToggle is reset before applyDeviceFilter runs, so the filter sees the reset
                // mode.
                ShowJunctionsUnderCluster.viewToggle = 0;
                showJunctionsUnderCluster.applyDeviceFilter(-1, 0);
                showJunctionsUnderCluster.progressLayout.setVisibility(View.GONE);
                return;
            }
            // Shows a plain dialog listing UserManualDownloadActivity.videoTitles. Taps on list
            // entries go to ItemClickDispatcher with action 15.
            case 13: {
                ImageButton manualButton = UserManualDownloadActivity.viewManualButton;
                Activity activity = (UserManualDownloadActivity) obj;
                Dialog dialog = new Dialog(activity);
                View dialogView = activity.getLayoutInflater().inflate(2131493183, null);
                ListView listView = (ListView) dialogView.findViewById(2131298267);
                listView.setAdapter(new ArrayAdapter(UserManualDownloadActivity.context, R.layout.list_item_manual,
                        UserManualDownloadActivity.videoTitles));
                // The item listener is attached before the dialog is shown, so the first tap on an
                // entry is already handled.
                listView.setOnItemClickListener(new ItemClickDispatcher(15));
                dialog.setContentView(dialogView);
                dialog.show();
                return;
            }
            case 14:
                ((ViewFibreTrackingMarker) obj).finish();
                return;
            // Saves a location marker of type 13 from AudioRouteFragment. The name comes from
            // commentInput and is required, the description from noteInput is optional, and the
            // request goes through the Volley queue.
            case 15: {
                EditText noteInput = AudioRouteFragment.noteInput;
                Fragment fragment = (AudioRouteFragment) obj;
                String description = AudioRouteFragment.noteInput.getText().toString();
                String name = AudioRouteFragment.commentInput.getText().toString();
                // Only the name is validated. An empty name marks commentInput and sends nothing.
                if (name.isEmpty()) {
                    AudioRouteFragment.commentInput.setError(AudioRouteFragment.context.getResources().getString(R.string.required));
                    return;
                }
                MainActivity.progressHelper.show(fragment.getActivity());
                String path;
                // Create mode sends SetLocationMarker with AddMarkerActivity's coordinates. Update
                // mode sends UpdateLocationMarker with locationMarkerId from
                // AddMarkerActivity.incidentId and the fragment's stored coordinates.
                if (!AddMarkerActivity.editMode) {
                    StringBuilder builder = new StringBuilder("SetLocationMarker?orgId=");
                    UrlBuilder.appendWithValue(builder, MainActivity.orgId, "&locationMarkerName=", name, "&locationMarkerDes=");
                    path = builder.append(description).append("&routeId=").append(AudioRouteFragment.selectedRoute)
                            .append("&locationMarkerType=13&x=").append(AddMarkerActivity.latitude).append("&y=")
                            .append(AddMarkerActivity.longitude).append("&loginId=").append(LoginActivity.username).toString();
                } else {
                    StringBuilder builder = new StringBuilder("UpdateLocationMarker?orgId=");
                    builder.append(MainActivity.orgId);
                    builder.append("&locationMarkerId=");
                    UrlBuilder.appendWithValue(builder, AddMarkerActivity.incidentId, "&locationMarkerName=", name, "&locationMarkerDes=");
                    path = builder.append(description).append("&routeId=").append(AudioRouteFragment.selectedRoute)
                            .append("&locationMarkerType=13&x=").append(AudioRouteFragment.latitude).append("&y=")
                            .append(AudioRouteFragment.longitude).append("&loginId=").append(LoginActivity.username).toString();
                }
                String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
                // A GET request whose success goes to ResponseHandler(8) and whose errors go to
                // ApiResponseHandler(9).
                StringRequest request = new StringRequest(0, url, new ResponseHandler(8), new ApiResponseHandler(9));
                AppController.getInstance().addToRequestQueue(request);
                return;
            }
            // Same flow as the audio marker but for DrawingRouteFragment, with location marker
            // type 11.
            case 16: {
                EditText noteInput = DrawingRouteFragment.noteInput;
                Fragment fragment = (DrawingRouteFragment) obj;
                String description = DrawingRouteFragment.noteInput.getText().toString();
                String name = DrawingRouteFragment.commentInput.getText().toString();
                if (name.isEmpty()) {
                    DrawingRouteFragment.commentInput.setError(DrawingRouteFragment.context.getResources().getString(R.string.required));
                    return;
                }
                MainActivity.progressHelper.show(fragment.getActivity());
                String path;
                if (!AddMarkerActivity.editMode) {
                    StringBuilder builder = new StringBuilder("SetLocationMarker?orgId=");
                    UrlBuilder.appendWithValue(builder, MainActivity.orgId, "&locationMarkerName=", name, "&locationMarkerDes=");
                    path = builder.append(description).append("&routeId=").append(DrawingRouteFragment.selectedRoute)
                            .append("&locationMarkerType=11&x=").append(AddMarkerActivity.latitude).append("&y=")
                            .append(AddMarkerActivity.longitude).append("&loginId=").append(LoginActivity.username).toString();
                } else {
                    StringBuilder builder = new StringBuilder("UpdateLocationMarker?orgId=");
                    builder.append(MainActivity.orgId);
                    builder.append("&locationMarkerId=");
                    UrlBuilder.appendWithValue(builder, AddMarkerActivity.incidentId, "&locationMarkerName=", name, "&locationMarkerDes=");
                    path = builder.append(description).append("&routeId=").append(DrawingRouteFragment.selectedRoute)
                            .append("&locationMarkerType=11&x=").append(DrawingRouteFragment.latitude).append("&y=")
                            .append(DrawingRouteFragment.longitude).append("&loginId=").append(LoginActivity.username).toString();
                }
                String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
                // Success is handled by ComponentFactory(5) and errors by ResponseHandler(12).
                StringRequest request = new StringRequest(0, url, new ComponentFactory(5), new ResponseHandler(12));
                AppController.getInstance().addToRequestQueue(request);
                return;
            }
            // Same flow for ImageRouteFragment, with location marker type 12.
            case 17: {
                EditText noteInput = ImageRouteFragment.noteInput;
                Fragment fragment = (ImageRouteFragment) obj;
                String description = ImageRouteFragment.noteInput.getText().toString();
                String name = ImageRouteFragment.commentInput.getText().toString();
                if (name.isEmpty()) {
                    ImageRouteFragment.commentInput.setError(ImageRouteFragment.context.getResources().getString(R.string.required));
                    return;
                }
                MainActivity.progressHelper.show(fragment.getActivity());
                String path;
                if (!AddMarkerActivity.editMode) {
                    StringBuilder builder = new StringBuilder("SetLocationMarker?orgId=");
                    UrlBuilder.appendWithValue(builder, MainActivity.orgId, "&locationMarkerName=", name, "&locationMarkerDes=");
                    path = builder.append(description).append("&routeId=").append(ImageRouteFragment.selectedRoute)
                            .append("&locationMarkerType=12&x=").append(AddMarkerActivity.latitude).append("&y=")
                            .append(AddMarkerActivity.longitude).append("&loginId=").append(LoginActivity.username).toString();
                } else {
                    StringBuilder builder = new StringBuilder("UpdateLocationMarker?orgId=");
                    builder.append(MainActivity.orgId);
                    builder.append("&locationMarkerId=");
                    UrlBuilder.appendWithValue(builder, AddMarkerActivity.incidentId, "&locationMarkerName=", name, "&locationMarkerDes=");
                    path = builder.append(description).append("&routeId=").append(ImageRouteFragment.selectedRoute)
                            .append("&locationMarkerType=12&x=").append(ImageRouteFragment.latitude).append("&y=")
                            .append(ImageRouteFragment.longitude).append("&loginId=").append(LoginActivity.username).toString();
                }
                String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
                // Success is handled by a CallbackDispatcher bound to this fragment with action
                // 23, and errors by ApiResponseHandler(14).
                StringRequest request = new StringRequest(0, url, new CallbackDispatcher(fragment, 23), new ApiResponseHandler(14));
                AppController.getInstance().addToRequestQueue(request);
                return;
            }
            // Saves an incident. It copies the form into IncidentFragment static fields, checks
            // them in a fixed order, and sends SetIncident or UpdateIncidentById through
            // ServerRequestTask with the tag saveIncident.
            case 18: {
                String routeId = IncidentFragment.selectedIncidentTypeId;
                IncidentFragment incidentFragment = (IncidentFragment) obj;
                // A route id or a pending cable type is required. When both are null only the
                // select_route toast is shown and no fields are read.
                if (routeId == null && incidentFragment.pendingRouteText == null) {
                    FragmentActivity hostActivity = IncidentFragment.hostActivity;
                    MessageUtils.showToast(hostActivity, R.string.select_route, hostActivity, 0);
                    return;
                }
                // The static fields are reused for different values: routeNameText holds the
                // incident name, zoneNameText the location, typeNameText the incident type id,
                // zoneId the date and typeId the time.
                IncidentFragment.routeNameText = IncidentFragment.nameField.getText().toString();
                IncidentFragment.zoneNameText = IncidentFragment.custCodeField.getText().toString();
                IncidentFragment.typeNameText = (String) IncidentFragment.zoneIds.get(IncidentFragment.zoneSpinner.getSelectedItemPosition());
                int statusPosition = IncidentFragment.statusSpinner.getSelectedItemPosition();
                // Spinner position 0 is Unattended and 1 is Attended. Every other position maps to
                // Resolved.
                IncidentFragment.userNameText = statusPosition == 0 ? "Unattended" : statusPosition == 1 ? "Attended" : "Resolved";
                IncidentFragment.zoneId = IncidentFragment.selectedDateText;
                IncidentFragment.typeId = IncidentFragment.timeField.getText().toString();
                IncidentFragment.routeText = IncidentFragment.routeStringField.getText().toString();
                IncidentFragment.routeIdText = IncidentFragment.routeNotesField.getText().toString();
                IncidentFragment.userIdText = IncidentFragment.macField.getText().toString();
                IncidentFragment.locationText = IncidentFragment.descriptionField.getText().toString();
                IncidentFragment.endConnectionText = IncidentFragment.contactField.getText().toString();
                // An Attended or Resolved incident needs pendingZoneText, which is sent as userId.
                // matches("") is true only for empty text, and a null value would throw here.
                if (incidentFragment.pendingZoneText.matches("") && (IncidentFragment.userNameText.equals("Attended") || IncidentFragment.userNameText.equals("Resolved"))) {
                    FragmentActivity hostActivity = IncidentFragment.hostActivity;
                    MessageUtils.showToast(hostActivity, R.string.select_network_maker, hostActivity, 1);
                    return;
                } else if (IncidentFragment.routeNameText.isEmpty()) {
                    IncidentFragment.nameField.setError(incidentFragment.getResources().getString(R.string.required));
                } else if (IncidentFragment.zoneNameText.isEmpty()) {
                    IncidentFragment.custCodeField.setError(incidentFragment.getResources().getString(R.string.required));
                } else if (IncidentFragment.zoneId == null) {
                    IncidentFragment.dateField.setError(incidentFragment.getResources().getString(R.string.required));
                } else if (IncidentFragment.zoneId.isEmpty()) {
                    IncidentFragment.dateField.setError(incidentFragment.getResources().getString(R.string.required));
                } else if (IncidentFragment.typeId == null) {
                    IncidentFragment.timeField.setError(incidentFragment.getResources().getString(R.string.required));
                } else if (IncidentFragment.typeId.isEmpty()) {
                    IncidentFragment.timeField.setError(incidentFragment.getResources().getString(R.string.required));
                } else {
                    // Reached only when every check passed. The progress helper is shown on the
                    // fragment's activity before the task starts.
                    MainActivity.progressHelper.show(incidentFragment.getActivity());
                    // Create mode sends LoginActivity.accessLevel as orgId with
                    // AddMarkerActivity's coordinates. Update mode sends AddMarkerActivity.orgId,
                    // incidentId from statusText, and coordinates from pendingTypeText and
                    // pendingUserText. Both send the resolved date and time from userIdText and
                    // locationText.
                    String path = !AddMarkerActivity.editMode
                            ? "SetIncident?orgId=" + LoginActivity.accessLevel + "&routeId=" + IncidentFragment.selectedIncidentTypeId
                            + "&cableTypeId=" + incidentFragment.pendingRouteText + "&incidentTypeId=" + IncidentFragment.typeNameText
                            + "&incidentName=" + IncidentFragment.routeNameText + "&incidentLocation=" + IncidentFragment.zoneNameText
                            + "&incidentStatus=" + IncidentFragment.userNameText + "&incidentDate=" + IncidentFragment.zoneId
                            + "&incidentTime=" + IncidentFragment.typeId + "&Description=" + IncidentFragment.routeText + "&x="
                            + AddMarkerActivity.latitude + "&y=" + AddMarkerActivity.longitude + "&jobDes="
                            + IncidentFragment.routeIdText + "&elapsedTime=" + IncidentFragment.endConnectionText + "&userId=" + incidentFragment.pendingZoneText
                            + "&resolvedDate=" + IncidentFragment.userIdText + "&resolvedTime=" + IncidentFragment.locationText
                            + "&loginId=" + LoginActivity.username
                            : "UpdateIncidentById?orgId=" + AddMarkerActivity.orgId + "&incidentId="
                            + IncidentFragment.statusText + "&routeId=" + IncidentFragment.selectedIncidentTypeId + "&cableTypeId=" + incidentFragment.pendingRouteText
                            + "&incidentTypeId=" + IncidentFragment.typeNameText + "&incidentName=" + IncidentFragment.routeNameText
                            + "&incidentLocation=" + IncidentFragment.zoneNameText + "&incidentStatus=" + IncidentFragment.userNameText
                            + "&incidentDate=" + IncidentFragment.zoneId + "&incidentTime=" + IncidentFragment.typeId
                            + "&Description=" + IncidentFragment.routeText + "&x=" + IncidentFragment.pendingTypeText + "&y="
                            + IncidentFragment.pendingUserText + "&jobDes=" + IncidentFragment.routeIdText + "&elapsedTime=" + IncidentFragment.endConnectionText
                            + "&userId=" + incidentFragment.pendingZoneText + "&resolvedDate=" + IncidentFragment.userIdText
                            + "&resolvedTime=" + IncidentFragment.locationText + "&loginId=" + LoginActivity.username;
                    String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
                    String[] taskArgs = new String[3];
                    taskArgs[0] = url;
                    taskArgs[1] = "send";
                    taskArgs[2] = "saveIncident";
                    new ServerRequestTask(incidentFragment.getActivity()).execute(taskArgs);
                    return;
                }
                // Shared by the four required-field failures above: the field error mark and this
                // toast appear together.
                FragmentActivity hostActivity = IncidentFragment.hostActivity;
                MessageUtils.showToast(hostActivity, R.string.fill_all_data, hostActivity, 0);
                return;
            }
            // Saves a general location marker from RouteSelectFragment, where the marker type is
            // the selected spinner position instead of a fixed number.
            case 19: {
                Fragment fragment = (RouteSelectFragment) obj;
                String name = RouteSelectFragment.nameEdit.getText().toString();
                String description = RouteSelectFragment.descriptionEdit.getText().toString();
                // The spinner position is sent as is. For example, the third entry sends
                // locationMarkerType=2.
                int markerType = RouteSelectFragment.typeSpinner.getSelectedItemPosition();
                // A missing route also puts the required error on the name field, since no
                // separate message exists for it.
                if (name.length() <= 0 || RouteSelectFragment.pendingRoute == null) {
                    RouteSelectFragment.nameEdit.setError("Required");
                    return;
                }
                MainActivity.progressHelper.show(fragment.getActivity());
                String path;
                if (!AddMarkerActivity.editMode) {
                    StringBuilder builder = new StringBuilder("SetLocationMarker?orgId=");
                    UrlBuilder.appendWithValue(builder, MainActivity.orgId, "&locationMarkerName=", name, "&locationMarkerDes=");
                    builder.append(description);
                    builder.append("&routeId=");
                    // The route, type and x parameters are chained through appendWithValue, so the
                    // builder ends ready for the latitude value.
                    UrlBuilder.appendWithValue(builder, RouteSelectFragment.pendingRoute, "&locationMarkerType=", markerType, "&x=");
                    path = builder.append(AddMarkerActivity.latitude).append("&y=").append(AddMarkerActivity.longitude)
                            .append("&loginId=").append(LoginActivity.username).toString();
                } else {
                    StringBuilder builder = new StringBuilder("UpdateLocationMarker?orgId=");
                    builder.append(MainActivity.orgId);
                    builder.append("&locationMarkerId=");
                    UrlBuilder.appendWithValue(builder, AddMarkerActivity.incidentId, "&locationMarkerName=", name, "&locationMarkerDes=");
                    builder.append(description);
                    builder.append("&routeId=");
                    UrlBuilder.appendWithValue(builder, RouteSelectFragment.pendingRoute, "&locationMarkerType=", markerType, "&x=");
                    path = builder.append(RouteSelectFragment.latitude).append("&y=").append(RouteSelectFragment.longitude).append("&loginId=")
                            .append(LoginActivity.username).toString();
                }
                new ServerRequestTask(fragment.getActivity()).execute(UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20"), "send", "saveLocation");
                return;
            }
            // Loop details use the shared helper so the same code serves this button wherever it
            // is wired.
            case 20:
                saveLoopDetails(view);
                return;
            // Saves a location marker of type 10 from CableSelectFragment, with pendingCable sent
            // as routeId.
            case 21: {
                Fragment fragment = (CableSelectFragment) obj;
                // The marker name comes from descriptionEdit and the description from nameEdit.
                // The required check and its error mark are on descriptionEdit.
                String description = CableSelectFragment.nameEdit.getText().toString();
                String name = CableSelectFragment.descriptionEdit.getText().toString();
                if (name.isEmpty()) {
                    CableSelectFragment.descriptionEdit.setError(CableSelectFragment.context.getResources().getString(R.string.required));
                    return;
                }
                MainActivity.progressHelper.show(fragment.getActivity());
                String path;
                // Create and update differ only in endpoint, the locationMarkerId parameter and
                // which coordinates are sent, as in the other location marker saves.
                if (!AddMarkerActivity.editMode) {
                    StringBuilder builder = new StringBuilder("SetLocationMarker?orgId=");
                    UrlBuilder.appendWithValue(builder, MainActivity.orgId, "&locationMarkerName=", name, "&locationMarkerDes=");
                    path = builder.append(description).append("&routeId=").append(CableSelectFragment.pendingCable)
                            .append("&locationMarkerType=10&x=").append(AddMarkerActivity.latitude).append("&y=")
                            .append(AddMarkerActivity.longitude).append("&loginId=").append(LoginActivity.username).toString();
                } else {
                    StringBuilder builder = new StringBuilder("UpdateLocationMarker?orgId=");
                    builder.append(MainActivity.orgId);
                    builder.append("&locationMarkerId=");
                    UrlBuilder.appendWithValue(builder, AddMarkerActivity.incidentId, "&locationMarkerName=", name, "&locationMarkerDes=");
                    path = builder.append(description).append("&routeId=").append(CableSelectFragment.pendingCable)
                            .append("&locationMarkerType=10&x=").append(CableSelectFragment.latitude).append("&y=")
                            .append(CableSelectFragment.longitude).append("&loginId=").append(LoginActivity.username).toString();
                }
                String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
                // Sent through Volley, with ApiResponseHandler(16) for success and
                // ResponseHandler(16) for errors.
                StringRequest request = new StringRequest(0, url, new ApiResponseHandler(16), new ResponseHandler(16));
                AppController.getInstance().addToRequestQueue(request);
                return;
            }
            // Patch and Wi-Fi saves are delegated to the private helpers above.
            case 22:
                savePatchMarker(view);
                return;
            case 23:
                saveWifiMarker(view);
                return;
            // Opens the product web page in a browser. The target must be a Context, and the
            // tapped view plays an animation first.
            case 24: {
                Context context = (Context) obj;
                view.startAnimation(AnimationUtils.loadAnimation(context, 2130772004));
                Uri parse = Uri.parse("http://networkmap.example/");
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                // These flags open the page in a separate task that is kept out of the back stack
                // history.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                // If no activity accepts the flagged intent, the catch retries the same address
                // with a plain VIEW intent and no flags. A failure there is not caught.
                try {
                    context.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException unused) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://networkmap.example/")));
                    return;
                }
            }
            // Resets the junction list. It reloads the data, sets mode to 0, applies sort -1, 0
            // and hides the filter container, in that order, so the sort sees the reset mode.
            case 25:
                view.startAnimation(AnimationUtils.loadAnimation(((JunctionListFragment) obj).getActivity(), 2130771992));
                JunctionListFragment.loadJunctions();
                JunctionListFragment.mode = 0;
                JunctionListFragment.applySort(-1, 0);
                JunctionListFragment.container.setVisibility(View.GONE);
                return;
            // Resets the customer list the same way: reload, apply selection -1, 0, 0, then hide
            // the filter container.
            case 26: {
                CustomerListFragment customerListFragment = (CustomerListFragment) obj;
                view.startAnimation(AnimationUtils.loadAnimation(customerListFragment.getActivity(), R.anim.activity_exit));
                customerListFragment.loadCustomers();
                CustomerListFragment.applySelection(-1, 0, 0);
                CustomerListFragment.container.setVisibility(View.GONE);
                return;
            }
            // Jumps the map to coordinates typed as "latitude,longitude" in the target EditText
            // and drops a marker titled "Here" there.
            case 27: {
                String[] coordinates = ((EditText) obj).getText().toString().split(",");
                // Exactly two comma-separated parts are required. For example, "12.5,77.25" moves
                // the map, while "12.5" or "1,2,3" shows the Incorrect values toast. Non-numeric
                // parts throw NumberFormatException.
                if (coordinates.length == 2) {
                    LatLng latLng = new LatLng(Double.parseDouble(coordinates[0]), Double.parseDouble(coordinates[1]));
                    // The camera first jumps to MainActivity.markerZoom, and the marker is then
                    // added at that point.
                    MapFragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, MainActivity.markerZoom));
                    GoogleMap map = MapFragment.googleMap;
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.title("Here");
                    map.addMarker(markerOptions);
                    // The camera then animates to zoom level 10, so the final view uses that zoom
                    // rather than markerZoom.
                    MapFragment.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10.0f));
                    // The map's progress dialog is dismissed only on the success path; the error
                    // toast leaves it unchanged.
                    MapFragment.progressDialog.dismiss();
                    return;
                } else {
                    Toast.makeText(MapFragment.hostActivity, "Incorrect values", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // Toggles between simple and advanced network design, refreshes the toggle label,
            // stores the choice and reloads the designs.
            case 28: {
                // The flag is flipped first, so the label update, saveAdvancedFlag and
                // loadAllDesigns all see the new value.
                NetworkDesignFragment.isAdvancedDesign = !NetworkDesignFragment.isAdvancedDesign;
                NetworkDesignFragment networkDesignFragment = (NetworkDesignFragment) obj;
                networkDesignFragment.updateToggleText();
                NetworkDesignFragment.saveAdvancedFlag(networkDesignFragment);
                NetworkDesignFragment.loadAllDesigns();
                return;
            }
            // Any action outside 0 to 28 opens the date picker of PatrollingFilterFragment, so
            // such actions must be paired with that fragment as target.
            default:
                ((PatrollingFilterFragment) obj).picker.show();
                return;
        }
    }
}
