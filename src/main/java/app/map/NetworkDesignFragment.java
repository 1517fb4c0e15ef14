/*
 * Lists the organisation's network designs in either advanced or simple mode and reacts to server
 * replies for loading, deleting and copying them. The mode lives in the static isAdvancedDesign
 * flag and is stored in SharedPreferences; it decides which endpoints are called, which menu items
 * are shown and what the toggle button says. onCreateView sets the static activity and list
 * references that the static methods use, then starts the first load. handleDesignsResponse fills
 * the list behind a search header that resetDesignList adds once.
 */
package app.map;

import app.listeners.CheckableItem;
import app.listeners.ClickHandler;
import app.listeners.DialogButtonListener;
import app.listeners.ListItemAdapter;
import app.listeners.ListLongClickHandler;
import app.listeners.MenuItemActionListener;
import app.listeners.ServerRequestTask;
import app.listeners.SearchTextWatcher;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.maps.listener.UrlBuilder;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.appcompat.app.AlertDialog;
import android.view.MenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import app.util.MessageUtils;

public class NetworkDesignFragment extends Fragment {
    public static ListView designList;

    public static ListItemAdapter designAdapter;
    /**
     * Both hold the same activity from onCreateView. layoutActivity is used for inflation and
     * progress; hostActivity is used for requests, toasts, dialogs and preferences.
     */
    public static FragmentActivity layoutActivity, hostActivity;
    public static FrameLayout headerView, footerView;
    public Button toggleButton;
    /**
     * true means advanced mode. It is also the default when no choice is stored.
     */
    public static boolean isAdvancedDesign = true;

    /**
     * Stores the current static flag under "isAdvancedDesign" in the "saveddata" preferences, so
     * callers set the flag before calling. apply() saves in the background.
     */
    public static void saveAdvancedFlag(NetworkDesignFragment owner) {
        SharedPreferences.Editor editor = hostActivity.getSharedPreferences("saveddata", 0).edit();
        editor.putBoolean("isAdvancedDesign", isAdvancedDesign);
        editor.apply();
    }
    /**
     * Records are split on "&&" and fields on "#". For "7#Main#Top#120#x", the item gets 7,
     * position 1 (i + 1), Main twice, Top, 120 and x, in that order. Fields 0 and 3 must be
     * integers or parseInt throws.
     */
    public static void handleDesignsResponse(final String response) {
        resetDesignList();
        MainActivity.progressHelper.hide();
        // A reply of exactly "0" means there are no designs and shows the empty-row footer; an
        // empty reply shows the error toast.
        if (!response.matches("0") && !response.isEmpty()) {
            Log.e("Response:", response.concat(" junctions loaded"));
            final String[] records = response.split("&&");
            final CheckableItem[] receiveds = new CheckableItem[records.length];
            for (int i = 0; i < records.length; ++i) {
                String[] fields = records[i].split("#");
                // A record with fewer than five fields leaves a null slot in the array, and that
                // slot is still handed to the adapter. The name goes in as the code too: the row
                // (ListItemAdapter) shows the code and the search (ListFilter) matches it.
                if (fields.length > 4) {
                    receiveds[i] = new CheckableItem(Integer.parseInt(fields[0]), (i + 1), fields[1], fields[1], fields[2], Integer.parseInt(fields[3]), fields[4]);
                }
            }
            designAdapter = new ListItemAdapter(hostActivity, receiveds);
            designList.setOnItemLongClickListener(new ListLongClickHandler(14));
            designList.setAdapter(designAdapter);
            // Selection is kept in the static ListItemAdapter.selectedItems, which all
            // adapters share. So it is cleared along with the per-adapter selectedItems.
            SparseBooleanArray selectedPositions = ListItemAdapter.selectedItems;
            if (selectedPositions.size() > 0) {
                selectedPositions.clear();
            }
            designAdapter.selectedItems.clear();
        } else if (response.matches("0")) {
            // resetDesignList has already run above. The footer is added only if none is present,
            // and an empty adapter follows it.
            resetDesignList();
            if (designList.getFooterViewsCount() < 1) {
                footerView = (FrameLayout) layoutActivity.getLayoutInflater().inflate(R.layout.empty_row_item, null);
                designList.addFooterView(footerView, null, false);
                designAdapter = new ListItemAdapter(hostActivity, new CheckableItem[0]);
                designList.setAdapter(designAdapter);
            }
        } else {
            MessageUtils.showToast(hostActivity, R.string.error, hostActivity, 1);
        }
    }

