/*
 * Tests the junction splice drawing and the device details screen end to end under Robolectric
 * against a local backend. The long test opens a junction's drawing from the junctions list and
 * places a library device. It opens the device's details to check losses, customer calls and a
 * customer edit, attaches a cropped photo and saves. It then deletes and re-adds devices, and
 * finally saves while the server is down to see where the kept draft goes. Screens hand off
 * through started intents read with next, and shared state sits in static fields that each step
 * polls with StartApp.idle. The second test checks the patch panel label's character filter on its
 * own.
 */
package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import app.listeners.CanvasNode;
import app.listeners.DeviceItem;
import app.map.JunctionListFragment;
import app.map.JunctionMenuListener;
import backend.BackendServer;

import host.PlayServicesShadow;
import host.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import storage.StoragePaths;

/**
 * The junction splice drawing: junction list → Edit map, a library device dropped on the
 * drawing, its details (losses, a port label, a photo) saved with the drawing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class DrawingActivityTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the first jn_drawing row's jnColors, or an empty string when there is no row or the
     * column is null, so callers can use contains and split without checks.
     */
    private String saved() {
        List<String[]> rows = server.query("SELECT jnColors FROM jn_drawing");
        return rows.isEmpty() || rows.get(0)[0] == null ? "" : rows.get(0)[0];
    }

    /**
     * Robolectric hands out each started intent once, so this must be called exactly once per
     * launch it reads.
     */
    private static Intent next(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void deviceDetailsAndPhotoAreSavedWithTheDrawing() throws Exception {
        // A fresh temporary file keeps the backend's rows when the server is restarted near the
        // end of the test; the property is cleared after that restart.
        System.setProperty("backend.db", Files.createTempDirectory("drawing") + "/backend"); // kept over a restart
        server = StartApp.backend("31-12-2099");
        String org = server.query("SELECT orgId FROM org").get(0)[0];
        long route = server.insert("route", "orgId", org, "routeName", "Ring A", "routeCode", "RA");
        long jn = server.insert("junction", "orgId", org, "jnName", "Closure 1", "jnType", "1", "routes", String.valueOf(route), "x", "12.9", "y", "77.5");
        // custDP 1 makes this a customer node, which later brings the password prompt on delete
        // and the Customers section in its details.
        long device = server.insert("device", "orgId", org, "devName", "Splitter", "devColor", "3", "devTermText", "0,1,2",
                "devTermColor", "In,Out1,Out2", "loss", "3.5,4", "devType", "0", "custDP", "1");
        MainActivity main = StartApp.home().get();
        MainActivity.showFragment(4); // the drawer's Junctions
        // The junction list fills asynchronously, so its adapter is polled until a row exists.
        StartApp.idle(() -> JunctionListFragment.adapter != null && !JunctionListFragment.adapter.filteredItems.isEmpty(), 8000);

        // The row's popup: Edit map
        DeviceItem row = (DeviceItem) JunctionListFragment.adapter.filteredItems.get(0);
        // The PopupMenu on a throwaway ListView exists only to inflate junction_delete_menu and
        // get a real edit_map MenuItem for the listener.
        ListView list = new ListView(main);
        PopupMenu popup = new PopupMenu(main, list);
        popup.getMenuInflater().inflate(R.menu.junction_delete_menu, popup.getMenu());
        new JunctionMenuListener(row.id, row.name, row.type, row.detail).onMenuItemClick(popup.getMenu().findItem(R.id.edit_map));
        DrawingActivity drawing = Robolectric.buildActivity(DrawingActivity.class, next(main)).setup().get();
        StartApp.idle(() -> !DrawingActivity.deviceRecords.isEmpty(), 8000);
        // A condition that is never true just lets pending work run for 1 s before the drawing is
        // used.
        StartApp.idle(() -> false, 1000);

        // Edit mode, Add item mode: the library's device, OK
        ((CheckBox) drawing.findViewById(R.id.grid_check)).setChecked(true);
        // This item starts AddGameItem, which is built from the intent just started.
        Shadows.shadowOf(drawing).clickMenuItem(R.id.add_item_mode);
        AddGameItem add = Robolectric.buildActivity(AddGameItem.class, next(drawing)).setup().get();
        StartApp.idle(() -> !AddGameItem.deviceRecords.isEmpty(), 8000);
        add.spinner.getOnItemSelectedListener().onItemSelected(add.spinner, null, 0, 0);
        add.findViewById(R.id.okBtn).performClick();
        assertEquals(1, GameView.nodes.size());

        // A tap on the device selects it; Device details
        CanvasNode node = (CanvasNode) GameView.nodes.get(0);
        // The node's drawing coordinates are turned into view coordinates with the view's static
        // scale and offset, so the touch lands on it; x and y are reused later to tap the second
        // device at the same spot.
        float x = node.centerX * GameView.scale + GameView.offsetX, y = node.centerY * GameView.scale + GameView.offsetY;
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough to select the node.
        DrawingActivity.gameView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // a customer on the device, as AddCustomers stores one: its row's Call dials the contact number
        long mso = server.insert("mso", "orgId", org, "msoName", "City Cable");
        // node.hint is the device's unique id on the drawing, and it ties this customer row to the
        // node, as AddCustomers stores it.
        server.insert("customer", "orgId", org, "jnId", String.valueOf(jn), "deviceId", String.valueOf(device), "deviceUId", node.hint,
                "mso", mso, "custName", "Asha", "custCode", "12 Hill Rd", "macId", "9876", "purpose", "1", "status", "1", "address", "gate 4",
                "contactNo", "5550101");
        // With a node selected, this button opens Device details.
        drawing.findViewById(R.id.save_btn).performClick();
        // The controller is kept so that the screen can be paused and resumed after the customer
        // edit.
        ActivityController<AddDeviceDecription> detailsScreen = Robolectric.buildActivity(AddDeviceDecription.class, next(drawing)).setup();
        AddDeviceDecription details = detailsScreen.get();
        // The device's second loss, 4, shows negated in the third loss input.
        assertEquals("-4", ((EditText) details.lossInputs.get(2)).getText().toString());
        StartApp.idle(() -> details.contentLayout.getChildCount() == 1, 8000);
        // delete_button_2 on a customer row is its Call button, which starts a dial intent for the
        // contact number.
        details.contentLayout.getChildAt(0).findViewById(R.id.delete_button_2).performClick();
        assertEquals("tel:5550101", String.valueOf(next(details).getData()));
        // a long press edits the customer; back on the device its row dials the new number
        details.contentLayout.getChildAt(0).performLongClick();
        AddCustomers edit = Robolectric.buildActivity(AddCustomers.class, next(details)).setup().get();
        StartApp.idle(() -> !edit.pendingList.isEmpty(), 8000);
        ((EditText) edit.findViewById(R.id.addCusContactInput)).setText("5550202");
        edit.findViewById(R.id.cancelAddCusBtn).performClick(); // "Save"
        StartApp.idle(edit::isFinishing, 8000);
        // Pausing and resuming makes the details reload the customer list, which picks up the
        // edited number.
        detailsScreen.pause().resume();
        StartApp.idle(() -> details.contentLayout.getChildCount() == 1 && details.customerDetails.toString().contains("5550202"), 8000);
        details.contentLayout.getChildAt(0).findViewById(R.id.delete_button_2).performClick();
        assertEquals("tel:5550202", String.valueOf(next(details).getData()));

        // A photo from the gallery, cropped and uploaded
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        details.findViewById(R.id.media_button).performClick();
        ShadowActivity shadow = Shadows.shadowOf(details);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // No crop screen runs here, so an 8x8 JPEG is written to the file name the details expect,
        // and its Uri is returned as the crop output.
        File cropped = new File(StoragePaths.directory, details.imageFileName);
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(cropped)));
        UploadImage upload = Robolectric.buildActivity(UploadImage.class, next(details)).setup().get();
        upload.findViewById(R.id.UIButtonSubmit).performClick();
        // The upload sets the static imageUrl when it finishes, which marks the photo as stored.
        StartApp.idle(() -> !AddDeviceDecription.imageUrl.isEmpty(), 8000);

        // The description and a port label, Save
        details.descriptionInput.setText("Tray 2");
        details.portInput1.setText("ONT 7");
        details.findViewById(R.id.save_btn).performClick();
        // The save is asynchronous, so the stored drawing is polled until the new description
        // appears.
        StartApp.idle(() -> saved().contains("Tray 2"), 8000);

        // The saved drawing's fields are split by '@': 8 holds the description, 10 the photo file,
        // 13 the port labels joined by ',,', and 14 the device id.
        String[] fields = saved().split("@");
        assertEquals("Tray 2", fields[8]);
        assertEquals(details.imageFileName, fields[10]);
        assertEquals("ONT 7", fields[13].split(",,")[0]);
        assertEquals(String.valueOf(device), fields[14]);
        assertTrue(server.query("SELECT mediaId FROM media WHERE folder = 'data'").size() == 1);

        // Delete: the device is a customer node, so the password is asked; its customers (none) go with it
        drawing.findViewById(R.id.add_cables).performClick();
        AlertDialog delete = (AlertDialog) StartApp.shown(R.id.DeleteUserPassword);
        ((EditText) delete.findViewById(R.id.DeleteUserPassword)).setText(StartApp.PASSWORD);
        delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for either toast ends the wait as soon as the outcome is known, and the
        // assertion then tells which toast appeared.
        StartApp.idle(() -> GameView.nodes.isEmpty() && (ShadowToast.showedToast(drawing.getString(R.string.updated_correctly_msg))
                || ShadowToast.showedToast(drawing.getString(R.string.some_error))), 8000);
        assertTrue(ShadowToast.showedToast(drawing.getString(R.string.updated_correctly_msg)));

        // A device that is no customer node: its details offer no Customers
        server.store().createStatement().executeUpdate("UPDATE device SET custDP = '0'");
        Shadows.shadowOf(drawing).clickMenuItem(R.id.add_item_mode);
        AddGameItem plain = Robolectric.buildActivity(AddGameItem.class, next(drawing)).setup().get();
        StartApp.idle(() -> !AddGameItem.deviceRecords.isEmpty(), 8000);
        plain.spinner.getOnItemSelectedListener().onItemSelected(plain.spinner, null, 0, 0);
        plain.findViewById(R.id.okBtn).performClick();
        t = SystemClock.uptimeMillis();
        DrawingActivity.gameView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        drawing.findViewById(R.id.save_btn).performClick();
        AddDeviceDecription plainDetails = Robolectric.buildActivity(AddDeviceDecription.class, next(drawing)).setup().get();
        assertFalse(plainDetails.findViewById(R.id.update_mso_button).isShown());

        // Delete with a photo the server no longer holds: the photo's delete fails, the device is kept and the toast says so
        ((CanvasNode) GameView.nodes.get(0)).prefix = "gone.jpg";
        drawing.findViewById(R.id.add_cables).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle(() -> ShadowToast.showedToast(drawing.getString(R.string.error_deleting_database_link)), 8000);
        assertEquals("Could not delete the device's photo, so the device was kept", ShadowToast.getTextOfLatestToast());
        assertEquals(1, GameView.nodes.size());

        // Saved while the server is down: the draft is kept, and Yes on another junction's drawing saves it, not over that one
        server.stop();
        // The save on the details fails with the backend down, and the app keeps this drawing as a
        // draft.
        plainDetails.findViewById(R.id.save_btn).performClick();
        StartApp.idle(() -> ShadowToast.showedToast(drawing.getString(R.string.errTraceSaveFail)), 8000);
        // Started while backend.db still names the temporary file, so the rows written before the
        // stop are still there.
        server = BackendServer.start(80);
        System.clearProperty("backend.db");
        long other = server.insert("junction", "orgId", org, "jnName", "Closure 2", "jnType", "1", "routes", String.valueOf(route), "x", "12.8", "y", "77.5");
        // The same popup's edit_map item serves for the second junction.
        new JunctionMenuListener(other, "Closure 2", row.type, row.detail).onMenuItemClick(popup.getMenu().findItem(R.id.edit_map));
        Robolectric.buildActivity(DrawingActivity.class, next(main)).setup();
        ((AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && d.isShowing()).reduce((d, e) -> e).get())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Save the unsaved drawing? Yes
        // Waits up to 4 s for a row under the other junction; the assertion expects none, so the
        // wait gives a misplaced save time to appear.
        StartApp.idle(() -> !server.query("SELECT jnId FROM jn_drawing WHERE jnId = ?", String.valueOf(other)).isEmpty(), 4000);
        // Only the first junction has a drawing, so the draft was saved to its own junction.
        assertEquals(List.of(String.valueOf(jn)), server.query("SELECT jnId FROM jn_drawing").stream().map(r -> r[0]).toList());
    }

    @Test
    public void aPatchPanelLabelRollsBackAPasteWithAForbiddenCharacter() throws Exception {
        server = StartApp.backend("31-12-2099");
        // A details screen opened directly with the extras it reads, for a patch panel with two
        // terminals and no stored data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDeviceDecription.class).putExtra("deviceHeading", "Patch Panel 2")
                .putExtra("deviceDescription", "").putExtra("cableId", "").putExtra("imageUrl", "").putExtra("customLoss", "X")
                .putExtra("cableDesString", "").putStringArrayListExtra("terminals", new ArrayList<>(List.of("1", "2")));
        AddDeviceDecription details = Robolectric.buildActivity(AddDeviceDecription.class, intent).setup().get();
        EditText label = (EditText) details.patchPanelInputs.get(0);
        label.setText("ODF");
        // Appending "-1@" in one edit stands for a paste; the whole edit is undone, not just the
        // '@'.
        label.getText().append("-1@"); // a paste
        assertEquals("ODF", label.getText().toString());
        label.getText().append("@"); // one key
        assertEquals("ODF", label.getText().toString());
        // After a rejected key the cursor stays at the end of the kept text.
        assertEquals(3, label.getSelectionStart());
        label.setText("");
        // A rejected first character leaves the field empty.
        label.getText().append("@"); // the first key
        assertEquals("", label.getText().toString());
    }
}
