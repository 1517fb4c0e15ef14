/*
 * Long-press handler shared by six lists. mode picks the screen, and target is cast to that
 * screen's type, so a mismatched pair throws ClassCastException. Each branch finds the pressed
 * row, builds a PopupMenu anchored on the pressed view, attaches a branch-specific menu listener
 * carrying that row, inflates a menu resource and shows it. Every branch returns true, which
 * consumes the long press even when no menu opens.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.meldebex.mobile.gps.networkmap.ManageCableOperator;
import com.meldebex.mobile.gps.networkmap.ManageMSO;
import com.meldebex.mobile.gps.networkmap.ShowJunctionsUnderCluster;
import com.meldebex.mobile.gps.networkmap.ShowUserDetails;
import com.meldebex.mobile.gps.networkmap.ViewPatrolingAsList;

import app.map.CustomerListFragment;
import app.map.CustomerMenuListener;
import messenger.MessengerIpcClient;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;

public final class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    // Selects which screen's list this listener serves; target is that screen.
    public final int mode;
    public final Object target;

    public ListItemLongClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 0: {
                ManageCableOperator outer = (ManageCableOperator) target;
                // Modes 0 and 1 index the screen's items array directly by position. A row whose
                // name equals "Unknown" gets no menu.
                final JunctionItem item = outer.items[position];
                if (!item.name.equals("Unknown")) {
                    PopupMenu popup = new PopupMenu(outer.activity, view);
                    popup.setOnMenuItemClickListener(new MessengerIpcClient(outer, parent, position, item, 1));
                    // Mode 0 hides one item of this shared menu resource, while mode 1 inflates
                    // the same resource with that item left visible.
                    popup.getMenuInflater().inflate(2131623938, (MenuBuilder) popup.getMenu());
                    ((MenuBuilder) popup.getMenu()).findItem(2131297804).setVisible(false);
                    popup.show();
                }
                return true;
            }
            case 1: {
                ManageMSO outer = (ManageMSO) target;
                final JunctionItem item = outer.items[position];
                if (!item.name.equals("Unknown")) {
                    PopupMenu popup = new PopupMenu(outer.activity, view);
                    popup.setOnMenuItemClickListener(new MessengerIpcClient(outer, parent, position, item, 2));
                    popup.getMenuInflater().inflate(2131623938, (MenuBuilder) popup.getMenu());
                    popup.show();
                }
                return true;
            }
            case 2: {
                // The first row never gets a menu, and row n maps to filteredItems index n - 1.
                // For example, pressing row 3 opens the menu for filteredItems.get(2).
                if (position > 0) {
                    ShowJunctionsUnderCluster outer = (ShowJunctionsUnderCluster) target;
                    // Reading filteredItems keeps the index aligned with the rows the adapter
                    // currently shows after filtering.
                    final DeviceItem item = (DeviceItem) outer.junctionAdapter.filteredItems.get(position - 1);
                    final int itemType = item.type;
                    final long itemId = item.id;
                    PopupMenu popup = new PopupMenu(outer.context, view);
                    popup.setOnMenuItemClickListener(new MenuItemActionListener(outer, itemId, item.name, itemType, item.extra));
                    popup.getMenuInflater().inflate(2131623941, (MenuBuilder) popup.getMenu());
                    popup.show();
                }
                return true;
            }
            case 3: {
                ShowUserDetails outer = (ShowUserDetails) target;
                // Modes 3 and 4 use the position as is, with no row skipped: here through the
                // adapter, and in mode 4 through the parent view.
                final JunctionItem item = outer.adapter.getItem(position);
                final int itemId = item.id;
                PopupMenu popup = new PopupMenu(outer.activity, view);
                // Modes 3 and 4 build the same listener class; besides the host object, only the
                // integer differs, 7 here and 9 in mode 4.
                popup.setOnMenuItemClickListener(new com.google.android.gms.internal.measurement.g1_2(outer, item, 7, false));
                popup.getMenuInflater().inflate(2131623951, (MenuBuilder) popup.getMenu());
                popup.show();
                return true;
            }
            case 4: {
                JunctionItem item = (JunctionItem) parent.getItemAtPosition(position);
                int itemId = item.id;
                ViewPatrolingAsList outer;
                PopupMenu popup = new PopupMenu((outer = (ViewPatrolingAsList) target).context, view);
                popup.setOnMenuItemClickListener(new com.google.android.gms.internal.measurement.g1_2(outer, item, 9, false));
                popup.getMenuInflater().inflate(2131623938, (MenuBuilder) popup.getMenu());
                popup.show();
                return true;
            }
            default: {
                if (position > 0) {
                    // The default branch reads CustomerListFragment's static adapter and
                    // hostContext instead of the target. target is only handed to the menu
                    // listener, and the same position - 1 mapping as mode 2 applies.
                    final DealerItem item = (DealerItem) CustomerListFragment.adapter.filteredItems.get(position - 1);
                    final int itemType = item.type;
                    final long itemId = item.id;
                    CustomerListFragment outer = (CustomerListFragment) target;
                    PopupMenu popup = new PopupMenu(CustomerListFragment.hostContext, view);
                    final String itemPhone;
                    final int itemStatus;
                    popup.setOnMenuItemClickListener(new CustomerMenuListener(outer, itemPhone = item.customerEmail, itemId, item.name, itemType, item.filter, itemStatus = item.status));
                    popup.getMenuInflater().inflate(2131623940, (MenuBuilder) popup.getMenu());
                    // A status of 0 hides one menu entry.
                    if (itemStatus == 0) {
                        ((MenuBuilder) popup.getMenu()).findItem(2131296727).setVisible(false);
                    }
                    // An empty customerEmail hides another entry. isEmpty would throw
                    // NullPointerException if the field were null.
                    if (itemPhone.isEmpty()) {
                        ((MenuBuilder) popup.getMenu()).findItem(2131296564).setVisible(false);
                    }
                    popup.show();
                }
                return true;
            }
        }
    }
}