    /**
     * An empty reply asks the user to retry, exactly "0" shows a blocking error dialog, and
     * anything else counts as success and reloads the list.
     */
    public static void onDesignDeleted(final String response) {
        MainActivity.progressHelper.hide();
        if (response.isEmpty()) {
            MessageUtils.showToast(hostActivity, R.string.problem_processing_try_again, hostActivity, 1);
        } else if (response.equals("0")) {
            showErrorDialog(hostActivity.getResources().getString(R.string.delete_failed_warning_dialog_title),
                    hostActivity.getResources().getString(R.string.unable_to_respond));
        } else {
            Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.record_deleted_successfully), Toast.LENGTH_LONG).show();
            loadAllDesigns();
        }
    }

    /**
     * Adds the search header once, since later calls see the header count and skip it. It then
     * installs an empty adapter, clears both selection stores and removes the footer if one was
     * added.
     */
    public static void resetDesignList() {
        if (designList.getHeaderViewsCount() < 1) {
            headerView = (FrameLayout) layoutActivity.getLayoutInflater().inflate(R.layout.search_view_layout, null);
            designList.addHeaderView(headerView, null, false);
            ((EditText) headerView.findViewById(R.id.searchView)).addTextChangedListener(new SearchTextWatcher(13));
        }

        designAdapter = new ListItemAdapter(hostActivity, new CheckableItem[0]);
        designList.setAdapter(designAdapter);
        SparseBooleanArray selectedPositions = ListItemAdapter.selectedItems;
        if (selectedPositions.size() > 0) {
            selectedPositions.clear();
        }
        designAdapter.selectedItems.clear();

        if (designList.getFooterViewsCount() > 0 && footerView != null)
            designList.removeFooterView(footerView);
    }

    /**
     * The dialog cannot be cancelled with back or an outside tap, so it stays until OK is pressed;
     * OK uses DialogButtonListener with code 26.
     */
    public static void showErrorDialog(final String ttl, final String msg) {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(hostActivity);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(ttl);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(hostActivity.getResources().getString(R.string.ok_button_label), new DialogButtonListener(26));
        builder.show();
    }

    /**
     * The simple-mode URL is built through beginRequest in either mode, so beginRequest's effects
     * happen in both. In advanced mode that URL is then replaced by the GetAllNDAdetails one, and
     * both go out with the tag "allNetworkDesigns".
     */
    public static void loadAllDesigns() {
        String url = MessageUtils.beginRequest(MainActivity.progressHelper, layoutActivity, "GetAllNetworkDesign?orgId=")
                .append(MainActivity.orgId)
                .toString();
        String ndaUrl = "GetAllNDAdetails?orgId=" + MainActivity.orgId;
        url = UrlBuilder.concat(new StringBuilder(), MainActivity.baseUrl, url);
        if(isAdvancedDesign){
             url = UrlBuilder.concat(MainActivity.baseUrl, ndaUrl);
        }
        Log.e("api_req","requestAllNetworkDesigns"+url);
        new ServerRequestTask(hostActivity).execute(url, "receive", "allNetworkDesigns");
    }

    /**
     * Same three-way check as onDesignDeleted, with copy messages; the error dialog reuses the
     * delete-failed title.
     */
    public static void onCopyResponse(final String response) {
        MainActivity.progressHelper.hide();
        Log.e("Copy Response", "is" + response);
        if (response.isEmpty()) {
            MessageUtils.showToast(hostActivity, R.string.problem_copying_try_again, hostActivity, 1);
        } else if (response.equals("0")) {
            showErrorDialog(hostActivity.getResources().getString(R.string.delete_failed_warning_dialog_title),
                    hostActivity.getResources().getString(R.string.unable_to_respond));
        } else {
            Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.record_copied_successfully), Toast.LENGTH_LONG).show();
            loadAllDesigns();
        }
    }

    /**
     * Builds the long-press menu for one design. The androidx PopupMenu's menu is cast to
     * MenuBuilder before inflation. The copy item is hidden in simple mode, and nothing is hidden
     * in advanced mode.
     */
    public static void showDesignMenu(View anchorView, final long mapDataId, final String name,
                                      final String parentName, final int distance, final String mapData) {
        final PopupMenu popupMenu = new PopupMenu(hostActivity, anchorView);
        popupMenu.setOnMenuItemClickListener(new MenuItemActionListener(distance, mapDataId, name, parentName, mapData));
        MenuInflater inflater = popupMenu.getMenuInflater();
        MenuBuilder menu = (MenuBuilder) popupMenu.getMenu();
        inflater.inflate(R.menu.network_design_menu, menu);
        // The open item (menu_update) gets the start_network_design title.
        MenuItem editItem = menu.findItem(R.id.menu_update);
        editItem.setTitle(hostActivity.getResources().getString(R.string.start_network_design));
        if (isAdvancedDesign) {

            popupMenu.show();
        }else{
            MenuItem copyDesignItem = menu.findItem(R.id.menu_design_save_copy);
            copyDesignItem.setVisible(false);
            popupMenu.show();
        }

    }



    /**
     * The button names the mode the user would switch to, so in advanced mode it offers simple.
     * getResources() needs the fragment to be attached to an activity.
     */
    public final void updateToggleText() {
        if (isAdvancedDesign) {
            toggleButton.setText(getResources().getString(R.string.change_to_simple));
        } else {
            toggleButton.setText(getResources().getString(R.string.change_to_advanced));
        }
    }

    public NetworkDesignFragment() {
    }

    /**
     * Order matters. The static activities are set first, the mode is read before the toggle text
     * and the first load, and toggleButton is found before any prompt button can call
     * updateToggleText.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutActivity = NetworkDesignFragment.this.getActivity();
        hostActivity = NetworkDesignFragment.this.getActivity();
        View view = inflater.inflate(R.layout.network_design_layout, container, false);

        // Ask once for the design mode when no choice has been stored yet
        try {
            // The prompt does not block. The code below reads the default (advanced) and loads
            // designs right away, and a later button tap stores the choice and reloads. Any
            // exception while building the prompt is caught and ignored.
            if (!hostActivity.getSharedPreferences("saveddata", 0).contains("isAdvancedDesign")) {
                final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(hostActivity, R.style.CustomDialogTheme);
                LayoutInflater inflate = layoutActivity.getLayoutInflater();
                View dialogView = inflate.inflate(R.layout.design_option_prompt, null);
                dialogBuilder.setView(dialogView);
                final AlertDialog dialog = dialogBuilder.create();
                Button allBtn = dialogView.findViewById(R.id.goodButton);
                // goodButton passes choice 0 (simple) and badButton passes choice 1 (advanced).
                allBtn.setOnClickListener(new AdvancedChoiceListener(NetworkDesignFragment.this, dialog, 0));
                Button someBtn = dialogView.findViewById(R.id.badButton);
                someBtn.setOnClickListener(new AdvancedChoiceListener(NetworkDesignFragment.this, dialog, 1));
                dialog.show();
            }
        } catch (Exception e) {
            e.toString();
        }

        final SharedPreferences savedData = hostActivity.getSharedPreferences("saveddata", 0);
        isAdvancedDesign = savedData.getBoolean("isAdvancedDesign", true);

        designList = (ListView) view.findViewById(R.id.designList);
        designList.setLongClickable(true);
         toggleButton= view.findViewById(R.id.toggleButton);
        // The toggle button is wired through ClickHandler with code 28.
        toggleButton.setOnClickListener(new ClickHandler(NetworkDesignFragment.this,28));
        NetworkDesignFragment.this.updateToggleText();
        loadAllDesigns();


        return view;
    }
}
