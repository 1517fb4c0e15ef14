/*
 * Seeds two devices under the backend's first organisation and opens the device list from the home
 * screen. It adds a third device through AddNewDevices' spinners and deletes the second row
 * through its long-press popup and confirm dialog. It then gives a new sub-organisation a
 * same-named device and saves that organisation's device assignment. Every screen loads
 * asynchronously, so each step polls with StartApp.idle on the backend or on the screens' static
 * fields before asserting. The select helper wraps each spinner change in layout passes and a
 * short wait.
 */
package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import app.listeners.SelectableArrayAdapter;
import backend.BackendServer;

import host.PlayServicesShadow;
import host.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/** The device catalogue: a device is added with its shape, a row's menu deletes that row's device, an organisation's devices are assigned once. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class ManageDevicesTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addADeviceWithItsShapeThenDeleteTheSecondRow() throws Exception {
        server = StartApp.backend("31-12-2099");
        // First column of the first row, so this is whichever organisation the backend returns
        // first.
        String org = server.query("SELECT orgId FROM org").get(0)[0];
        for (String name : new String[]{"Splitter A", "Splitter B"}) {
            // Both seeded rows share every field except devName, so the delete check below can
            // tell them apart only by name.
            server.insert("device", "orgId", org, "devName", name, "devColor", "500", "devTermText", "0,1",
                    "devTermColor", "i/p,o/p1", "loss", "3.5", "devType", "1", "custDP", "1");
        }
        MainActivity main = StartApp.home().get();
        // Home row 3 opens ManageDevices; its static items array stays null until the list has
        // loaded.
        ManageDevices devices = (ManageDevices) StartApp.openRow(main, 3);
        StartApp.idle(() -> ManageDevices.items != null, 8000);

        Shadows.shadowOf(devices).clickMenuItem(R.id.action_add);
        // StartApp.next returns the activity the add menu item started.
        AddNewDevices form = (AddNewDevices) StartApp.next(devices);
        select(form, AddNewDevices.modelSpinner, AddNewDevices.modelSpinner.getCount() - 1); // the most ports offered has shapes
        select(form, AddNewDevices.modelSpinner, 2); // three ports
        select(form, AddNewDevices.groupSpinner, 1); // the second shape for three ports
        AddNewDevices.deviceNameField.setText("Splitter C&D"); // stored whole, with the query's own sign
        StartApp.button(form, form.getString(R.string.save)).performClick();
        StartApp.idle(() -> server.query("SELECT devColor FROM device WHERE devName = 'Splitter C&D'").size() == 1, 8000);
        // The seeded rows carry 500, so this exact value shows the chosen model and shape reached
        // the saved row.
        assertEquals("510", server.query("SELECT devColor FROM device WHERE devName = 'Splitter C&D'").get(0)[0]);
        // Waiting for three items makes sure the list has reloaded with the new device before rows
        // are addressed by position.
        StartApp.idle(() -> ManageDevices.items.length == 3, 8000);

        // Laying out first gives the ListView real children. Without a layout, the long click
        // below falls back to passing the list itself as the view.
        StartApp.layout(devices);
        ListView list = ManageDevices.listView;
        // Position 1 is the second row; with rows in seeded order that is Splitter B, which the
        // check after the delete confirms.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildCount() > 1 ? list.getChildAt(1) : list, 1, 1);
        StartApp.clickPopupItem(devices.getString(R.string.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two rows left means exactly one device was removed.
        StartApp.idle(() -> server.query("SELECT devName FROM device").size() == 2, 8000);
        assertEquals(0, server.query("SELECT devName FROM device WHERE devName = 'Splitter B'").size());

        // An organisation holding Splitter A: its row's Devices shows it ticked, and Save keeps one copy
        long other = server.insert("org", "orgName", "North Fibre", "status", "1", "masterOrgId", org, "orgRole", "2");
        // Same name as the first seeded device, so the assignment screen should show Splitter A
        // ticked for this organisation.
        server.insert("device", "orgId", String.valueOf(other), "devName", "Splitter A", "devColor", "500");
        StartApp.openRow(main, 13);
        StartApp.idle(() -> ManageOrganizations.adapter != null && ManageOrganizations.adapter.getCount() > 0, 8000);
        ManageOrganizations.listView.getOnItemLongClickListener().onItemLongClick(ManageOrganizations.listView, ManageOrganizations.listView, 1, 0);
        StartApp.clickPopupItem("Devices");
        // ManageOrganizations.instance is the list screen that started AddDeviceToOrg.
        AddDeviceToOrg assign = (AddDeviceToOrg) StartApp.next(ManageOrganizations.instance);
        StartApp.idle(() -> SelectableArrayAdapter.checkedPositions.size() == 1, 8000);
        assertEquals("Splitter A", ((TextView) AddDeviceToOrg.adapter.getView(SelectableArrayAdapter.checkedPositions.keyAt(0), null,
                AddDeviceToOrg.listView).findViewById(R.id.row_layout).findViewById(R.id.ip_view)).getText().toString()); // ticked colour behind its texts
        Shadows.shadowOf(assign).clickMenuItem(R.id.save);
        StartApp.idle(() -> assign.isFinishing(), 8000);
        // Still one row after saving: the assignment did not insert a second copy of an already
        // held device.
        assertEquals(1, server.query("SELECT deviceId FROM device WHERE orgId = ?", String.valueOf(other)).size());
    }

    /**
     * Lays out the activity so the spinner is attached, changes the selection, and lays out again
     * so the selection listener's work runs. The idle with a false condition just waits 300 ms for
     * posted work to settle.
     */
    private static void select(Activity activity, android.widget.Spinner spinner, int position) throws Exception {
        StartApp.layout(activity);
        spinner.setSelection(position);
        StartApp.layout(activity);
        StartApp.idle(() -> false, 300);
    }
}
