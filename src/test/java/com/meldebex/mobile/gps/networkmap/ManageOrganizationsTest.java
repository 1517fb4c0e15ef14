package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.graphics.ColorUtils;

import app.listeners.OrgMenuListener;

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
import org.robolectric.shadows.ShadowToast;


/** Administration: the master edits one of its organisations from ManageOrganizations. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class ManageOrganizationsTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void editingAnOrganisationKeepsItsRecord() throws Exception {
        server = StartApp.backend("31-12-2099");
        long org = server.insert("org", "orgName", "North Fibre", "orgEmail", "ops@north.example", "orgPhone", "5550123",
                "remarks", "Ring", "totalUsers", "5", "countryCode", "44", "masterOrgId", "1", "orgRole", "2", "status", "1");
        MainActivity main = StartApp.home().get();
        ManageOrganizations list = (ManageOrganizations) StartApp.openRow(main, 13);
        StartApp.idle(() -> ManageOrganizations.adapter != null && ManageOrganizations.adapter.getCount() > 0, 8000);

        // Its app login switched off, then on, from the row's long-press popup (Disable or Enable, Yes): the store and the row follow
        for (String[] turn : new String[][]{{"Disable APP Login", "0"}, {"Enable APP Login", "1"}}) {
            ManageOrganizations.listView.getOnItemLongClickListener().onItemLongClick(ManageOrganizations.listView, ManageOrganizations.listView, 1, 0);
            StartApp.clickPopupItem(turn[0]);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            StartApp.idle(() -> ManageOrganizations.adapter.getCount() > 0
                    && ManageOrganizations.adapter.getItem(0).details.contains(list.getString(R.string.login) + " : " + turn[1]), 8000);
            assertEquals(turn[1], server.query("SELECT status FROM org WHERE orgId = ?", org).get(0)[0]);
        }

        // Its web login, never switched, reads off: Enable WEB Login, Yes, stores it on
        ManageOrganizations.listView.getOnItemLongClickListener().onItemLongClick(ManageOrganizations.listView, ManageOrganizations.listView, 1, 0);
        StartApp.clickPopupItem("Enable WEB Login");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle(() -> "1".equals(server.query("SELECT webAccess FROM org WHERE orgId = ?", org).get(0)[0]), 8000);
        assertEquals("1", server.query("SELECT webAccess FROM org WHERE orgId = ?", org).get(0)[0]);

        // The row's popup menu, as its long click shows it: its Edit item handed to the listener the code sets.
        PopupMenu popup = new PopupMenu(list, ManageOrganizations.listView);
        popup.getMenuInflater().inflate(R.menu.menu_org_options, popup.getMenu());
        // Its Messages: one assigned without a date shows again when the screen reopens
        for (int open = 0; open < 2; open++) {
            new OrgMenuListener(ManageOrganizations.adapter.getItem(0), 0).onMenuItemClick(popup.getMenu().findItem(R.id.action_messages));
            SetMessageToOrg messages = (SetMessageToOrg) StartApp.next(list);
            StartApp.idle(() -> false, 1000);
            if (open == 0) {
                SetMessageToOrg.group1Message.setText("Ring works tonight");
                messages.findViewById(R.id.assign).performClick();
                StartApp.idle(messages::isFinishing, 8000);
            }
        }
        assertEquals("Ring works tonight", SetMessageToOrg.group1Message.getText().toString());
        // Its Allotments: an allotment of web user units edited and saved stays web user units
        server.insert("dlr_allotment", "orgId", String.valueOf(org), "aDate", "01-12-2026", "aOrgUnits", "0", "aUserUnits", "3", "remarks", "first lot");
        new OrgMenuListener(ManageOrganizations.adapter.getItem(0), 0).onMenuItemClick(popup.getMenu().findItem(R.id.action_devicesOfOrg));
        DealerAllotment allotments = (DealerAllotment) StartApp.next(list);
        StartApp.idle(() -> DealerAllotment.items != null && DealerAllotment.items.length == 1, 8000);
        DealerAllotment.listView.getOnItemLongClickListener().onItemLongClick(DealerAllotment.listView, DealerAllotment.listView, 0, 0);
        StartApp.clickPopupItem("Edit allotment");
        AddDealerAllotment allotment = (AddDealerAllotment) StartApp.next(allotments);
        allotment.submitButton.performClick();
        StartApp.idle(allotment::isFinishing, 8000);
        assertArrayEquals(new String[]{"0", "3", "first lot"}, server.query("SELECT aOrgUnits, aUserUnits, remarks FROM dlr_allotment").get(0));
        // Its Renew web users, with none to renew: the screen says so and closes
        new OrgMenuListener(ManageOrganizations.adapter.getItem(0), 0).onMenuItemClick(popup.getMenu().findItem(R.id.action_renewWebUser));
        RenewWebUser renew = (RenewWebUser) StartApp.next(list);
        StartApp.idle(renew::isFinishing, 8000);
        assertEquals("No users found to renew.", ShadowToast.getTextOfLatestToast());
        // with a web user: its row's colour is behind its texts
        server.insert("users", "loginName", "web1", "userName", "Web One", "orgId", String.valueOf(org), "webAllowed", "1", "status", "1",
                "webExpiryDate", "31-12-2099");
        new OrgMenuListener(ManageOrganizations.adapter.getItem(0), 0).onMenuItemClick(popup.getMenu().findItem(R.id.action_renewWebUser));
        StartApp.next(list);
        StartApp.idle(() -> RenewWebUser.planListView.getAdapter() != null && RenewWebUser.planListView.getAdapter().getCount() == 1, 8000);
        assertNotNull(RenewWebUser.planListView.getAdapter().getView(0, null, RenewWebUser.planListView).findViewById(R.id.main_layout)
                .findViewById(R.id.text_view));
        // Its Sales log: a ticked sale's colour is behind the row's texts
        server.insert("org", "orgName", "Harbour Net", "masterOrgId", String.valueOf(org), "status", "1");
        new OrgMenuListener(ManageOrganizations.adapter.getItem(0), 0).onMenuItemClick(popup.getMenu().findItem(R.id.action_saleslog));
        StartApp.next(list);
        StartApp.idle(() -> DealerSalesLog.adapter != null && DealerSalesLog.adapter.getCount() == 1, 8000);
        DealerSalesLog.listView.performItemClick(DealerSalesLog.adapter.getView(0, null, DealerSalesLog.listView), 1, 0);
        assertEquals(DealerSalesLog.adapter.getItem(0).name, ((TextView) DealerSalesLog.adapter.getView(0, null, DealerSalesLog.listView)
                .findViewById(R.id.id_linelayout_item).findViewById(R.id.junctionName)).getText().toString());
        View sale = DealerSalesLog.adapter.getView(0, null, DealerSalesLog.listView); // its texts read on the ticked colour, its number on either badge
        for (int[] on : new int[][]{{R.id.junctionName, MainActivity.colorSelected}, {R.id.junctionId, MainActivity.colorTextDark}, {R.id.junctionId, MainActivity.colorInfo}})
            assertTrue(ColorUtils.calculateContrast(((TextView) sale.findViewById(on[0])).getCurrentTextColor(), on[1]) >= 4.5);
        // Its buy item: the master, right after sign-in, gets the purchase dialog; then its Edit item
        new OrgMenuListener(ManageOrganizations.adapter.getItem(0), 0).onMenuItemClick(popup.getMenu().findItem(R.id.action_buyDesignLic));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnBuy));
        new OrgMenuListener(ManageOrganizations.adapter.getItem(0), 0).onMenuItemClick(popup.getMenu().findItem(R.id.action_edit));
        Intent edit = Shadows.shadowOf(list).getNextStartedActivity();
        AddNewOrg form = Robolectric.buildActivity(AddNewOrg.class, edit).setup().get();
        StartApp.layout(form); // its first frame, before the record arrives
        StartApp.idle(() -> "North Fibre".equals(AddNewOrg.orgNameField.getText().toString()), 8000);
        assertEquals("ops@north.example", AddNewOrg.ownerNameField.getText().toString());

        AddNewOrg.phoneField.setText("5550999");
        form.findViewById(R.id.addOrgButton).performClick();
        StartApp.idle(() -> "5550999".equals(stored(org)[1]), 8000);
        assertArrayEquals(new String[]{"ops@north.example", "5550999", "5", "Ring", "44"}, stored(org)); // its own country: the locked edit form sends none

        // The list's sort order at start (1, sort by alpha): an organisation made later but named first heads the list
        server.insert("org", "orgName", "Apex Link", "masterOrgId", "1", "orgRole", "2", "status", "1");
        ManageOrganizations.loadOrganizations();
        StartApp.idle(() -> ManageOrganizations.adapter.getCount() == 2, 8000);
        assertEquals("Apex Link", ManageOrganizations.adapter.getItem(0).name);
        StartApp.layout(list); // the Sort item stands in the bar, where its icon shows the order
        assertNotNull(list.findViewById(R.id.action_sort));
    }

    @Test
    public void resettingAnAdminStoresAPasswordWithAnAmpersand() throws Exception {
        server = StartApp.backend("31-12-2099");
        long org = server.insert("org", "orgName", "North Fibre", "masterOrgId", "1", "orgRole", "2", "status", "1");
        server.insert("users", "loginName", "northadmin", "password", "old1", "orgId", org, "userTypeId", "0", "status", "1",
                "userName", "North Admin");
        StartApp.home();
        ResetAdminPassword reset = Robolectric.buildActivity(ResetAdminPassword.class,
                new Intent().putExtra("orgId", (int) org)).setup().get();
        StartApp.idle(() -> "old1".equals(ResetAdminPassword.emailField.getText().toString()), 8000);

        ResetAdminPassword.emailField.setText("new&pass#1");
        reset.findViewById(R.id.button_reset_password).performClick();
        StartApp.idle(() -> "new&pass#1".equals(server.query("SELECT password FROM users WHERE loginName = 'northadmin'").get(0)[0]), 8000);
        assertArrayEquals(new String[]{"North Admin", "northadmin", "new&pass#1"},
                server.query("SELECT userName, loginName, password FROM users WHERE orgId = ?", org).get(0));
    }

    private String[] stored(long org) {
        return server.query("SELECT orgEmail, orgPhone, totalUsers, remarks, countryCode FROM org WHERE orgId = ?", org).get(0);
    }
}
