/*
 * Lists an organisation's users, marks each one's status and role in the list, and shows the
 * organisation's license counts. onCreate stores the activity in static fields and settles orgId,
 * then getAllUsers starts a request. The public static handlers take the server's response string
 * and split it into '&&'-separated records of '#'-separated fields. They build RowItems and hand
 * them to plotUserList, which binds the adapter and marks rows. After each full list load,
 * getUserCountForOrg requests the counts. parseLicenseCounts stores them in static ints that
 * showLicenseSummary and the add-user menu read.
 */
package com.meldebex.mobile.gps.networkmap;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.listeners.AlertDialogClickListener;
import app.listeners.ColoredItemAdapter;
import app.listeners.DialogButtonListener;
import app.listeners.DialogClickListener;
import app.listeners.ItemClickDispatcher;
import app.listeners.ListLongClickHandler;
import app.listeners.ManageUsersClickListener;
import app.listeners.NetworkResponseHandler;
import app.listeners.ServerRequestTask;
import app.listeners.RecordParser;
import app.listeners.RequestResultHandler;
import app.listeners.RowItem;
import app.listeners.UserDialogClickListener;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;

import androidx.appcompat.app.AppCompatActivity;

import app.util.MessageUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Objects;

/**
 * State lives in static fields so the static response handlers can reach the current screen, and
 * each new instance overwrites them; every static method depends on onCreate having run.
 */
public class ManageUsers extends AppCompatActivity {
    public static ColoredItemAdapter adapter;
    public static ManageUsers activity;
    public static ManageUsers currentContext;
    /**
     * Holds the rows on screen with null slots removed, so its indexes match the list positions
     * used as keys in selectedRows and highlightedRows.
     */
    public static RowItem[] rowItems;
    public static FrameLayout footerLayout;
    public static int orgId;

    public static SpannableString ss;
    /**
     * Filled only by parseLicenseCounts and kept between instances until the next counts reply;
     * they are 0 before the first one.
     */
    public static int noOfAssets,allowedWebUsers,adminUsers,createdWebUsers,allowedUsers,createdUsers;

