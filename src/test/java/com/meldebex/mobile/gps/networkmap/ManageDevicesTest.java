package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import backend.BackendServer;

import host.PlayServicesShadow;
import host.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 23, the device catalogue: a device is added with its shape, and a row's menu deletes that row's device. */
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
        String org = server.query("SELECT orgId FROM org").get(0)[0];
        for (String name : new String[]{"Splitter A", "Splitter B"}) {
            server.insert("device", "orgId", org, "devName", name, "devColor", "500", "devTermText", "0,1",
                    "devTermColor", "i/p,o/p1", "loss", "3.5", "devType", "1", "custDP", "1");
        }
        ManageDevices.items = null;
        MainActivity main = ReferenceListsTest.home();
        ManageDevices devices = (ManageDevices) ReferenceListsTest.openRow(main, 3);
        StartApp.idle(() -> ManageDevices.items != null, 8000);

        Shadows.shadowOf(devices).clickMenuItem(R.id.action_add);
        AddNewDevices form = (AddNewDevices) ReferenceListsTest.next(devices);
        select(form, AddNewDevices.modelSpinner, 2); // three ports
        select(form, AddNewDevices.groupSpinner, 1); // the second shape for three ports
        AddNewDevices.deviceNameField.setText("Splitter C");
        ReferenceListsTest.button(form, form.getString(R.string.save)).performClick();
        StartApp.idle(() -> rows("SELECT devColor FROM device WHERE devName = 'Splitter C'").size() == 1, 8000);
        assertEquals("510", rows("SELECT devColor FROM device WHERE devName = 'Splitter C'").get(0)[0]);
        StartApp.idle(() -> ManageDevices.items.length == 3, 8000);

        layout(devices);
        ListView list = ManageDevices.listView;
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildCount() > 1 ? list.getChildAt(1) : list, 1, 1);
        clickPopupItem(devices.getString(R.string.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle(() -> rows("SELECT devName FROM device").size() == 2, 8000);
        assertEquals(0, rows("SELECT devName FROM device WHERE devName = 'Splitter B'").size());
    }

    private List<String[]> rows(String sql) {
        try {
            return server.query(sql);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void select(Activity activity, android.widget.Spinner spinner, int position) throws Exception {
        layout(activity);
        spinner.setSelection(position);
        layout(activity);
        StartApp.idle(() -> false, 300);
    }

    /** One layout pass, as a frame would run it: spinners report their selection, list rows are attached. */
    static void layout(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(854, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 854);
        StartApp.idle(() -> false, 100);
    }

    /** Taps the item with this label in the popup menu the code showed last. */
    static void clickPopupItem(String label) {
        ListView list = listIn(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getTitle().toString().equals(label)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
