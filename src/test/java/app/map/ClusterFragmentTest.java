/*
 * Drives the cluster screens end to end against a backend seeded with one organisation, one
 * cluster, two routes and one junction on Ring North. The cluster row's menu listener is called
 * with items from an inflated junction_menu, and each activity it starts is built from the
 * captured intent. The steps depend on their order: the routes screen opened for linking is reused
 * for unlinking, and the final map check expects only the route still linked. Progress is awaited
 * by polling adapters, toasts and backend rows.
 */
package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import app.listeners.CheckableItem;
import app.listeners.DeviceItem;
import app.listeners.MenuItemActionListener;
import app.listeners.OrgMenuListener;
import app.menu.ItemMenuListener;
import backend.BackendServer;

import com.meldebex.mobile.gps.networkmap.AddClustersActivity;
import com.meldebex.mobile.gps.networkmap.AddRouteToCluster;
import com.meldebex.mobile.gps.networkmap.DrawingActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ShowJunctionsUnderCluster;
import com.meldebex.mobile.gps.networkmap.ShowRoutesUnderCluster;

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

/**
 * Clusters: the cluster row menu edits the cluster with its description, lists its routes
 * (two joined at once through AddRouteToCluster), its junctions, and removes a route again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class ClusterFragmentTest {
    /**
     * Assigned inside the test, so tearDown can stop the backend that the test started.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aClusterIsEditedAndItsRoutesAndJunctionsListed() throws Exception {
        server = StartApp.backend("31-12-2099");
        String org = server.query("SELECT orgId FROM org").get(0)[0];
        // Each insert returns the new row's id, which later steps use to match adapter items and
        // route_cluster links.
        long cluster = server.insert("cluster", "orgId", org, "clusterName", "East", "clusterCode", "E1", "clusterDesc", "East side");
        long north = server.insert("route", "orgId", org, "routeName", "Ring North", "routeCode", "RN");
        long south = server.insert("route", "orgId", org, "routeName", "Spur South", "routeCode", "SS");
        // Tied to Ring North through its routes column; the junctions step expects this one
        // junction once both routes are linked.
        server.insert("junction", "orgId", org, "jnName", "JB North", "routes", String.valueOf(north), "x", "10.5", "y", "76.2");
        MainActivity main = StartApp.home().get();
        // Asks for page 2, then polls until the cluster adapter holds the one seeded cluster.
        MainActivity.showFragment(2);
        StartApp.idle(() -> ClusterFragment.clusterAdapter != null && ClusterFragment.clusterAdapter.getCount() == 1, 8000);

        // The row menu, as its popup hands the items to ItemMenuListener
        CheckableItem row = ClusterFragment.clusterAdapter.getItem(0);
        // Built from the row's type, status and item; the PopupMenu below only supplies real
        // MenuItems from junction_menu to pass to it.
        ItemMenuListener rowMenu = new ItemMenuListener(row.type, row.status, row);
        PopupMenu menu = new PopupMenu(main, ClusterFragment.clusterList);
        menu.inflate(R.menu.junction_menu);

        rowMenu.onMenuItemClick(menu.getMenu().findItem(R.id.operatorList_edit));
        Intent edit = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(AddClustersActivity.class.getName(), edit.getComponent().getClassName());
        AddClustersActivity form = Robolectric.buildActivity(AddClustersActivity.class, edit).setup().get();
        // The edit form is filled from the chosen row, so the stored description must arrive
        // unchanged.
        assertEquals("East side", form.descriptionInput.getText().toString());

        // Its routes: none yet; both routes joined in one go
        rowMenu.onMenuItemClick(menu.getMenu().findItem(R.id.cluster_routes));
        ShowRoutesUnderCluster routes = Robolectric.buildActivity(ShowRoutesUnderCluster.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        // Polls until the routes list has a footer before its menu is used.
        StartApp.idle(() -> ShowRoutesUnderCluster.routeListView.getFooterViewsCount() > 0, 8000);
        Shadows.shadowOf(routes).clickMenuItem(2131296364);
        AddRouteToCluster add = Robolectric.buildActivity(AddRouteToCluster.class,
                Shadows.shadowOf(routes).getNextStartedActivity()).setup().get();
        // Neither route is linked yet, so both are offered.
        StartApp.idle(() -> AddRouteToCluster.routeAdapter != null && AddRouteToCluster.routeAdapter.getCount() == 2, 8000);
        // none ticked: nothing linked, the app's own "Unable to add"
        Shadows.shadowOf(add).clickMenuItem(R.id.check);
        // Checking with nothing ticked links nothing and only raises the unable_to_add toast.
        StartApp.idle(() -> ShadowToast.getTextOfLatestToast() != null, 8000);
        assertEquals(add.getString(R.string.unable_to_add), ShadowToast.getTextOfLatestToast());
        ListView orphans = AddRouteToCluster.routeList;
        // List positions run one ahead of adapter indices, as the position - 1 lookups show, so
        // positions 1 and 2 tick the two routes.
        for (int position = 1; position <= 2; position++) {
            orphans.performItemClick(AddRouteToCluster.routeAdapter.getView(position - 1, null, orphans), position, position);
        }
        assertEquals(AddRouteToCluster.routeAdapter.getItem(0).name, ((TextView) AddRouteToCluster.routeAdapter.getView(0, null, orphans)
                .findViewById(R.id.row_layout).findViewById(R.id.ip_view)).getText().toString()); // the ticked colour is behind the row's texts
        // The second check links both routes: the routes screen refreshes to two rows and the
        // backend holds two links for the cluster.
        Shadows.shadowOf(add).clickMenuItem(R.id.check);
        StartApp.idle(() -> ShowRoutesUnderCluster.adapter.getCount() == 2, 8000);
        assertEquals(2, server.query("SELECT linkId FROM route_cluster WHERE clusterId = ?", String.valueOf(cluster)).size());

        // Its junctions: the one on Ring North
        rowMenu.onMenuItemClick(menu.getMenu().findItem(R.id.cluster_junctions));
        ShowJunctionsUnderCluster junctions = Robolectric.buildActivity(ShowJunctionsUnderCluster.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        // Polls until the junction adapter holds the junction on Ring North.
        StartApp.idle(() -> junctions.junctionAdapter != null && junctions.junctionAdapter.getCount() == 1, 8000);
        assertEquals(1, junctions.junctionAdapter.getCount());
        StartApp.layout(junctions); // its device filter stands in the bar, where its icon shows whether a device is picked
        assertNotNull(junctions.findViewById(R.id.action_clusters));
        // Its row's Splice drawing names the junction's organisation
        junctions.junctionList.getOnItemLongClickListener().onItemLongClick(junctions.junctionList, junctions.junctionList, 1, 1);
        StartApp.choose(R.id.menu_junction_view);
        assertEquals(server.query("SELECT orgName FROM org").get(0)[0], StartApp.started(junctions, DrawingActivity.class).getStringExtra("orgName"));
        // Its row's Delete takes the user's password, as its field asks, and removes the junction
        DeviceItem jb = (DeviceItem) junctions.junctionAdapter.filteredItems.get(0);
        PopupMenu rowItems = new PopupMenu(junctions, junctions.junctionList);
        rowItems.inflate(R.menu.device_popup_menu);
        // The row's menu listener is built by hand from the filtered item's id, name, type and
        // extra, as the row's popup would hand them.
        new MenuItemActionListener(junctions, jb.id, jb.name, jb.type, jb.extra).onMenuItemClick(rowItems.getMenu().findItem(R.id.menu_delete));
        EditText password = ShadowDialog.getLatestDialog().findViewById(R.id.deleteReason);
        assertEquals("Password", password.getHint().toString());
        // StartApp.PASSWORD is entered before the positive button sends the delete.
        password.setText(StartApp.PASSWORD);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls the backend until the junction row is gone, then confirms the table is empty.
        StartApp.idle(() -> server.query("SELECT jnId FROM junction").isEmpty(), 8000);
        assertEquals(0, server.query("SELECT jnId FROM junction").size());

        // Ring North removed from the cluster through its row menu in the routes list
        ListView listed = ShowRoutesUnderCluster.routeListView;
        // The routes list order is not fixed, so Ring North's row is found by id: adapter item 0
        // being north gives list position 1, otherwise 2.
        int northRow = ShowRoutesUnderCluster.adapter.getItem(0).id == north ? 1 : 2;
        View rowView = ShowRoutesUnderCluster.adapter.getView(northRow - 1, null, listed);
        // The long press comes first, as on screen, before OrgMenuListener runs the delete item
        // with that adapter item.
        listed.getOnItemLongClickListener().onItemLongClick(listed, rowView, northRow, northRow);
        PopupMenu routeMenu = new PopupMenu(routes, listed);
        routeMenu.inflate(R.menu.route_popup_menu);
        new OrgMenuListener(ShowRoutesUnderCluster.adapter.getItem(northRow - 1), 1)
                .onMenuItemClick(routeMenu.getMenu().findItem(R.id.action_delete));
        // After the unlink only Spur South stays linked to the cluster.
        StartApp.idle(() -> ShowRoutesUnderCluster.adapter.getCount() == 1, 8000);
        assertEquals(south, ShowRoutesUnderCluster.adapter.getItem(0).id);

        // Edit map draws the cluster's routes, now Spur South alone
        rowMenu.onMenuItemClick(menu.getMenu().findItem(R.id.edit_map));
        // routeIdsInMap is compared with the bare id string, so after the unlink it must hold Spur
        // South's id alone.
        StartApp.idle(() -> String.valueOf(south).equals(MainActivity.routeIdsInMap), 8000);
        assertEquals(String.valueOf(south), MainActivity.routeIdsInMap);
    }
}
