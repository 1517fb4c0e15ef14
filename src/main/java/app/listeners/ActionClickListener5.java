/*
 * Handles clicks for several screens through one listener class, with the behaviour fixed by an
 * action code given at construction. The untyped target and payload are cast to whatever that
 * action needs. Case 5 does most of the work: it reads the tapped map marker's title, finds which
 * of MapFragment's static marker collections holds the marker, and starts the matching detail
 * activity with the marker's '#'-separated record. The other actions dial a number, close a
 * dialog, pick a pricing plan, route a login by payment type, or queue a package request. Much of
 * the shared state is static fields on MapFragment, BuyOrRenewWebUserPricingPlan, LoginActivity
 * and RegisterNewOrgByPayment, so those screens must have set these fields before a click arrives.
 */
package app.listeners;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.model.LatLng;
import com.meldebex.mobile.gps.networkmap.AddDeviceDecription;
import com.meldebex.mobile.gps.networkmap.AdvancedDesignDeviceDetails;
import com.meldebex.mobile.gps.networkmap.BuyOrRenewWebUserPricingPlan;
import com.meldebex.mobile.gps.networkmap.LicenseDetails;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.PricingActivity;
import com.meldebex.mobile.gps.networkmap.RegisterNewOrgByPayment;
import com.meldebex.mobile.gps.networkmap.ViewAudioMarker;
import com.meldebex.mobile.gps.networkmap.ViewDrawingActivity;
import com.meldebex.mobile.gps.networkmap.ViewImageActivity;
import com.meldebex.mobile.gps.networkmap.ViewIncidentMarker;
import com.meldebex.mobile.gps.networkmap.ViewInfoMarker;
import com.meldebex.mobile.gps.networkmap.ViewJunctionActivity;
import com.meldebex.mobile.gps.networkmap.ViewLocationMarker;
import com.meldebex.mobile.gps.networkmap.ViewLoopMarker;
import com.meldebex.mobile.gps.networkmap.ViewNoteMarker;
import com.meldebex.mobile.gps.networkmap.ViewPatchMarker;
import com.meldebex.mobile.gps.networkmap.ViewPatrolMarker;
import com.meldebex.mobile.gps.networkmap.ViewWifiMarker;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import java.util.ArrayList;

import app.callbacks.CallbackDispatcher;
import app.map.MapFragment;
import app.maps.listener.UrlBuilder;
import app.callbacks2.ListResponseListener;
import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.maps.model.Marker;

/** @noinspection ALL */
public final class ActionClickListener5 implements View.OnClickListener {

    /**
     * Selects the switch branch in onClick: 0 to 5 have their own cases, and any other value,
     * including the 6 passed by the two-argument constructor, goes to the default case.
     */
    public final int action;
    /**
     * What this holds depends on action, for example the AddDeviceDecription activity for 0, the
     * button AlphaAnimation for 3, the MapFragment for 5 and the Intent for the default case.
     */
    public final Object target;
    /**
     * Second argument, also typed by action: a phone number for 0, an AlertDialog for 1, a plan or
     * payment code string for 2 to 4, the tapped Marker for 5 and the launching Context for the
     * default case.
     */
    public final Object payload;

