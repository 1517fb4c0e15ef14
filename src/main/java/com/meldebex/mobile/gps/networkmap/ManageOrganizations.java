/*
 * Shows a server-provided list of organizations and lets the user filter it by role, cycle its
 * sort order and run per-organization actions. Static fields hold the live activity, list view,
 * adapter, role filter and sort order, so static methods can reach them from listener classes.
 * loadOrganizations sends a request built from MainActivity.orgId, orgRole and sortOrder through a
 * ServerRequestTask tagged "ManageOrgMaster", and showOrganizations turns a reply made of
 * "&&"-separated records and "#"-separated fields into JunctionItem rows. The show*Result methods
 * hide the progress indicator, toast the outcome and mostly reload the list on success. onCreate
 * must run first, because every static method reads instance, activity or listView.
 */
package com.meldebex.mobile.gps.networkmap;

import app.callbacks2.ListResponseListener;

import app.listeners.RecordParser;
import app.listeners.ActionClickListener;
import app.listeners.SelectableArrayAdapter;
import app.listeners.ItemClickDispatcher;
import app.listeners.SearchTextWatcher;
import app.listeners.ListLongClickHandler;
import app.listeners.OrgMenuListener;
import app.listeners.ServerRequestTask;
import app.listeners.JunctionItem;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageOrganizations extends AppCompatActivity {
    /**
     * When true, the title has no " - SA" suffix and several role filters and organization actions
     * are hidden. Being static, it keeps its last value when a later launch carries no
     * "dealerMode" extra.
     */
    public static boolean dealerMode=true;
    public static ListView listView;
    /**
     * Both point to the most recently created activity. Static methods use them for context,
     * resources and the layout inflater.
     */
    public static ManageOrganizations instance,activity;
    public static SelectableArrayAdapter adapter;
    /**
     * sortOrder cycles through 0, 1 and 2, and orgRole selects the role filter. Both pick the menu
     * icons and are sent as query parameters.
     */
    public static int sortOrder=1,orgRole=2;
    public static FrameLayout headerLayout,footerLayout;
    /**
     * Rebuilt on each non-empty, non-"0" reply. It uses string keys and string values from the raw
     * record fields.
     */
    public static HashMap orgNamesById;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_organizations);
        Bundle bundle = getIntent().getExtras();
        // The flag is overwritten only when the extra is present; otherwise the static value from
        // an earlier launch stays.
        if(bundle.containsKey("dealerMode"))dealerMode=bundle.getBoolean("dealerMode",true);
        instance=this;
        activity=this;
        // The statics outlive the activity, so each new screen restarts at role filter 2 and sort
        // order 1.
        orgRole=2;
        sortOrder=1;
        // requireNonNull throws NullPointerException when there is no action bar, and the catch
        // turns that into a logged stack trace instead of a crash.
        try {
            String text = getResources().getString(R.string.manageorganization) + " - SA";
            if (dealerMode) text = getResources().getString(R.string.manageorganization);
            Objects.requireNonNull(getSupportActionBar()).setTitle(text);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.baseline_arrow_back1);
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }
        listView=(ListView)findViewById(R.id.listview_root);
        listView.setLongClickable(true);
        // With no positive organization id, nothing is requested, and the list stays without a
        // header or rows.
        if(MainActivity.orgId >0)loadOrganizations();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
         getMenuInflater().inflate(R.menu.menu_manage_organization, menu);
         // Runs again after each supportInvalidateOptionsMenu call, so the icons follow sortOrder
         // and orgRole. Any role outside 0 to 3 falls through to the circle icon.
         if(sortOrder ==0) menu.findItem(R.id.action_sort).setIcon(R.drawable.baseline_sort_24);
         else if(sortOrder ==1)menu.findItem(R.id.action_sort).setIcon(R.drawable.baseline_sort_by_alpha_24);
         else menu.findItem(R.id.action_sort).setIcon(R.drawable.baseline_add_chart_24);
         if(orgRole ==0)menu.findItem(R.id.action_device_role).setIcon(R.drawable.ic_rounded_corner_24);
         else if(orgRole ==1)menu.findItem(R.id.action_device_role).setIcon(R.drawable.ic_rectangle_24);
         else if(orgRole ==2)menu.findItem(R.id.action_device_role).setIcon(R.drawable.baseline_line_axis_40);
         else if(orgRole ==3)menu.findItem(R.id.action_device_role).setIcon(R.drawable.ic_priority_high_24);
         else menu.findItem(R.id.action_device_role).setIcon(R.drawable.ic_circle_24);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id)
        {
            case R.id.action_addGenom:
            {
                // While a renewal is pending, the add screen is not opened and a toast is shown
                // instead.
                if(!LoginActivity.renewalPending) {
                    Intent intent = new Intent(this, AddNewOrg.class);
                    intent.putExtra("isEditMode",false);
                    intent.putExtra("dealerMode",dealerMode);
                    startActivity(intent);
                }
                else Toast.makeText(instance,getResources().getString(R.string.net_renewal),Toast.LENGTH_LONG).show();
                return true;
            }
            case  R.id.action_device_role:
            {
                View menuItemView = findViewById(R.id.action_device_role);
                PopupMenu popup = new PopupMenu(instance, menuItemView);
                // Role picks go to ListResponseListener with code 12; setOrgRole is the method
                // that applies a chosen role and reloads.
                popup.setOnMenuItemClickListener(new ListResponseListener(this, 12));
                popup.getMenuInflater().inflate(R.menu.menu_sort_org_by_role, popup.getMenu());
                // In dealer mode, two of the role filter options are hidden before the popup is
                // shown.
                if(dealerMode) {
                    popup.getMenu().findItem(R.id.filter_option_05).setVisible(false);
                    popup.getMenu().findItem(R.id.filter_option_04).setVisible(false);
                }
                popup.show();
                return true;
            }
            case  R.id.action_sort:
            {
                // Cycles the order 1 → 2 → 0 → 1; for example, 2 increments to 3 and wraps to 0.
                // The menu is invalidated so the sort icon updates before the list reloads.
                sortOrder++;
                if(sortOrder >2)sortOrder =0;
                supportInvalidateOptionsMenu();
                loadOrganizations();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * The parameter shadows the static instance field. It stores the role, refreshes the role
     * icon, and then reloads with the new filter.
     */
    public static void setOrgRole(ManageOrganizations instance, int role)
    {
        orgRole=role;
        instance.supportInvalidateOptionsMenu();
        loadOrganizations();
    }
    public static void loadOrganizations()
    {
        List<String> priNodesAddress=new ArrayList<>();
        List<String> priNodesLatLng=new ArrayList<>();
        // The progress indicator shown here is hidden by showOrganizations and by each result
        // handler.
        MainActivity.progressHelper.show(activity);
        // For example, orgId 5, role 2 and sort 1 give
        // "GetOrganization?orgId=5&orgRole=2&sortOrder=1", which is appended to
        // MainActivity.baseUrl.
        String strUrl = "GetOrganization?orgId="+MainActivity.orgId+"&orgRole="+orgRole+"&sortOrder="+sortOrder,
                apiReq= MainActivity.baseUrl+strUrl;
        Log.e("api_req",apiReq);
        ServerRequestTask task =new ServerRequestTask(instance);
        task.execute(apiReq,"receive","ManageOrgMaster");
    }
    public static void showOrganizations(String Data)
    {
        // Runs first so the filter header exists and earlier rows are cleared before any new rows
        // are parsed. It also removes any "no data" footer.
        resetAdapter();
        Log.e("OrgList","Data"+Data);
        MainActivity.progressHelper.hide();
        // Data conditioning
        if( !Data.matches("0") && !Data.isEmpty() )
        {
            // Records are separated by "&&", fields within a record by "#"
            RecordParser parser=new RecordParser();
            String records[]=Data.split("&&");
            // One slot per record. Records with 16 or fewer fields are skipped and leave their slot
            // null.
            parser.secondaryItems=new JunctionItem[records.length];
            String monitoring="";
            // Only records with at least 17 fields become rows. Field 17 is optional: an integer 0
            // gives "N", any other integer gives "Y", and no field 17 gives an empty string.
            for(int i=0;i<records.length;i++) {
                String fields[]=records[i].split("#");
                if(fields.length>16) {
                    String extraInfo=fields.length>11?fields[11]:"";
                    monitoring=fields.length>17?(Integer.parseInt(fields[17])==0?"N":"Y"):"";
                    // The row id comes from field 0 and the position is 1-based (i+1). The details
                    // text has "label : value" lines; showOrgMenu and toggleLoginStatus search
                    // these strings, so changing a label, the spacing or the order of a pair
                    // changes which menu titles and toggle values they produce.
                    parser.secondaryItems[i]=new JunctionItem(Integer.parseInt(fields[0]),i+1,fields[1],extraInfo,
                            instance.getResources().getString(2131886395)+" : "+fields[2]+"\n"
                            +instance.getResources().getString(2131886814)+" : +"+fields[3]+"\n"
                            +instance.getResources().getString(2131886748)+" : "+fields[7]+"     "
                            +instance.getResources().getString(R.string.login)+" : "+fields[4]+"\n"
                            +instance.getResources().getString(2131886749)+" : "+fields[13]+"    "
                            +instance.getResources().getString(2131887114)+" : "+fields[12]
                            +"\nNo.of Designers : "+fields[15]+"    Designer Login : "+fields[14]+"\n"
                            +instance.getResources().getString(2131886305)+" : "+fields[5]+"\n"
                            +instance.getResources().getString(2131886414)+" : "+fields[8]+" ("+fields[9]+")\n"
                            +instance.getResources().getString(2131886863)+" : "+fields[6]
                            +"\nOrgId : "+fields[0]+"\nLicense Type : "+fields[16]
                            +"\nMonitoring : "+monitoring);
                }
            }
            adapter=new SelectableArrayAdapter(instance,2131493005,parser.secondaryItems);
            // Click events go to dispatcher code 12 and long clicks to handler code 4. Filtering
            // is enabled only after the new adapter is attached.
            listView.setOnItemClickListener(new ItemClickDispatcher(12));
            listView.setOnItemLongClickListener(new ListLongClickHandler(4));
            listView.setAdapter(adapter);
            adapter.filterActive=true;
            // Maps field 0 (org id as text) to field 10 for every record with more than 10 fields.
            orgNamesById=new HashMap();
            // The data is split again with a lower threshold of more than 10 fields. A record with
            // 11 to 16 fields is therefore in the map but not in the list.
            String info[]=Data.split("&&");
            for(String m:info) {
                String tInfo[]=m.split("#");
               if( tInfo.length >10 )orgNamesById.put(tInfo[0],tInfo[10]);
            }
        }
        else if(Data.matches("0"))
        {
            resetAdapter();
            if(listView.getFooterViewsCount()<1) {
                footerLayout = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.list_view_footer, null);
                listView.addFooterView(footerLayout, null, false);
                adapter = new SelectableArrayAdapter(instance, 2131493064, new JunctionItem[0]);
                listView.setAdapter(adapter);
            }
        }
        else Toast.makeText(instance,instance.getResources().getString(2131887061), Toast.LENGTH_LONG).show();
    }
    /**
     * Menu titles come from the details text. For example, details containing "Designer Login : 0"
     * retitle that item to "Enable Designer Login"; otherwise the item keeps its title from the
     * menu resource.
     */
    public static void showOrgMenu(View v, JunctionItem item, boolean modActive)
    {
        String str=item.details;
        PopupMenu popup= new PopupMenu(instance, v);
        popup.setOnMenuItemClickListener(new OrgMenuListener(item,0));
        popup.getMenuInflater().inflate(R.menu.menu_org_options, popup.getMenu());
        if(str.contains(instance.getResources().getString(R.string.login)+" : 0"))popup.getMenu().findItem(R.id.action_appEnable).setTitle("Enable APP Login");
        if(str.contains("Web Login : 0"))popup.getMenu().findItem(R.id.action_webEnable).setTitle("Enable WEB Login");
        if(str.contains("Designer Login : 0"))popup.getMenu().findItem(R.id.action_designerEnable).setTitle("Enable Designer Login");
        // Without modActive, two items are hidden. Dealer mode then hides a larger set, which
        // repeats the notification item.
        if(!modActive) {
            popup.getMenu().findItem(R.id.action_org_send_notification).setVisible(false);
            popup.getMenu().findItem(2131296712).setVisible(false);
        }
        if(dealerMode)
        {
            popup.getMenu().findItem(R.id.action_org_send_notification).setVisible(false);
            popup.getMenu().findItem(R.id.action_org_add_user).setVisible(false);
            popup.getMenu().findItem(R.id.action_org_add_device).setVisible(false);
            popup.getMenu().findItem(R.id.action_appEnable).setVisible(false);
            popup.getMenu().findItem(R.id.action_org_edit_org).setVisible(false);
            popup.getMenu().findItem(R.id.action_org_update_license).setVisible(false);
            popup.getMenu().findItem(R.id.action_org_change_role).setVisible(false);
            popup.getMenu().findItem(R.id.action_org_change_validity).setVisible(false);
            popup.getMenu().findItem(R.id.action_org_change_limits).setVisible(false);
            popup.getMenu().findItem(R.id.action_webEnable).setVisible(false);
            popup.getMenu().findItem(R.id.action_org_change_support).setVisible(false);
            popup.getMenu().findItem(R.id.action_org_contact_notification).setVisible(false);
            popup.getMenu().findItem(R.id.action_org_change_name).setVisible(false);
        }
        popup.show();

    }

    /**
     * An empty reply or a JSON status of "0" gives the failure toast, and any other status gives
     * success. A reply that is not JSON, or that has no "status" key, throws JSONException to the
     * caller.
     */
    public static void showStatusResult(String Data) throws JSONException
    {
        MainActivity.progressHelper.hide();
        if( Data.isEmpty() )Toast.makeText(instance,instance.getResources().getString(2131887064), Toast.LENGTH_LONG).show();
        else if( new JSONObject(Data).getString("status").equals("0") )Toast.makeText(instance,instance.getResources().getString(2131887064), Toast.LENGTH_LONG).show();
        else Toast.makeText(instance,instance.getResources().getString(R.string.success), Toast.LENGTH_LONG).show();
    }
    /**
     * Success needs a non-empty reply that contains no '0' character anywhere. For example, "12"
     * reloads and shows success, while "10" shows the error message.
     */
    public static void showAddUserResult(String Data)
    {
        MainActivity.progressHelper.hide();
        if( !Data.equals("0") && !Data.isEmpty() && !Data.contains("0"))
        {
            loadOrganizations();
            Toast.makeText(instance,instance.getResources().getString(R.string.success), Toast.LENGTH_LONG).show();
        }
        else Toast.makeText(instance,instance.getResources().getString(R.string.err_general)+" add more Users to continue..!\n Thank You", Toast.LENGTH_LONG).show();
    }
    /**
     * Any non-empty reply other than "0" counts as success, and the toast comes before the reload.
     */
    public static void showWebStatusResult(String Data)
    {
        MainActivity.progressHelper.hide();
        if( !Data.matches("0") && !Data.isEmpty() )
        {
             Toast.makeText(instance,"Success", Toast.LENGTH_SHORT).show();
             loadOrganizations();
        }
        else Toast.makeText(instance,"Unable to change status", Toast.LENGTH_SHORT).show();
    }
    /**
     * Three outcomes: "2" shows the duplicate message, "0" or an empty reply shows the general
     * error, and anything else reloads and shows success.
     */
    public static void showUpdateResult(String Data)
    {
        MainActivity.progressHelper.hide();
        if( !Data.equals("0") && !Data.isEmpty() && !Data.equals("2") )
        {
            loadOrganizations();
            Toast.makeText(instance,instance.getResources().getString(R.string.success), Toast.LENGTH_LONG).show();
        }
        else if( Data.equals("2"))Toast.makeText(instance,instance.getResources().getString(R.string.device_duplicate), Toast.LENGTH_LONG).show();
        else Toast.makeText(instance,instance.getResources().getString(R.string.err_general), Toast.LENGTH_LONG).show();
    }
    /**
     * The reply must be JSON with an integer "i" greater than 0 to count as a success. A parse
     * failure is only printed, with no toast, although the progress indicator is already hidden.
     */
    public static void showInsertResult(String Data)
    {
        MainActivity.progressHelper.hide();
        if( !Data.equals("0") && !Data.isEmpty() )
        {
            try {
                JSONObject obj=new JSONObject(Data);
                if(obj.getInt("i")>0) {
                    loadOrganizations();
                    Toast.makeText(instance, instance.getResources().getString(R.string.success), Toast.LENGTH_LONG).show();
                }
                else Toast.makeText(instance,instance.getResources().getString(R.string.err_general), Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else Toast.makeText(instance,instance.getResources().getString(R.string.err_general), Toast.LENGTH_LONG).show();

    }
    /**
     * "0", "2" and an empty reply all produce the same failure toast.
     */
    public static void showValidityResult(String Data)
    {
        MainActivity.progressHelper.hide();
        if( !Data.matches("0") && !Data.isEmpty() && !Data.matches("2") )
        {
            Toast.makeText(instance,"Success", Toast.LENGTH_SHORT).show();
            loadOrganizations();
        }
        else Toast.makeText(instance,"Unable to change validity", Toast.LENGTH_SHORT).show();
    }
    public static void showDeleteResult(String Data)
    {
        MainActivity.progressHelper.hide();
        if( !Data.matches("0") && !Data.isEmpty() )
        {
            Toast.makeText(instance,"Successfully deleted", Toast.LENGTH_SHORT).show();
            loadOrganizations();
        }
        else Toast.makeText(instance,"Unable to delete", Toast.LENGTH_SHORT).show();
    }
    /**
     * Sends the opposite of the current login state. val starts at 1 and becomes 0 only when the
     * details show the login as " : 1". For example, details with "Designer Login : 1" send
     * webStatus=0, while details with neither value send 1.
     */
    public static void toggleLoginStatus(JunctionItem item, boolean is_webLogin)
    {
        int orgId=item.id;
        String str=item.details;
        int val=1;
        if(is_webLogin)
        {
            if(str.contains(instance.getResources().getString(2131887114)+" : 1" ))val=0;
        }
        else if(str.contains("Designer Login : 1"))val=0;
        MainActivity.progressHelper.show(activity);
        String strUrl;
        if(is_webLogin)strUrl= "UpdateOrgWebStatus?orgId=" +orgId+"&webStatus="+val;
        else strUrl="UpdateOrgDesignStatus?orgId=" +orgId+"&webStatus="+val;
        String apiReq= MainActivity.baseUrl +strUrl,
                userError="changeStatusForWebLoginFromMaster";
        // Spaces are encoded as %20 before the request goes out. Both login types use the same
        // request tag.
        apiReq=apiReq.replace(" ","%20");
        ServerRequestTask task =new ServerRequestTask(instance);
        task.execute(apiReq,"send",userError);
    }
    /**
     * The positive button hands the action code and the item to ActionClickListener with code 1,
     * and the negative button only dismisses the dialog.
     */
    public static void showConfirmDialog(JunctionItem item,int action)
    {
        MaterialAlertDialogBuilder alertDialogBuilder1 = new MaterialAlertDialogBuilder(instance);
        alertDialogBuilder1.setTitle("Confirm");
        alertDialogBuilder1.setMessage("Are you sure?");

        alertDialogBuilder1.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialogBuilder1.setPositiveButton(android.R.string.yes,
                new ActionClickListener(action, 1, item));
        alertDialogBuilder1.setNegativeButton(android.R.string.no,null);
        alertDialogBuilder1.show();
    }
    /**
     * Follows the same rule as showWebStatusResult: any non-empty reply other than "0" toasts
     * success and reloads.
     */
    public static void showDesignerStatusResult(String Data)
    {
        MainActivity.progressHelper.hide();
        if( !Data.matches("0") && !Data.isEmpty() )
        {
            Toast.makeText(instance,"Success", Toast.LENGTH_SHORT).show();
            loadOrganizations();
        }
        else Toast.makeText(instance,"Unable to change status", Toast.LENGTH_SHORT).show();

    }
    /**
     * The filter header is added only once, because of the header count check, and before
     * setAdapter, the order that older ListView versions require. Every call replaces the adapter
     * with an empty one and removes the footer if present.
     */
    public static void resetAdapter()
    {
        if(listView.getHeaderViewsCount()<1) {
            headerLayout = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.list_view_header, null);
            listView.addHeaderView(headerLayout, null, false);
            EditText editText = headerLayout.findViewById(R.id.et_filter);
            editText.addTextChangedListener(new SearchTextWatcher(4));
        }
        adapter = new SelectableArrayAdapter(instance, 2131493064, new JunctionItem[0]);
        listView.setAdapter(adapter);
        if(listView.getFooterViewsCount()>0 && footerLayout!=null) listView.removeFooterView(footerLayout);
    }
}
