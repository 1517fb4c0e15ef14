/*
 * Backs a filterable list of PagedItem rows. The constructor copies the array into allItems, and
 * getCount, getItem and getView read visibleItems, which starts out as that same list. Selection
 * is recorded twice. The static checkedPositions is shared by every instance and keyed by index in
 * allItems, while selectedState is keyed by item. getView reads selectedState to paint selected
 * rows with MainActivity.colorSelected and all other rows with the placeholder drawable.
 */
package app.listeners;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldebex.mobile.gps.networkmap.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import androidx.fragment.app.FragmentActivity;

public final class OrgListAdapter extends ArrayAdapter implements Filterable {
    /**
     * Because this is static, checked indexes outlive any one adapter until clearSelections runs.
     */
    public static final SparseBooleanArray checkedPositions;
    public final ArrayList allItems;
    public final ListFilter filter;
    public OrgViewHolder holder;
    public int lastPos;
    public final int layoutRes;
    public final HashMap selectedState;
    public int selectedPos;
    /**
     * getCount, getItem and getView read this list rather than the array passed to super.
     */
    public ArrayList visibleItems = new ArrayList();
    public final FragmentActivity activity;

    static {
        checkedPositions = new SparseBooleanArray();
    }

    public OrgListAdapter(FragmentActivity activity, PagedItem[] items) {
        super(activity, 2131493005, items);
        this.allItems = new ArrayList();
        this.filter = new ListFilter(this, 5);
        this.layoutRes = 2131493005;
        this.activity = activity;
        this.selectedPos = -1;
        this.lastPos = -1;
        int index = 0;

        while(true) {
            if(index >= items.length) {
                // Both fields now refer to one list, so a change made through either is seen by
                // the other until visibleItems is reassigned.
                this.visibleItems = this.allItems;
                this.selectedState = new HashMap();
                return;
            }

            this.allItems.add(items[index]);
            ++index;
        }
    }

    public final void clearSelections() {
        if(OrgListAdapter.checkedPositions.size() > 0) {
            OrgListAdapter.checkedPositions.clear();
        }

        this.selectedState.clear();
    }

    /**
     * Flips the item's selection. When its index is unchecked, selectedState gets TRUE and the
     * index is marked; a second call stores FALSE and deletes the index. An item missing from
     * allItems uses index -1.
     */
    public final void toggleSelection(PagedItem item) {
        int index = this.allItems.indexOf(item);
        HashMap states = this.selectedState;
        SparseBooleanArray checked = OrgListAdapter.checkedPositions;
        states.put(item, !checked.get(index));
        boolean wasChecked = checked.get(index);
        if (!wasChecked) {
            checked.put(index, !wasChecked);
        } else {
            checked.delete(index);
        }

        // This makes the list redraw its rows so the new background shows.
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.visibleItems.size();
    }

    @Override
    public final Filter getFilter() {
        return this.filter;
    }

    @Override
    public final java.lang.Object getItem(int position) {
        return this.visibleItems.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call; for a recycled row it is replaced by the one stored
        // in the view's tag.
        this.holder = new OrgViewHolder();
        HashMap states = this.selectedState;
        if(convertView == null) {
            View row = this.activity.getLayoutInflater().inflate(this.layoutRes, parent, false);
            this.holder.numberView = (TextView) row.findViewById(2131296619);
            this.holder.titleView = (TextView) row.findViewById(2131296620);
            this.holder.subtitleView = (TextView) row.findViewById(2131296616);
            this.holder.detailView = (TextView) row.findViewById(2131296617);
            this.holder.rowLayout = (RelativeLayout) row.findViewById(2131297248);
            row.setTag(this.holder);
            PagedItem item = (PagedItem) this.visibleItems.get(position);
            this.holder.numberView.setText(Integer.toString(item.number));
            this.holder.titleView.setText(item.name);
            this.holder.subtitleView.setText(item.code);
            this.holder.detailView.setText(item.detail);
            states.containsKey(item);
            if(states.containsKey(item)) {
                if(((Boolean) states.get(item)).booleanValue()) {
                    this.holder.rowLayout.setBackgroundColor(MainActivity.colorSelected);
                    return row;
                }

                this.holder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
                return row;
            }

            this.holder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
            return row;
        }

        this.holder = (OrgViewHolder) convertView.getTag();
        PagedItem item = (PagedItem) this.visibleItems.get(position);
        this.holder.numberView.setText(Integer.toString(item.number));
        this.holder.titleView.setText(item.name);
        this.holder.subtitleView.setText(item.code);
        this.holder.detailView.setText(item.detail);
        states.containsKey(item);
        // Only an entry of TRUE paints the selected color; FALSE and missing entries both get the
        // placeholder. That background is set explicitly so a recycled row loses any earlier
        // highlight.
        if(states.containsKey(item)) {
            if(((Boolean) states.get(item)).booleanValue()) {
                this.holder.rowLayout.setBackgroundColor(MainActivity.colorSelected);
            } else {
                this.holder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
            }
        } else {
            this.holder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
        }

        return convertView;
    }
}
