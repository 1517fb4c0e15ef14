/*
 * Popup menu handler shared by three lists: junctions of a cluster, monitored IP entries, and
 * network designs. Each constructor fixes kind as 0, 1 or 2 and packs its arguments into the same
 * five fields, so a field's meaning depends on which constructor built the object. A click opens
 * an editor or viewer activity with the item's data as extras, asks for confirmation before a
 * delete, or calls ViewIpMonitoring to change an IP entry's status. Deletes, status changes and
 * junction updates require LoginActivity.userType of at most 1; other users get a validation
 * toast. Menu ids a branch does not know return false.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.map.DeleteNetworkDesignListener;
import app.map.NetworkDesignFragment;

import com.meldebex.mobile.gps.networkmap.AddIpDetails;
import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.AdvancedNetworkDesign;
import com.meldebex.mobile.gps.networkmap.DrawingActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.NetworkDesign;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ShowJunctionsUnderCluster;
import com.meldebex.mobile.gps.networkmap.ViewIpMonitoring;
import androidx.appcompat.widget.PopupMenu;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class MenuItemActionListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Holds the ShowJunctionsUnderCluster for kind 0, the String[] of power monitoring values for
     * kind 1, and, for kind 2, a String passed on as orgName.
     */
    public final Object payload;

    /**
     * Selects the branch in onMenuItemClick: 0 is junctions, 1 is IP monitoring, and anything else
     * is designs.
     */
    public final int kind;
    public final String title;
    /**
     * An org id for kinds 0 and 2, but the polling interval for kind 1.
     */
    public final int orgId;
    public final String description;
    /**
     * The item id for kinds 0 and 2; kind 1 stores its long "kind" argument here.
     */
    public final long entityId;

    public MenuItemActionListener(int orgId, long id, String name, String description, String data) {
        this.kind = 2;
        this.entityId = id;
        this.title = name;
        this.description = description;
        this.orgId = orgId;
        this.payload = data;
    }

    /**
     * Kind 1: title holds the IMEI and description holds the date.
     */
    public MenuItemActionListener(String imei, String date, long kind, String[] powerMonitoring, int pollingInterval) {
        this.kind = 1;
        this.title = imei;
        this.description = date;
        this.entityId = kind;
        this.payload = powerMonitoring;
        this.orgId = pollingInterval;
    }

    public MenuItemActionListener(ShowJunctionsUnderCluster junctions, long id, String name, int orgId, String orgName) {
        this.kind = 0;
        this.payload = junctions;
        this.entityId = id;
        this.title = name;
        this.orgId = orgId;
        this.description = orgName;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Object data = this.payload;
        String description = this.description;
        String name = this.title;
        long id = this.entityId;
        // Despite its name, this local is the orgId field; it goes out as the "orgId" extra for
        // junctions and designs, and as the first argument of setMonitoredIpStatus for IP entries.
        int kind = this.orgId;

        boolean handled = true;

        switch (this.kind) {
            case 0:

                int junctionItemId = item.getItemId();
                ShowJunctionsUnderCluster junctionsActivity = (ShowJunctionsUnderCluster) data;

                // Any id other than delete, update or view leaves handled false, so the click is
                // reported as not consumed.
                if (junctionItemId != R.id.menu_delete) {
                    if (junctionItemId != R.id.menu_update) {
                        if (junctionItemId != R.id.menu_junction_view) {
                            handled = false;
                        } else {
                            Intent intent;
                            // Viewing is open to every user type.
                            intent = new Intent(junctionsActivity.context, DrawingActivity.class);
                            intent.putExtra("junctionId", id);
                            intent.putExtra("title", name);
                            intent.putExtra("orgId", kind);
                            intent.putExtra("orgName", description);
                            junctionsActivity.context.startActivity(intent);
                        }
                    } else {
                        if (LoginActivity.userType <= 1) {
                            String[] nameArray;
                            Intent markerIntent;
                            nameArray = ShowJunctionsUnderCluster.statusNames;
                            junctionsActivity.getClass();
                            // Clears the map's route ids before opening the marker editor in edit
                            // mode.
                            MainActivity.routeIdsInMap = null;
                            markerIntent = new Intent(junctionsActivity.context, AddMarkerActivity.class);
                            markerIntent.putExtra("isEditMode", true);
                            markerIntent.putExtra("markertype", 2);
                            // The long item id is narrowed to int for the incidentId extra.
                            markerIntent.putExtra("incidentId", (int) id);
                            markerIntent.putExtra("isMapVisible", false);
                            markerIntent.putExtra("orgId", kind);
                            markerIntent.putExtra("orgName", description);
                            junctionsActivity.context.startActivity(markerIntent);
                        } else {
                            Toast.makeText(junctionsActivity.context, junctionsActivity.context.getResources().getString(R.string.validation_text), 0).show();
                        }
                    }
                } else {

                    if (LoginActivity.userType <= 1) {

                        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(junctionsActivity.context);
                        // The delete dialog embeds a layout with a reason field, and
                        // JunctionDeleteListener is handed the field itself rather than its text,
                        // because the reason is typed after the dialog opens.
                        View deleteView = junctionsActivity.activity.getLayoutInflater().inflate(R.layout.row_delete_layout, null);
                        EditText reasonInput = deleteView.findViewById(R.id.deleteReason);
                        dialogBuilder.setView(deleteView);
                        dialogBuilder.setTitle((junctionsActivity.context.getResources().getString(R.string.delete)));
                        dialogBuilder.setIcon((R.drawable.ic_action_delete));
                        dialogBuilder.setMessage((junctionsActivity.context.getResources().getString(R.string.are_you_sure_delete)));
                        // No has no listener, so it only closes the dialog.
                        dialogBuilder.setNegativeButton(android.R.string.no, null);
                        dialogBuilder.setPositiveButton(android.R.string.yes, new JunctionDeleteListener(junctionsActivity, reasonInput, id, name, kind, description));
                        dialogBuilder.create().show();
                    } else {
                        Toast.makeText(junctionsActivity.context, junctionsActivity.context.getResources().getString(R.string.validation_text), 0).show();
                    }
                }


                return handled;
            case 1:
                int ipItemId = item.getItemId();

                if (ipItemId != R.id.menu_delete) {
                    if (ipItemId != R.id.menu_ip_monitor_deactivate) {
                        if (ipItemId != R.id.menu_ip_monitor_update) {
                            handled = false;
                        } else {

                            // Update is not gated by userType; AddIpDetails gets action "M", with
                            // "orgId" carrying entityId and popdata carrying the String[] payload.
                            Intent ipIntent = new Intent(ViewIpMonitoring.contextRef, AddIpDetails.class);
                            ipIntent.putExtra("jnid", name);
                            ipIntent.putExtra("action", "M");
                            ipIntent.putExtra("mdid", description);
                            ipIntent.putExtra("orgId", id);
                            ipIntent.putExtra("popdata", (String[]) data);
                            ViewIpMonitoring.contextRef.startActivity(ipIntent);
                        }
                    } else {

                        if (LoginActivity.userType <= 1) {
                            // Deactivate sends status "D" with the orgId field, the date and the
                            // IMEI, in that order.
                            ViewIpMonitoring.setMonitoredIpStatus(kind, description, name, "D");
                        } else {
                            Toast.makeText(ViewIpMonitoring.contextRef, ViewIpMonitoring.contextRef.getResources().getString(R.string.validation_text), 0).show();
                        }
                    }
                } else {

                    if (LoginActivity.userType <= 1) {
                        // Delete sends status "X" at once, without a confirmation dialog.
                        ViewIpMonitoring.setMonitoredIpStatus(kind, description, name, "X");
                    } else {
                        Toast.makeText(ViewIpMonitoring.contextRef, ViewIpMonitoring.contextRef.getResources().getString(R.string.validation_text), 0).show();
                    }
                }

                return handled;

            default:

                int designItemId = item.getItemId();

                if (designItemId != R.id.menu_delete) {
                    if (designItemId != R.id.menu_update) {
                        if (designItemId != R.id.menu_design_save_copy) {
                            handled = false;
                        } else {
                            // Copying is offered only in advanced design mode; otherwise a long
                            // toast says so.
                            if (NetworkDesignFragment.isAdvancedDesign) {

                                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(NetworkDesignFragment.hostActivity);
                                dialogBuilder.setTitle("Save a Copy .?");
                                dialogBuilder.setIcon(R.drawable.ic_action_copy);
                                dialogBuilder.setMessage("Do you want to save a copy of design " + name + ".?");

                                AlertDialogClickListener dialogHelper = new AlertDialogClickListener(25);

                                dialogBuilder.setNegativeButton("Cancel", dialogHelper);

                                // Yes hands this listener itself with code 12 to
                                // ActionClickListener4, which can read the design's public fields
                                // from it.
                                dialogBuilder.setPositiveButton("Yes", new ActionClickListener4(this, 12));
                                dialogBuilder.show();

                                Log.e("Printing", "de" + id + "&" + name + "&" + kind + "&" + description + LoginActivity.resultCode);
                            } else {
                                Toast.makeText(NetworkDesignFragment.hostActivity, "Not in advance Design mode", 1).show();

                            }
                        }
                    } else {
                        // Advanced mode opens AdvancedNetworkDesign and otherwise NetworkDesign
                        // opens; both get the same edit-mode extras, and routeIdsInMap is cleared
                        // first.
                        if (NetworkDesignFragment.isAdvancedDesign) {
                            MainActivity.routeIdsInMap = null;
                            Intent intent = new Intent(NetworkDesignFragment.hostActivity, AdvancedNetworkDesign.class);
                            intent.putExtra("isEditMode", true);
                            intent.putExtra("nId", id);
                            intent.putExtra("title", name);
                            intent.putExtra("des", description);
                            intent.putExtra("orgId", kind);
                            intent.putExtra("orgName", (String) data);
                            NetworkDesignFragment.hostActivity.startActivity(intent);
                        } else {
                            MainActivity.routeIdsInMap = null;

                            Intent intent = new Intent(NetworkDesignFragment.hostActivity, NetworkDesign.class);

                            intent.putExtra("isEditMode", true);
                            intent.putExtra("nId", id);
                            intent.putExtra("title", name);
                            intent.putExtra("des", description);
                            intent.putExtra("orgId", kind);
                            intent.putExtra("orgName", (String) data);

                            NetworkDesignFragment.hostActivity.startActivity(intent);
                        }
                    }
                } else {
                    if (LoginActivity.userType <= 1) {
                        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(NetworkDesignFragment.hostActivity);
                        dialogBuilder.setTitle(NetworkDesignFragment.hostActivity.getResources().getString(R.string.delete));
                        dialogBuilder.setIcon(R.drawable.ic_action_delete);
                        // The design name goes on its own line in the message, so the user sees
                        // which plan is about to be deleted.
                        dialogBuilder.setMessage(NetworkDesignFragment.hostActivity.getResources().getString(R.string.are_you_sure_delete) + "\n" + NetworkDesignFragment.hostActivity.getResources().getString(R.string.network_plan_name) + " : " + name);
                        dialogBuilder.setNegativeButton(android.R.string.no, null);
                        // DeleteNetworkDesignListener receives the name, id and org id for the
                        // deletion after Yes.
                        dialogBuilder.setPositiveButton(android.R.string.yes, new DeleteNetworkDesignListener(name, id, kind));

                        dialogBuilder.create().show();

                    } else {
                        // Users above type 1 get the validation toast instead of the dialog.
                        Toast.makeText(NetworkDesignFragment.hostActivity, NetworkDesignFragment.hostActivity.getResources().getString(R.string.validation_text), 0).show();
                    }
                }

                return handled;
        }
    }
}
