/*
 * Draws the rows of the IP monitoring list, each showing one monitor's serial number, IP, status,
 * description, contacts, junction and id. Row highlighting is read from checkedMap, which
 * ItemClickDispatcher case 17 fills while toggling the static checkedItems array by index in
 * items. The constructor does not set owner, items, filteredItems or checkedMap, so the owning
 * screen must assign them before the list is drawn.
 */
package app.listeners;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ViewIpMonitoring;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class IpMonitoringAdapter extends ArrayAdapter<IpMonitorItem> {
   /**
    * Static, so this index-keyed checked state is shared by every instance of the adapter.
    */
   public static final SparseBooleanArray checkedItems = new SparseBooleanArray();
   public ViewIpMonitoring owner;
   public ArrayList items;
   public ArrayList filteredItems;
   /**
    * Maps an item to its checked flag; an item missing from the map draws as unselected.
    */
   public HashMap checkedMap;

   public IpMonitoringAdapter(Context context, int resource, List<IpMonitorItem> objects) {
      super(context, resource, objects);
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View row;
      // A recycled row is reused as is; only a missing one is inflated.
      if (convertView == null) {
         row = LayoutInflater.from(this.getContext()).inflate(2131493010, parent, false);
      } else {
         row = convertView;
      }

      IpMonitorItem item = this.getItem(position);
      // Highlighting is looked up with the filteredItems entry at this position, while the row
      // text comes from getItem.
      IpMonitorItem listedItem = (IpMonitorItem) this.filteredItems.get(position);
      RelativeLayout rowLayout = (RelativeLayout) row.findViewById(2131297248);
      TextView serialView = (TextView) row.findViewById(2131296619);
      TextView ipView = (TextView) row.findViewById(2131296620);
      TextView statusView = (TextView) row.findViewById(2131297185);
      TextView descriptionView = (TextView) row.findViewById(2131296617);
      TextView contact1View = (TextView) row.findViewById(2131297173);
      TextView contact2View = (TextView) row.findViewById(2131297175);
      TextView junctionView = (TextView) row.findViewById(2131297180);
      TextView monitorIdView = (TextView) row.findViewById(2131297181);
      int status = item.status;
      ViewIpMonitoring owner = this.owner;
      String statusText;
      // Status 1 shows Enable with one background; any other value shows Disable with the other.
      if (status == 1) {
         serialView.setBackground(ContextCompat.getDrawable(owner, 2131230922));
         statusText = "Enable";
      } else {
         serialView.setBackground(ContextCompat.getDrawable(owner, 2131230917));
         statusText = "Disable";
      }

      serialView.setText("" + item.serialNo);
      ipView.setText("IP : " + item.ip);
      statusView.setText("Status :".concat(statusText));
      descriptionView.setText("Description :" + item.description);
      contact1View.setText("Contact 1 :" + item.contact1);
      contact2View.setText("Contact 2 :" + item.contact2);
      junctionView.setText("Junction :" + item.networkType);
      monitorIdView.setText("" + item.ipId);
      HashMap map = this.checkedMap;
      if (map.containsKey(listedItem)) {
         Objects.toString(listedItem);
         // A stored false, left by a second toggle, draws the placeholder just like an absent key.
         if ((Boolean) map.get(listedItem)) {
            rowLayout.setBackgroundColor(MainActivity.colorSelected);
         } else {
            rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
         }
      } else {
         Objects.toString(listedItem);
         rowLayout.setBackgroundDrawable(MainActivity.placeholderDrawable);
      }

      return row;
   }
}
