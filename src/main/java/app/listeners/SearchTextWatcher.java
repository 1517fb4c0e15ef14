/*
 * TextWatcher that sends search box text to a list filter chosen by filterId. Each value maps to a
 * static adapter on one screen or fragment, and that adapter must exist before text changes. Only
 * afterTextChanged does any work; the other two callbacks are empty. Value 5 filters nothing: it
 * recalculates NetworkDesign's values and marks unsaved changes.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.meldebex.mobile.gps.networkmap.AddRouteToCluster;
import com.meldebex.mobile.gps.networkmap.CableHealthIndex;
import com.meldebex.mobile.gps.networkmap.DealerSalesLog;
import com.meldebex.mobile.gps.networkmap.JunctionHealthIndex;
import com.meldebex.mobile.gps.networkmap.ManageOrganizations;
import com.meldebex.mobile.gps.networkmap.NetworkDesign;
import com.meldebex.mobile.gps.networkmap.ShowRoutesUnderCluster;

import app.map.ClusterFragment;
import app.map.CustomerListFragment;
import app.map.IncidentListFragment;
import app.map.JunctionListFragment;
import app.map.NetworkDesignFragment;
import app.map.RouteListFragment;

public final class SearchTextWatcher implements TextWatcher {
    // Selects which list's filter receives the typed text.
    public final int filterId;

    public SearchTextWatcher(int filterId) {
        this.filterId = filterId;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (filterId) {
            case 0:
                // Each filter call passes the whole current text, so the list is refiltered from
                // the full string after every edit.
                AddRouteToCluster.routeAdapter.filter.filter(s);
                break;
            case 1:
                CableHealthIndex.cableAdapter.filter.filter(s);
                break;
            case 2:
                DealerSalesLog.adapter.filter.filter(s);
                break;
            case 3:
                JunctionHealthIndex.adapter.filter.filter(s);
                break;
            case 4:
                ManageOrganizations.adapter.filter.filter(s);
                break;
            case 5:
                // Case 5 ignores the text itself: any edit triggers updateAllValues and then sets
                // the unsaved flag.
                NetworkDesign.updateAllValues();
                NetworkDesign.hasUnsavedChanges = true;
                break;
            case 6:
                ShowRoutesUnderCluster.adapter.filter.filter(s);
                break;
            case 7:
                ClusterFragment.clusterAdapter.filter.filter(s);
                break;
            case 8:
                JunctionListFragment.adapter.filter.filter(s);
                break;
            case 9:
                CustomerListFragment.adapter.filter.filter(s);
                break;
            case 10:
                // Values 10, 11 and 12 all filter the same incident adapter.
                IncidentListFragment.incidentAdapter.filter.filter(s);
                break;
            case 11:
                IncidentListFragment.incidentAdapter.filter.filter(s);
                break;
            case 12:
                IncidentListFragment.incidentAdapter.filter.filter(s);
                break;
            case 13:
                NetworkDesignFragment.designAdapter.filter.filter(s);
                break;
            case 14: {
                // Value 14 and any value above 14 check routesAdapter for null, so text typed
                // before the route list has an adapter is ignored. The other cases use their
                // adapter directly.
                OrgListAdapter adapter = RouteListFragment.routesAdapter;
                if (adapter != null) {
                    adapter.filter.filter(s);
                }
                break;
            }
            default: {
                OrgListAdapter adapter = RouteListFragment.routesAdapter;
                if (adapter != null) {
                    adapter.filter.filter(s);
                }
                break;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (filterId) {
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (filterId) {
        }
    }
}
