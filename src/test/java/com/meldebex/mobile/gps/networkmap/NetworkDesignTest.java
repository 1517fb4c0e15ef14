/*
 * Drives the network-design list end to end against a backend seeded inside the test. A design
 * that refers to a stored device is first found through the list's search. It is then opened from
 * its row menu, edited, saved and deleted. Row-menu actions go through a MenuItemActionListener
 * built from the row's CheckableItem, with the design menu inflated by hand. Each later screen is
 * built with Robolectric from the intent the previous screen queued. The list adapter and the
 * design screen's views are static fields, read only after StartApp.idle has polled for them. A
 * second pass checks that a row in a search-narrowed list opens the design it shows, not the first
 * stored one.
 */
package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;

import app.listeners.CheckableItem;
import app.listeners.MenuItemActionListener;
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

/** The simple network design: drawer Network designs → open a design, change and save it; delete it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class NetworkDesignTest {
    private BackendServer server;

    @After
    public void tearDown() {
        // Stops the backend this test started, so it does not outlive the test.
        server.stop();
    }

    @Test
    public void aSimpleDesignOpensSavesAndIsDeleted() throws Exception {
        server = StartApp.backend("31-12-2099");
        String org = server.query("SELECT orgId FROM org").get(0)[0];
        // The returned id is spliced into the design's networkData below, so the design refers to
        // this device.
        long device = server.insert("device", "orgId", org, "devName", "Splice tray", "devColor", "0", "devTermText", "In,Out",
                "devTermColor", "0,0", "loss", "3.5", "devType", "2", "custDP", "0");
        // In networkData, "@@" separates the parts and commas separate the fields of the device
        // entry. The entry here is the device id followed by "dummy,2,1,1,0".
        long design = server.insert("network_design", "orgId", org, "name", "Ring plan", "description", "to the school",
                "networkData", "5.0@@0.35@@" + device + ",dummy,2,1,1,0");
        MainActivity main = StartApp.home().get();
        MainActivity.showFragment(8); // the drawer's Network designs
        StartApp.idle(() -> StartApp.shown(R.id.goodButton) != null, 3000);
        StartApp.shown(R.id.goodButton).findViewById(R.id.goodButton).performClick(); // "Simple design"
        // Waits until the adapter has loaded exactly the one design inserted above.
        StartApp.idle(() -> NetworkDesignFragment.designAdapter != null && NetworkDesignFragment.designAdapter.getCount() == 1, 8000);

        // The row's button opens the design menu; its first item opens the design
        View row = NetworkDesignFragment.designAdapter.getView(0, null, NetworkDesignFragment.designList);
        // The row shows the design's name, and the list's search finds the design by it
        assertEquals("Ring plan", ((TextView) row.findViewById(R.id.codeView)).getText().toString());
        EditText search = NetworkDesignFragment.headerView.findViewById(R.id.searchView);
        // "zzz" matches no name, so the wait below ends only when the list is empty.
        search.setText("zzz");
        StartApp.idle(() -> NetworkDesignFragment.designAdapter.getCount() == 0, 3000);
        // "ring" still finds "Ring plan", so the match ignores case and the count returns to 1.
        search.setText("ring");
        StartApp.idle(() -> NetworkDesignFragment.designAdapter.getCount() == 1, 3000);
        assertEquals(1, NetworkDesignFragment.designAdapter.getCount());
        // Clears the search so the row menu works on the unfiltered list.
        search.setText("");
        row.findViewById(R.id.imageView).performClick();
        CheckableItem item = (CheckableItem) NetworkDesignFragment.designAdapter.getItem(0);
        // Builds the same listener the row's menu would use, from the fields of the row's item.
        MenuItemActionListener menu = new MenuItemActionListener(item.type, item.id, item.name, item.detail, item.status);
        // Inflating the design menu into a bare MenuBuilder gives real MenuItems to hand to the
        // listener without showing a popup.
        MenuBuilder items = new MenuBuilder(main);
        main.getMenuInflater().inflate(R.menu.network_design_menu, items);
        menu.onMenuItemClick(items.findItem(R.id.menu_update));
        // getNextStartedActivity removes the queued intent. Building the screen from it carries
        // the design's extras over.
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        NetworkDesign screen = Robolectric.buildActivity(NetworkDesign.class, open).setup().get();
        // The static view lists below are read only once the screen reports that the design is
        // loaded.
        StartApp.idle(() -> NetworkDesign.isLoaded, 8000);
        assertEquals("0.800", ((TextView) NetworkDesign.loss2Views.get(0)).getText().toString());

        ((EditText) NetworkDesign.distanceFields.get(0)).setText("3");
        assertEquals("3.950", ((TextView) NetworkDesign.loss1Views.get(0)).getText().toString());
        Shadows.shadowOf(screen).clickMenuItem(R.id.action_save_box);
        // The save menu item queues SaveNetworkDesign, and that screen's Save button writes the
        // design back to the store.
        Activity save = Robolectric.buildActivity(SaveNetworkDesign.class, Shadows.shadowOf(screen).getNextStartedActivity()).setup().get();
        save.findViewById(R.id.save).performClick();
        // The save screen finishing marks the write as done, so the store can be read next.
        StartApp.idle(() -> save.isFinishing(), 8000);
        assertEquals("5.0@@0.35@@" + device + ",dummy,3,1,1,0",
                server.query("SELECT networkData FROM network_design WHERE nId = ?", design).get(0)[0]);

        // The same listener and inflated menu now drive Delete, and the dialog's positive button
        // confirms it.
        menu.onMenuItemClick(items.findItem(R.id.menu_delete));
        ((AlertDialog) StartApp.shown(android.R.id.button1)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle(() -> NetworkDesignFragment.designAdapter.getCount() == 0, 8000);
        assertTrue(server.query("SELECT nId FROM network_design").isEmpty());

        // Two designs, the search narrowed to the second: its row's menu opens the second
        server.insert("network_design", "orgId", org, "name", "Bus plan", "description", "to the depot", "networkData", "5.0@@0.35@@");
        long ring = server.insert("network_design", "orgId", org, "name", "Ring plan", "description", "to the school",
                "networkData", "5.0@@0.35@@");
        MainActivity.showFragment(8);
        StartApp.idle(() -> NetworkDesignFragment.designAdapter.getCount() == 2, 8000);
        ((EditText) NetworkDesignFragment.headerView.findViewById(R.id.searchView)).setText("ring");
        StartApp.idle(() -> NetworkDesignFragment.designAdapter.getCount() == 1, 3000);
        // Position 0 of the filtered list is the second stored design.
        NetworkDesignFragment.designAdapter.getView(0, null, NetworkDesignFragment.designList).findViewById(R.id.imageView).performClick();
        StartApp.clickPopupItem("Start network design");
        // The nId extra equals the second design's id, which shows that the filtered row opens the
        // design it displays.
        assertEquals(ring, StartApp.started(main, NetworkDesign.class).getLongExtra("nId", 0));
    }
}
