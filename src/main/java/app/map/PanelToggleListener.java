/*
 * Switches which incident panel IncidentListFragment shows when one of three buttons is tapped;
 * mode 0, mode 1 and any other mode each own one panel. A tap while the panel's checked list is
 * hidden loads its data, sets the three show flags so exactly one is true, shows one filter input
 * and one list while hiding the other two of each, clears currentQuery and refreshes the options
 * menu. A tap while that list is visible calls resetView instead. The panel state lives in static
 * fields, so all listener instances share it.
 */
package app.map;

import app.listeners.SelectableListAdapter;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.meldebex.mobile.gps.networkmap.R;

public final class PanelToggleListener implements View.OnClickListener {
    /**
     * Takes 0, 1 or anything else, and picks the branch onClick runs.
     */
    public final int mode;
    public final IncidentListFragment fragment;

    public PanelToggleListener(IncidentListFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {

            case 0:
                // The bounce animation plays on every tap, whether the panel opens or resets.
                v.startAnimation(AnimationUtils.loadAnimation(IncidentListFragment.hostActivity, R.anim.bounce));
                // Mode 0 checks attendedList and makes attendedList the visible list, while the
                // data loaded and the flag set are the unattended ones.
                if (IncidentListFragment.attendedList.getVisibility() == View.GONE) {
                    IncidentListFragment.loadUnattended();
                    IncidentListFragment.showUnattended = true;
                    IncidentListFragment.showResolved = false;
                    IncidentListFragment.showAttended = false;
                    IncidentListFragment.nameFilterInput.setVisibility(View.VISIBLE);
                    IncidentListFragment.orgFilterInput.setVisibility(View.GONE);
                    IncidentListFragment.idFilterInput.setVisibility(View.GONE);
                    IncidentListFragment.unattendedList.setVisibility(View.GONE);
                    IncidentListFragment.resolvedList.setVisibility(View.GONE);
                    IncidentListFragment.attendedList.setVisibility(View.VISIBLE);
                    IncidentListFragment.currentQuery = null;

                    // Selection is cleared only when an adapter already exists.
                    SelectableListAdapter incidentAdapter = IncidentListFragment.incidentAdapter;
                    if (incidentAdapter != null) {
                        incidentAdapter.clearSelection();
                        IncidentListFragment.incidentAdapter.notifyDataSetChanged();
                    }
                    fragment.getActivity().invalidateOptionsMenu();
                } else {
                    IncidentListFragment.resetView();
                }
                break;

            case 1:
                v.startAnimation(AnimationUtils.loadAnimation(IncidentListFragment.hostActivity, R.anim.bounce));
                if (IncidentListFragment.resolvedList.getVisibility() == View.GONE) {
                    IncidentListFragment.loadResolved();
                    IncidentListFragment.showUnattended = false;
                    IncidentListFragment.showResolved = true;
                    IncidentListFragment.showAttended = false;
                    IncidentListFragment.nameFilterInput.setVisibility(View.GONE);
                    IncidentListFragment.orgFilterInput.setVisibility(View.GONE);
                    // Mode 1 shows the id filter, where mode 0 shows the name filter and the
                    // default mode the org filter.
                    IncidentListFragment.idFilterInput.setVisibility(View.VISIBLE);
                    IncidentListFragment.resolvedList.setVisibility(View.VISIBLE);
                    IncidentListFragment.unattendedList.setVisibility(View.GONE);
                    IncidentListFragment.attendedList.setVisibility(View.GONE);
                    IncidentListFragment.currentQuery = null;
                    SelectableListAdapter incidentAdapter = IncidentListFragment.incidentAdapter;
                    if (incidentAdapter != null) {
                        incidentAdapter.clearSelection();
                        IncidentListFragment.incidentAdapter.notifyDataSetChanged();
                    }
                    fragment.getActivity().invalidateOptionsMenu();
                } else {
                    IncidentListFragment.resetView();
                }
                break;

            default:
                v.startAnimation(AnimationUtils.loadAnimation(IncidentListFragment.hostActivity, R.anim.bounce));
                // The default mode checks unattendedList and shows it, while loading attended data
                // and setting showAttended; unlike modes 0 and 1, it leaves the adapter selection
                // as it is.
                if (IncidentListFragment.unattendedList.getVisibility() == View.GONE) {
                    IncidentListFragment.loadAttended();
                    IncidentListFragment.showUnattended = false;
                    IncidentListFragment.showResolved = false;
                    IncidentListFragment.showAttended = true;
                    IncidentListFragment.nameFilterInput.setVisibility(View.GONE);
                    IncidentListFragment.orgFilterInput.setVisibility(View.VISIBLE);
                    IncidentListFragment.idFilterInput.setVisibility(View.GONE);
                    IncidentListFragment.attendedList.setVisibility(View.GONE);
                    IncidentListFragment.resolvedList.setVisibility(View.GONE);
                    IncidentListFragment.unattendedList.setVisibility(View.VISIBLE);
                    IncidentListFragment.currentQuery = null;
                    fragment.getActivity().invalidateOptionsMenu();
                } else {
                    IncidentListFragment.resetView();
                }
                break;
        }
    }
}
