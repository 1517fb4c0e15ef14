/*
 * Adapts an array of JunctionItem entries to entry_junction rows in DealerSalesLog, with text
 * search handled by a ListFilter set to option 0. The constructor copies the entries into
 * originalItems and points items at that same list. The filter reads originalItems and, on
 * publish, replaces items with the matching subset, so getCount, getItem and getView follow the
 * last filter result. Row colours come from static values in MainActivity and from selectionMap.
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

import com.meldebex.mobile.gps.networkmap.DealerSalesLog;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class DealerSalesAdapter extends ArrayAdapter<JunctionItem> implements Filterable {
    public ArrayList<JunctionItem> items;
    public ItemViewHolder holder;
    public final DealerSalesLog context;
    public final int layoutResId;
    /**
     * Maps an item to whether it is selected. An item absent from the map is drawn the same way as
     * one mapped to false.
     */
    public final HashMap<JunctionItem, Boolean> selectionMap;

    public final ListFilter filter = new ListFilter(this, 0);
    public final ArrayList<JunctionItem> originalItems = new ArrayList<JunctionItem>();
    public static final SparseBooleanArray checkedStates = new SparseBooleanArray();

    public DealerSalesAdapter(DealerSalesLog context, JunctionItem[] entries) {
        // The base class also receives the entries, but getCount, getItem and getView are
        // overridden to read items instead.
        super(context, R.layout.entry_junction, entries);
        this.layoutResId = R.layout.entry_junction;
        this.context = context;
        for (int i = 0; i < entries.length; i++) {
            originalItems.add(entries[i]);
        }
        // items starts as the very same list object as originalItems, not a copy. A filter result
        // later replaces this reference and leaves originalItems unchanged.
        this.items = originalItems;
        selectionMap = new HashMap<JunctionItem, Boolean>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public JunctionItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call, but on the recycled path it is replaced at once by
        // the holder stored in the view's tag.
        holder = new ItemViewHolder();
        JunctionItem current;
        HashMap<JunctionItem, Boolean> maps = selectionMap;
        // Only a freshly inflated row looks up its child views and stores the holder as the tag. A
        // recycled row reuses that holder, and both paths then bind the same fields in the same
        // way.
        if (convertView == null) {
            LayoutInflater mInflater = context.getLayoutInflater();
            convertView = mInflater.inflate(layoutResId, parent, false);
            holder.idText = convertView.findViewById(R.id.junctionId);
            holder.nameText = convertView.findViewById(R.id.junctionName);
            holder.detailText = convertView.findViewById(R.id.junctionStatus);
            holder.statusText = convertView.findViewById(R.id.id_junction_state);

            holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.id_linelayout_item);
            convertView.setTag(holder);
            current = this.items.get(position);
            holder.idText.setText(Integer.toString(current.number));
            holder.nameText.setText(current.name);
            holder.detailText.setText(current.code);
            holder.statusText.setText(current.details);
            maps.containsKey(current);
            // A row whose code text contains "Not Paid" gets the dark colour behind its number,
            // and every other row gets the info colour. Both branches set a colour, so a recycled
            // row never keeps the previous item's colour.
            if (current.code.contains("Not Paid")) {
                holder.idText.setBackgroundColor(MainActivity.colorTextDark);
            } else {
                holder.idText.setBackgroundColor(MainActivity.colorInfo);
            }
            // Selected rows are highlighted
            if(maps.containsKey(current)) {
                // The Boolean from the map is unboxed, so any key present must map to a non-null
                // value. Every non-highlighted case resets the placeholder drawable, which clears
                // highlighting left over from a recycled view.
                if (maps.get(current)) {
                    holder.rowLayout.setBackgroundColor(MainActivity.colorSelected);
                } else {
                    holder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
                }
            } else {
                holder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
            }
            return convertView;
        }
        holder = (ItemViewHolder) convertView.getTag();
        current = this.items.get(position);
        holder.idText.setText(Integer.toString(current.number));
        holder.nameText.setText(current.name);
        holder.detailText.setText(current.code);
        holder.statusText.setText(current.details);
        maps.containsKey(current);
        if (current.code.contains("Not Paid")) {
            holder.idText.setBackgroundColor(MainActivity.colorTextDark);
        } else {
            holder.idText.setBackgroundColor(MainActivity.colorInfo);
        }

        if(maps.containsKey(current)) {
            if (maps.get(current)) {
                holder.rowLayout.setBackgroundColor(MainActivity.colorSelected);
            } else {
                holder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
            }
        } else {
            holder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
        }
        return convertView;
    }
}
