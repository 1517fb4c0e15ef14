/*
 * Handles item clicks for many list screens in one listener. Each case first plays the same click
 * animation, then reaches the list through static fields of the owning screen rather than through
 * the clicked view. Many cases toggle the clicked item's selection in that screen's adapter. Case
 * 2 asks for confirmation before adding a route to a cluster, case 6 requests one cable's data
 * from the server, case 8 switches fragments, case 15 opens a video link, and case 24 reads a
 * route from the local database before switching fragments. In cases that subtract one, list
 * position n maps to adapter item n - 1.
 */
package app.listeners;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.meldebex.mobile.gps.networkmap.AddDeviceToOrg;
import com.meldebex.mobile.gps.networkmap.AddRouteToCluster;
import com.meldebex.mobile.gps.networkmap.AddToCluster;
import com.meldebex.mobile.gps.networkmap.AssignDeviceToOrgType;
import com.meldebex.mobile.gps.networkmap.CableHealthIndex;
import com.meldebex.mobile.gps.networkmap.DealerSalesLog;
import com.meldebex.mobile.gps.networkmap.FibreTrackingActivity;
import com.meldebex.mobile.gps.networkmap.JunctionHealthIndex;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ManageCableType;
import com.meldebex.mobile.gps.networkmap.ManageDevices;
import com.meldebex.mobile.gps.networkmap.ManageIncidentTypes;
import com.meldebex.mobile.gps.networkmap.ManageOrganizations;
import com.meldebex.mobile.gps.networkmap.ManageUsers;
import com.meldebex.mobile.gps.networkmap.ShowRoutesUnderCluster;
import com.meldebex.mobile.gps.networkmap.UserManualDownloadActivity;
import com.meldebex.mobile.gps.networkmap.ViewCablesUnderRoute;
import com.meldebex.mobile.gps.networkmap.ViewIpMonitoring;

import app.map.ClusterFragment;
import app.map.CustomerListFragment;
import app.map.IncidentListFragment;
import app.map.JunctionListFragment;
import app.map.RouteListFragment;
import app.maps.listener.UrlBuilder;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.util.MessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

