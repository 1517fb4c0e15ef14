/*
 * Edits reference data through the settings rows of the main screen. An incident type and an MSO
 * are each opened through a row-menu listener built by hand. The listener receives the Edit item
 * of the inflated row menu, and the form that item starts is filled, saved and checked against the
 * store. A cable type that a cable still refers to is then taken through its row's Delete and
 * confirmation. The row must stay, and an error toast must be shown. The helpers item, saved and
 * value find a visible menu item by its label, tap a form's Save button, and poll the store until
 * the saved value appears.
 */
package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import app.menu.ItemMenuListener;
import backend.BackendServer;
import messenger.MessengerIpcClient;

import host.PlayServicesShadow;
import host.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Reference lists: from the settings menu, an incident type and an MSO are edited through their row menus; a cable type in use is not deleted and its row names its fibres per tube. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class ReferenceListsTest {
    private BackendServer server;

    @After
    public void tearDown() {
        // Stops the backend this test started, so it does not outlive the test.
        server.stop();
    }

    @Test
    public void incidentTypeAndMsoAreEditedFromTheirRowMenus() throws Exception {
        server = StartApp.backend("31-12-2099");
        String org = server.query("SELECT orgId FROM org").get(0)[0];
        server.insert("incident_type", "orgId", org, "description", "Fibre cut");
        server.insert("mso", "orgId", org, "msoName", "City MSO");
        MainActivity main = StartApp.home().get();

        ManageIncidentTypes types = (ManageIncidentTypes) StartApp.openRow(main, 2);
        StartApp.idle(() -> ManageIncidentTypes.items != null, 8000);
        // Hands the visible Edit item of the incident-type row menu to a listener built for row 0,
        // as a tap on it would.
        new ItemMenuListener(ManageIncidentTypes.listView, 0, ManageIncidentTypes.items[0], 2)
                .onMenuItemClick(item(types, R.menu.deviations_menu, R.string.edit));
        AddIncidentType form = (AddIncidentType) StartApp.next(types);
        // The form fills its name field asynchronously, so the test waits until the field has
        // text.
        StartApp.idle(() -> AddIncidentType.nameInput.getText().length() > 0, 8000);
        assertEquals("Fibre cut", AddIncidentType.nameInput.getText().toString());
        AddIncidentType.nameInput.setText("Fibre break");
        saved(form, "SELECT description FROM incident_type", "Fibre break");

        ManageMSO msos = (ManageMSO) StartApp.openRow(main, 5);
        StartApp.idle(() -> msos.items != null, 8000);
        // The same pattern is used for the MSO list, with its own listener class and row menu.
        new MessengerIpcClient(msos, msos.listView, 0, msos.items[0], 2)
                .onMenuItemClick(item(msos, R.menu.list_item_popup_menu, R.string.edit));
        AddMSOActivity msoForm = (AddMSOActivity) StartApp.next(msos);
        assertEquals("City MSO", msoForm.msoNameInput.getText().toString());
        msoForm.msoNameInput.setText("Town MSO");
        saved(msoForm, "SELECT msoName FROM mso", "Town MSO");

        // A cable type that a cable uses stays: its row's Delete, Yes, and the reason is shown
        long type = server.insert("cable_type", "orgId", org, "cableTypeCode", "24F", "cableTypeName", "24 Fiber", "noOfPairs", "24", "width", "4");
        // The cable refers to the type by its id as text, which marks the type as in use.
        server.insert("cable", "orgId", org, "cableType", String.valueOf(type));
        ManageCableType cableTypes = (ManageCableType) StartApp.openRow(main, 1);
        StartApp.idle(() -> ManageCableType.items != null, 8000);
        assertTrue(ManageCableType.items[0].details.contains("Fibres per tube : 4")); // width, what the form asks as fibres per tube
        // A long press on row 0 opens the row menu whose Delete item is tapped next.
        ManageCableType.listView.getOnItemLongClickListener().onItemLongClick(ManageCableType.listView, ManageCableType.listView, 0, 0);
        StartApp.clickPopupItem(cableTypes.getString(R.string.delete));
        ((AlertDialog) StartApp.shown(android.R.id.button1)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the specific "cable assigned" error, not just any toast.
        StartApp.idle(() -> ShadowToast.shownToastCount() > 0 && ShadowToast.getTextOfLatestToast().equals(cableTypes.getString(R.string.err_cable_assigned)), 8000);
        assertEquals(cableTypes.getString(R.string.err_cable_assigned), ShadowToast.getTextOfLatestToast());
        // The in-use type is still the only cable type in the store.
        assertEquals(1, server.query("SELECT cableTypeId FROM cable_type").size());
    }

    /** The visible item of a row menu with this label, as the popup would show it. */
    static MenuItem item(Activity activity, int menu, int label) {
        // Builds a popup anchored on the activity's decor view only to get its inflated menu
        // items.
        PopupMenu popup = new PopupMenu(activity, activity.getWindow().getDecorView());
        popup.inflate(menu);
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            // Hidden items are skipped, and the first visible item whose title equals the label's
            // string is returned.
            if (item.isVisible() && item.getTitle().toString().equals(activity.getString(label))) {
                return item;
            }
        }
        // Fails the test with the label's text when no visible item carries it.
        throw new AssertionError("no item " + activity.getString(label));
    }

    /** Taps the form's button labelled Save and waits for the store to hold the value. */
    private void saved(Activity form, String sql, String expected) throws Exception {
        // The Save button is found by its label, not by its id.
        StartApp.button(form, form.getString(R.string.save)).performClick();
        // Polls the store until the expected value appears, since the form saves asynchronously.
        StartApp.idle(() -> expected.equals(value(sql)), 8000);
        assertEquals(expected, value(sql));
    }

    private String value(String sql) {
        try {
            // Returns the first column of the first row.
            return server.query(sql).get(0)[0];
        } catch (Exception e) {
            // Any failure, including an empty result, yields null, so the polling in saved keeps
            // waiting instead of throwing.
            return null;
        }
    }
}
