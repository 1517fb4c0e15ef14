/*
 * Adapter for a filterable, multi-select list of CheckableItem rows. allItems holds every item in
 * constructor order, and visibleItems is what the list shows; it starts as that same list, and
 * filtering is handed to a ListFilter. Selection is kept twice: checkedMap stores a flag per item
 * and is read by getView to colour rows, while the static checkedItems array stores flags by index
 * in allItems. toggleItem, setAllChecked and clearSelection update both, and ItemClickDispatcher
 * calls toggleItem for its cluster and incident lists.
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

import java.util.ArrayList;
import java.util.HashMap;

public final class SelectableListAdapter extends ArrayAdapter<CheckableItem> implements Filterable {
   /**
    * Static and keyed by index in allItems, so every instance shares it.
    */
   public static final SparseBooleanArray checkedItems = new SparseBooleanArray();
   public SelectableListViewHolder holder;
   public final ArrayList allItems = new ArrayList();
   public ArrayList visibleItems = new ArrayList();
   public final ListFilter filter = new ListFilter(this, 3);
   public final int layoutRes;
   public final FragmentActivity context;
   public final HashMap checkedMap;

   public SelectableListAdapter(FragmentActivity context, CheckableItem[] items) {
      // The array also goes to ArrayAdapter, but getItem and getCount are overridden to use
      // visibleItems instead.
      super(context, 2131493005, items);
      this.layoutRes = 2131493005;
      this.context = context;
      for (int i = 0; i < items.length; i++) {
         this.allItems.add(items[i]);
      }

      // Same list object as allItems, not a copy, until something reassigns it.
      this.visibleItems = this.allItems;
      this.checkedMap = new HashMap();
   }

   public final void clearSelection() {
      SparseBooleanArray checked = checkedItems;
      if (checked.size() > 0) {
         checked.clear();
      }

      // No notifyDataSetChanged is called here, so rows keep their colours until the list next
      // redraws.
      this.checkedMap.clear();
   }

   @Override
   public final CheckableItem getItem(int position) {
      return (CheckableItem) this.visibleItems.get(position);
   }

   public final void setAllChecked(boolean checked) {
      // Only visible items change, each keyed by its allItems index, so items hidden by a filter
      // keep their state.
      for (CheckableItem item : (ArrayList<CheckableItem>) this.visibleItems) {
         int index = this.allItems.indexOf(item);
         this.checkedMap.put(item, checked);
         SparseBooleanArray positions = checkedItems;
         // Unchecking deletes the key rather than storing false, so the array only holds checked
         // indices.
         if (checked) {
            positions.put(index, checked);
         } else {
            positions.delete(index);
         }

         this.notifyDataSetChanged();
      }
   }

   public final void toggleItem(CheckableItem item) {
      // For example, if the item has allItems index 2 and is unchecked, get(2) is false, so the
      // map stores true and key 2 is set; toggling again stores false and removes key 2. An item
      // not found in allItems gives index -1, and that is used as the key.
      int index = this.allItems.indexOf(item);
      HashMap map = this.checkedMap;
      SparseBooleanArray positions = checkedItems;
      map.put(item, !positions.get(index));
      boolean checked = positions.get(index);
      boolean newState = !checked;
      SparseBooleanArray states = checkedItems;
      if (!checked) {
         states.put(index, newState);
      } else {
         states.delete(index);
      }

      this.notifyDataSetChanged();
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
   public final View getView(int position, View convertView, ViewGroup parent) {
      // A fresh holder is made on every call but is only kept for a newly inflated row; a recycled
      // row swaps in the holder from its tag.
      this.holder = new SelectableListViewHolder();
      HashMap map = this.checkedMap;
      if (convertView == null) {
         View row = this.context.getLayoutInflater().inflate(this.layoutRes, parent, false);
         this.holder.idView = (TextView) row.findViewById(2131296619);
         this.holder.nameView = (TextView) row.findViewById(2131296620);
         this.holder.addressView = (TextView) row.findViewById(2131296616);
         this.holder.statusView = (TextView) row.findViewById(2131296617);
         this.holder.rowLayout = (RelativeLayout) row.findViewById(2131297248);
         row.setTag(this.holder);
         CheckableItem item = (CheckableItem) this.visibleItems.get(position);
         this.holder.idView.setText(Integer.toString(item.number));
         this.holder.nameView.setText(item.name);
         this.holder.addressView.setText(item.detail);
         this.holder.statusView.setText(item.status);
         map.containsKey(item);
         // Highlighted only when the map holds true; a false or absent entry gets the placeholder.
         if (map.containsKey(item)) {
            if ((Boolean) map.get(item)) {
               this.holder.rowLayout.setBackgroundColor(MainActivity.colorSelected);
            } else {
               this.holder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
            }
         } else {
            this.holder.rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
         }

         return row;
      }

      // A recycled row already carries a holder from the inflate branch.
      this.holder = (SelectableListViewHolder) convertView.getTag();
      CheckableItem item = (CheckableItem) this.visibleItems.get(position);
      this.holder.idView.setText(Integer.toString(item.number));
      this.holder.nameView.setText(item.name);
      this.holder.addressView.setText(item.detail);
      this.holder.statusView.setText(item.status);
      map.containsKey(item);
      if (map.containsKey(item)) {
         if ((Boolean) map.get(item)) {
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
