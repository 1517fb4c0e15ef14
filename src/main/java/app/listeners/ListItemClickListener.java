/*
 * Opens the network-design menu for one list row. For every action value it reads id, type, name,
 * detail and status from the adapter's visibleItems entry at the stored position. These are passed
 * with the clicked view to NetworkDesignFragment.showDesignMenu.
 */
package app.listeners;

import android.view.View;

import app.map.NetworkDesignFragment;

public final class ListItemClickListener implements View.OnClickListener {

public final int action;
public final ListItemAdapter owner;
public final int position;

public ListItemClickListener(ListItemAdapter listItemAdapter, int position, int action) {
this.action = action;
this.owner = listItemAdapter;
this.position = position;
}

@Override public final void onClick(View view) {
switch (action) {
case 0:
// position was captured at construction from the rows shown, so it indexes visibleItems.
CheckableItem clusterItem = owner.visibleItems.get(position);
long id = clusterItem.id;
int type = clusterItem.type;
String title = clusterItem.name;
String latLng = clusterItem.detail;
String extra =clusterItem.status;
// detail is passed as the latLng argument and status as extra; the stored position must still be
// in range of visibleItems when the click arrives.
NetworkDesignFragment.showDesignMenu(view, id, title, latLng, type, extra);
return;
default:
                    CheckableItem clusterItem2 = owner.visibleItems.get(position);
long id2 = clusterItem2.id;
int type2 = clusterItem2.type;
String title2 = clusterItem2.name;
String latLng2 = clusterItem2.detail;
String extra2 =clusterItem2.status;
NetworkDesignFragment.showDesignMenu(view, id2, title2, latLng2, type2, extra2);

        }}

}