    /**
     * Nothing is checked here; if target or payload has the wrong type for the action, the cast in
     * onClick throws ClassCastException when the click happens, not when the listener is built.
     */
    public ActionClickListener5(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        // Only one branch runs per click, and each branch casts target and payload again from
        // scratch.
        switch (action) {
            case 0: {
                AddDeviceDecription activity = (AddDeviceDecription) target;
                String phoneNumber = (String) payload;
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed. The number is appended to "tel:" exactly
                // as given.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:" + phoneNumber));
                activity.startActivity(dialIntent);
                break;
            }
            case 1: {
                AdvancedDesignDeviceDetails activity = (AdvancedDesignDeviceDetails) target;
                AlertDialog dialog = (AlertDialog) payload;

                // The dialog is dismissed before finish() so it is not left attached to a window
                // that is going away.
                dialog.dismiss();
                activity.finish();
                break;
            }
            case 2: {
                BuyOrRenewWebUserPricingPlan activity = (BuyOrRenewWebUserPricingPlan) target;
                String selection = (String) payload;
                // The position of the chosen code in planCodes is used as an index into the
                // parallel lists planIds, planPrices, planDurations and planNames. Those lists
                // must therefore share one order, and the selection must be one of the codes.
                int selectedIdx = BuyOrRenewWebUserPricingPlan.planCodes.indexOf(selection);
                BuyOrRenewWebUserPricingPlan.selectedPlanCode = (String) activity.planIds.get(selectedIdx);
                BuyOrRenewWebUserPricingPlan.noOfDays = (String)BuyOrRenewWebUserPricingPlan.planPrices.get(selectedIdx);
                BuyOrRenewWebUserPricingPlan.selectedPlan = (String)BuyOrRenewWebUserPricingPlan.planDurations.get(selectedIdx);
                // The planNames entry is parsed as an integer and divided by 1000 with integer
                // division, then turned back into a string; for example "25000" gives "25" and
                // "25999" also gives "25". A non-numeric entry throws NumberFormatException.
                BuyOrRenewWebUserPricingPlan.pendingPurchaseData = (Integer.parseInt((String)BuyOrRenewWebUserPricingPlan.planNames.get(selectedIdx))/1000) + "";
                if (BuyOrRenewWebUserPricingPlan.appUserPurchase) {
                    activity.startWebPurchase();
                } else {
                    if (BuyOrRenewWebUserPricingPlan.renewal)
                        activity.startWebPurchase();
                    else
                        activity.startWebPurchase();
                }
                break;
            }
            case 3: {
                // Here target is the press animation and payload is a one-letter payment type.
                AlphaAnimation buttonClick = (AlphaAnimation) target;
                String paymentType = (String) payload;
                // The animation plays on the tapped view before any navigation, and it plays even
                // when the type matches no branch.
                view.startAnimation(buttonClick);
                // "D" opens registration by payment, while "T" or "L" open LicenseDetails flagged
                // as coming from login. Any other code does nothing after the animation. Both
                // launches go through the static LoginActivity.loginContext, which must already be
                // set.
                if (paymentType.equals("D")) {
                    LoginActivity.loginContext.startActivity(new Intent(LoginActivity.loginContext, RegisterNewOrgByPayment.class));
                } else if (paymentType.equals("T") || paymentType.equals("L")) {
                    Intent intent = new Intent(LoginActivity.loginContext, LicenseDetails.class);
                    intent.putExtra("isFromLogin", true);
                    LoginActivity.loginContext.startActivity(intent);
                }
                break;
            }
            case 4: {
                PricingActivity activity = (PricingActivity) target;
                String selectedType = (String) payload;
                // indexOf returns -1 when the type is not in planTypes, and that value is stored
                // as is.
                PricingActivity.selectedIndex = activity.planTypes.indexOf(selectedType);
                ArrayAdapter adapter = RegisterNewOrgByPayment.countryAdapter;
                // The dialog is built on RegisterNewOrgByPayment's stored activity rather than on
                // PricingActivity, which is finished a few lines below while the request is still
                // in flight.
                ProgressDialog progressDialog = new ProgressDialog(RegisterNewOrgByPayment.contextActivity);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
                // The GET URL is built from MainActivity.baseUrl and the GetPackages query by
                // UrlBuilder.
                String packageUrl = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, "GetPackages?packageType=S"," ", "%20");
                // The same progress dialog goes to both the success listener and the error
                // dispatcher, so whichever of them runs can deal with it. The integer arguments
                // are passed through unchanged.
                StringRequest packageRequest = new StringRequest(Request.Method.GET, packageUrl,new ListResponseListener(progressDialog,14),new CallbackDispatcher(progressDialog,16));
                // Volley runs the request asynchronously, so finish() below does not wait for it;
                // the response is delivered after PricingActivity has closed.
                AppController.getInstance().addToRequestQueue(packageRequest);
                activity.finish();
                break;
            }
            case 5: {
                MapFragment fragment = (MapFragment) target;
                Marker marker = (Marker) payload;
                // Flags are reset on every marker click, before the null-title check, so they are
                // cleared even when nothing else happens.
                MapFragment.resetFlags();
                String title = marker.getTitle();

                // A marker with no title opens nothing. The shared progress dialog is still
                // dismissed here, because returning early skips the dismiss at the end of the
                // case.
                if (title == null)
                {
                    MapFragment.progressDialog.dismiss();
                    return;
                }
                else
                {

                    // Many branches below take the text after " : " as the screen title, for
                    // example "Bus 12 : Depot" gives ["Bus 12", "Depot"]. Branches that read
                    // labelParts[1] need the title to contain that separator.
                    String[] labelParts = title.split(" : ");

                    // The location marker is removed from the map, and its field is cleared so
                    // that later clicks do not compare against a marker that is no longer shown.
                    if(marker.equals(MapFragment.locationMarker)){
                        MapFragment.locationMarker.remove();
                        MapFragment.locationMarker = null;
                    }
                    else if(marker.equals(MapFragment.startMarker))
                    {
                        // The start marker shows every marker in markerListW, hides markerListX
                        // and the cameraUpdate object, shows routeLine, and moves the camera to
                        // the last markerListW position. If that list is empty, the camera moves
                        // to MainActivity.initialLocation. lastLocation is overwritten on each
                        // pass, so it ends at the last marker's position.
                        LatLng pos = MainActivity.initialLocation;
                        for( Marker item: (ArrayList<Marker>) MapFragment.markerListW){
                            item.setVisible( true );
                            pos = item.getPosition();
                            MapFragment.lastLocation = pos;
                        }
                        for( Marker item: (ArrayList<Marker>) MapFragment.markerListX){
                            item.setVisible( false );
                        }
                        MapFragment.cameraUpdate.setVisible( false );
                        MapFragment.routeLine.setVisible( true );
                        MapFragment.moveCamera(pos);
                    }

                    else if(marker.equals(MapFragment.endMarker))
                    {
                        // The end marker is the mirror of the start marker: markerListW is hidden,
                        // markerListX is shown, cameraUpdate is visible and routeLine hidden, and
                        // the camera goes to the last markerListX position, or to initialLocation
                        // if that list is empty.
                        LatLng pos = MainActivity.initialLocation;
                        for( Marker item: (ArrayList<Marker>) MapFragment.markerListW){
                            item.setVisible( false );
                        }
                        for( Marker item: (ArrayList<Marker>) MapFragment.markerListX){
                            item.setVisible( true );
                            pos = item.getPosition();
                            MapFragment.lastLocation = pos;
                        }
                        MapFragment.cameraUpdate.setVisible( true );
                        MapFragment.routeLine.setVisible( false );
                        MapFragment.moveCamera(pos);
                    }

                    else if(MapFragment.busMarkers.contains(marker))
                    {
                        // From here the else-if chain checks which collection holds the marker,
                        // and the first match wins. Each branch looks up the marker's stored
                        // record, splits it on '#', and takes field 0 as the id.
                        String busData = null;
                        String id = "0";
                        String[] descriptionArray = null;

                        // If the marker has no record, the lookup gives null and the split throws.
                        // That exception is caught and printed, so the branch goes on with id "0"
                        // and a null description, and the activity is still started with the
                        // marker's coordinates.
                        try
                        {
                            busData = (String) MapFragment.busLabels.get(marker);
                            descriptionArray = busData.split("#");
                            id = descriptionArray[0];
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        Intent newIntent = new Intent(MapFragment.hostActivity, ViewWifiMarker.class);
                        // This screen receives the part of the title after " : ". The raw record
                        // string is sent alongside the split array as "markermapstring".
                        newIntent.putExtra("title", labelParts[1]);
                        newIntent.putExtra("description", descriptionArray);
                        newIntent.putExtra("id" ,id);
                        newIntent.putExtra("latitude",marker.getPosition().latitude);
                        newIntent.putExtra("longitude",marker.getPosition().longitude);
                        newIntent.putExtra("markermapstring" ,busData);
                        if(labelParts[1] != null)
                        {
                            fragment.startActivity(newIntent);
                        }
                    }
                    else if(MapFragment.pinMarkers.contains(marker))
                    {
                        String markerInfo = null;
                        String[] infoArray = null;
                        String markerId = "0";
                        try
                        {
                            markerInfo = MapFragment.loopMarkerById.get(marker);
                            infoArray = markerInfo.split("#");
                            markerId = infoArray[0];
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        Intent i = new Intent(MapFragment.hostActivity, ViewNoteMarker.class);

                        // Unlike the bus branch, the title here is the part before " : ", so a
                        // title without the separator still works.
                        i.putExtra("title", labelParts[0]);
                        i.putExtra("description", infoArray);
                        i.putExtra("id" ,markerId);
                        i.putExtra("latitude",marker.getPosition().latitude);
                        i.putExtra("longitude",marker.getPosition().longitude);
                        i.putExtra("markermapstring" ,markerInfo);
                        fragment.startActivity(i);
                    }
                    else if(MapFragment.addressMarkers.contains(marker))
                    {
                        String folderData = null;
                        String[] descriptionArray = null;
                        String folderId = "0";


                        try
                        {
                            // The same lookup, split and fallback pattern as the other branches,
                            // using the folderMarkerLabels map; the result opens ViewAudioMarker.
                            folderData = (String) MapFragment.folderMarkerLabels.get(marker);
                            descriptionArray = folderData.split("#");
                            folderId = descriptionArray[0];

                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        Intent i = new Intent(MapFragment.hostActivity, ViewAudioMarker.class);

                        i.putExtra("title", labelParts[0]);
                        i.putExtra("description", descriptionArray);
                        i.putExtra("id" ,folderId);
                        i.putExtra("latitude",marker.getPosition().latitude);
                        i.putExtra("longitude",marker.getPosition().longitude);
                        i.putExtra("markermapstring" ,folderData);
                        fragment.startActivity(i);
                    }
                    else if(MapFragment.busMarkers2.contains(marker))
                    {
                        String icon = null;
                        String[] infoArray = null;
                        String markerId = "0";
                        try
                        {
                            // The busMarkers2 branch reads its record from iconInfo and opens
                            // ViewDrawingActivity, titled with the text before " : ".
                            icon = (String) MapFragment.iconInfo.get(marker);
                            infoArray = icon.split("#");
                            markerId = infoArray[0];
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                        Intent i = new Intent(MapFragment.hostActivity, ViewDrawingActivity.class);
                        i.putExtra("title", labelParts[0]);
                        i.putExtra("description", infoArray);
                        i.putExtra("id" ,markerId);
                        i.putExtra("latitude",marker.getPosition().latitude);
                        i.putExtra("longitude",marker.getPosition().longitude);
                        i.putExtra("markermapstring" ,icon);
                        fragment.startActivity(i);
                    }
                    else if(MapFragment.audioMarkers.contains(marker))
                    {

                        String imageData = null;
                        String[] infoArray = null;
                        String markerId = "0";


                        try
                        {
                            // The audioMarkers branch reads audioMarkerLabels and opens
                            // ViewImageActivity, titled with the text before " : ".
                            imageData = (String) MapFragment.audioMarkerLabels.get(marker);
                            infoArray = imageData.split("#");
                            markerId = infoArray[0];
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        Intent i = new Intent(MapFragment.hostActivity, ViewImageActivity.class);

                        i.putExtra("title", labelParts[0]);
                        i.putExtra("description", infoArray);
                        i.putExtra("id" ,markerId);
                        i.putExtra("latitude",marker.getPosition().latitude);
                        i.putExtra("longitude",marker.getPosition().longitude);
                        i.putExtra("markermapstring" ,imageData);
                        fragment.startActivity(i);

                    }
                    else if(MapFragment.loopMarkers.contains(marker))
                    {

                        String patchInfo = null;
                        String[] infoArray = null;
                        String markerId = "0";

                        try
                        {
                            patchInfo = (String) MapFragment.infoTextMap.get(marker);
                            infoArray = patchInfo.split("#");
                            markerId = infoArray[0];
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        Intent i = new Intent(MapFragment.hostActivity, ViewPatchMarker.class);
                        // This branch passes the whole marker title, unsplit, as the screen title.
                        i.putExtra("title", title);
                        i.putExtra("description", infoArray);
                        i.putExtra("id" ,markerId);
                        i.putExtra("latitude",marker.getPosition().latitude);
                        i.putExtra("longitude",marker.getPosition().longitude);
                        i.putExtra("markermapstring" ,patchInfo);
                        if(labelParts[1] != null)
                        {
                            fragment.startActivity(i);
                        }
                    }
                    else if(MapFragment.audioOverlays.contains(marker))
                    {

                        String addressInfo = null;
                        String[] infoArray = null;
                        String markerId = "0";


                        try
                        {
                            // The audioOverlays branch reads its record from addressInfo and opens
                            // ViewLoopMarker, titled with the text after " : ".
                            addressInfo = (String) MapFragment.addressInfo.get(marker);
                            infoArray = addressInfo.split("#");
                            markerId = infoArray[0];
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        Intent i = new Intent(MapFragment.hostActivity, ViewLoopMarker.class);
                        i.putExtra("title", labelParts[1]);
                        i.putExtra("description", infoArray);
                        i.putExtra("id" ,markerId);
                        i.putExtra("latitude",marker.getPosition().latitude);
                        i.putExtra("longitude",marker.getPosition().longitude);
                        i.putExtra("markermapstring" ,addressInfo);
                        if(labelParts[1] != null)
                        {
                            fragment.startActivity(i);
                        }
                    }
                    else if(MapFragment.hotspotMarkers.contains(marker))
                    {
                        String locationInfo = null;
                        String[] infoArray = null;
                        String markerId = "0";

                        try
                        {
                            locationInfo = (String) MapFragment.locationInfo.get(marker);
                            infoArray = locationInfo.split("#");
                            markerId = infoArray[0];
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        Intent i = new Intent(MapFragment.hostActivity, ViewPatrolMarker.class);
                        // The hotspotMarkers branch also passes the full unsplit title, together
                        // with the record from locationInfo.
                        i.putExtra("title", title);
                        i.putExtra("description", infoArray);
                        i.putExtra("id" , markerId);
                        i.putExtra("latitude",marker.getPosition().latitude);
                        i.putExtra("longitude",marker.getPosition().longitude);
                        i.putExtra("markermapstring" ,locationInfo);
                        fragment.startActivity(i);
                    }

                    // This is a plain if, not part of the chain above, so a marker in dashMarkers
                    // opens ViewLocationMarker even if an earlier branch has already started an
                    // activity for it.
                    if(MapFragment.dashMarkers.contains(marker))
                    {
                        String patrolInfo = null;
                        String[] infoArray = null;
                        String markerId = "0";


                        try
                        {
                            patrolInfo = (String) MapFragment.geofenceLabels.get(marker);
                            infoArray = patrolInfo.split("#");
                            markerId = infoArray[0];
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        Intent i = new Intent(MapFragment.hostActivity, ViewLocationMarker.class);
                        i.putExtra("title", title);
                        i.putExtra("description", infoArray);
                        i.putExtra("id" ,markerId);
                        i.putExtra("latitude",marker.getPosition().latitude);
                        i.putExtra("longitude",marker.getPosition().longitude);
                        i.putExtra("markermapstring" ,patrolInfo);
                        fragment.startActivity(i);

                    }
                    // A second independent chain starts here: activeMarkers, then lineMarkers,
                    // then audioMarkers2. A marker can match here as well as in the first chain.
                    if(MapFragment.activeMarkers.contains(marker))
                    {
                        String incidentData = null;
                        String[] infoArray = null;
                        String markerId = "0";
                        int orgId = 0;
                        String orgName = "";
                        try
                        {
                            incidentData = (String) MapFragment.hotspotInfo.get(marker);
                            infoArray = incidentData.split("#");
                            markerId = infoArray[0];
                            // The assignments run in order, so a record with fewer than 14 fields
                            // still sets markerId, while orgId stays 0 and orgName stays "". The
                            // same happens when field 12 is not a number.
                            orgId = Integer.parseInt(infoArray[12]);
                            orgName = infoArray[13];
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        Intent i = new Intent(MapFragment.hostActivity, ViewIncidentMarker.class);
                        i.putExtra("title", labelParts[1]);
                        i.putExtra("description", infoArray);
                        i.putExtra("id" ,markerId);
                        i.putExtra("latitude",marker.getPosition().latitude);
                        i.putExtra("longitude",marker.getPosition().longitude);
                        i.putExtra("markermapstring" ,incidentData);
                        i.putExtra("orgId" ,orgId);
                        i.putExtra("orgName" ,orgName);
                        if(labelParts[1] != null)
                        {
                            fragment.startActivity(i);
                        }
                    }
                    else if(MapFragment.lineMarkers.containsKey(marker))
                    {
                        String[] infoArray = null;
                        String markerId = "0";
                        int orgId = 0;
                        String orgName = "";
                        try
                        {
                            infoArray = ((String) MapFragment.lineMarkers.get(marker)).split("#");
                            markerId = infoArray[0];
                            // In this record layout the organisation id and name are fields 7 and
                            // 8. Unlike other branches, no raw "markermapstring" extra is sent.
                            orgId = Integer.parseInt(infoArray[7]);
                            orgName = infoArray[8];
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        Intent i = new Intent(MapFragment.hostActivity, ViewJunctionActivity.class);
                        i.putExtra("title", labelParts[1]);
                        i.putExtra("description", infoArray);
                        i.putExtra("id" ,markerId);
                        i.putExtra("latitude",marker.getPosition().latitude);
                        i.putExtra("longitude",marker.getPosition().longitude);
                        i.putExtra("orgId", orgId);
                        i.putExtra("orgName", orgName);
                        if(labelParts[1] != null)
                        {
                            fragment.startActivity(i);
                        }
                    }
                    else if(MapFragment.audioMarkers2.contains(marker))
                    {
                        String[] infoArray = null;
                        String markerId = "0";
                        int orgId = 0;
                        String orgName = "";
                        try
                        {
                            infoArray = ((String) MapFragment.incidentById.get(marker)).split("#");
                            markerId = infoArray[0];
                            // In this layout the organisation id and name are fields 6 and 7. No
                            // coordinates are added to this intent.
                            orgId = Integer.parseInt(infoArray[6]);
                            orgName = infoArray[7];
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        Intent i = new Intent(MapFragment.hostActivity, ViewInfoMarker.class);
                        i.putExtra("title", labelParts[1]);
                        i.putExtra("description", infoArray);
                        i.putExtra("id" ,markerId);
                        i.putExtra("orgId", orgId);
                        i.putExtra("orgName", orgName);
                        // A marker with an empty title opens nothing. When the map controls are
                        // hidden, the intent goes to showConfirmDialog with two resource strings
                        // instead of being started directly.
                        if(!title.isEmpty()) {
                            if (!MapFragment.controlsHidden ) {
                                fragment.startActivity(i);
                            } else {
                                // Ask before opening while the map controls are hidden
                                fragment.showConfirmDialog(fragment.getResources().getString(2131886290),
                                        fragment.getResources().getString(2131887139), i);
                            }
                        }

                    }

                }
                // The shared progress dialog is dismissed after any titled marker click, after any
                // activity has been started.
                MapFragment.progressDialog.dismiss();
                break;
            }
            default: {
                // In this case the roles are reversed from the names: payload is the Context that
                // starts the activity and target is the Intent.
                Context context = (Context) payload;
                Intent intent = (Intent) target;
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // A missing handler is only logged, so the click does nothing instead of
                    // crashing.
                    Log.e("DeferredLifecycleHelper", "Failed to start resolution intent", e);
                }
                break;
            }
        }
    }

    // Starts the given intent from the given context when clicked
    public ActionClickListener5(Context context, Intent intent) {
        // Passing 6 sends clicks to the default case. The arguments go in as target = intent and
        // payload = context, the order that case casts them in.
        this(6, intent, context);
    }
}
