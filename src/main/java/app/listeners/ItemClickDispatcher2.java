/*
 * Routes list item clicks for several screens through one listener, with kind choosing the screen
 * and owner holding that screen's object. Cases 0 to 5 play a short alpha animation on the tapped
 * row, then read or toggle the tapped item in that screen's adapter. Case 6 and the default serve
 * popup lists: they resolve the chosen item, forward the click to the listener registered for the
 * popup, and dismiss the popup afterwards.
 */
package app.listeners;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.meldebex.mobile.gps.networkmap.ManageCableOperator;
import com.meldebex.mobile.gps.networkmap.ManageMSO;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.RouteSelector;
import com.meldebex.mobile.gps.networkmap.ShowJunctionsUnderCluster;
import com.meldebex.mobile.gps.networkmap.ViewPatrolingAsList;

import app.map.PatrollingFilterFragment;
import app.widget.SpinnerPopup;
import app.popup.AppCompatSpinnerHost;
import app.popup.PopupDialog;

public final class ItemClickDispatcher2 implements AdapterView.OnItemClickListener {
    /**
     * 0 to 5 pick a screen, 6 a spinner popup, and any other value a PopupDialog.
     */
    public final int kind;
    /**
     * Cast in each case to the type that kind expects, so a mismatch throws ClassCastException.
     */
    public final Object owner;

    public ItemClickDispatcher2(Object obj, int kind) {
        this.kind = kind;
        this.owner = obj;
    }

    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (this.kind) {
            case 0:
                ManageCableOperator manageCSO = (ManageCableOperator) this.owner;
                view.startAnimation(AnimationUtils.loadAnimation(manageCSO.activity.getApplicationContext(), R.anim.alpha));
                // The adapter must hold JunctionItem objects, or the cast throws.
                String operatorName = ((JunctionItem) adapterView.getItemAtPosition(i)).name;
                return;
            case 1:
                ManageMSO manageMSO = (ManageMSO) this.owner;
                view.startAnimation(AnimationUtils.loadAnimation(manageMSO.activity.getApplicationContext(), R.anim.alpha));
                String msoName = ((JunctionItem) adapterView.getItemAtPosition(i)).name;
                return;
            case 2:
                RouteSelector routeSelector = (RouteSelector) this.owner;
                view.startAnimation(AnimationUtils.loadAnimation(routeSelector.getApplicationContext(), R.anim.alpha));
                // The item is read from the static RouteSelector.routeAdapter, not from the
                // AdapterView, so position i must index that adapter's current items.
                JunctionItem routeItem = RouteSelector.routeAdapter.getItem(i);
                RouteSelector.routeAdapter.toggleSelection(routeItem);
                int routeId = routeItem.id;
                return;
            case 3:
                ShowJunctionsUnderCluster home = (ShowJunctionsUnderCluster) this.owner;
                view.startAnimation(AnimationUtils.loadAnimation(home.activity.getApplicationContext(), R.anim.alpha));
                // The list has a header row, so positions are shifted by one
                DeviceItem junctionItem = (DeviceItem) home.junctionAdapter.filteredItems.get(i - 1);
                String junctionName = junctionItem.name;
                home.junctionAdapter.toggleSelection(junctionItem);
                return;
            case 4:
                ViewPatrolingAsList viewPatrolingAsList = (ViewPatrolingAsList) this.owner;
                view.startAnimation(AnimationUtils.loadAnimation(viewPatrolingAsList.context.getApplicationContext(), R.anim.alpha));
                // Toggles the clicked row in the screen's adapter; the row must be a JunctionItem.
                viewPatrolingAsList.adapter.toggleSelection((JunctionItem) adapterView.getItemAtPosition(i));
                return;
            case 5:
                PatrollingFilterFragment patrollingFilterFragment = (PatrollingFilterFragment) this.owner;
                view.startAnimation(AnimationUtils.loadAnimation(patrollingFilterFragment.activity, R.anim.alpha));
                DeviceListAdapter clusterAdapter = patrollingFilterFragment.adapter;
                // i indexes the visible, possibly filtered list, while selection is kept by index
                // in the full list, so the item is looked up in allItems; indexOf gives -1 if it
                // is missing.
                CheckableItem clusterItem = (CheckableItem) clusterAdapter.visibleItems.get(i);
                int indexOf = clusterAdapter.allItems.indexOf(clusterItem);
                // selectionState is static on DeviceListAdapter, so every instance shares it.
                SparseBooleanArray selectionState = DeviceListAdapter.selectionState;
                // colorOverrides gets the new state, the inverse of the current flag, before the
                // flag itself is flipped.
                clusterAdapter.colorOverrides.put(clusterItem, !selectionState.get(indexOf));
                // Unselected becomes true, and selected is deleted rather than set false, so only
                // selected indexes stay as keys. For example, the first click on index 3 puts 3 as
                // true, and a second click deletes 3.
                if (!selectionState.get(indexOf)) {
                    selectionState.put(indexOf, true);
                } else {
                    selectionState.delete(indexOf);
                }
                // Redraws the rows so the changed colors show.
                clusterAdapter.notifyDataSetChanged();
                int clusterId = clusterItem.id;
                return;
            case 6:
                SpinnerPopup spinnerPop = (SpinnerPopup) this.owner;
                Object selected;
                // A negative position means no row was given, so the choice comes from the
                // dropdown if the popup is showing, and is null otherwise.
                if (i < 0) {
                    AppCompatSpinnerHost host = spinnerPop.host;
                    selected = host.popup.isShowing() ? host.dropDownList.getSelectedItem() : null;
                } else {
                    selected = spinnerPop.getAdapter().getItem(i);
                }
                // The selection is applied before any outside listener is called.
                SpinnerPopup.applySelection(spinnerPop, selected);
                AdapterView.OnItemClickListener itemClickListener = spinnerPop.getOnItemClickListener();
                AppCompatSpinnerHost dialog = spinnerPop.host;
                if (itemClickListener != null) {
                    // When the view or position is missing, they are read from the dropdown,
                    // falling back to null, -1 and Long.MIN_VALUE when the popup is hidden.
                    if (view == null || i < 0) {
                        view = dialog.popup.isShowing() ? dialog.dropDownList.getSelectedView() : null;
                        i = dialog.popup.isShowing() ? dialog.dropDownList.getSelectedItemPosition() : -1;
                        j = dialog.popup.isShowing() ? dialog.dropDownList.getSelectedItemId() : Long.MIN_VALUE;
                    }
                    // The listener receives dropDownList as its adapter view, not the AdapterView
                    // that reported this click.
                    itemClickListener.onItemClick(dialog.dropDownList, view, i, j);
                }
                // Dismissed whether or not a listener was set.
                dialog.dismiss();
                return;
            default:
                PopupDialog popupDialog = (PopupDialog) this.owner;
                // Selects row i first, then performItemClick replays the click on listView so that
                // its own listener receives it with the adapter's id for i.
                popupDialog.listView.setSelection(i);
                AdapterView adapterView2 = popupDialog.listView;
                if (adapterView2.getOnItemClickListener() != null) {
                    adapterView2.performItemClick(view, i, popupDialog.adapter.getItemId(i));
                }
                // The popup closes even when listView has no listener.
                popupDialog.dismiss();
                return;
        }
    }
}
