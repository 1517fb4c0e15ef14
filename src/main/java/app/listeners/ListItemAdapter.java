/*
 * Backs a filterable list of CheckableItem rows. Every item is kept in allItems, and rows are
 * served from visibleItems. getCount, getItem and getView all read visibleItems, not the array
 * given to the superclass. Each row shows the item's id, code, detail and status, and its
 * background reflects the item's entry in checkedStates. Row views are reused through a
 * ListRowViewHolder stored in the view's tag.
 */
package app.listeners;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.fragment.app.FragmentActivity;

import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class ListItemAdapter extends ArrayAdapter implements Filterable {

    public final ArrayList<CheckableItem> allItems = new ArrayList<>();
    public final FragmentActivity activity;
    public final int layoutResId;
    public ListRowViewHolder holder;
    /**
     * Starts as the same list object as allItems (see the constructor), so changes through one
     * show in the other until this field is reassigned.
     */
    public ArrayList<CheckableItem> visibleItems = new ArrayList<>();
    /**
     * true paints a row with MainActivity.colorSelected; false, or no entry at all, gives the
     * placeholder drawable.
     */
    public final HashMap<CheckableItem, Boolean> checkedStates;
    public final ListFilter filter;

    public ListItemAdapter(FragmentActivity context, CheckableItem[] items) {

        super(context, R.layout.listitem_inflator, items);
        this.filter = new ListFilter(this, 7);
        this.layoutResId=R.layout.listitem_inflator;
        this.activity = context;
        for(int i =0; i<items.length; i++) {
            this.allItems.add(items[i]);
        }
        // No copy is made here, so both fields refer to one list.
        this.visibleItems = this.allItems;
        this.checkedStates = new HashMap<>();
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
    public final Object getItem(int position) {
        return this.visibleItems.get(position);
    }

    /**
     * Static, so one instance is shared by every adapter of this class.
     */
    public static final SparseBooleanArray selectedItems = new SparseBooleanArray();

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh holder is made on each call but is kept only for new rows; recycled rows replace
        // it with the one from their tag.
        holder = new ListRowViewHolder();
        HashMap<CheckableItem,Boolean> stateMap = checkedStates;
        // For a new row, the layout is inflated and its six views are found once and kept in the
        // holder stored as the view's tag, so later reuse skips findViewById.
        if (convertView == null) {
            View layout = activity.getLayoutInflater().inflate(layoutResId, parent, false);
            holder.getClass();
            {
                holder.nameView = layout
                        .findViewById(R.id.idview);
                holder.codeView = layout
                        .findViewById(R.id.codeView);
                holder.addressView = layout
                        .findViewById(R.id.addressView);
                holder.statusView = layout
                        .findViewById(R.id.statusView);
                holder.rowLayout = layout
                        .findViewById(R.id.layout);
                holder.actionButton = layout
                        .findViewById(R.id.imageView);
                layout.setTag(holder);
            }
            final ListRowViewHolder boxsHolder = holder;
            CheckableItem boxsDTO = this.visibleItems.get(position);
            boxsHolder.nameView.setText(Integer.toString(boxsDTO.id));
            boxsHolder.codeView.setText(boxsDTO.code);
            boxsHolder.addressView.setText(boxsDTO.detail);
            boxsHolder.statusView.setText(boxsDTO.status);
            Boolean selected1 = stateMap.containsKey(boxsDTO);
            if(stateMap.containsKey(boxsDTO)){
                Boolean selected = stateMap.get(boxsDTO);

                if (selected) {
                    boxsHolder.rowLayout.setBackgroundColor(MainActivity.colorSelected);
                }else {
                    boxsHolder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
                }
            }else {
                boxsHolder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
            }
            // New rows give the button ListItemClickListener mode 1, and recycled rows below get
            // mode 0. A new listener carrying the current position is set on every call.
            holder.actionButton
                    .setOnClickListener(new ListItemClickListener(this, position, 1));
            return layout;

        } else {
            // For a recycled row, the holder from the tag supplies the views. Text, background and
            // button listener are all set again, because the view may last have shown a different
            // item.
            holder = (ListRowViewHolder)convertView.getTag();
            CheckableItem boxsDTO = this.visibleItems.get(position);
            holder.nameView.setText(Integer.toString(boxsDTO.id));
            holder.codeView.setText(boxsDTO.code);
            holder.addressView.setText(boxsDTO.detail);
            holder.statusView.setText(boxsDTO.status);
            Boolean selected1 = stateMap.containsKey(boxsDTO);
            if(stateMap.containsKey(boxsDTO)){
                Boolean selected = stateMap.get(boxsDTO);

                if (selected) {
                    holder.rowLayout.setBackgroundColor(MainActivity.colorSelected);
                }else {
                    holder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
                }
            }else {
                holder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
            }
            holder.actionButton
                    .setOnClickListener(new ListItemClickListener(this, position, 0));
        }
        return convertView;
    }

}
