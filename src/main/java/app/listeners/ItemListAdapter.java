/*
 * Backs a filterable list of DealerItem rows drawn with the patrol_list_item layout. items holds
 * every row and filteredItems holds the rows now shown; they start as the same list, and getCount,
 * getItem and getView read only filteredItems, so the ListFilter controls what appears. getView
 * fills each row's four texts, then colors the background from checkedItems, the title badge from
 * status and the icon from flag. Recycled rows reuse the ItemListViewHolder saved as the view's
 * tag.
 */
package app.listeners;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import java.util.ArrayList;
import java.util.HashMap;
import androidx.fragment.app.FragmentActivity;

public final class ItemListAdapter extends ArrayAdapter implements Filterable {
    public final FragmentActivity context;
    /**
     * getCount, getItem and getView all index this list, so positions are positions within the
     * filtered rows.
     */
    public ArrayList filteredItems;
    public int tempCount;
    /**
     * Holds the row most recently bound by getView and is replaced on every call.
     */
    public ItemListViewHolder holder;
    public final ArrayList items;
    public final int itemLayoutId;
    public final ListFilter filter;
    /**
     * Maps a DealerItem to a Boolean: true paints the row in MainActivity.colorSelected, while
     * false or no entry uses the placeholder drawable.
     */
    public final HashMap checkedItems;

    public int tempIndex;

    public int selectedIndex;
    /**
     * Static, so every ItemListAdapter shares one array.
     */
    public static final SparseBooleanArray selectedPositions = new SparseBooleanArray();
    public int tempFlag;

    public ItemListAdapter(FragmentActivity context, DealerItem[] patrolItemArr) {
        // The array also goes to ArrayAdapter, but getCount and getItem here answer from this
        // class's own lists.
        super(context, R.layout.patrol_list_item, patrolItemArr);
        this.items = new ArrayList();
        this.filteredItems = new ArrayList();
        this.filter = new ListFilter(this, 6);
        this.itemLayoutId = R.layout.patrol_list_item;
        this.context = context;
        this.selectedIndex = -1;
        this.tempIndex = 1;
        this.tempCount = 0;
        this.tempFlag = 0;
        // Copies the array into items, and filteredItems then refers to that same list, so until
        // filtering replaces it, any change to one shows in the other.
        for (Object obj : patrolItemArr) {
            this.items.add(obj);
        }
        this.filteredItems = this.items;
        this.checkedItems = new HashMap();
    }

    public final int getCount() {
        return this.filteredItems.size();
    }

    public final Filter getFilter() {
        return this.filter;
    }

    public final Object getItem(int i) {
        // Throws IndexOutOfBoundsException for a position outside the filtered list.
        return (DealerItem) this.filteredItems.get(i);
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A new holder is made on each call, but for a recycled view it is replaced by the one
        // kept in the tag.
        this.holder = new ItemListViewHolder();
        HashMap hashMap = this.checkedItems;
        // A null view means a new row: inflate it without attaching it, look up the six child
        // views once, and store the holder in the tag for reuse.
        if (view == null) {
            view = this.context.getLayoutInflater().inflate(this.itemLayoutId, viewGroup, false);
            this.holder.titleView = view.findViewById(R.id.text1);
            this.holder.subtitleView = view.findViewById(R.id.text2);
            this.holder.detailView = view.findViewById(R.id.info1);
            this.holder.statusView = view.findViewById(R.id.info2);
            this.holder.background = view.findViewById(R.id.background);
            this.holder.iconView = view.findViewById(R.id.icon);
            view.setTag(this.holder);
            DealerItem tuple = (DealerItem) this.filteredItems.get(i);
            // code is an int and is turned into a String first, because setText(int) would treat
            // it as a resource id.
            this.holder.titleView.setText(Integer.toString(tuple.code));
            this.holder.subtitleView.setText(tuple.name);
            this.holder.detailView.setText(tuple.description);
            this.holder.statusView.setText(tuple.detail);
            hashMap.containsKey(tuple);
            if (hashMap.containsKey(tuple)) {
                if (((Boolean) hashMap.get(tuple)).booleanValue()) {
                    this.holder.background.setBackgroundColor(MainActivity.colorSelected);
                } else {
                    this.holder.background.setBackgroundDrawable(MainActivity.placeholderDrawable);
                }
            } else {
                this.holder.background.setBackgroundDrawable(MainActivity.placeholderDrawable);
            }
            int status = tuple.status;
            // Status 1 and 0 each have their own badge, and any other value, negative ones
            // included, gets the third.
            if (status == 1) {
                this.holder.titleView.setBackgroundResource(R.drawable.my_newmarkers_desc);
            } else if (status == 0) {
                this.holder.titleView.setBackgroundResource(R.drawable.my_public_markers_desc);
            } else {
                this.holder.titleView.setBackgroundResource(R.drawable.my_reviewmarkers_desc);
            }
            // Only the exact text "0" shows the available icon; any other string shows the
            // not-available one, and a null flag throws NullPointerException.
            if (tuple.flag.equals("0")) {
                this.holder.iconView.setImageResource(R.drawable.ic_available_gray);
                return view;
            }
            this.holder.iconView.setImageResource(R.drawable.ic_not_available_gray);
            return view;
        }
        // Recycled row: the holder is taken from the tag, so the view must have been built by this
        // adapter.
        this.holder = (ItemListViewHolder) view.getTag();
        DealerItem tuple2 = (DealerItem) this.filteredItems.get(i);
        this.holder.titleView.setText(Integer.toString(tuple2.code));
        this.holder.subtitleView.setText(tuple2.name);
        this.holder.detailView.setText(tuple2.description);
        this.holder.statusView.setText(tuple2.detail);
        hashMap.containsKey(tuple2);
        if (hashMap.containsKey(tuple2)) {
            if (((Boolean) hashMap.get(tuple2)).booleanValue()) {
                this.holder.background.setBackgroundColor(MainActivity.colorSelected);
            } else {
                this.holder.background.setBackgroundDrawable(MainActivity.placeholderDrawable);
            }
        } else {
            this.holder.background.setBackgroundDrawable(MainActivity.placeholderDrawable);
        }
        int status2 = tuple2.status;
        // The same status rules as for a new row apply here, so recycled rows never keep an older
        // badge.
        if (status2 == 1) {
            this.holder.titleView.setBackgroundResource(R.drawable.my_newmarkers_desc);
        } else if (status2 == 0) {
            this.holder.titleView.setBackgroundResource(R.drawable.my_public_markers_desc);
        } else {
            this.holder.titleView.setBackgroundResource(R.drawable.my_reviewmarkers_desc);
        }
        if (tuple2.flag.equals("0")) {
            this.holder.iconView.setImageResource(R.drawable.ic_available_gray);
        } else {
            this.holder.iconView.setImageResource(R.drawable.ic_not_available_gray);
        }
        return view;
    }
}
