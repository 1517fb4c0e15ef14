/*
 * List adapter for JunctionItem rows that can be filtered and that highlights selected items.
 * Items are copied into allItems, and visibleItems starts as that same list; getCount, getItem and
 * getView all read visibleItems, so positions refer to what is currently shown. Selection is kept
 * twice: checkedMap maps each toggled item to its state and drives the row colour, while the
 * static checkedPositions keys checked items by their index in allItems. toggleSelection flips one
 * item and redraws the list, and clearSelection empties both stores.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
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

public final class SelectableArrayAdapter extends ArrayAdapter implements Filterable {


    public final int layoutResId;
    public final Context context;
    /**
     * Unfiltered list in constructor order; selection indices are taken from it.
     */
    public final ArrayList allItems = new ArrayList<JunctionItem>();
    public final ListFilter filter = new ListFilter(this, 1);
    public final HashMap checkedMap;
    public ItemViewHolder holder;
    public ArrayList visibleItems = new ArrayList();
    public boolean filterActive;
    /**
     * Static, so the checked indices are shared by every instance of the adapter.
     */
    public static final SparseBooleanArray checkedPositions = new SparseBooleanArray();

    public SelectableArrayAdapter(final Context context, final int layoutResId, final JunctionItem[] entries) {
	super(context, layoutResId, entries);
	this.layoutResId = layoutResId;
	this.context = context;
	this.filterActive = false;
	for (int i = 0; i < entries.length; i++) {
	    allItems.add(entries[i]);
	}
	this.visibleItems = this.allItems;
	checkedMap = new HashMap<JunctionItem, Boolean>();
    }


    public final void clearSelection() {
	final SparseBooleanArray thisPositions = checkedPositions;
	if (thisPositions.size() > 0) {
	    thisPositions.clear();
	}
	checkedMap.clear();
    }

    @Override
    public final JunctionItem getItem(final int position) {

	return (JunctionItem) visibleItems.get(position);
    }

    public final void toggleSelection(final JunctionItem position) {
	// The state comes from the index in allItems, not the visible position; an item not in that
	// list gives index -1.
	final int posI = allItems.indexOf(position);
	final HashMap thisMap = checkedMap;

	// Map and array get the same flipped value: an unchecked item at index 3 becomes true in both,
	// and toggling again stores false in the map and removes key 3.
	thisMap.put(position, !checkedPositions.get(posI));

	final boolean newState = !checkedPositions.get(posI);
	if (newState) {
	    checkedPositions.put(posI, newState);

	} else {
	    checkedPositions.delete(posI);
	}

	notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
	return visibleItems.size();
    }

    @Override
    public final Filter getFilter() {
	return filter;

    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {

	// A new holder is made on each call; for recycled rows it is replaced by the one stored in the
	// row's tag.
	holder = new ItemViewHolder();
	View row = convertView;

	final HashMap thisMap = checkedMap;

	if (row == null) {

	    final LayoutInflater inflater = ((Activity) context).getLayoutInflater();
	    row = inflater.inflate(this.layoutResId, parent, false);
	    holder.idText = (TextView) row.findViewById(2131296619);
	    holder.nameText = (TextView) row.findViewById(2131296620);
	    holder.detailText = (TextView) row.findViewById(2131296616);
	    holder.statusText = (TextView) row.findViewById(2131296617);
	    holder.rowLayout = (RelativeLayout) row.findViewById(2131297248);

	    row.setTag(holder);

	    final JunctionItem item = (JunctionItem) visibleItems.get(position);
	    holder.idText.setText(Integer.toString(item.number));
	    holder.nameText.setText(item.name);
	    holder.detailText.setText(item.code);
	    holder.statusText.setText(item.details);

	    thisMap.containsKey(item);
	    // Only items stored as true get the selected colour; false or missing entries get the
	    // placeholder drawable.
	    if (thisMap.containsKey(item)) {
		if ((boolean) thisMap.get(item)) {
		    holder.rowLayout.setBackgroundColor(MainActivity.colorSelected);
		} else {
		    holder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
		}
	    } else {
		holder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
	    }
	} else {

	    holder = (ItemViewHolder) row.getTag();
	    final JunctionItem item = (JunctionItem) visibleItems.get(position);
	    holder.idText.setText(Integer.toString(item.number));
	    holder.nameText.setText(item.name);
	    holder.detailText.setText(item.code);
	    holder.statusText.setText(item.details);


	    thisMap.containsKey(item);
	    if (thisMap.containsKey(item)) {
		if ((boolean) thisMap.get(item)) {
		    holder.rowLayout.setBackgroundColor(MainActivity.colorSelected);
		} else {
		    holder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
		}
	    } else {
		holder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
	    }
	}

	return row;
    }


}
