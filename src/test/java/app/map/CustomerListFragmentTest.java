/*
 * Drives the customers page under Robolectric against a backend seeded with one MSO, two customers
 * and a junction, and reads the fragment's static adapter, listView and searchBox directly. The
 * steps build on each other: a row is picked, the search field is tapped, the row menu's call and
 * edit items are used, an AddCustomers save is checked in the backend, a search narrows the list,
 * and the page menu's selection is checked as a junction marker on the map.
 */
package app.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import app.listeners.DealerItem;
import backend.BackendServer;

import com.meldebex.mobile.gps.networkmap.AddCustomers;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import java.util.function.BooleanSupplier;

import host.PlayServicesShadow;
import host.StartApp;

import mapstandin.Renderer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Customers: the list, a row's call and edit (AddCustomers saves the changed customer). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class CustomerListFragmentTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aCustomerIsCalledAndEdited() throws Exception {
        server = StartApp.backend("31-12-2099");
        // query gives one String array per row, in SELECT column order; the first row's first
        // column is the org that every seeded row uses.
        String org = server.query("SELECT orgId FROM org").get(0)[0];
        long mso = server.insert("mso", "orgId", org, "msoName", "City Cable");
        // Every field but the name comes back in the final assert, so the edit's save must write
        // them unchanged.
        long customer = server.insert("customer", "orgId", org, "jnId", "7", "deviceId", "3", "deviceUId", "u1", "custName", "Asha",
                "mso", mso, "custCode", "C-7", "macId", "AA:BB:CC", "purpose", "0", "status", "2", "address", "Near the school",
                "contactNo", "9847012345");
        long box = server.insert("junction", "orgId", org, "jnName", "JB-8", "jnType", "1", "location", "Market", "description", "Box",
                "routes", "", "x", "10.0", "y", "76.0", "endConnection", "0", "mso", "", "jnActive", "1");
        long other = server.insert("customer", "orgId", org, "jnId", box, "deviceId", "4", "deviceUId", "u2", "custName", "Bina",
                "mso", mso, "custCode", "C-8", "macId", "DD:EE", "purpose", "0", "status", "1", "address", "Market road",
                "contactNo", "9847099999");

        MainActivity main = StartApp.home().get();
        MainActivity.showFragment(5); // the drawer's Customers item
        // The adapter is checked for both null and empty before any of it is read.
        StartApp.idle(() -> CustomerListFragment.adapter != null && CustomerListFragment.adapter.getCount() > 0, 8000);
        // A ListView has child views only after a layout pass, so getChildAt would give null
        // without it.
        StartApp.layout(main);
        ListView list = CustomerListFragment.listView;
        View row = list.getChildAt(1); // after the search header
        String shown = ((DealerItem) CustomerListFragment.adapter.getItem(0)).description;
        assertTrue(shown, shown.contains("MSO : City Cable\n") && shown.contains(" : 9847012345"));
        // List positions count the search header and adapter positions do not, so list position 1
        // is adapter item 0, the customer read above.
        list.performItemClick(row, 1, 0); // picked: its colour is behind the row's texts
        assertEquals(((DealerItem) CustomerListFragment.adapter.getItem(0)).name, ((TextView) CustomerListFragment.adapter.getView(0, null, list)
                .findViewById(R.id.background).findViewById(R.id.text2)).getText().toString());
        // A tap on the search field at the list's top reaches the customer search box
        int[] at = new int[2];
        // Window coordinates offset by 10 px put both events inside the box when they are sent
        // through the window's root view.
        CustomerListFragment.searchBox.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 10, at[1] + 10, 0));
        }
        assertTrue(CustomerListFragment.searchBox.isFocused());

        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 0);
        StartApp.choose(R.id.menu_attend_alt_phone);
        // Robolectric records started activities without launching them, so the intent is read
        // back and its data is checked.
        assertEquals("tel:9847012345", Shadows.shadowOf(main).getNextStartedActivity().getDataString());

        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 0);
        StartApp.choose(R.id.menu_edit);
        Intent edit = Shadows.shadowOf(main).getNextStartedActivity();
        AddCustomers form = Robolectric.buildActivity(AddCustomers.class, edit).setup().get();
        StartApp.idle(() -> "Asha".equals(form.customerNameInput.getText().toString()) && !form.pendingList.isEmpty(), 8000);
        StartApp.layout(form); // the status spinner shows a status other than active/inactive (2) at its third entry
        form.customerNameInput.setText("Asha Menon");
        // pendingList holds MSO ids as strings in spinner order, so indexOf gives the spinner
        // position of the seeded MSO.
        form.msoSpinner.setSelection(form.pendingList.indexOf(String.valueOf(mso)));
        form.findViewById(R.id.cancelAddCusBtn).performClick(); // the button the code saves with ("Save")
        StartApp.idle(() -> form.isFinishing(), 8000);

        assertArrayEquals(new String[]{"Asha Menon", String.valueOf(mso), "C-7", "AA:BB:CC", "0", "2", "Near the school", "9847012345"},
                server.query("SELECT custName, mso, custCode, macId, purpose, status, address, contactNo FROM customer"
                        + " WHERE cusId = ?", customer).get(0));

        // A search that narrows the list: the row's menu acts on the customer the row shows
        CustomerListFragment.searchBox.setText("Bina");
        StartApp.idle(() -> CustomerListFragment.adapter.getCount() == 1, 8000);
        // This is the same row view and position as before the search, so the edit intent must
        // carry the second customer's id; a missing extra reads as -1 and fails.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 0);
        StartApp.choose(R.id.menu_edit);
        assertEquals((int) other, Shadows.shadowOf(main).getNextStartedActivity().getIntExtra("customerId", -1));

        // The page's menu: Select all picks the row the search left, Show selected on map draws its customer's junction
        MenuBuilder bar = new MenuBuilder(main);
        // A bare MenuBuilder lets the activity fill in its page menu, and the items are then
        // passed to onOptionsItemSelected by id.
        main.onCreateOptionsMenu(bar);
        main.onOptionsItemSelected(bar.findItem(R.id.action_sort_2));
        main.onOptionsItemSelected(bar.findItem(R.id.batch_selection));
        // True once any map that Renderer has recorded carries a marker titled with the second
        // customer's junction.
        BooleanSupplier drawn = () -> Renderer.maps.stream().anyMatch(m -> m.shapes("marker").stream().anyMatch(s -> "Junction : JB-8".equals(s.get("title"))));
        StartApp.idle(drawn, 8000);
        assertTrue(drawn.getAsBoolean());
    }
}