// Shared item click listener; caseId selects which screen's list it serves.
public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
   /**
    * Fixed at construction; values 0 to 25 pick a case and any other value runs the default
    * branch.
    */
   public final int caseId;

   public ItemClickDispatcher(int caseId) {
      this.caseId = caseId;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      switch (this.caseId) {
         // The position indexes the adapter directly here, with no offset.
         case 0:
            {
               view.startAnimation(AnimationUtils.loadAnimation(AddDeviceToOrg.context, 2130772004));
               JunctionItem item = AddDeviceToOrg.adapter.getItem(position);
               AddDeviceToOrg.adapter.toggleSelection(item);
               int itemId = item.id;
               return;
            }
         case 1:
            // Position 0 is skipped; otherwise position n toggles adapter item n - 1, so position
            // 3 toggles item 2.
            if (position > 0) {
               view.startAnimation(AnimationUtils.loadAnimation(AddRouteToCluster.context, 2130772004));
               JunctionItem item = AddRouteToCluster.routeAdapter.getItem(position - 1);
               AddRouteToCluster.routeAdapter.toggleSelection(item);
               int itemId = item.id;
            }

            return;
         case 2:
            {
               // Unlike the toggle cases, nothing is selected here; the click only opens a
               // confirmation dialog.
               view.startAnimation(AnimationUtils.loadAnimation(AddToCluster.context, 2130772004));
               JunctionItem item = AddToCluster.clusterAdapter.getItem(position);
               int itemId = item.id;
               int routeId = AddToCluster.routeId;
               String routeName = AddToCluster.routeName;
               // The message names the current route from AddToCluster and the clicked cluster on
               // labelled lines, then adds a prompt, all taken from string resources.
               String message = AddToCluster.context.getResources().getString(2131886902) + " : " + routeName + "\n"
                     + AddToCluster.context.getResources().getString(2131886261) + " : " + item.name + "\n\n"
                     + AddToCluster.context.getResources().getString(2131886146);
               MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(AddToCluster.context);
               String title = AddToCluster.context.getResources().getString(2131886121);
               builder.setTitle(title);
               builder.setMessage(message);
               builder.setIcon(2131231235);
               // Only the positive button acts, passing the route id and the clicked cluster's id
               // to ClusterAddClickListener.
               builder.setPositiveButton(android.R.string.ok, new ClusterAddClickListener(routeId, itemId));
               // A null listener means the negative button just dismisses the dialog.
               builder.setNegativeButton(2131886245, null);
               builder.show();
               return;
            }
         case 3:
            {
               // Same toggle as case 0, on AssignDeviceToOrgType's adapter.
               view.startAnimation(AnimationUtils.loadAnimation(AssignDeviceToOrgType.context, 2130772004));
               JunctionItem item = AssignDeviceToOrgType.adapter.getItem(position);
               AssignDeviceToOrgType.adapter.toggleSelection(item);
               int itemId = item.id;
               return;
            }
         case 4:
            {
               view.startAnimation(AnimationUtils.loadAnimation(CableHealthIndex.instance.getApplicationContext(),
                     2130772004));
               // Offset by one, like cases 1, 5, 7, 8, 12, 14, 18, 19 and 20.
               JunctionItem item = CableHealthIndex.cableAdapter.getItem(position - 1);
               String name = item.name;
               CableHealthIndex.cableAdapter.toggleSelection(item);
               return;
            }
         case 5:
            {
               view.startAnimation(AnimationUtils.loadAnimation(DealerSalesLog.currentActivity, 2130772004));
               // The clicked item comes from the adapter's items list, but its index is looked up
               // in originalItems, and that index keys the static checkedStates array.
               JunctionItem item = DealerSalesLog.adapter.items.get(position - 1);
               DealerSalesAdapter adapter = DealerSalesLog.adapter;
               int index = adapter.originalItems.indexOf(item);
               HashMap selectionMap = adapter.selectionMap;
               SparseBooleanArray checkedStates = DealerSalesAdapter.checkedStates;
               // This is a manual toggle: the map gets the inverse of the stored flag, then the
               // array entry is set or cleared. For example, a first click at index 4 reads false,
               // stores true in the map and puts true at 4; a second click stores false and
               // deletes key 4, so the array only holds checked indices.
               selectionMap.put(item, !checkedStates.get(index));
               boolean checked = checkedStates.get(index);
               boolean newState = !checked;
               if (!checked) {
                  checkedStates.put(index, newState);
               } else {
                  checkedStates.delete(index);
               }

               // Refreshes the list so rows redraw with the new selection state.
               adapter.notifyDataSetChanged();
               int itemId = item.id;
               return;
            }
         case 6:
            {
               view.startAnimation(AnimationUtils.loadAnimation(FibreTrackingActivity.context.getApplicationContext(),
                     2130772004));
               String[] params = new String[3];
               // The cable is read through the parent view, so the position indexes whatever the
               // list's adapter holds, without offset.
               JunctionItem cable = (JunctionItem) parent.getItemAtPosition(position);
               String name = cable.name;
               // Also records the clicked cable id on FibreTrackingActivity before the request
               // goes out.
               int cableId = FibreTrackingActivity.cableIndex = cable.id;
               // The progress indicator is shown before the request starts; the params array holds
               // the URL, the receive mode and the getCableDataForTracking tag, in that order.
               MainActivity.progressHelper.show(FibreTrackingActivity.activity);
               StringBuilder builder = new StringBuilder("GetOneRouteCable?orgId=");
               String query = MessageUtils.concatInt(MainActivity.orgId, cableId, "&routeCableId=", builder);
               params[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, query, " ", "%20");
               params[1] = "receive";
               params[2] = "getCableDataForTracking";
               new ServerRequestTask(FibreTrackingActivity.context).execute(params);
               return;
            }
         case 7:
            {
               // Same steps as case 4, on JunctionHealthIndex's adapter.
               view.startAnimation(AnimationUtils.loadAnimation(JunctionHealthIndex.instance.getApplicationContext(),
                     2130772004));
               JunctionItem item = JunctionHealthIndex.adapter.getItem(position - 1);
               String name = item.name;
               JunctionHealthIndex.adapter.toggleSelection(item);
               return;
            }
         case 8:
            // The fragment index is one less than the position, so clicking position 3 shows
            // fragment 2.
            MainActivity.showFragment(position - 1);
            return;
         // Cases 9, 10, 11 and 16 only animate the row and read the clicked item's name.
         case 9:
            {
               view.startAnimation(AnimationUtils.loadAnimation(ManageCableType.activity.getApplicationContext(),
                     2130772004));
               String name = ((JunctionItem) parent.getItemAtPosition(position)).name;
               return;
            }
         case 10:
            {
               view.startAnimation(AnimationUtils.loadAnimation(ManageDevices.activity.getApplicationContext(),
                     2130772004));
               String name = ((JunctionItem) parent.getItemAtPosition(position)).name;
               return;
            }
         case 11:
            {
               view.startAnimation(AnimationUtils.loadAnimation(ManageIncidentTypes.activity.getApplicationContext(),
                     2130772004));
               String name = ((JunctionItem) parent.getItemAtPosition(position)).name;
               return;
            }
         case 12:
            {
               view.startAnimation(AnimationUtils.loadAnimation(ManageOrganizations.instance.getApplicationContext(),
                     2130772004));
               // Reads the name from the adapter at position - 1 and makes no other change.
               String name = ManageOrganizations.adapter.getItem(position - 1).name;
               return;
            }
         case 13:
            {
               view.startAnimation(AnimationUtils.loadAnimation(ManageUsers.currentContext.getApplicationContext(),
                     2130772004));
               // ManageUsers keeps its rows in an array indexed by position with no offset.
               String loginId = ManageUsers.rowItems[position].name;
               return;
            }
         case 14:
            {
               view.startAnimation(AnimationUtils.loadAnimation(ShowRoutesUnderCluster.context.getApplicationContext(),
                     2130772004));
               // Offset by one and toggled, as in cases 4 and 7.
               JunctionItem item = ShowRoutesUnderCluster.adapter.getItem(position - 1);
               ShowRoutesUnderCluster.adapter.toggleSelection(item);
               String name = item.name;
               return;
            }
         case 15:
            // The URL at the same position in videoUrls is opened with a VIEW intent, so any app
            // that handles the link may open it.
            UserManualDownloadActivity.context.startActivity(new Intent("android.intent.action.VIEW",
                  Uri.parse((String) UserManualDownloadActivity.videoUrls.get(position))));
            return;
         case 16:
            {
               view.startAnimation(AnimationUtils.loadAnimation(ViewCablesUnderRoute.activity.getApplicationContext(),
                     2130772004));
               String name = ((JunctionItem) parent.getItemAtPosition(position)).name;
               return;
            }
         case 17:
            {
               view.startAnimation(AnimationUtils.loadAnimation(ViewIpMonitoring.activityRef.getApplicationContext(),
                     2130772004));
               // Same toggle as case 5, on the IP monitoring adapter, with the index looked up in
               // its items list; IpMonitoringAdapter.getView reads checkedMap to colour the row.
               IpMonitorItem item = ViewIpMonitoring.monitoringAdapter.getItem(position);
               String monitorId = "" + item.ipId;
               IpMonitoringAdapter adapter = ViewIpMonitoring.monitoringAdapter;
               int index = adapter.items.indexOf(item);
               HashMap checkedMap = adapter.checkedMap;
               SparseBooleanArray checkedItems = IpMonitoringAdapter.checkedItems;
               checkedMap.put(item, !checkedItems.get(index));
               checkedMap.size();
               Objects.toString(item);
               boolean checked = checkedItems.get(index);
               boolean newState = !checked;
               if (!checked) {
                  checkedItems.put(index, newState);
               } else {
                  checkedItems.delete(index);
               }

               adapter.notifyDataSetChanged();
               return;
            }
         case 18:
            {
               view.startAnimation(AnimationUtils.loadAnimation(ClusterFragment.activity, 2130772004));
               CheckableItem item = ClusterFragment.clusterAdapter.getItem(position - 1);
               ClusterFragment.clusterAdapter.toggleItem(item);
               // Besides toggling, the clicked cluster's id and name are stored in
               // ClusterFragment.counter and filterText.
               ClusterFragment.counter = item.id;
               ClusterFragment.filterText = item.name;
               return;
            }
         case 19:
            {
               view.startAnimation(AnimationUtils.loadAnimation(JunctionListFragment.hostActivity.getApplicationContext(),
                     2130772004));
               // The item comes from filteredItems at position - 1 and is toggled through the
               // adapter.
               DeviceItem device = (DeviceItem) JunctionListFragment.adapter.filteredItems.get(position - 1);
               String name = device.name;
               JunctionListFragment.adapter.toggleSelection(device);
               return;
            }
         case 20:
            {
               view.startAnimation(AnimationUtils.loadAnimation(CustomerListFragment.hostActivity.getApplicationContext(),
                     2130772004));
               DealerItem dealer = (DealerItem) CustomerListFragment.adapter.filteredItems.get(position - 1);
               String name = dealer.name;
               ItemListAdapter adapter = CustomerListFragment.adapter;
               // The object comes from filteredItems, but its index in the full items list keys
               // the static selectedPositions array; the toggle then runs as in case 5.
               int index = adapter.items.indexOf(dealer);
               HashMap checkedItems = adapter.checkedItems;
               SparseBooleanArray selectedPositions = ItemListAdapter.selectedPositions;
               checkedItems.put(dealer, !selectedPositions.get(index));
               boolean checked = selectedPositions.get(index);
               boolean newState = !checked;
               SparseBooleanArray positions = ItemListAdapter.selectedPositions;
               if (!checked) {
                  positions.put(index, newState);
               } else {
                  positions.delete(index);
               }

               adapter.notifyDataSetChanged();
               return;
            }
         // Cases 21, 22 and 23 run identical steps on IncidentListFragment's adapter, with no
         // position offset.
         case 21:
            {
               view.startAnimation(AnimationUtils.loadAnimation(IncidentListFragment.hostActivity, 2130772004));
               CheckableItem item = IncidentListFragment.incidentAdapter.getItem(position);
               IncidentListFragment.incidentAdapter.toggleItem(item);
               int itemId = item.id;
               return;
            }
         case 22:
            {
               view.startAnimation(AnimationUtils.loadAnimation(IncidentListFragment.hostActivity, 2130772004));
               CheckableItem item = IncidentListFragment.incidentAdapter.getItem(position);
               IncidentListFragment.incidentAdapter.toggleItem(item);
               int itemId = item.id;
               return;
            }
         case 23:
            {
               view.startAnimation(AnimationUtils.loadAnimation(IncidentListFragment.hostActivity, 2130772004));
               CheckableItem item = IncidentListFragment.incidentAdapter.getItem(position);
               IncidentListFragment.incidentAdapter.toggleItem(item);
               int itemId = item.id;
               return;
            }
         case 24:
            {
               view.startAnimation(AnimationUtils.loadAnimation(RouteListFragment.context, 2130772004));
               int routeId = ((JunctionItem) parent.getItemAtPosition(position)).id;
               // The cast requires RouteListFragment.listener to be a MainActivity whenever this
               // case runs.
               MainActivity activity = (MainActivity) RouteListFragment.listener;
               new ArrayList<>();
               // Points are loaded through the app's database helper, and their count is passed to
               // the runnable separately.
               ArrayList routeData = MainActivity.contextHelper.getRoutePoints(routeId);
               SQLiteOpenHelper helper = MainActivity.contextHelper;
               String query = "SELECT status FROM routeids WHERE route_id = " + routeId;
               // Reads the route's stored status from routeids; moveToFirst positions the cursor
               // before getInt is called.
               Cursor cursor = helper.getWritableDatabase().rawQuery(query, null);
               cursor.moveToFirst();
               // A route without a status row falls back to 0
               int status = cursor.getCount() > 0 ? cursor.getInt(0) : 0;
               cursor.close();
               int size = routeData.size();
               // The fragment switch is requested first; 1500 ms later, MenuRefreshRunnable
               // receives the activity, route id, point count, points and status.
               MainActivity.showFragment(1);
               new Handler().postDelayed(new MenuRefreshRunnable(activity, routeId, size, routeData, status), 1500L);
               return;
            }
         case 25:
            {
               view.startAnimation(AnimationUtils.loadAnimation(RouteListFragment.context, 2130772004));
               // Position indexes the adapter's visibleItems directly, with no offset.
               PagedItem route = (PagedItem) RouteListFragment.routesAdapter.visibleItems.get(position);
               RouteListFragment.routesAdapter.toggleSelection(route);
               int routeId = route.id;
               return;
            }
         // Any caseId not listed above runs the same steps as case 25.
         default:
            {
               view.startAnimation(AnimationUtils.loadAnimation(RouteListFragment.context, 2130772004));
               PagedItem route = (PagedItem) RouteListFragment.routesAdapter.visibleItems.get(position);
               RouteListFragment.routesAdapter.toggleSelection(route);
               int routeId = route.id;
               return;
            }
      }
   }
}
