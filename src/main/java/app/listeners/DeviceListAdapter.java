/*
 * List adapter for device search rows that also exposes a filter. The item array is copied into
 * allItems, and visibleItems starts as the same list; getCount, getItem and getView read only
 * visibleItems, so whatever list replaces it decides what is shown. Each row shows an item's id,
 * name, detail and status, and its background comes first from a per-item override map and then
 * from per-position checked flags.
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

import androidx.fragment.app.FragmentActivity;

import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import java.util.ArrayList;
import java.util.HashMap;

public final   class DeviceListAdapter extends ArrayAdapter implements Filterable {

    public final FragmentActivity context;
    public final int itemLayoutId;

    /**
     * Full copy of the constructor's items.
     */
    public final ArrayList allItems = new ArrayList();
    /**
     * What the list currently shows; at construction the same object as allItems.
     */
    public ArrayList visibleItems = allItems;

    /**
     * Checked flags keyed by row position, not by item, so they stay with positions when
     * visibleItems changes.
     */
    public final SparseBooleanArray checkedItems = new SparseBooleanArray();
    public static final SparseBooleanArray selectionState = new SparseBooleanArray();
    /**
     * Per-item background override, empty at start: true forces the selected color, false falls
     * back to the checked flag.
     */
    public final HashMap colorOverrides;
    public final ListFilter filter;
    public RowViewHolder holder;
    public DeviceListAdapter(FragmentActivity activity, CheckableItem[] items) {
        // The array also goes to ArrayAdapter, but this class's getCount and getItem read
        // visibleItems instead.
        super(activity, R.layout.device_search_item_row, items);
        this.itemLayoutId = R.layout.device_search_item_row;
        // Filter mode 2 bound to this adapter.
        this.filter = new ListFilter(this, 2);
        this.context = activity;
        int i = 0;

        int count = items.length;

        while (i < count) {
            CheckableItem item = items[i];
            this.allItems.add(item);
            ++i;
        }
        this.visibleItems = allItems;
        this.colorOverrides = new HashMap();

    }

    @Override
    public final int getCount() {
        return this.visibleItems.size();
    }

    @Override
    public final android.widget.Filter getFilter() {
        return (Filter) this.filter;
    }

    @Override
    public final Object getItem(int pos) {
        return this.visibleItems.get(pos);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call; for a reused row it is replaced by the one in the
        // row's tag, and the field keeps the last row's holder.
        holder = new RowViewHolder();

        final SparseBooleanArray checked = this.checkedItems;
        final HashMap overrides = this.colorOverrides;

        View rowView;
        // A new row is inflated without attaching to parent, and its views are looked up once and
        // kept as the tag; a recycled row reuses that tag.
        if (convertView == null) {
            View inflated = this.context.getLayoutInflater().inflate(this.itemLayoutId, parent, false);

            holder.idText = (TextView)inflated.findViewById(R.id.ListText_device_deviceId_row);
            holder.nameText =(TextView)inflated.findViewById(R.id.ListText_device_deviceName_row);
            holder.detailText =(TextView)inflated.findViewById(R.id.device_detailTextdetailText);
            holder.statusText =(TextView)inflated.findViewById(R.id.ListText_orgNamePhNum_row);
            holder.rowLayout = (RelativeLayout)inflated.findViewById(R.id.Linear_Device_Search_row);
            inflated.setTag(holder);
            rowView = inflated;

            CheckableItem item;
            item= (CheckableItem)this.visibleItems.get(position);

            holder.idText.setText(Integer.toString(item.id));
            holder.nameText.setText(item.name);
            holder.detailText.setText(item.detail);
            holder.statusText.setText(item.status);

            overrides.containsKey(item);
            // Background rule: override true gives colorSelected; override false or none gives
            // colorHighlight when the position is checked, else the placeholder drawable. Example:
            // an item with override false at a checked position is highlighted.
            if (overrides.containsKey(item)) {
                if ((Boolean) overrides.get(item)) {
                    holder.rowLayout.setBackgroundColor(MainActivity.colorSelected);
                } else if (checked.get(position)) {
                    holder.rowLayout.setBackgroundColor(MainActivity.colorHighlight);
                } else {

                    holder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
                }
            } else if (checked.get(position)) {
                holder.rowLayout.setBackgroundColor(MainActivity.colorHighlight);
            } else {
                holder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
            }
            checked.get(position);

            return rowView;
        }else{

            rowView = convertView;

            holder = (RowViewHolder) rowView.getTag();
            CheckableItem item ;

            item =(CheckableItem)this.visibleItems.get(position);

            holder.idText.setText(Integer.toString(item.id));
            holder.nameText.setText(item.name);
            holder.detailText.setText(item.detail);
            holder.statusText.setText(item.status);

            overrides.containsKey(item);
            // Same rule as for a newly inflated row.
            if (overrides.containsKey(item)) {
                if ((Boolean) overrides.get(item)) {
                    holder.rowLayout.setBackgroundColor(MainActivity.colorSelected);
                } else if (checked.get(position)) {
                    holder.rowLayout.setBackgroundColor(MainActivity.colorHighlight);
                } else {

                    holder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
                }
            } else if (checked.get(position)) {
                holder.rowLayout.setBackgroundColor(MainActivity.colorHighlight);
            } else {
                holder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
            }
            checked.get(position);

            return rowView;

        }


    }
}
