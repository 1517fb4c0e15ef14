/*
 * Builds the map screen's side menu from login state held in LoginActivity statics. It picks a
 * layout and a fixed list of JunctionItem entries, wraps them in a SimpleItemAdapter and attaches
 * a MenuItemClickListener. The listener picks its target by list position alone, so the order of
 * entries built here must match that listener's position tables. The kind passed to the listener
 * chooses the table: 1 for the full menu and 0 for the handheld menu. The list view, items and
 * adapter sit in static fields, and each new view overwrites all three.
 */
package app.map;

import app.listeners.SimpleItemAdapter;
import app.listeners.JunctionItem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.R;

/**
 * A Fragment that keeps no instance state; all of its work happens in onCreateView.
 */
public class MenuFragment extends Fragment {
    /**
     * These three are static, so every instance shares them, and each call to onCreateView
     * replaces them. After that they refer to the most recently built menu.
     */
    public static ListView listView;
    public static JunctionItem[] menuItems;
    public static SimpleItemAdapter adapter;

    /**
     * Inflates with attachToRoot false, as a Fragment's view must be, and returns the view for the
     * host to add. Each path builds the items, creates the adapter and sets the click listener
     * before setting the adapter.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView;
        // A userType of 0 gets the full left menu with one of three item lists, and any other
        // value falls to the handheld menu in the else branch. Inside this branch userType is 0,
        // so the userType < 1 tests always pass, and only accessLevel and pageStart choose the
        // list.
        if (LoginActivity.userType == 0) {
            rootView = inflater.inflate(
                    R.layout.map_left_menu, container, false);
            // Asks the host activity to recreate its options menu. getActivity() is non-null here
            // because onCreateView runs only while the fragment is attached.
            getActivity().invalidateOptionsMenu();
            listView = rootView
                    .findViewById(R.id.list_view);
            // accessLevel 1 gets the longest list, 16 entries. Positions 0 to 11 match the basic
            // list, and positions 12 to 15 are the four extra entries that the listener acts on
            // only when accessLevel is 1.
            if (LoginActivity.accessLevel == 1 && LoginActivity.userType < 1) {
                menuItems = new JunctionItem[]{
                        new JunctionItem(0, 1,
                                getResources().getString(R.string.menu_one_time_settings), "", ""),
                        new JunctionItem(1, 2,
                                getResources().getString(R.string.menu_manage_cable_type), "", ""),
                        new JunctionItem(2, 3,
                                getResources().getString(R.string.menu_manage_incidents), "", ""),
                        new JunctionItem(3, 4,
                                getResources().getString(R.string.menu_manage_devices), "", ""),
                        new JunctionItem(4, 5,
                                getResources().getString(R.string.menu_manage_cable_operator), "", ""),
                        new JunctionItem(5, 6,
                                getResources().getString(R.string.menu_manage_mso), "", ""),
                        new JunctionItem(6, 7,
                                getResources().getString(R.string.menu_manage_users), "", ""),
                        new JunctionItem(7, 8,
                                getResources().getString(R.string.menu_change_password), "", ""),
                        new JunctionItem(8, 9,
                                getResources().getString(R.string.menu_change_language), "", ""),
                        new JunctionItem(9, 10,
                                getResources().getString(R.string.ci_cable_health_index), "", ""),
                        new JunctionItem(10, 11,
                                getResources().getString(R.string.ji_junction_health_index), "", ""),
                        new JunctionItem(12, 13,
                                getResources().getString(R.string.status_usage), "", ""),
                        new JunctionItem(13, 14,
                                "Manage Devices", "SA", ""),
                        new JunctionItem(14, 15,
                                getResources().getString(R.string.title_activity_organizations), "SA", ""),
                        new JunctionItem(15, 16,
                                "Execute API", "SA", ""),
                        new JunctionItem(16, 17,
                                "Broadcast Message", "SA", "")};
            }
            else if (LoginActivity.pageStart >= 3 && LoginActivity.userType < 1) {
                // The list for pageStart 3 or more has 13 entries and no cable-operator entry, so
                // from position 4 onward each entry sits one place earlier than in the other
                // lists. The listener undoes this under the same test, with accessLevel != 1,
                // which this else-if already ensures. For example, a tap on usage at position 10
                // is sent as 11. The last two entries are labelled Corporate when pageStart is 4
                // and Dealer otherwise.
                menuItems = new JunctionItem[]{
                        new JunctionItem(0, 1,
                                getResources().getString(R.string.menu_one_time_settings), "", ""),
                        new JunctionItem(1, 2,
                                getResources().getString(R.string.menu_manage_cable_type), "", ""),
                        new JunctionItem(2, 3,
                                getResources().getString(R.string.menu_manage_incidents), "", ""),
                        new JunctionItem(3, 4,
                                getResources().getString(R.string.menu_manage_devices), "", ""),
                        new JunctionItem(4, 5,
                                getResources().getString(R.string.menu_manage_mso), "", ""),
                        new JunctionItem(5, 6,
                                getResources().getString(R.string.menu_manage_users), "", ""),
                        new JunctionItem(6, 7,
                                getResources().getString(R.string.menu_change_password), "", ""),
                        new JunctionItem(7, 8,
                                getResources().getString(R.string.menu_change_language), "", ""),
                        new JunctionItem(8, 9,
                                getResources().getString(R.string.ci_cable_health_index), "", ""),
                        new JunctionItem(9, 10,
                                getResources().getString(R.string.ji_junction_health_index), "", ""),
                        new JunctionItem(10, 11,
                                getResources().getString(R.string.status_usage), "", ""),
                        new JunctionItem(12, 13,
                                getResources().getString(R.string.title_activity_dealer),
                                LoginActivity.pageStart == 4 ? "Corporate" : "Dealer", ""),
                        new JunctionItem(13, 14,
                                getResources().getString(R.string.title_activity_organizations),
                                LoginActivity.pageStart == 4 ? "Corporate" : "Dealer", "")};
            }
            else {
                // The basic list of 12 entries is used when neither the accessLevel test nor the
                // pageStart test passes. Its positions 0 to 11 map straight onto the listener's
                // full table with no shift, because the listener shifts only when pageStart is at
                // least 3.
                menuItems = new JunctionItem[]{
                        new JunctionItem(0, 1,
                                getResources().getString(R.string.menu_one_time_settings), "", ""),
                        new JunctionItem(1, 2,
                                getResources().getString(R.string.menu_manage_cable_type), "", ""),
                        new JunctionItem(2, 3,
                                getResources().getString(R.string.menu_manage_incidents), "", ""),
                        new JunctionItem(3, 4,
                                getResources().getString(R.string.menu_manage_devices), "", ""),
                        new JunctionItem(4, 5,
                                getResources().getString(R.string.menu_manage_cable_operator), "", ""),
                        new JunctionItem(5, 6,
                                getResources().getString(R.string.menu_manage_mso), "", ""),
                        new JunctionItem(6, 7,
                                getResources().getString(R.string.menu_manage_users), "", ""),
                        new JunctionItem(7, 8,
                                getResources().getString(R.string.menu_change_password), "", ""),
                        new JunctionItem(8, 9,
                                getResources().getString(R.string.menu_change_language), "", ""),
                        new JunctionItem(9, 10,
                                getResources().getString(R.string.ci_cable_health_index), "", ""),
                        new JunctionItem(10, 11,
                                getResources().getString(R.string.ji_junction_health_index), "", ""),
                        new JunctionItem(11, 12,
                                getResources().getString(R.string.status_usage), "", "")};
            }
            // All three full-menu lists share the item layout. Kind 1 makes the listener use its
            // full table, with the position shift and the accessLevel checks.
            adapter = new SimpleItemAdapter(getActivity(), R.layout.map_left_menu_item, menuItems);
            listView.setOnItemClickListener(new MenuItemClickListener(this, 1));
            listView.setAdapter(adapter);
            return rootView;
        } else {
            // Every non-zero userType gets the handheld layout with its own list id. This 10-entry
            // list has no users or usage entry, so change password sits at position 6 and the two
            // health indexes at 8 and 9.
            rootView = inflater.inflate(
                    R.layout.map_handheld_menu, container, false);
            getActivity().invalidateOptionsMenu();
            listView = rootView
                    .findViewById(R.id.handheld_list_view);
            menuItems = new JunctionItem[] {
                    new JunctionItem(0, 1,
                            getResources().getString(R.string.menu_one_time_settings), "", ""),
                    new JunctionItem(1, 2,
                            getResources().getString(R.string.menu_manage_cable_type), "", ""),
                    new JunctionItem(2, 3,
                            getResources().getString(R.string.menu_manage_incidents), "", ""),
                    new JunctionItem(3, 4,
                            getResources().getString(R.string.menu_manage_devices), "", ""),
                    new JunctionItem(4, 5,
                            getResources().getString(R.string.menu_manage_cable_operator), "", ""),
                    new JunctionItem(5, 6,
                            getResources().getString(R.string.menu_manage_mso), "", ""),
                    new JunctionItem(6, 7,
                            getResources().getString(R.string.menu_change_password), "", ""),
                    new JunctionItem(7, 8,
                            getResources().getString(R.string.menu_change_language), "", ""),
                    new JunctionItem(8, 9,
                            getResources().getString(R.string.ci_cable_health_index), "", ""),
                    new JunctionItem(9, 10,
                            getResources().getString(R.string.ji_junction_health_index), "", "") };
            adapter = new SimpleItemAdapter(getActivity(), R.layout.map_left_menu_item, menuItems);
            // Kind 0 makes the listener use its handheld table, which maps positions 0 to 9
            // straight onto this list's order with no shift.
            listView.setOnItemClickListener(new MenuItemClickListener(this, 0));
            listView.setAdapter(adapter);
            return rootView;
        }
    }
}
