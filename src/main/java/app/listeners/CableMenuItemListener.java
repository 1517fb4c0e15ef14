/*
 * Handles clicks in a cable popup menu for one list row. The row's adapter view, position, row id
 * and label are fixed when the listener is built, and mode picks the host screen. Mode 0 serves
 * ManageCableType and any other mode serves ViewCablesUnderRoute, and both branches react to the
 * same two menu item ids. For one id, users with LoginActivity.userType of 1 or lower get a
 * confirmation dialog that hands the label and row id to RemoveConfirmListener, and everyone else
 * gets a toast. The other id starts an edit screen in edit mode for that row. All screen context
 * is read from static fields of the host activities, so those must be set before a menu click
 * arrives.
 */
package app.listeners;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.AddCableActivity;
import com.meldebex.mobile.gps.networkmap.AddCableType;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.ManageCableType;
import com.meldebex.mobile.gps.networkmap.ViewCablesUnderRoute;
import androidx.appcompat.widget.PopupMenu;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class CableMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Any value other than 0 falls through to the ViewCablesUnderRoute branch, so 1, 2 or -5 all
     * behave the same.
     */
    public final int mode;
    public final AdapterView view;
    public final int position;
    /**
     * Row id from the adapter; it is narrowed to int when put into an intent, so a value above
     * Integer.MAX_VALUE wraps to a different number.
     */
    public final long rowId;
    public final String label;

    public CableMenuItemListener(AdapterView view, int position, long rowId, String label, int mode) {
        this.mode = mode;
        this.view = view;
        this.position = position;
        this.rowId = rowId;
        this.label = label;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem item) {
        final String name = label;
        final long id = rowId;
        final int pos = position;
        final AdapterView parent = view;
        switch (mode) {
            case 0: {
                JunctionItem cableItem = (JunctionItem) parent.getItemAtPosition(pos);
                switch (item.getItemId()) {
                    case 2131296727: {
                        // Permission gate: userType 0 or 1 gets the dialog, and 2 or higher only
                        // sees the toast. In both cases true is returned, so the menu treats the
                        // click as handled.
                        if (LoginActivity.userType <= 1) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(ManageCableType.activity);
                            String title = ManageCableType.activity.getResources().getString(2131886291);
                            builder.setTitle(title);
                            builder.setMessage(ManageCableType.activity.getResources().getString(2131886292));
                            builder.setIcon(2131231022);
                            // The third argument, 0, sets this branch apart from the route branch,
                            // which passes 2 to the same listener class.
                            builder.setPositiveButton(android.R.string.yes, new RemoveConfirmListener(name, id, 0));
                            // A null negative listener means that button only closes the dialog.
                            builder.setNegativeButton(android.R.string.no, null);
                            builder.show();
                        } else {
                            Toast.makeText(ManageCableType.activity, ManageCableType.activity.getResources().getString(2131886114), Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                    case 2131296841: {
                        SimpleItemAdapter cableAdapter = ManageCableType.adapter;
                        Intent intent = new Intent(ManageCableType.activity, AddCableType.class);
                        intent.putExtra("isEditMode", true);
                        // The cable type id travels as an int extra, so the long row id is cast
                        // down here.
                        intent.putExtra("cableTypeId", (int) id);
                        ManageCableType.activity.startActivity(intent);
                        return true;
                    }
                    default:
                        // Ids not matched return false, leaving the click unhandled by this
                        // listener.
                        return false;
                }
            }
            default: {
                final JunctionItem cableItem = (JunctionItem) parent.getItemAtPosition(pos);
                switch (item.getItemId()) {
                    case 2131296727: {
                        if (LoginActivity.userType <= 1) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(ViewCablesUnderRoute.activity);
                            String title = ViewCablesUnderRoute.activity.getResources().getString(2131886291);
                            builder.setTitle(title);
                            builder.setMessage(ViewCablesUnderRoute.activity.getResources().getString(2131886292));
                            builder.setIcon(2131231022);
                            builder.setPositiveButton(android.R.string.yes, new RemoveConfirmListener(name, id, 2));
                            builder.setNegativeButton(android.R.string.no, null);
                            builder.show();
                        } else {
                            Toast.makeText(ViewCablesUnderRoute.activity, ViewCablesUnderRoute.activity.getResources().getString(2131886114), Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                    case 2131296841: {
                        SimpleItemAdapter cableAdapter = ViewCablesUnderRoute.cablesAdapter;
                        Intent intent = new Intent(ViewCablesUnderRoute.activity, AddCableActivity.class);
                        // The route screen's static state is copied into extras so that
                        // AddCableActivity opens with the same title, route, organisation and
                        // visibility flags. The row id is sent as routeCableId, narrowed to int.
                        intent.putExtra("title", ViewCablesUnderRoute.title);
                        intent.putExtra("routeId", ViewCablesUnderRoute.routeId);
                        intent.putExtra("isEditMode", true);
                        intent.putExtra("routeCableId", (int) id);
                        intent.putExtra("orgId", ViewCablesUnderRoute.orgId);
                        intent.putExtra("orgName", ViewCablesUnderRoute.orgName);
                        intent.putExtra("isMapVisible", ViewCablesUnderRoute.isMapVisible);
                        intent.putExtra("isClusterRoutesVisible", ViewCablesUnderRoute.isClusterRoutesVisible);
                        intent.putExtra("isRouteFragmentVisible", ViewCablesUnderRoute.isRouteFragmentVisible);
                        ViewCablesUnderRoute.activity.startActivity(intent);
                        return true;
                    }
                    default:
                        return false;
                }
            }
        }
    }
}
