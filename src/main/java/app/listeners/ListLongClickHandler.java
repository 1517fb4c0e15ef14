/*
 * Opens a context popup menu for a long-pressed row in one of many list screens, chosen by the
 * screenId fixed at construction. For most screens it reads the row's item from that screen's
 * static array or adapter, builds a PopupMenu on that screen's static context, and attaches a
 * listener carrying copies of the row's values. It then inflates a shared menu resource and hides
 * the items that do not apply. Other screens hand the row to a static menu method on their own
 * fragment. Every static field a case reads must already be filled by the owning screen.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.map.ClusterFragment;
import app.map.JunctionListFragment;
import app.map.JunctionMenuListener;
import app.map.NetworkDesignFragment;
import app.map.IncidentListFragment;
import app.map.RouteDeleteMenuListener;
import app.map.RouteListFragment;
import app.menu.ItemMenuListener;

import com.meldebex.mobile.gps.networkmap.DealerAllotment;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.ManageCableType;
import com.meldebex.mobile.gps.networkmap.ManageDevices;
import com.meldebex.mobile.gps.networkmap.ManageIncidentTypes;
import com.meldebex.mobile.gps.networkmap.ManageOrganizations;
import com.meldebex.mobile.gps.networkmap.ManageUsers;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ShowRoutesUnderCluster;
import com.meldebex.mobile.gps.networkmap.ViewCablesUnderRoute;
import com.meldebex.mobile.gps.networkmap.ViewIpMonitoring;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;

public final class ListLongClickHandler implements AdapterView.OnItemLongClickListener {
    /**
     * Selects the switch branch: values 0 to 16 have their own case, and any other value takes the
     * route-list default.
     */
    public final int screenId;

    public ListLongClickHandler(int screenId) {
        this.screenId = screenId;
    }

    // Each screenId stands for one list screen; a long click opens that screen's item menu.
    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        switch (this.screenId) {
            case 0:
                // Screen 0 indexes DealerAllotment.items directly by position, so this list has no
                // header row and position must be below the array length.
                JunctionItem dealerItem = DealerAllotment.items[position];
                final int allotmentId = dealerItem.id;
                final String allotmentTitle = dealerItem.name;
                String allottedDate = dealerItem.code;
                String allottedRemarks = dealerItem.details;

                PopupMenu menuWrapper1 = new PopupMenu(DealerAllotment.currentActivity, view);
                // The row's code and details are passed as the listener's date and remarks
                // arguments.
                menuWrapper1.setOnMenuItemClickListener(new DealerAllotmentMenuListener(position, allotmentId, allotmentTitle, allottedDate, allottedRemarks));
                menuWrapper1.getMenuInflater().inflate(R.menu.deviations_menu, (MenuBuilder) menuWrapper1.getMenu());

                MenuBuilder menuItem1 = (MenuBuilder) menuWrapper1.getMenu();

                // In dealer mode the two items DealerAllotmentMenuListener acts on are hidden too,
                // so that listener then receives none of its own items.
                if (DealerAllotment.dealerMode) {
                    menuItem1.findItem(R.id.edit_dev).setVisible(false);
                    menuItem1.findItem(R.id.menu_dev_copy).setVisible(false);
                }
                // These three items are hidden on every dealer-allotment menu, in either mode.
                menuItem1.findItem(R.id.menu_edit_item).setVisible(false);
                menuItem1.findItem(R.id.menu_remove).setVisible(false);
                menuItem1.findItem(R.id.route_menu_delete).setVisible(false);
                menuWrapper1.show();
                break;

            case 1:
                JunctionItem cableItem = ManageCableType.items[position];
                final int cableId = cableItem.id;
                final String cableTitle = cableItem.name;

                PopupMenu menuWrapper2 = new PopupMenu(ManageCableType.activity, view);
                // The final 0 separates this call from case 7, which builds the same listener with
                // 1 for ViewCablesUnderRoute rows.
                menuWrapper2.setOnMenuItemClickListener(new CableMenuItemListener(parent, position, cableId, cableTitle, 0));
                menuWrapper2.getMenuInflater().inflate(R.menu.deviations_menu, (MenuBuilder) menuWrapper2.getMenu());
                ((MenuBuilder) menuWrapper2.getMenu()).findItem(R.id.menu_delete_entry_2).setVisible(false);
                ((MenuBuilder) menuWrapper2.getMenu()).findItem(R.id.edit_dev).setVisible(false);
                ((MenuBuilder) menuWrapper2.getMenu()).findItem(R.id.menu_dev_copy).setVisible(false);
                ((MenuBuilder) menuWrapper2.getMenu()).findItem(R.id.route_menu_delete).setVisible(false);
                menuWrapper2.show();
                break;

            case 2:
                JunctionItem deviceItem = ManageDevices.items[position];
                final int deviceId = deviceItem.id;
                final String deviceTitle = deviceItem.name;

                PopupMenu menuWrapper3 = new PopupMenu(ManageDevices.activity, view);
                // Device rows use LongBitTree with the device name and id, and they inflate
                // incidents_menu rather than deviations_menu.
                menuWrapper3.setOnMenuItemClickListener(new LongBitTree(deviceTitle, deviceId));
                menuWrapper3.getMenuInflater().inflate(R.menu.incidents_menu, (MenuBuilder) menuWrapper3.getMenu());

                MenuBuilder menuItem3 = (MenuBuilder) menuWrapper3.getMenu();

                // In user mode the four device-setup items are hidden; otherwise the whole menu
                // shows.
                if (ManageDevices.userMode) {
                    menuItem3.findItem(R.id.menu_device_set_cu).setVisible(false);
                    menuItem3.findItem(R.id.menu_device_set_deviceaccounting).setVisible(false);
                    menuItem3.findItem(R.id.menu_device_set_employee).setVisible(false);
                    menuItem3.findItem(R.id.menu_device_set_modem).setVisible(false);
                }
                menuWrapper3.show();
                break;

            case 3:
                JunctionItem incidentItem4 = ManageIncidentTypes.items[position];
                final int incidentId4 = incidentItem4.id;

                PopupMenu menuWrapper4 = new PopupMenu(ManageIncidentTypes.activity, view);
                // Incident-type rows pass the whole item and mode 2 to ItemMenuListener, unlike
                // case 9, which uses its three-argument constructor.
                menuWrapper4.setOnMenuItemClickListener(new ItemMenuListener(parent, position, incidentItem4, 2));
                menuWrapper4.getMenuInflater().inflate(R.menu.deviations_menu, (MenuBuilder) menuWrapper4.getMenu());
                ((MenuBuilder) menuWrapper4.getMenu()).findItem(R.id.edit_dev).setVisible(false);
                ((MenuBuilder) menuWrapper4.getMenu()).findItem(R.id.menu_dev_copy).setVisible(false);
                ((MenuBuilder) menuWrapper4.getMenu()).findItem(R.id.route_menu_delete).setVisible(false);
                menuWrapper4.show();
                break;

            case 4:
                // The list has a header row, so adapter positions are shifted by one
                if (position > 0) {
                    // For example, the first data row arrives as position 1 and reads adapter item
                    // 0, while position 0 (the header) opens nothing.
                    JunctionItem routeItem5 = ManageOrganizations.adapter.getItem(position - 1);

                    if (routeItem5 != null) {

                        // The value stored under this organization's id (as a string key) in
                        // orgNamesById sets the flag: "3" or "4" gives true, anything else gives
                        // false.
                        if (ManageOrganizations.orgNamesById.get(String.valueOf(routeItem5.id)).equals("3") ||
                                ManageOrganizations.orgNamesById.get(String.valueOf(routeItem5.id)).equals("4")) {
                            ManageOrganizations.showOrgMenu(view, routeItem5, true);
                        } else {
                            ManageOrganizations.showOrgMenu(view, routeItem5, false);
                        }
                    }
                }
                break;

            case 5:
                // User rows come straight from ManageUsers.rowItems by position, with no header
                // offset.
                final int userId = ManageUsers.rowItems[position].userId;
                final String username = ManageUsers.rowItems[position].name;
                // If the row's code text contains the string resource with that numeric id, the
                // label is R.string.inactive; otherwise it is R.string.active. The label later
                // becomes the title of manage_list_check.
                final String userStatus = (ManageUsers.rowItems[position].code.contains(
                        ManageUsers.currentContext.getResources().getString(2131886389))) ?
                        ManageUsers.currentContext.getResources().getString(R.string.inactive) :
                        ManageUsers.currentContext.getResources().getString(R.string.active);

                // isCableUser is 1 when the detail text contains R.string.designer, and isDesigner
                // is 1 when it contains R.string.designer_bold. Both tests run independently, so
                // one row can set both.
                int isCableUser = 0;

                if (ManageUsers.rowItems[position].detail.contains(ManageUsers.currentContext.getResources().getString(R.string.designer)))
                    isCableUser = 1;

                int isDesigner = 0;

                if (ManageUsers.rowItems[position].detail.contains(ManageUsers.currentContext.getResources().getString(R.string.designer_bold)))
                    isDesigner = 1;

                // These two flags test literal prefixes of the detail text, apart from the
                // resource-based checks above; either one hides disable_cable.
                boolean isWebCable = ManageUsers.rowItems[position].detail.startsWith(("WEB"));
                boolean isDesignUser = ManageUsers.rowItems[position].detail.startsWith(("Designer"));

                PopupMenu menuWrapper5 = new PopupMenu(ManageUsers.currentContext, view);
                menuWrapper5.setOnMenuItemClickListener(new ManageUsersMenuListener(userId, userStatus, username, isWebCable, isCableUser, isDesignUser, isDesigner, position));
                menuWrapper5.getMenuInflater().inflate(R.menu.setting_menu, (MenuBuilder) menuWrapper5.getMenu());

                MenuBuilder menuItem5 = (MenuBuilder) menuWrapper5.getMenu();

                menuItem5.findItem(R.id.manage_list_check).setTitle(userStatus);

                if (isWebCable || isDesignUser)
                    menuItem5.findItem(R.id.disable_cable).setVisible(false);

                // The signed-in user cannot change their own account here
                if (LoginActivity.resultCode == userId) {
                    menuItem5.findItem(R.id.visible).setVisible(false);
                    menuItem5.findItem(R.id.disable_cable).setVisible(false);
                    menuItem5.findItem(R.id.menu_add_user).setVisible(false);
                }
                menuWrapper5.show();
                break;

            case 6:
                if (position > 0) {
                    JunctionItem routeItem6 = ShowRoutesUnderCluster.adapter.getItem(position - 1);

                    PopupMenu menuWrapper6 = new PopupMenu(ShowRoutesUnderCluster.context, view);
                    // OrgMenuListener receives the route item with mode 1; this uses the same
                    // header offset as case 4.
                    menuWrapper6.setOnMenuItemClickListener(new OrgMenuListener(routeItem6, 1));
                    menuWrapper6.getMenuInflater().inflate(R.menu.route_popup_menu, (MenuBuilder) menuWrapper6.getMenu());
                    ((MenuBuilder) menuWrapper6.getMenu()).findItem(R.id.action_delete).setTitle(ShowRoutesUnderCluster.context.getResources().getString(R.string.remove_route));
                    ((MenuBuilder) menuWrapper6.getMenu()).findItem(R.id.route_menu_add_to_cluster).setVisible(false);
                    ((MenuBuilder) menuWrapper6.getMenu()).findItem(R.id.route_menu_view).setVisible(false);
                    ((MenuBuilder) menuWrapper6.getMenu()).findItem(R.id.route_menu_edit).setVisible(false);
                    ((MenuBuilder) menuWrapper6.getMenu()).findItem(R.id.route_menu_delete).setVisible(false);
                    menuWrapper6.show();
                }
                break;

            case 7:
                // Cables under a route are indexed directly into ViewCablesUnderRoute.cables, and
                // the menu hides the same four items as case 1.
                JunctionItem cableItem7 = ViewCablesUnderRoute.cables[position];
                final int cable7Id = cableItem7.id;
                final String cable7Title = cableItem7.name;

                PopupMenu menuWrapper7 = new PopupMenu(ViewCablesUnderRoute.activity, view);
                menuWrapper7.setOnMenuItemClickListener(new CableMenuItemListener(parent, position, cable7Id, cable7Title, 1));
                menuWrapper7.getMenuInflater().inflate(R.menu.deviations_menu, (MenuBuilder) menuWrapper7.getMenu());
                ((MenuBuilder) menuWrapper7.getMenu()).findItem(R.id.menu_delete_entry_2).setVisible(false);
                ((MenuBuilder) menuWrapper7.getMenu()).findItem(R.id.edit_dev).setVisible(false);
                ((MenuBuilder) menuWrapper7.getMenu()).findItem(R.id.menu_dev_copy).setVisible(false);
                ((MenuBuilder) menuWrapper7.getMenu()).findItem(R.id.route_menu_delete).setVisible(false);
                menuWrapper7.show();
                break;

            case 8:
                // The listener receives these values by position, as AddIpDetails reads them: ip,
                // description, status text, contact 1, contact 2.
                final String[] ipData = new String[5];
                IpMonitorItem ipToDelete = ViewIpMonitoring.monitoringAdapter.getItem(position);
                int ipToDeleteId = ipToDelete.ipId;

                String ipName = ipToDelete.name;
                String ipAddress = ipToDelete.description;

                // selectedIp is the numeric ipId as text, while ipId below holds the row's
                // networkType. Both go to the listener with the int id and the status.
                String selectedIp = ipToDelete.ipId + "";

                int ipStatus = ipToDelete.status;
                // The status goes into ipData as decimal text; for example, status 1 becomes "1".
                String ipStatusString = ipStatus + "";

                ipData[0] = ipName;
                ipData[1] = ipAddress;
                ipData[2] = ipStatusString;
                ipData[3] = ipToDelete.contact1;
                ipData[4] = ipToDelete.remark;
                String ipId = ipToDelete.networkType;

                PopupMenu ipMenuItem8 = new PopupMenu(ViewIpMonitoring.contextRef, view);
                ipMenuItem8.setOnMenuItemClickListener(new MenuItemActionListener(ipId, selectedIp, ipToDeleteId, ipData, ipStatus));
                ipMenuItem8.getMenuInflater().inflate(R.menu.ip_monitoring_menu, (MenuBuilder) ipMenuItem8.getMenu());

                // The status item sends the other status: status 1 titles it "deactivate"; every other
                // status titles it "activate".
                if (ipStatus == 1) {
                    ((MenuBuilder) ipMenuItem8.getMenu()).findItem(R.id.menu_ip_monitor_deactivate).setTitle(R.string.deactivate_ip);
                } else {
                    ((MenuBuilder) ipMenuItem8.getMenu()).findItem(R.id.menu_ip_monitor_deactivate).setTitle(R.string.activate_ip);
                }
                ipMenuItem8.show();
                break;

            case 9:
                if (position > 0) {
                    // Choosing a cluster row stores its id and name in ClusterFragment.counter and
                    // filterText before the menu opens, so those fields change even if the menu is
                    // then dismissed.
                    CheckableItem clusterItem = ClusterFragment.clusterAdapter.getItem(position - 1);
                    ClusterFragment.counter = clusterItem.id;
                    ClusterFragment.filterText = clusterItem.name;

                    PopupMenu menuWrapperCluster = new PopupMenu(ClusterFragment.activity, view);
                    menuWrapperCluster.setOnMenuItemClickListener(new ItemMenuListener(clusterItem.type, clusterItem.status, clusterItem));
                    menuWrapperCluster.getMenuInflater().inflate(R.menu.junction_menu, (MenuBuilder) menuWrapperCluster.getMenu());

                    menuWrapperCluster.show();
                }
                break;

            case 10:
                if (position > 0) {
                    // Rows come from the adapter's filtered list, so position - 1 indexes what is
                    // currently shown, and the cast needs every filtered entry to be a DeviceItem.
                    DeviceItem junctionItem = (DeviceItem) JunctionListFragment.adapter.filteredItems.get(position - 1);

                    int devEdit = junctionItem.type;
                    long docId = junctionItem.id;

                    PopupMenu menuWrapperJunction = new PopupMenu(JunctionListFragment.hostContext, view);
                    // The int id is widened to long for JunctionMenuListener, together with the
                    // row's name, type and extra.
                    menuWrapperJunction.setOnMenuItemClickListener(new JunctionMenuListener(docId, junctionItem.name, devEdit, junctionItem.extra));

                    menuWrapperJunction.getMenuInflater().inflate(R.menu.junction_delete_menu, (MenuBuilder) menuWrapperJunction.getMenu());

                    menuWrapperJunction.show();
                }
                break;

            case 11:
                // Cases 11, 12 and 13 run the same code: each reads the incident adapter by
                // position with no header offset and passes id, name, type and status to
                // showIncidentMenu.
                CheckableItem nodeItem1 = IncidentListFragment.incidentAdapter.getItem(position);

                IncidentListFragment.showIncidentMenu(view, nodeItem1.id, nodeItem1.name, nodeItem1.type, nodeItem1.status);
                break;

            case 12:
                CheckableItem nodeItem2 = IncidentListFragment.incidentAdapter.getItem(position);

                IncidentListFragment.showIncidentMenu(view, nodeItem2.id, nodeItem2.name, nodeItem2.type, nodeItem2.status);
                break;

            case 13:
                CheckableItem nodeItem3 = IncidentListFragment.incidentAdapter.getItem(position);

                IncidentListFragment.showIncidentMenu(view, nodeItem3.id, nodeItem3.name, nodeItem3.type, nodeItem3.status);
                break;

            case 14:
                if (position > 0) {
                    // Design rows use visibleItems with the header offset, and showDesignMenu also
                    // receives the item's detail.
                    CheckableItem nodeItem = NetworkDesignFragment.designAdapter.visibleItems.get(position - 1);

                    int devO = nodeItem.type;

                    NetworkDesignFragment.showDesignMenu(view, nodeItem.id, nodeItem.name, nodeItem.detail, devO, nodeItem.status);
                }
                break;

            case 15:
                // This case reads the row through parent.getItemAtPosition, which must return a
                // JunctionItem, and it uses the framework android.widget.PopupMenu, whose getMenu
                // needs no MenuBuilder cast.
                JunctionItem clItem = (JunctionItem) parent.getItemAtPosition(position);
                final int clId = clItem.id;
                final String clTitle = clItem.name;

                android.widget.PopupMenu popup = new android.widget.PopupMenu(RouteListFragment.context, view);
                popup.setOnMenuItemClickListener(new RouteDeleteMenuListener(clId, clTitle));
                popup.getMenuInflater().inflate(R.menu.deviations_menu, popup.getMenu());
                // route_menu_delete, which cases 0, 1, 3 and 7 hide, is left visible here.
                popup.getMenu().findItem(R.id.edit_dev).setVisible(false);
                popup.getMenu().findItem(R.id.menu_edit_item).setVisible(false);
                popup.getMenu().findItem(R.id.menu_remove).setVisible(false);
                popup.getMenu().findItem(R.id.menu_dev_copy).setVisible(false);
                popup.show();
                break;

            case 16:
                // Case 16 and the default read routesAdapter without a header offset. Every
                // unlisted screenId falls through to the default, which needs PagedItem rows.
                PagedItem menuItem16 = (PagedItem) RouteListFragment.routesAdapter.visibleItems.get(position);
                int routeId = menuItem16.id;
                String routeType = menuItem16.name;

                // orgId and orgName go to showRouteMenu as its zoom and name arguments, together
                // with position and parent.
                int zoom = menuItem16.orgId;
                String name = menuItem16.orgName;

                RouteListFragment.showRouteMenu(view, position, parent, routeId, routeType, zoom, name);
                break;

            default:
                PagedItem menuItem = (PagedItem) RouteListFragment.routesAdapter.visibleItems.get(position);
                int id16 = menuItem.id;
                String routeType5 = menuItem.name;

                int zoom5 = menuItem.orgId;
                String name5 = menuItem.orgName;

                RouteListFragment.showRouteMenu(view, position, parent, id16, routeType5, zoom5, name5);
        }
        // Returning true marks the long click consumed, including header-row presses where no menu
        // was opened.
        return true;
    }
}
