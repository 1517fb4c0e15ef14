/*
 * Shows DeviceItem rows that can be checked, drawing checked rows in MainActivity.colorSelected.
 * Items are copied into allItems, and filteredItems, which starts as that same list, drives
 * getCount, getItem and getView; getFilter hands out the ListFilter built with this adapter. Check
 * state lives in two places: the static selectedPositions, keyed by index in allItems, and the
 * per-instance checkedStates, keyed by item, which is the one getView reads. toggleSelection
 * updates both, and clearSelection empties both.
 */
package app.listeners;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.meldebex.mobile.gps.networkmap.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class DeviceListAdapter2 extends ArrayAdapter implements Filterable {
    public final FragmentActivity activity;
    public final int layoutId;
    public int selectedIndex;
    public int position;
    public final ArrayList allItems = new ArrayList();
    /**
     * The list currently displayed; it is the same object as allItems until something replaces it.
     */
    public ArrayList filteredItems = allItems;
    /**
     * Static, so shared by every instance; keys are positions in allItems, not in the filtered
     * list.
     */
    public static final SparseBooleanArray selectedPositions = new SparseBooleanArray();
    /**
     * The one filter returned by getFilter, built with a back-reference to this adapter.
     */
    public final ListFilter filter = new ListFilter(this, 4);
    /**
     * Holder from the most recent getView call, overwritten on each call.
     */
    public RowViews holder;
    public int choiceMode;
    /**
     * Maps a DeviceItem to whether it is checked; items never toggled are absent and drawn as
     * unchecked.
     */
    public final HashMap checkedStates;

    public DeviceListAdapter2(FragmentActivity activity, DeviceItem[] rowItems) {
        super(activity, 2131493005, rowItems);
        this.layoutId = 2131493005;
        this.activity = activity;
        this.selectedIndex = -1;
        this.choiceMode = 1;
        this.position = 0;
        // Copied element by element, so allItems is its own ArrayList apart from the array handed
        // to the superclass.
        for (int index = 0; index < rowItems.length; index++) {
            this.allItems.add(rowItems[index]);
        }
        this.filteredItems = this.allItems;
        this.checkedStates = new HashMap();
    }

    public final void clearSelection() {
        if (selectedPositions.size() > 0) {
            selectedPositions.clear();
        }
        // Both stores are emptied together, because getView reads checkedStates while
        // toggleSelection reads selectedPositions.
        this.checkedStates.clear();
    }

    /**
     * Flips one item's check state. The position comes from allItems through indexOf, so an equal
     * duplicate resolves to the first match, and an item not in allItems gives -1 as the key.
     * Example: an unchecked item at index 3 gets checkedStates true and selectedPositions.put(3,
     * true); a second toggle stores false and deletes key 3.
     */
    public final void toggleSelection(DeviceItem item) {
        int position = this.allItems.indexOf(item);
        // The old flag is read before anything changes, so the map receives its negation.
        this.checkedStates.put(item, !selectedPositions.get(position));
        boolean selected = selectedPositions.get(position);

        if (!selected) {
            selectedPositions.put(position, !selected);
        } else {
            // Unchecking deletes the key rather than storing false, so the array holds only
            // checked positions.
            selectedPositions.delete(position);
        }

        // Redraws the rows so the new background shows.
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // Counts the filtered list, so only items passing the filter are shown.
        return this.filteredItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return (DeviceItem) this.filteredItems.get(position);
    }

    @Override
    public final Filter getFilter() {

        return this.filter;
    }

    @Override
    public final View getView(int position, View convertView, final ViewGroup parent) {
        this.holder = new RowViews();

        if (convertView == null) {
            LayoutInflater inflater = this.activity.getLayoutInflater();
            convertView = inflater.inflate(this.layoutId, parent, false);

            this.holder.titleView = (TextView) convertView.findViewById(2131296619);
            this.holder.subtitleView = (TextView) convertView.findViewById(2131296620);
            this.holder.valueView = (TextView) convertView.findViewById(2131296616);
            this.holder.detailView = (TextView) convertView.findViewById(2131296617);
            this.holder.rowLayout = (RelativeLayout) convertView.findViewById(2131297248);

            convertView.setTag(this.holder);

            DeviceItem item = (DeviceItem) this.filteredItems.get(position);
            this.holder.titleView.setText(Integer.toString(item.number));
            this.holder.subtitleView.setText(item.name);
            this.holder.valueView.setText(item.code);
            this.holder.detailView.setText(item.detail);
            // Only a stored true draws the selected colour. A false or absent entry sets the
            // placeholder drawable, which also replaces any colour left on a recycled view.
            if (checkedStates.containsKey(item)) { // item already in HashMap?
                if ((Boolean) checkedStates.get(item)) {
                    this.holder.rowLayout.setBackgroundColor(MainActivity.colorSelected);
                } else {
                    this.holder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
                }
            } else {
                this.holder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
            }

            // Badge background by type: 0 and 1 each have their own drawable, and any other type
            // gets a third.
            switch (item.type) {
                case 0:
                    this.holder.titleView.setBackgroundResource(2131230924);
                    break;
                case 1:
                    this.holder.titleView.setBackgroundResource(2131230922);
                    break;
                default:
                    this.holder.titleView.setBackgroundResource(2131230923);
                    break;
            }

            return convertView;
        } else {
            // Recycled view: reuse its holder and rebind every field and background, because it
            // may still show another row.
            this.holder = (RowViews) convertView.getTag();
            DeviceItem item = (DeviceItem) this.filteredItems.get(position);
            this.holder.titleView.setText(Integer.toString(item.number));
            this.holder.subtitleView.setText(item.name);
            this.holder.valueView.setText(item.code);
            this.holder.detailView.setText(item.detail);
            if (checkedStates.containsKey(item)) { // item already in HashMap?
                if ((Boolean) checkedStates.get(item)) {
                    this.holder.rowLayout.setBackgroundColor(MainActivity.colorSelected);
                } else {
                    this.holder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
                }
            } else {
                this.holder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
            }

            switch (item.type) {
                case 0:
                    this.holder.titleView.setBackgroundResource(2131230924);
                    break;
                case 1:
                    this.holder.titleView.setBackgroundResource(2131230922);
                    break;
                default:
                    this.holder.titleView.setBackgroundResource(2131230923);
            }

            return convertView;
        }
    }
}
