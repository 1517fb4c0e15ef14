/*
 * Drives the advanced network design screens end to end under Robolectric, each test against its
 * own backend, and checks the ring loss sum directly on static renderer lists. The second test
 * walks one long shared flow: it opens the designs list, starts a new design, adds a device, names
 * and saves the design, and checks the stored rows. It then triggers both export items, deletes
 * the device, copies the design, and works through saves that get no reply. Most state is static
 * (AdvDesignView.sprites, AdvancedNetworkDesign flags, NetworkDesignFragment.designAdapter), so
 * each step polls it with StartApp.idle before acting, and later steps rely on what earlier ones
 * left.
 */
package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;

import app.listeners.CheckableItem;
import app.listeners.LinkDiagramRenderer;
import app.listeners.MenuItemActionListener;
import app.listeners.TaskDispatcher;
import app.map.NetworkDesignFragment;

import backend.BackendServer;

import host.PlayServicesShadow;
import host.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The advanced network design: drawer Network designs → add → a device on the first
 * input, saved under a name; the export items reach their exports; the device deleted; a copy from the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class AdvancedNetworkDesignTest {
    /**
     * Assigned at the start of each test and stopped in tearDown; the second test stops and
     * replaces it several times, so it refers to the last backend started.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLossOfARingIsSummedOnce() throws Exception {
        server = StartApp.backend("31-12-2099");
        // Two devices whose second terminals feed each other, 0.5 dB each
        LinkDiagramRenderer a = new LinkDiagramRenderer(), b = new LinkDiagramRenderer();
        // Each pair points its first renderer's second terminal at the other renderer, so a feeds
        // b and b feeds a, closing a two-node ring; the null first entry leaves that terminal
        // unconnected.
        for (LinkDiagramRenderer[] pair : new LinkDiagramRenderer[][]{{a, b}, {b, a}}) {
            pair[0].linkedDiagrams = new ArrayList<>(Arrays.asList(null, pair[1]));
            pair[0].distanceLabels = new ArrayList<>(Arrays.asList(0f, 0f));
            pair[0].tagValues = new ArrayList<>(Arrays.asList(0f, 0f));
            pair[0].valuesText = "0.5";
            pair[0].note = "";
        }
        // sumLoss reads the static sprite list and adds into the static totalLoss and
        // affectedNodes, so both are reset here; a value left by an earlier test would otherwise
        // add to the result.
        AdvDesignView.sprites = new ArrayList<>(Arrays.asList(a, b));
        AdvancedNetworkDesign.totalLoss = 0;
        AdvancedNetworkDesign.affectedNodes = new ArrayList<>();
        // Starting at a, the walk reaches b, whose terminal leads back to a; the expected 1.0 is
        // a's 0.5 plus b's 0.5, so each node in the ring may count once.
        AdvancedNetworkDesign.sumLoss(a);
        assertEquals(1.0f, AdvancedNetworkDesign.totalLoss, 0.001f);
    }

    @Test
    public void aNewDesignIsSavedAndExported() throws Exception {
        server = StartApp.backend("31-12-2099");
        String org = server.query("SELECT orgId FROM org").get(0)[0];
        // Three terminals named in, out1 and out2, with two loss values; the returned id is
        // checked later against the saved design.
        long device = server.insert("device", "orgId", org, "devName", "Splitter 1&2", "devColor", "550", "devTermText", "0,1,1",
                "devTermColor", "in,out1,out2", "loss", "3.5,3.5", "devType", "1", "custDP", "0");
        MainActivity main = StartApp.home().get();
        MainActivity.showFragment(8); // the drawer's Network designs
        // Waits up to 3 s for the button to be shown, because the fragment loads after
        // showFragment returns.
        StartApp.idle(() -> StartApp.shown(R.id.badButton) != null, 3000);
        StartApp.shown(R.id.badButton).findViewById(R.id.badButton).performClick(); // "Advanced design"
        Shadows.shadowOf(main).clickMenuItem(2131296364); // the designs page's add item

        // The intent that the add item started is kept in addIntent, and later sections reuse it
        // to open fresh new designs.
        Intent addIntent = Shadows.shadowOf(main).getNextStartedActivity();
        AdvancedNetworkDesign design = Robolectric.buildActivity(AdvancedNetworkDesign.class, addIntent).setup().get();
        // A new design starts with one sprite, so a size of 1 marks the load as done; the device
        // added below brings it to 2.
        StartApp.idle(() -> AdvDesignView.sprites != null && AdvDesignView.sprites.size() == 1, 8000);
        ((CheckBox) design.findViewById(R.id.old_layout_checkbox)).setChecked(true); // "Edit design"
        Shadows.shadowOf(design).clickMenuItem(R.id.add_item);
        Activity add = Robolectric.buildActivity(AddAdvNetworkDesignItem.class,
                Shadows.shadowOf(design).getNextStartedActivity()).setup().get();
        Spinner devices = add.findViewById(R.id.spinnerNetworkDevice);
        // Calling the listener directly at position 0 picks the only device in the library,
        // without needing the spinner to be laid out.
        devices.getOnItemSelectedListener().onItemSelected(devices, null, 0, 0);
        add.findViewById(R.id.buttonCancel).performClick(); // "Add"
        assertEquals(2, AdvDesignView.sprites.size());
        // its terminals are drawn in the colours Device details gives them (out1: orange), not transparent
        assertEquals(design.getResources().getIntArray(R.array.device_connections_color_array)[1],
                (int) AdvDesignView.sprites.get(1).nodeColors.get(1));

        // rename_design opens design.dialog, which holds the name and description fields read
        // here.
        Shadows.shadowOf(design).clickMenuItem(R.id.rename_design);
        Dialog name = design.dialog;
        ((EditText) name.findViewById(R.id.editText)).setText("Ring plan");
        ((EditText) name.findViewById(R.id.editTextDes)).setText("to the school");
        name.findViewById(R.id.dialog_save).performClick();
        // The save runs in the background, and clearing hasUnsavedChanges marks its reply; the
        // query below would race it without this wait.
        StartApp.idle(() -> !AdvancedNetworkDesign.hasUnsavedChanges, 8000);
        List<String[]> saved = server.query("SELECT name, description, deviceData, conData FROM nda");
        assertEquals("Ring plan", saved.get(0)[0]);
        assertEquals("to the school", saved.get(0)[1]);
        // deviceData holds one record per sprite, split by '!', with fields split by '@'; the
        // second record is the added device, field 11 its id and field 6 its name.
        String[] sprites = saved.get(0)[2].split("!");
        assertEquals(2, sprites.length);
        assertEquals(String.valueOf(device), sprites[1].split("@")[11]);
        assertEquals("Splitter 1&2", sprites[1].split("@")[6]); // the name with the query's own sign
        // conData carries one record per sprite too, so two records match the two sprites.
        assertEquals(2, saved.get(0)[3].split("!").length);

        // Export as → JPG image / PDF document: each asks for the storage access its export needs (the
        // export itself draws through the SurfaceView's holder, which gives no surface here)
        MenuBuilder export = new MenuBuilder(design);
        // The export menu is inflated into a bare MenuBuilder so that its items can be passed to
        // the listener without showing a popup.
        design.getMenuInflater().inflate(R.menu.menu_popup_export, export);
        TaskDispatcher exportListener = new TaskDispatcher(design, 1);
        // Each item first asks for storage permission, and the distinct request codes 204 and 205
        // show which item made the request.
        exportListener.onMenuItemClick(export.getItem(0));
        assertEquals(204, Shadows.shadowOf(design).getLastRequestedPermission().requestCode);
        exportListener.onMenuItemClick(export.getItem(1));
        assertEquals(205, Shadows.shadowOf(design).getLastRequestedPermission().requestCode);

        // The delete button on the selected device, Yes: the device leaves the design
        AdvDesignView.selectedSprite = AdvDesignView.sprites.get(1);
        // With a sprite selected, this button asks for confirmation before removing it; button1 is
        // the dialog's positive button.
        design.findViewById(R.id.backbutton).performClick();
        ((AlertDialog) StartApp.shown(android.R.id.button1)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle(() -> AdvDesignView.sprites.size() == 1, 3000);
        assertEquals(1, AdvDesignView.sprites.size());

        // Back on the list, which the save reloaded: the design's menu → Save a copy → Yes
        StartApp.idle(() -> NetworkDesignFragment.designAdapter.getCount() == 1, 8000);
        CheckableItem item = (CheckableItem) NetworkDesignFragment.designAdapter.getItem(0);
        MenuBuilder items = new MenuBuilder(main);
        main.getMenuInflater().inflate(R.menu.network_design_menu, items);
        // The listener is built from the adapter item's fields, the same ones the row's own menu
        // would pass.
        new MenuItemActionListener(item.type, item.id, item.name, item.detail, item.status)
                .onMenuItemClick(items.findItem(R.id.menu_design_save_copy));
        ((AlertDialog) StartApp.shown(android.R.id.button1)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Yes stores a second nda row, and ordering by ndaId makes row 1 the copy, which keeps the
        // original's name.
        StartApp.idle(() -> NetworkDesignFragment.designAdapter.getCount() == 2, 8000);
        assertEquals("Ring plan", server.query("SELECT name FROM nda ORDER BY ndaId").get(1)[0]);

        // A save that gets no reply keeps the design on the phone; the design screen opened again
        // offers to save it, and the other answer drops the kept copy and closes the screen
        server.stop();
        Shadows.shadowOf(design).clickMenuItem(R.id.rename_design);
        design.dialog.findViewById(R.id.dialog_save).performClick();
        // Up to 20 s, since the save has to give up on the stopped backend before the kept copy is
        // written.
        StartApp.idle(() -> design.getSharedPreferences("saveddata", 0).contains("designDialogueUnsaved"), 20000);
        server = StartApp.backend("31-12-2099");
        // Reopening with the same intent is what finds the kept copy and shows the question
        // checked below.
        AdvancedNetworkDesign again = Robolectric.buildActivity(AdvancedNetworkDesign.class, design.getIntent()).setup().get();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Save the unsaved design?", ((TextView) ask.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Discard and close", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartApp.idle(again::isFinishing, 3000);
        assertTrue(again.isFinishing());
        // Discarding removes the kept copy's key, so no later screen offers it again.
        assertFalse(again.getSharedPreferences("saveddata", 0).contains("designDialogueUnsaved"));

        // A new design left with an added device unsaved (No): the next new design, untouched,
        // closes on Back without asking to save
        server.insert("device", "orgId", server.query("SELECT orgId FROM org").get(0)[0], "devName", "Splitter 1x2", "devColor", "550",
                "devTermText", "0,1,1", "devTermColor", "in,out1,out2", "loss", "3.5,3.5", "devType", "1", "custDP", "0");
        // The first added device makes the design unsaved, so Back asks the question below; the
        // negative answer leaves without saving.
        AdvancedNetworkDesign left = Robolectric.buildActivity(AdvancedNetworkDesign.class, addIntent).setup().get();
        StartApp.idle(() -> AdvDesignView.sprites.size() == 1, 8000);
        ((CheckBox) left.findViewById(R.id.old_layout_checkbox)).setChecked(true);
        Shadows.shadowOf(left).clickMenuItem(R.id.add_item);
        Activity addAgain = Robolectric.buildActivity(AddAdvNetworkDesignItem.class,
                Shadows.shadowOf(left).getNextStartedActivity()).setup().get();
        Spinner again2 = addAgain.findViewById(R.id.spinnerNetworkDevice);
        again2.getOnItemSelectedListener().onItemSelected(again2, null, 0, 0);
        addAgain.findViewById(R.id.buttonCancel).performClick();
        left.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartApp.idle(left::isFinishing, 3000);
        assertTrue(left.isFinishing());
        // Opening a design and adding nothing leaves nothing unsaved, so Back finishes at once,
        // and the assertion needs no wait.
        AdvancedNetworkDesign fresh = Robolectric.buildActivity(AdvancedNetworkDesign.class, addIntent).setup().get();
        StartApp.idle(() -> AdvDesignView.sprites.size() == 1, 8000);
        fresh.onBackPressed();
        assertTrue(fresh.isFinishing());

        // A new design whose first save got no reply, its kept copy dropped: the next new design's
        // name dialog starts empty, not with the dropped copy's description
        AdvancedNetworkDesign lost = Robolectric.buildActivity(AdvancedNetworkDesign.class, addIntent).setup().get();
        StartApp.idle(() -> AdvDesignView.sprites.size() == 1, 8000);
        ((CheckBox) lost.findViewById(R.id.old_layout_checkbox)).setChecked(true);
        // Stopped again so this first save gets no reply and its copy, description included, is
        // kept.
        server.stop();
        Shadows.shadowOf(lost).clickMenuItem(R.id.rename_design);
        ((EditText) lost.dialog.findViewById(R.id.editText)).setText("Draft");
        ((EditText) lost.dialog.findViewById(R.id.editTextDes)).setText("first try");
        lost.dialog.findViewById(R.id.dialog_save).performClick();
        StartApp.idle(() -> lost.getSharedPreferences("saveddata", 0).contains("designDialogueUnsaved"), 20000);
        // Opening another new design offers the kept copy; the negative answer drops it, and the
        // wait below confirms the key is gone.
        Robolectric.buildActivity(AdvancedNetworkDesign.class, addIntent).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartApp.idle(() -> !lost.getSharedPreferences("saveddata", 0).contains("designDialogueUnsaved"), 3000);
        AdvancedNetworkDesign next = Robolectric.buildActivity(AdvancedNetworkDesign.class, addIntent).setup().get();
        ((CheckBox) next.findViewById(R.id.old_layout_checkbox)).setChecked(true);
        Shadows.shadowOf(next).clickMenuItem(R.id.rename_design);
        // The description must come back empty rather than carry over from the dropped copy.
        assertEquals("", ((EditText) next.dialog.findViewById(R.id.editTextDes)).getText().toString());
        // A fresh backend, so tearDown has a running server to stop.
        server = StartApp.backend("31-12-2099");
    }
}
