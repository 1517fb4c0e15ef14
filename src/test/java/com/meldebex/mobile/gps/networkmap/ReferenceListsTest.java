package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.widget.PopupMenu;

import app.map.MenuFragment;
import app.menu.ItemMenuListener;
import backend.BackendServer;
import messenger.MessengerIpcClient;

import host.PlayServicesShadow;
import host.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Job 22, reference lists: from the settings menu, an incident type and an MSO are edited through their row menus. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class ReferenceListsTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void incidentTypeAndMsoAreEditedFromTheirRowMenus() throws Exception {
        server = StartApp.backend("31-12-2099");
        String org = server.query("SELECT orgId FROM org").get(0)[0];
        server.insert("incident_type", "orgId", org, "description", "Fibre cut");
        server.insert("mso", "orgId", org, "msoName", "City MSO");
        ManageIncidentTypes.items = null;
        MainActivity main = home();

        ManageIncidentTypes types = (ManageIncidentTypes) openRow(main, 2);
        StartApp.idle(() -> ManageIncidentTypes.items != null, 8000);
        new ItemMenuListener(ManageIncidentTypes.listView, 0, ManageIncidentTypes.items[0], 2)
                .onMenuItemClick(item(types, R.menu.deviations_menu, R.string.edit));
        AddIncidentType form = (AddIncidentType) next(types);
        StartApp.idle(() -> AddIncidentType.nameInput.getText().length() > 0, 8000);
        assertEquals("Fibre cut", AddIncidentType.nameInput.getText().toString());
        AddIncidentType.nameInput.setText("Fibre break");
        saved(form, "SELECT description FROM incident_type", "Fibre break");

        ManageMSO msos = (ManageMSO) openRow(main, 5);
        StartApp.idle(() -> msos.items != null, 8000);
        new MessengerIpcClient(msos, msos.listView, 0, msos.items[0], 2)
                .onMenuItemClick(item(msos, R.menu.list_item_popup_menu, R.string.edit));
        AddMSOActivity msoForm = (AddMSOActivity) next(msos);
        assertEquals("City MSO", msoForm.msoNameInput.getText().toString());
        msoForm.msoNameInput.setText("Town MSO");
        saved(msoForm, "SELECT msoName FROM mso", "Town MSO");
    }

    /**
     * StartApp.home() as a user does it: the credentials are typed once the start-up version check
     * has answered (its reply loads the saved credentials over LoginActivity.username), and no
     * loading dialog is left over from an earlier test in this JVM.
     */
    static MainActivity home() throws Exception {
        MainActivity.progressHelper.dialog = null;
        LoginActivity login = StartApp.launch().get();
        StartApp.idle(() -> false, 1500);
        Intent main = StartApp.signIn(login, StartApp.USER, StartApp.PASSWORD);
        if (main == null) {
            throw new AssertionError("the sign-in did not reach MainActivity");
        }
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Opens the drawer's settings menu, taps one of its rows and starts the screen it opens. */
    static Activity openRow(MainActivity main, int row) throws Exception {
        MenuFragment.listView = null; // a menu left by an earlier test in this JVM
        MainActivity.showFragment(9);
        StartApp.idle(() -> MenuFragment.listView != null && MenuFragment.listView.getAdapter() != null, 8000);
        MenuFragment.listView.performItemClick(MenuFragment.listView.getAdapter().getView(row, null, MenuFragment.listView), row, row);
        return next(main);
    }

    /** Starts the screen that the activity opened last (intents for other apps are passed over). */
    static Activity next(Activity from) throws InterruptedException {
        Intent[] screen = new Intent[1];
        StartApp.idle(() -> {
            Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) {
                intent = Shadows.shadowOf(from).getNextStartedActivity();
            }
            screen[0] = intent;
            return intent != null;
        }, 8000);
        return (Activity) Robolectric.buildActivity(classOf(screen[0]), screen[0]).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible item of a row menu with this label, as the popup would show it. */
    static MenuItem item(Activity activity, int menu, int label) {
        PopupMenu popup = new PopupMenu(activity, activity.getWindow().getDecorView());
        popup.inflate(menu);
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.isVisible() && item.getTitle().toString().equals(activity.getString(label))) {
                return item;
            }
        }
        throw new AssertionError("no item " + activity.getString(label));
    }

    /** Taps the form's button labelled Save and waits for the store to hold the value. */
    private void saved(Activity form, String sql, String expected) throws Exception {
        button(form, form.getString(R.string.save)).performClick();
        StartApp.idle(() -> expected.equals(value(sql)), 8000);
        assertEquals(expected, value(sql));
    }

    private String value(String sql) {
        try {
            return server.query(sql).get(0)[0];
        } catch (Exception e) {
            return null;
        }
    }

    static Button button(Activity activity, String label) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, android.view.View.FIND_VIEWS_WITH_TEXT);
        for (android.view.View v : found) {
            if (v instanceof Button) {
                return (Button) v;
            }
        }
        throw new AssertionError("no button " + label);
    }
}