    public static ListView mUserList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_users);
        // Static handlers reach the screen through these two fields, so they are set before any
        // request starts.
        activity=this;
        currentContext=this;
        // Starts from MainActivity's organisation; the 'orgid' extra below can replace it.
        orgId=MainActivity.orgId;
        try {
            // getSupportActionBar returns null when the theme has no action bar, and the catch
            // then skips the title and up-button setup.
            getSupportActionBar().setTitle(getResources().getString(R.string.managemap));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.drawable.ic_arrow_back_black_24dp);
        }
        catch(java.lang.NullPointerException e){
            e.printStackTrace();
        }
        mUserList=(ListView)findViewById(R.id.listViewMasterDevices);
        mUserList.setLongClickable(true);
        Bundle extras=getIntent().getExtras();
        // A user list opened from the organisation list (its "orgid" extra) works on that organisation.
        LoginActivity.isOrgLogin = extras != null && extras.containsKey("orgid");
        // A missing or non-numeric 'orgid', or no extras at all, ends in the catch and keeps the
        // MainActivity value.
        try {
            if(extras.containsKey("orgid")) {
                orgId = Integer.parseInt(extras.getString("orgid"));
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        getAllUsers();
    }

    /**
     * Rows are marked by substring checks against localized labels, so they depend on the text
     * that setAllUsers puts into each row. selectedRows and highlightedRows are cleared before
     * marking.
     */
    public static void plotUserList(final RowItem[] rowItems){
        // setAllUsers leaves a null slot for each record it skips, so nulls are dropped here; for
        // records 'a&&b' where b fails to parse, [row, null] becomes [row].
        ManageUsers.rowItems = Arrays.stream(rowItems).filter(Objects::nonNull).toArray(RowItem[]::new);
        adapter = new ColoredItemAdapter(activity,R.layout.layout_user_list_item,ManageUsers.rowItems);
        mUserList.setOnItemClickListener(new ItemClickDispatcher(13));
        mUserList.setOnItemLongClickListener(new ListLongClickHandler(5));
        mUserList.setAdapter(adapter);
        // The marks are static maps keyed by list position, so marks left from an earlier list
        // must go before the new positions are set.
        if(ColoredItemAdapter.selectedRows.size()>0)
            ColoredItemAdapter.selectedRows.clear();
        ColoredItemAdapter.highlightedRows.clear();
        int size=ManageUsers.rowItems.length;
        if(size>0){
            for(int i=0;i<size;i++){
                // Both checks run for every row, so one row can be in both maps.
                if(ManageUsers.rowItems[i].code.contains(activity.getResources().getString(R.string.active))){
                    ColoredItemAdapter.selectedRows.put(i,true);
                    // The adapter is told to redraw after each mark so it picks up the updated
                    // maps.
                    adapter.notifyDataSetChanged();
                }
                String selectedPickDriver=ManageUsers.rowItems[i].detail;
                if(selectedPickDriver.contains(activity.getResources().getString(R.string.trustedUser))){
                    ColoredItemAdapter.highlightedRows.put(i,true);
                    adapter.notifyDataSetChanged();
                }
            }

        }

    }
    /**
     * Shows the progress indicator, which setAllUsers and populateWebUsers hide when they run.
     */
    public static void getAllUsers() {
        MainActivity.progressHelper.show(currentContext);
        String url="GetAllUsers?orgId="+ orgId;
        String myUrl = MainActivity.baseUrl+url;
        new ServerRequestTask(activity).execute(myUrl, "receive","allUsers");
    }

    /**
     * Same GetAllUsers URL as getAllUsers; only the 'allUsersforweblogin' tag passed to
     * ServerRequestTask differs.
     */
    public static void getAllProjectUsers() {
        MainActivity.progressHelper.show(currentContext);
        String url="GetAllUsers?orgId="+ orgId;
        String myUrl = MainActivity.baseUrl+url;
        new ServerRequestTask(activity).execute(myUrl, "receive","allUsersforweblogin");
    }

    /**
     * The query carries orgId, the logged-in LoginActivity.username and the target user; isWeb is
     * sent as webAllowed.
     */
    public static void setUserWebLoginRights(String username,int UserId,int isWeb){

        MainActivity.progressHelper.show(currentContext);
        String url = "SetSurrenderUser?orgId="+orgId+"&userId="+UserId+"&loginId="+LoginActivity.username+"&userName="+username+"&webAllowed="+isWeb;
        String myUrl=MainActivity.baseUrl+url;
        // Only spaces are encoded, e.g. userName 'Ann Lee' becomes 'Ann%20Lee'.
        myUrl = myUrl.replaceAll(" ", "%20");
        new ServerRequestTask(activity).execute(myUrl, "send","surrenderUser");
    }

    // Shows an empty list and removes the "no users" footer if it is present
    public static void resetUserList(){
        adapter = new ColoredItemAdapter(activity,2131493005,new RowItem[0]);
        mUserList.setAdapter(adapter);
        // footerLayout is set only by noUserFound, so removal needs both a footer on the list and
        // that reference.
        if(mUserList.getFooterViewsCount()> 0 && footerLayout!=null){
            mUserList.removeFooterView(footerLayout);
        }
    }

    /**
     * Resets the list first, so an error or empty reply never leaves the previous users on screen.
     */
    public static void setAllUsers(final String response){
        resetUserList();
        MainActivity.progressHelper.hide();
        // matches("0") is an exact match, so only the string '0' means no users and '10' goes on
        // to parsing; an empty string is treated as an error.
        if(response.matches("0") || response.isEmpty()){//No Users Found
            if(response.matches("0"))
                noUserFound();
            else
                Toast.makeText(activity,activity.getResources().getString(R.string.somethingIsWrong),Toast.LENGTH_LONG).show();
            return;
        }
        String adminUserLabel,trustedUserLabel,assignedUserLabel,activeUserLabel,deletedUserLabel,userLabel;
        adminUserLabel=activity.getResources().getString(R.string.adminUser);
        trustedUserLabel=activity.getResources().getString(2131887120);
        assignedUserLabel=activity.getResources().getString(R.string.assignedUser);
        activeUserLabel=activity.getResources().getString(R.string.active);
        deletedUserLabel=activity.getResources().getString(R.string.deleted);
        userLabel=activity.getResources().getString(R.string.usrrole);
        String licensexpDate;
        RecordParser rParser = new RecordParser();
        // The array has one slot per record, so slot i matches record i, and the row number given
        // to RowItem is i + 1.
        String[] deviceVals=response.split("&&");
        rParser.tertiaryItems = new RowItem[deviceVals.length];

        String[] temp1;
        int trustedUser;
        for(int i=0;i<deviceVals.length;i++) {
            temp1 = deviceVals[i].split("#");
            // Fields 0, 5 and 6 must be integers, and fields 1, 3 and 7 are read as text. A record
            // that passes this test but lacks field 6 or 7, or has a non-numeric field 0, 5 or 6,
            // throws inside the try. Its slot then stays null.
            if(temp1.length>5) {
                try {
                    String deviceName = temp1[3];
                    trustedUser=Integer.parseInt(temp1[5]);
                    int isAdminUser=Integer.parseInt(temp1[6]);
                    // A status flag other than 0 or 1 keeps the literal 'deleted' rather than a
                    // localized label; a role flag other than 0, 1 or 2 leaves userRole empty.
                    String userstatus="deleted";
                    String userRole="";
                    if(trustedUser==0)
                        userstatus=activeUserLabel;
                    else if(trustedUser==1)
                        userstatus=deletedUserLabel;

                    if(isAdminUser==0)
                        userRole=adminUserLabel+" : "+userstatus;
                    else if(isAdminUser==1)
                        userRole=trustedUserLabel+" : "+userstatus;
                    else if(isAdminUser==2)
                        userRole=assignedUserLabel+" : "+userstatus;
                    licensexpDate=temp1[7];
                    // Any value containing 'null', or an empty one, shows as 'Not available'.
                    if(licensexpDate.equals("null") || licensexpDate.contains("null") || licensexpDate.isEmpty())
                        licensexpDate="Not available";
                    //////////////Status is added to subtitle list view : user Status///////////////

                    RowItem rowItem = new RowItem(Integer.parseInt(temp1[0]), i + 1, temp1[1], userLabel+" : "+userstatus, deviceName, userRole+"\nLicense expiry date : "+licensexpDate);
                    rParser.tertiaryItems[i] = rowItem;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }


        // Counts are requested after every full list load, so the summary follows the latest list.
        plotUserList(rParser.tertiaryItems);
        getUserCountForOrg();
    }

    /**
     * isPositiveClicked 0 only builds the dialog and dismisses it unshown; any other value fills
     * and shows it.
     */
    public final void showLicenseSummary(ManageUsers context, int isPositiveClicked){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.layout_show_license_summary);
        if(isPositiveClicked != 0){
            TextView txtTotalLicenses = (TextView) dialog.findViewById(R.id.txtTotalLicenses);
            TextView txtTotalMoreLink = (TextView) dialog.findViewById(R.id.txtTotalMoreLink);
            TextView txtRemainingLicenses = (TextView) dialog.findViewById(R.id.txtRemainingLicenses);
            TextView txtRemainingLicensesMoreLink = (TextView) dialog.findViewById(R.id.txtRemainingLicensesMoreLink);
            TextView txtDevicesCreated = (TextView) dialog.findViewById(R.id.txtDevicesCreated);
            Button btnOk = (Button) dialog.findViewById(R.id.btnPermissionOk);
            LinearLayout linlaWebLogins = (LinearLayout)dialog.findViewById(R.id.linlaWebLogins) ;
            LinearLayout linlaDesignerLicenses = (LinearLayout)dialog.findViewById(R.id.linlaDesignerLicenses) ;
            TextView txtAllowedWebUsers = (TextView) dialog.findViewById(R.id.txtAllowedWebUsers);
            TextView txtAllowedWebMoreLink = (TextView) dialog.findViewById(R.id.txtAllowedWebMoreLink);
            TextView txtRemainingWebUsers = (TextView) dialog.findViewById(R.id.txtRemainingWebUsers);
            TextView txtRemainingWebUsersMoreLink = (TextView) dialog.findViewById(R.id.txtRemainingWebUsersMoreLink);
            TextView txtWebUsersCreated = (TextView) dialog.findViewById(R.id.txtWebUsersCreated);

            TextView txtAllowedUsers =  (TextView) dialog.findViewById(R.id.txtAllowedUsers);
            TextView txtAllowedDevicesMoreLink = (TextView) dialog.findViewById(R.id.txtAllowedDevicesMoreLink);
            TextView txtRemainingAllowedUsers = (TextView) dialog.findViewById(R.id.txtRemainingAllowedUsers);
            TextView txtRemainingAllowedMoreLink = (TextView) dialog.findViewById(R.id.txtRemainingAllowedMoreLink);
            TextView txtUsersCreated =  (TextView) dialog.findViewById(R.id.txtUsersCreated);

            // One underlined string is shared by the three 'more' links, then a new one by the
            // three 'add more' links; the last one stays in the static ss.
            ss = new SpannableString(activity.getResources().getString(R.string.more));
            ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
            txtTotalMoreLink.setText(ss);
            txtAllowedDevicesMoreLink.setText(ss);
            txtAllowedWebMoreLink.setText(ss);
            ss = new SpannableString(activity.getResources().getString(R.string.addMore));
            ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
            txtRemainingLicensesMoreLink.setText(ss);
            txtRemainingAllowedMoreLink.setText(ss);
            txtRemainingWebUsersMoreLink.setText(ss);
            // Remaining is limit minus used. With allowedUsers 10 and createdUsers 7 the dialog
            // shows 3. With 12 created it shows -2 and that 'add more' link is hidden.
            final int remainingAllowedUsers = allowedUsers - createdUsers;
            // Licenses use adminUsers as the used count, e.g. noOfAssets 20 and adminUsers 8 give
            // 12.
            int remainingLicenses = noOfAssets - adminUsers;
            int remainingWebUsers = allowedWebUsers - createdWebUsers;

            txtTotalLicenses.setText(noOfAssets + "");
            txtRemainingLicenses.setText(remainingLicenses+"");
            txtDevicesCreated.setText(adminUsers + "");

            txtAllowedUsers.setText(allowedUsers + "");
            txtRemainingAllowedUsers.setText(remainingAllowedUsers+"");
            txtUsersCreated.setText(createdUsers+"");

            txtAllowedWebUsers.setText(allowedWebUsers + "");
            txtRemainingWebUsers.setText(remainingWebUsers+"");
            txtWebUsersCreated.setText(createdWebUsers+"");

            if(remainingLicenses <=0)
                txtRemainingLicensesMoreLink.setVisibility(View.GONE);
            if(remainingAllowedUsers<=0)
                txtRemainingAllowedMoreLink.setVisibility(View.GONE);
            if(remainingWebUsers <=0)
                txtRemainingWebUsersMoreLink.setVisibility(View.GONE);

            // These sections are hidden by the LoginActivity access flags, not by the counts.
            if(!LoginActivity.webAccess)
                linlaWebLogins.setVisibility(View.GONE);

            if(!LoginActivity.designerAccess)
                linlaDesignerLicenses.setVisibility(View.GONE);

            // Each link gets its own ManageUsersClickListener code, and each listener also
            // receives the activity and the dialog.
            txtTotalMoreLink.setOnClickListener(new ManageUsersClickListener(this,dialog,0));
            txtAllowedWebMoreLink.setOnClickListener(new ManageUsersClickListener(this,dialog,1));
            txtAllowedDevicesMoreLink.setOnClickListener(new ManageUsersClickListener(this,dialog,2));
            txtRemainingLicensesMoreLink.setOnClickListener(new ManageUsersClickListener(this, dialog, 3));
            txtRemainingWebUsersMoreLink.setOnClickListener(new ManageUsersClickListener(this, dialog, 4));
            txtRemainingAllowedMoreLink.setOnClickListener(new ManageUsersClickListener(this, dialog, 5));
            btnOk.setOnClickListener(new DialogClickListener(dialog,3));
            dialog.show();

        }else{
            dialog.dismiss();
        }
    }

    @Override
    public final void onBackPressed() {
        // super.onBackPressed runs first; the summary call with 0 then creates the dialog and
        // dismisses it unshown.
        super.onBackPressed();
        showLicenseSummary(currentContext,0);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.users_menu, menu);
        // The add-user item is hidden on each inflate.
        menu.findItem(R.id.menu_item_add_user).setVisible(false);
        return true;
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_item_license_summary:
                ManageUsers context = currentContext;
                int isPositiveClicked = 1;
                showLicenseSummary(context, isPositiveClicked);
                break;
            case R.id.menu_item_add_user:
                // With web access and room left (3 created of 5) the add screen opens. At or over
                // the limit (5 of 5) a limit dialog offers a link. Without web access a help
                // dialog opens instead.
                if (LoginActivity.webAccess) {
                    if (createdWebUsers < allowedWebUsers) {
                        addWebUser();
                    } else{
                        String noPermissionText =  activity.getResources().getString(R.string.webLimitMsg);
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                        builder.setTitle("Maximum WEB User Limit Reached");
                        builder.setMessage(noPermissionText);
                        builder.setCancelable(true);
                        builder.setPositiveButton(activity.getResources().getString(R.string.ok_button), new DialogButtonListener(0));
                        builder.setNegativeButton(activity.getResources().getString(R.string.linkBtn), new AlertDialogClickListener(29));
                        builder.create();
                        builder.show();
                    }
                } else {

                    int icon = R.drawable.ic_help_outline_black_24dp;
                    String title = activity.getResources().getString(R.string.howdoigetww);
                    String message = activity.getResources().getString(R.string.needWebPremium);

                    MaterialAlertDialogBuilder alrtDialogBuilder = new MaterialAlertDialogBuilder(activity);
                    alrtDialogBuilder.setIcon(icon);
                    alrtDialogBuilder.setTitle(title);
                    alrtDialogBuilder.setMessage(message);
                    alrtDialogBuilder.setPositiveButton(activity.getResources().getString(R.string.linkBtn), new AlertDialogClickListener(23));
                    alrtDialogBuilder.create().show();
                }

                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    private void addWebUser() {
        // The web counts held here are passed along with fixed flags for a new, non-edit web user.
        Intent intent = new Intent(this,AddUserActivity.class);
        intent.putExtra("isEditMode",false);
        intent.putExtra("isWebUser",true);
        intent.putExtra("userMode",1);
        intent.putExtra("allowedUsers",allowedWebUsers);
        intent.putExtra("createdUsers",createdWebUsers);
        startActivity(intent);
    }

    /**
     * resetUserList removes any earlier footer first, so this check normally passes and exactly
     * one footer is added; the false argument makes it unselectable.
     */
    public static void noUserFound(){
        resetUserList();
        if(mUserList.getFooterViewsCount() < 1) {
            footerLayout = (FrameLayout) currentContext.getLayoutInflater().inflate(R.layout.empty_footer_view, null);
            mUserList.addFooterView(footerLayout,null,false);
            // The adapter is set again after the footer is added, so the list shows the footer
            // with the empty adapter.
            adapter = new ColoredItemAdapter(activity,2131493005,new RowItem[0]);
            mUserList.setAdapter(adapter);
        }
    }

    /**
     * Yes passes status, the fixed code 1, userId and username to UserDialogClickListener; No has
     * no listener and only closes the dialog.
     */
    public static void showDeleteConfirmation(final String username, final long userId, final int status){
        int icon = R.drawable.ic_info_black_24dp;
        String title = activity.getResources().getString(2131887005);
        // The username appears twice, once after each localized phrase.
        String message = activity.getResources().getString(R.string.youWantToRemoveUser)+" "+username+" "+activity.getResources().getString(R.string.wantTo)+" "+username+" ?";
        MaterialAlertDialogBuilder alrtDialogBuilder = new MaterialAlertDialogBuilder(activity);
        alrtDialogBuilder.setIcon(icon);
        alrtDialogBuilder.setTitle(title);
        alrtDialogBuilder.setMessage(message);
        alrtDialogBuilder.setPositiveButton(android.R.string.yes, new UserDialogClickListener(status, 1, userId, username));
        alrtDialogBuilder.setNegativeButton(android.R.string.no, null);
        alrtDialogBuilder.show();
    }
    /**
     * Uses the same reply format and checks as setAllUsers but reads only fields 0, 1, 3, 5 and 6,
     * so seven-field records parse here. Role and status show as separate texts, with no expiry
     * line.
     */
    public static void populateWebUsers(final String response) {
        resetUserList();
        MainActivity.progressHelper.hide();
        if(response.matches("0") || response.isEmpty()){//No Users Found
            if(response.matches("0"))
                noUserFound();
            else
                Toast.makeText(activity,activity.getResources().getString(R.string.somethingIsWrong),Toast.LENGTH_LONG).show();
            return;
        }
        String[] deviceVals=response.split("&&");
        RowItem[] rowItems = new RowItem[deviceVals.length];

        String[] temp1;
        int trustedUser;
        for (int i = 0; i < deviceVals.length; i++) {
            temp1 = deviceVals[i].split("#");
            if (temp1.length > 5) {
                try {
                    String deviceName = temp1[3];
                    trustedUser = Integer.parseInt(temp1[5]);
                    int isAdminUser = Integer.parseInt(temp1[6]);
                    String userstatus = "deleted";
                    String userRole = "";

                    if (isAdminUser == 0)
                        userRole = activity.getResources().getString(R.string.adminText);
                    else if (isAdminUser == 1)
                        userRole = activity.getResources().getString(R.string.trustedUser);
                    else if (isAdminUser == 2)
                        userRole = activity.getResources().getString(2131886334);
                    if (trustedUser == 0)
                        userstatus = activity.getResources().getString(R.string.active);
                    else if (trustedUser == 1)
                        userstatus = activity.getResources().getString(R.string.deleted);
                    //////////////Status is added to subtitle list view : user Status///////////////

                    RowItem rowItem = new RowItem(Integer.parseInt(temp1[0]), i+1,temp1[1], activity.getResources().getString(R.string.usrrole) + " : " + userstatus, deviceName,userRole);
                    rowItems[i]=rowItem;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

       // No count request follows, unlike setAllUsers.
       plotUserList(rowItems);
    }

    /**
     * '0' or empty means the delete failed; anything else reloads the list, which also refreshes
     * the counts.
     */
    public static void deleteOrgUserDetails(String response){
        MainActivity.progressHelper.hide();
        if(response.matches("0") || response.isEmpty()){
            Toast.makeText(activity,activity.getResources().getString(R.string.failed),Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(activity,activity.getResources().getString(R.string.userDeleted),Toast.LENGTH_SHORT).show();
            getAllUsers();//Update latest list of users from server
        }
    }

    /**
     * The reply must be a JSON object with key 'i'; otherwise JSONException reaches the caller
     * after progress is already hidden.
     */
    public static void setSurrenderUserResult(String response) throws JSONException {
        MainActivity.progressHelper.hide();
        String result = new JSONObject(response).getString("i");
        // Any 'i' other than '0' or empty is success and reloads the list.
        if(!result.matches("0") && !result.isEmpty()){
            Toast.makeText(activity,"Success",Toast.LENGTH_SHORT).show();
            getAllUsers();
        }else{
            Toast.makeText(activity,"Failed",Toast.LENGTH_SHORT).show();
        }
    }

    public static void setUserUpdateResult(String response){
        MainActivity.progressHelper.hide();
        // Plain-text reply: anything but '0' or empty is success and reloads the list.
        if(!response.matches("0") && !response.isEmpty()){
            Toast.makeText(activity,activity.getResources().getString(2131887001),Toast.LENGTH_SHORT).show();
            getAllUsers();
        }else{
            Toast.makeText(activity,activity.getResources().getString(2131887059),Toast.LENGTH_SHORT).show();
        }
    }

    // "1" and "4" reload the web login users, "2" means the web login limit is reached, "3" means no permission
    public static void checkWebLoginPermission(String response){
        MainActivity.progressHelper.hide();
        if(!response.matches("0") && !response.isEmpty()){
            // These are substring tests in this order, so a reply such as '21' is handled as '1'.
            if(response.contains("1")){
                getAllProjectUsers();
            }else if(response.contains("2")){
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                builder.setTitle("Limit Exceeded..!");
                builder.setMessage("Do you want to add more Web login License ?");
                builder.setPositiveButton("Yes", new AlertDialogClickListener(28));
                builder.setNegativeButton("Cancel", new AlertDialogClickListener(27));
                builder.show();
            }else if(response.contains("3")){
                Toast.makeText(activity,"uOrganization has \n no permission",Toast.LENGTH_LONG).show();
            }else if(response.contains("4")){
                getAllProjectUsers();
            }
        }else{
            Toast.makeText(activity,activity.getResources().getString(2131887059),Toast.LENGTH_SHORT).show();
        }
    }

    // Parses the license counts sent by the server
    public static void parseLicenseCounts(String response) {
        MainActivity.progressHelper.hide();
        // The reply is six '#' fields in the order assigned below. '20#5#8#2#10#7' gives 20
        // assets, 5 allowed web users, 8 admin users, 2 created web users, 10 allowed users and 7
        // created users.
        if(!response.equals("")){
            String[] temArray=response.split("#");
            // Fields are assigned one by one, so a short or non-numeric reply throws part way and
            // leaves the earlier counts updated.
            noOfAssets=Integer.parseInt(temArray[0]);
            allowedWebUsers=Integer.parseInt(temArray[1]);
            adminUsers=Integer.parseInt(temArray[2]);
            createdWebUsers=Integer.parseInt(temArray[3]);
            allowedUsers=Integer.parseInt(temArray[4]);
            createdUsers=Integer.parseInt(temArray[5]);
     }else{
            Toast.makeText(activity,"Unable to load Data",Toast.LENGTH_SHORT).show();
        }
    }

    public static void getUserCountForOrg() {

        // Shows progress again right after setAllUsers hid it; parseLicenseCounts hides it.
        MainActivity.progressHelper.show(currentContext);

        String url = "GetUserCountByOrgId?orgId="+orgId;

        String myUrl = MainActivity.baseUrl+url;
        myUrl = myUrl.replaceAll(" ", "%20");
        // Method 0 is Volley's GET; both handlers get code 10.
        StringRequest stringRequest = new StringRequest(0, myUrl, new NetworkResponseHandler(10), new RequestResultHandler(10));
        MessageUtils.addRequest(0, -1, 1.0f, stringRequest, stringRequest);
    }
}
