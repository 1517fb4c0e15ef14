/*
 * Drives ManageUsers and AddUserActivity under Robolectric against a local backend, with licence
 * columns forced onto every organisation. The first test checks several things: the listed rows
 * and their status labels, toggling a user's status, adding a user on the one free licence (first
 * with a taken login), removing a web login, and the edit form's user types. The second test adds
 * a customer organisation with its own admin and a login log entry. It reads that organisation's
 * login list through UsageStatus and ShowUserDetails, then adds a user to it from the organisation
 * row. Static fields of the screens carry state between steps, so each test resets the ones its
 * waits depend on before opening the screens.
 */
package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.listeners.JunctionItem;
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

import java.sql.Statement;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Objects;

/** Users: the users are listed, one is added on a free app-user licence, and a customer organisation's logins are shown. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class ManageUsersTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void usersAreListedAndOneIsAddedOnAFreeLicence() throws Exception {
        server = StartApp.backend("31-12-2099");
        // The master organisation is taken as the first row the backend returns.
        String org = server.query("SELECT orgId FROM org").get(0)[0];
        try (Statement st = server.store().createStatement()) {
            // IF NOT EXISTS makes these steps work whether or not the backend's schema already has
            // the licence columns.
            st.execute("ALTER TABLE \"org\" ADD COLUMN IF NOT EXISTS \"totalUsers\" VARCHAR DEFAULT ''");
            st.execute("ALTER TABLE \"org\" ADD COLUMN IF NOT EXISTS \"webUsers\" VARCHAR DEFAULT ''");
            // No WHERE clause, so every organisation gets 3 app-user licences and 1 web-user
            // licence.
            st.execute("UPDATE \"org\" SET \"totalUsers\" = '3', \"webUsers\" = '1'");
        }
        server.insert("user_type", "orgId", org, "userTypeName", "Field user");
        // Status 0 makes this the deactivated user that the second list row shows as deleted.
        server.insert("users", "loginName", "field1", "password", "pass1", "orgId", org, "userTypeId", "2",
                "status", "0", "userName", "Field One");
        // Static fields outlive a single test here, so they are cleared. Otherwise the wait below
        // could be satisfied by values left from an earlier load.
        ManageUsers.rowItems = null;
        ManageUsers.noOfAssets = 0;
        MainActivity.progressHelper.dialog = null; // the other test's loading dialog is not this one's
        MainActivity main = StartApp.home().get();
        // Home row 6 opens ManageUsers.
        ManageUsers users = (ManageUsers) StartApp.openRow(main, 6);
        // noOfAssets reaching 3 means the licence count from totalUsers has been read.
        StartApp.idle(() -> ManageUsers.rowItems != null && ManageUsers.noOfAssets == 3, 8000);
        // rowItems can hold null slots, so only filled entries are counted: the signed-in user and
        // field1.
        assertEquals(2, Arrays.stream(ManageUsers.rowItems).filter(Objects::nonNull).count());
        assertTrue(ManageUsers.rowItems[0].code.endsWith(users.getString(R.string.active)));
        assertTrue(ManageUsers.rowItems[1].code.endsWith(users.getString(R.string.deleted)));
        StartApp.layout(users); // the active user's row is coloured behind its texts
        assertTrue(ManageUsers.mUserList.getChildAt(0).findViewById(R.id.main_layout).findViewById(R.id.subtitleTextView) != null);
        // "Change status" activates the deactivated user, then deactivates it again.
        for (int label : new int[]{R.string.active, R.string.deleted}) {
            // Laid out on every round because the list reloads after each status change and its
            // children are rebuilt.
            StartApp.layout(users);
            ManageUsers.mUserList.getOnItemLongClickListener().onItemLongClick(ManageUsers.mUserList, ManageUsers.mUserList.getChildAt(1), 1, 1);
            StartApp.clickPopupItem("Change status");
            // The change is saved on the server and the list reloaded, so the label is polled
            // before asserting.
            StartApp.idle(() -> ManageUsers.rowItems[1].code.endsWith(users.getString(label)), 8000);
            assertTrue(ManageUsers.rowItems[1].code.endsWith(users.getString(label)));
        }

        // The licence summary offers the one free app-user licence (3 licences, 2 app users).
        Shadows.shadowOf(users).clickMenuItem(R.id.menu_item_license_summary);
        // The free licence comes from 3 licences minus 2 app users, which the wait on
        // remainingUsers being 1 confirms.
        Dialog summary = ShadowDialog.getLatestDialog();
        summary.findViewById(R.id.txtRemainingLicensesMoreLink).performClick();
        AddUserActivity form = (AddUserActivity) StartApp.next(users);
        StartApp.idle(() -> AddUserActivity.userTypeNames.size() == 1 && AddUserActivity.remainingUsers == 1, 8000);
        StartApp.layout(form);
        AddUserActivity.userNameInput.setText("Field Two");
        AddUserActivity.loginNameInput.setText("field1"); // saved before the availability check answers: the server says it is taken
        AddUserActivity.passwordInput.setText("pass2");
        // Cleared so the wait below detects only the toast produced by this save.
        ShadowToast.reset();
        StartApp.button(form, "Save").performClick();
        StartApp.idle(() -> ShadowToast.getLatestToast() != null, 8000);
        assertEquals(form.getString(R.string.username_exits1), ShadowToast.getTextOfLatestToast());
        // A login name not yet in the table lets the second save go through and reload the list to
        // three rows.
        AddUserActivity.loginNameInput.setText("field2");
        StartApp.button(form, "Save").performClick();
        StartApp.idle(() -> ManageUsers.rowItems.length == 3, 8000); // the list reloads: the master's own list is no organisation's
        // The stored row is checked for web access off and for the loginId value the test's
        // sign-in leaves on new users.
        assertEquals(1, server.query("SELECT userName FROM users WHERE loginName = 'field2' AND webAllowed = '0' AND loginId = 'demo'").size());

        // "Remove web login" → Yes: the reply is read, "Success" shows and the list reloads.
        StartApp.layout(users);
        ManageUsers.mUserList.getOnItemLongClickListener().onItemLongClick(ManageUsers.mUserList, ManageUsers.mUserList.getChildAt(1), 1, 1);
        StartApp.clickPopupItem("Remove web login");
        // Nulled before confirming so the wait below sees the reload the removal starts, not the
        // list already shown.
        ManageUsers.rowItems = null;
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle(() -> ManageUsers.rowItems != null, 8000);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());

        // A web user's form left, then a user's Edit: the edit form lists the user type again.
        Shadows.shadowOf(users).clickMenuItem(R.id.menu_item_license_summary);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtRemainingWebUsersMoreLink).performClick();
        // StartApp.started gives the intent ManageUsers launched, and the web-user form is built
        // from it. It is waited on until its loading dialog closes and its user types arrive, then
        // finished.
        Activity webForm = Robolectric.buildActivity(AddUserActivity.class, StartApp.started(users, AddUserActivity.class)).setup().get();
        StartApp.idle(() -> MainActivity.progressHelper.dialog == null && !AddUserActivity.userTypeNames.isEmpty(), 8000); // both replies in
        webForm.finish();
        StartApp.layout(users);
        // Position 0 is the first row, the active user.
        ManageUsers.mUserList.getOnItemLongClickListener().onItemLongClick(ManageUsers.mUserList, ManageUsers.mUserList.getChildAt(0), 0, 0);
        StartApp.clickPopupItem(users.getString(R.string.edit));
        Robolectric.buildActivity(AddUserActivity.class, StartApp.started(users, AddUserActivity.class)).setup();
        StartApp.idle(() -> AddUserActivity.loginNameInput.getText().length() > 0, 8000);
        // One entry only: the user types are not repeated by the web-user form loaded before.
        assertEquals(Arrays.asList("Field user"), AddUserActivity.userTypeNames);
    }

    @Test
    public void aCustomerOrganisationsLoginsAreShown() throws Exception {
        server = StartApp.backend("31-12-2099");
        String master = server.query("SELECT orgId FROM org").get(0)[0];
        // Five app-user licences give the Add User form below a positive remainingUsers.
        long north = server.insert("org", "orgName", "North Fibre", "masterOrgId", master, "orgRole", "2", "status", "1",
                "totalUsers", "5");
        server.insert("users", "loginName", "north", "password", "north1", "orgId", north, "userTypeId", "0",
                "userName", "North Admin");
        // Stamped with today's date in the dd-MM-yyyy form plus a time, matching the form the log
        // rows are stored in.
        server.insert("login_log", "loginId", "north", "mode", "1", "country", "IN",
                "createdOn", LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + " 09:00");
        // Reset so the wait on the organisations adapter cannot pass on an adapter left by the
        // other test.
        ManageOrganizations.adapter = null;
        MainActivity.progressHelper.dialog = null; // the other test's loading dialog is not this one's
        MainActivity main = StartApp.home().get();
        ManageOrganizations orgs = (ManageOrganizations) StartApp.openRow(main, 13);
        StartApp.idle(() -> ManageOrganizations.adapter != null && ManageOrganizations.adapter.getCount() > 0, 8000);
        StartApp.layout(orgs);
        ListView list = ManageOrganizations.listView;
        // Position 1 is the second organisation row; before layout the list itself stands in as
        // the clicked view.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildCount() > 1 ? list.getChildAt(1) : list, 1, 1);
        StartApp.clickPopupItem("User Log");
        UsageStatus usage = (UsageStatus) StartApp.next(orgs);
        usage.findViewById(R.id.UITextViewUserLog).performClick();
        ShowUserDetails logins = (ShowUserDetails) StartApp.next(usage);
        StartApp.idle(() -> logins.adapter != null && logins.adapter.getCount() > 0, 8000);
        // The master's own sign-in and the customer's login, in the order they were logged
        assertEquals(2, logins.adapter.getCount());
        assertEquals("North Admin", ((JunctionItem) logins.adapter.getItem(0)).name);
        assertEquals("Demo Admin", ((JunctionItem) logins.adapter.getItem(1)).name);

        // The row's "Add User" adds the user to that organisation; no user list is open to refresh.
        server.insert("user_type", "orgId", north, "userTypeName", "Field user");
        // Cleared so state left by earlier screens does not decide which path AddUserActivity and
        // its save take here.
        ManageUsers.activity = null;
        LoginActivity.isOrgLogin = false;
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildCount() > 1 ? list.getChildAt(1) : list, 1, 1);
        StartApp.clickPopupItem("Add User");
        AddUserActivity form = (AddUserActivity) StartApp.next(orgs);
        StartApp.idle(() -> AddUserActivity.userTypeNames.size() == 1 && AddUserActivity.remainingUsers > 0, 8000);
        StartApp.layout(form);
        // the user-mode spinner and the days field sit in the part shown only here
        assertSame(form.webAllowedLayout, AddUserActivity.userModeSpinner.getParent());
        assertSame(AddUserActivity.noOfDaysInput, form.daysInputLayout.getEditText());
        AddUserActivity.userNameInput.setText("North Two");
        AddUserActivity.loginNameInput.setText("north2");
        AddUserActivity.passwordInput.setText("north2");
        StartApp.button(form, "Save").performClick();
        StartApp.idle(form::isFinishing, 8000);
        // Waits a fixed 2000 ms after the form finishes so the refresh calls the save started have
        // returned before the query.
        StartApp.idle(() -> false, 2000); // the refreshes the save starts answer
        assertEquals(1, server.query("SELECT userId FROM users WHERE loginName = 'north2' AND orgId = ?", north).size());
    }
}
