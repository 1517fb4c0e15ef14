/*
 * Runs network, image and ad-URL jobs on an AsyncTask worker thread and hands each result back to
 * UI code on the main thread. In request mode the caller passes a URL, a direction and a request
 * type. The worker reads the first response line and packs it as "payload__direction__type".
 * handleResponse then splits that string and routes the payload to a static handler of the screen
 * that owns that type. The image, upload and ad modes each finish with their own main-thread step
 * in onPostExecute. Modes 0 and 1 show MainActivity.progressHelper in onPreExecute and hide it in
 * onPostExecute, and they rely on static fields of FolderDrawingActivity2 (activity, instance,
 * markerId) being set before the task runs.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.WebView;

import adlog.AdLogger;
import adrequest.AdRequestParams;
import adview.AdViewController;
import app.incident.ui.DrawingRouteFragment;
import app.incident.ui.IncidentFragment;
import app.incident.ui.JunctionFragment;
import app.incident.ui.LoopSelectFragment;
import app.incident.ui.PatchMarkerFragment;
import app.incident.ui.RouteSelectFragment;
import app.map.ClusterFragment;
import app.map.DashboardFragment;
import app.map.IncidentListFragment;
import app.map.JunctionListFragment;
import app.map.MapFragment;
import app.map.NetworkDesignFragment;
import app.map.RouteListFragment;
import app.maps.listener.UrlBuilder;

import com.google.android.gms.internal.ads.S4;
import com.google.android.gms.internal.ads.T4_2;
import com.google.android.gms.internal.ads.X7;
import com.meldebex.mobile.gps.networkmap.AddCableActivity;
import com.meldebex.mobile.gps.networkmap.AddCableType;
import com.meldebex.mobile.gps.networkmap.AddClustersActivity;
import com.meldebex.mobile.gps.networkmap.AddDealerAllotment;
import com.meldebex.mobile.gps.networkmap.AddDeviceDecription;
import com.meldebex.mobile.gps.networkmap.AddDeviceToOrg;
import com.meldebex.mobile.gps.networkmap.AddGameItem;
import com.meldebex.mobile.gps.networkmap.AddIncidentType;
import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.AddNewDevices;
import com.meldebex.mobile.gps.networkmap.AddNewOrg;
import com.meldebex.mobile.gps.networkmap.AddRouteToCluster;
import com.meldebex.mobile.gps.networkmap.AddToCluster;
import com.meldebex.mobile.gps.networkmap.AddUserActivity;
import com.meldebex.mobile.gps.networkmap.AdvancedNetworkDesign;
import com.meldebex.mobile.gps.networkmap.AssignDeviceToOrgType;
import com.meldebex.mobile.gps.networkmap.BroadcastMessage;
import com.meldebex.mobile.gps.networkmap.BuyExtraUsers;
import com.meldebex.mobile.gps.networkmap.BuyExtraWebLicense;
import com.meldebex.mobile.gps.networkmap.BuyOrRenewWebUserPricingPlan;
import com.meldebex.mobile.gps.networkmap.BuyWebUserSA;
import com.meldebex.mobile.gps.networkmap.CableHealthIndex;
import com.meldebex.mobile.gps.networkmap.ChangeIncidentStatus;
import com.meldebex.mobile.gps.networkmap.ChangePassword;
import com.meldebex.mobile.gps.networkmap.DashboardHelpActivity;
import com.meldebex.mobile.gps.networkmap.DealerAllotment;
import com.meldebex.mobile.gps.networkmap.DealerSalesLog;
import com.meldebex.mobile.gps.networkmap.DesignHelpActivity;
import com.meldebex.mobile.gps.networkmap.DrawingActivity;
import com.meldebex.mobile.gps.networkmap.DrawingHelpActivity;
import com.meldebex.mobile.gps.networkmap.DrawingView;
import com.meldebex.mobile.gps.networkmap.ExecuteAPI;
import com.meldebex.mobile.gps.networkmap.FiberCalInputActivity;
import com.meldebex.mobile.gps.networkmap.FibreTrackingActivity;
import com.meldebex.mobile.gps.networkmap.FolderDrawingActivity2;
import com.meldebex.mobile.gps.networkmap.GameView;
import com.meldebex.mobile.gps.networkmap.JunctionHealthIndex;
import com.meldebex.mobile.gps.networkmap.LicenseDetails;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ManageCableType;
import com.meldebex.mobile.gps.networkmap.ManageDevices;
import com.meldebex.mobile.gps.networkmap.ManageIncidentTypes;
import com.meldebex.mobile.gps.networkmap.ManageOrganizations;
import com.meldebex.mobile.gps.networkmap.ManageUsers;
import com.meldebex.mobile.gps.networkmap.MapHelpActivity;
import com.meldebex.mobile.gps.networkmap.MeasureActivity;
import com.meldebex.mobile.gps.networkmap.NetworkDesign;
import com.meldebex.mobile.gps.networkmap.OneTimeSettings;
import com.meldebex.mobile.gps.networkmap.RegisterNewOrgByPayment;
import com.meldebex.mobile.gps.networkmap.ResetAdminPassword;
import com.meldebex.mobile.gps.networkmap.SaveNetworkDesign;
import com.meldebex.mobile.gps.networkmap.SavePathActivity;
import com.meldebex.mobile.gps.networkmap.SetMessageToOrg;
import com.meldebex.mobile.gps.networkmap.ShowRoutesUnderCluster;
import com.meldebex.mobile.gps.networkmap.UsageStatus;
import com.meldebex.mobile.gps.networkmap.ViewCablesUnderRoute;
import com.meldebex.mobile.gps.networkmap.ViewDrawingActivity;
import com.meldebex.mobile.gps.networkmap.ViewEditRouteOptions;
import com.meldebex.mobile.gps.networkmap.ViewIncidentMarker;
import com.meldebex.mobile.gps.networkmap.ViewInfoMarker;
import com.meldebex.mobile.gps.networkmap.ViewJunctionActivity;
import com.meldebex.mobile.gps.networkmap.ViewLocationMarker;
import com.meldebex.mobile.gps.networkmap.ViewLoopMarker;
import com.meldebex.mobile.gps.networkmap.ViewPatchMarker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

/**
 * One AsyncTask type that does four jobs, picked by mode. The type that target must have follows
 * the mode: DrawingView in mode 0, FolderDrawingActivity2 in mode 1, a Context in mode 2 (for the
 * load-error dialog), and AdViewController otherwise. Every callback casts target without a check,
 * so a mismatch surfaces as a ClassCastException on the worker or main thread. The class extends
 * AsyncTask<String, Object, Object>, so execute(url, direction, tag) builds a String[] and the
 * results are plain Objects.
 */
public final class ServerRequestTask extends AsyncTask<String, Object, Object> {
   /**
    * Public and not final, so a caller can assign it after construction. It is read on the worker
    * thread in mode 1 and in the ad mode, and on the main thread in every mode's onPostExecute and
    * in showLoadError.
    */
   public Object target;
   // 0: load background image, 1: upload drawing, 2: server request, other: build ad URL
   public final int mode;

   /**
    * Leaves target null, so a mode 0 task built this way must have target set to a DrawingView
    * before it finishes. Otherwise onPostExecute calls setBackground on null.
    */
   public ServerRequestTask() {
      super();
      this.mode = 0;
   }

   // Response format: "<payload>__<send|receive>__<request type>"
   public void handleResponse(String response) {
      // In the shown code this is called only from onPostExecute in mode 2, so it runs on the main
      // thread and the static handlers may touch views. A null response does nothing. Mode 2's
      // doInBackground builds a non-null string on every path it handles itself.
      if (response != null) {
         // split drops trailing empty strings but keeps leading ones. So "__receive__path" still
         // gives three parts: "", "receive", "path". A failed request such as
         // "__send__path__java.io.IOException: x" gives four parts, and parts[2] is still the
         // type. A payload containing "__" shifts the direction and type into later slots. Fewer
         // than three parts throws ArrayIndexOutOfBoundsException.
         String[] parts = response.split("__");
         String payload = parts[0];
         String direction = parts[1];
         String requestType = parts[2];
         // Each type is tested with a separate if rather than else-if, so every comparison runs
         // for every response. Within each direction the literals are distinct, so at most one
         // handler fires. An unmatched type, or a direction other than "send" or "receive", is
         // dropped without any message.
         if (direction.equals("send")) {
            // The only send type that checks for an empty payload. For example, "__send__path" (an
            // empty first line or a caught exception) shows the alert, while "17__send__path"
            // passes "17" to onTempSaveResponse.
            if (parts[2].equals("path")) {
               if (parts[0].length() > 0) {
                  SavePathActivity.onTempSaveResponse(parts[0]);
               } else {
                  SavePathActivity.showAlert("Error", "Unable to save data");
               }
            }

            // From here on the send handlers receive parts[0] unchanged, including the empty
            // string left by a failed or empty request. Each handler must therefore cope with ""
            // as well as a real payload.
            if (parts[2].equals("addCluster")) {
               AddClustersActivity.onClusterCreated(parts[0]);
            }

            if (parts[2].equals("deleteCluster")) {
               ClusterFragment.showResultDialog(parts[0]);
            }

            if (parts[2].equals("editCluster")) {
               AddClustersActivity.onClusterUpdated(parts[0]);
            }

            if (parts[2].equals("deleteRoute")) {
               RouteListFragment.onRouteDeleted(parts[0]);
            }

            if (parts[2].equals("setRoutesToCluster")) {
               AddRouteToCluster.onRouteAdded(parts[0]);
            }

            if (parts[2].equals("removeFromCluster")) {
               ShowRoutesUnderCluster.onRemoveResult(parts[0]);
            }

            if (parts[2].equals("setCabletoRoute")) {
               AddCableActivity.onCableSaved(parts[0]);
            }

            if (parts[2].equals("deleteCables")) {
               ViewCablesUnderRoute.handleRemoveResponse(parts[0]);
            }

            if (parts[2].equals("deleteClustersRoutes")) {
               ClusterFragment.onClusterDeleted(parts[0]);
            }

            if (parts[2].equals("setCableType")) {
               AddCableType.onCableTypeSaved(parts[0]);
            }

            if (parts[2].equals("deleteCableType")) {
               ManageCableType.handleSaveResponse(parts[0]);
            }

            if (parts[2].equals("saveIncident")) {
               IncidentFragment.handleSaveResult(parts[0]);
            }

            if (parts[2].equals("deleteIncident")) {
               IncidentListFragment.onIncidentUpdated(parts[0]);
            }

            if (parts[2].equals("deleteIncidentFromMap")) {
               ViewIncidentMarker.handleRemoveResponse(parts[0]);
            }

            if (parts[2].equals("statusChangeIncident")) {
               IncidentListFragment.onIncidentDeleted(parts[0]);
            }

            if (parts[2].equals("statusChangeFromDialogue")) {
               ChangeIncidentStatus.onStatusChanged(parts[0]);
            }

            if (parts[2].equals("modifyIncident")) {
               ViewIncidentMarker.handleDeleteResponse(parts[0]);
            }

            if (parts[2].equals("saveUser")) {
               AddUserActivity.onUserSaved(parts[0]);
            }

            if (parts[2].equals("deleteUser")) {
               ManageUsers.deleteOrgUserDetails(parts[0]);
            }

            if (parts[2].equals("surrenderUser")) {
               // setSurrenderUserResult can throw the checked JSONException. Catching it here
               // keeps the failure inside this branch, so the remaining checks still run and the
               // exception does not reach AsyncTask's onPostExecute.
               try {
                  ManageUsers.setSurrenderUserResult(parts[0]);
               } catch (JSONException e) {
                  e.printStackTrace();
               }
            }

            if (parts[2].equals("userStatusChange")) {
               ManageUsers.setUserUpdateResult(parts[0]);
            }

            if (parts[2].equals("saveJunction")) {
               JunctionFragment.handleJunctionSaved(parts[0]);
            }

            if (parts[2].equals("deleteJunction")) {
               JunctionListFragment.onDeleteResult(parts[0]);
            }

            if (parts[2].equals("deleteJunctionFromMap")) {
               ViewJunctionActivity.onStatusUpdated(parts[0]);
            }

            if (parts[2].equals("saveJunctionDevices")) {
               DrawingActivity.handleConnectionsPosted(parts[0]);
            }

            if (parts[2].equals("saveJunctionConnections")) {
               DrawingActivity.handleSaveResponse(parts[0]);
            }

            if (parts[2].equals("deleteRouteFromMap")) {
               ViewInfoMarker.handleDeleteResponse(parts[0]);
            }

            if (parts[2].equals("updateRouteDetails")) {
               SavePathActivity.onRouteSaveResponse(parts[0]);
            }

            if (parts[2].equals("changePassword")) {
               ChangePassword.onPasswordChanged(parts[0]);
            }

            if (parts[2].equals("saveLocation")) {
               RouteSelectFragment.onSaveResult(parts[0]);
            }

            if (parts[2].equals("deleteLocationFromMap")) {
               ViewLocationMarker.onMarkerRemoved(parts[0]);
            }

            if (parts[2].equals("deleteImage")) {
               AddDeviceDecription.clearImageUrl(parts[0]);
            }

            if (parts[2].equals("deleteDeviceAndImage")) {
               GameView.onDeleteImageResponse(parts[0]);
            }

            if (parts[2].equals("AddNewDevice")) {
               AddNewDevices.onAddDeviceResponse(parts[0]);
            }

            if (parts[2].equals("deleteDeviceFromMaster")) {
               ManageDevices.handleDeleteResponse(parts[0]);
            }

            if (parts[2].equals("deleteOrgFromMaster")) {
               ManageOrganizations.showDeleteResult(parts[0]);
            }

            if (parts[2].equals("assignDevicesToOrg")) {
               AddDeviceToOrg.onAssignDevicesResult(parts[0]);
            }

            if (parts[2].equals("deleteIncidentType")) {
               ManageIncidentTypes.handleSaveResponse(parts[0]);
            }

            if (parts[2].equals("setIncidentType")) {
               AddIncidentType.handleSaveResult(parts[0]);
            }

            if (parts[2].equals("setNewOrg")) {
               AddNewOrg.onSaveOrgResponse(parts[0]);
            }

            if (parts[2].equals("changeStatusFromMaster")) {
               ManageOrganizations.showWebStatusResult(parts[0]);
            }

            if (parts[2].equals("updatePasswordFromMaster")) {
               ResetAdminPassword.handleResetResult(parts[0]);
            }

            if (parts[2].equals("loadAdminFromMaster")) {
               ResetAdminPassword.handleLoadResult(parts[0]);
            }

            if (parts[2].equals("assignMsgToOrg")) {
               SetMessageToOrg.onAssignResult(parts[0]);
            }

            if (parts[2].equals("extendValidityFromMaster")) {
               ManageOrganizations.showValidityResult(parts[0]);
            }

            if (parts[2].equals("extendValidityFromPurchase")) {
               LicenseDetails.handlePurchaseResponse(parts[0]);
            }

            if (parts[2].equals("createOrgFromPurchase")) {
               RegisterNewOrgByPayment.handleRegistrationResponse(parts[0]);
            }

            if (parts[2].equals("buyExtraUsersFromPurchase")) {
               BuyExtraUsers.handlePurchaseResponse(parts[0]);
            }

            if (parts[2].equals("buyExtraUsersFromPurchasenew")) {
               BuyOrRenewWebUserPricingPlan.handleRenewalResponse(parts[0]);
            }

            if (parts[2].equals("buyExtraWebUsersFromPurchasenew")) {
               BuyOrRenewWebUserPricingPlan.handlePaymentResponse(parts[0]);
            }

            if (parts[2].equals("checkForUserName")) {
               RegisterNewOrgByPayment.showLoginIdStatus(parts[0]);
            }

            if (parts[2].equals("checkForUserNameForManageUser")) {
               AddUserActivity.onUsernameChecked(parts[0]);
            }

            if (parts[2].equals("checkForWebUserName")) {
               BuyExtraWebLicense.showKeyValidation(parts[0]);
            }

            if (parts[2].equals("checkForWebUserNameSA")) {
               BuyWebUserSA.showPasswordStatus(parts[0]);
            }

            if (parts[2].equals("checkForUserNameMaster")) {
               AddNewOrg.onUsernameChecked(parts[0]);
            }

            if (parts[2].equals("checkForReferralCode")) {
               RegisterNewOrgByPayment.showEmailStatus(parts[0]);
            }

            if (parts[2].equals("checkForReferralCodeMaster")) {
               AddNewOrg.onReferralChecked(parts[0]);
            }

            if (parts[2].equals("failedPurchaseReq")) {
               LoginActivity.reportPurchaseError(parts[0]);
            }

            if (parts[2].equals("errorReportPurchase")) {
               LoginActivity.handlePurchaseResponse(parts[0]);
            }

            if (parts[2].equals("routeDetailsForDeletion")) {
               RouteListFragment.confirmDeleteRoute(parts[0]);
            }

            if (parts[2].equals("routeDetailsForDeletionFromMap")) {
               ViewInfoMarker.confirmDeleteRoute(parts[0]);
            }

            if (parts[2].equals("assignDevicesToOrgType")) {
               AssignDeviceToOrgType.onAssignResult(parts[0]);
            }

            if (parts[2].equals("assignUsageRequest")) {
               UsageStatus.handleLogResponse(parts[0]);
            }

            if (parts[2].equals("ignoreUsageRequest")) {
               UsageStatus.handleUsageResponse(parts[0]);
            }

            if (parts[2].equals("reposMarker")) {
               MapFragment.onIncidentUpdated(parts[0]);
            }

            if (parts[2].equals("saveLoopMarker")) {
               LoopSelectFragment.onSaveResult(parts[0]);
            }

            if (parts[2].equals("deleteLoopFromMap")) {
               ViewLoopMarker.onLoopRemoved(parts[0]);
            }

            if (parts[2].equals("setDealerAllotment")) {
               AddDealerAllotment.onAllotmentSaved(parts[0]);
            }

            if (parts[2].equals("deleteAllotment")) {
               DealerAllotment.handleDeleteResponse(parts[0]);
            }

            if (parts[2].equals("setPaymentStatus")) {
               DealerSalesLog.handlePaymentResponse(parts[0]);
            }

            if (parts[2].equals("buyExtraUsersFromMaster")) {
               ManageOrganizations.showUpdateResult(parts[0]);
            }

            if (parts[2].equals("buyExtraAnyUsersFromMaster")) {
               ManageOrganizations.showInsertResult(parts[0]);
            }

            if (parts[2].equals("saveNetworkDesign")) {
               SaveNetworkDesign.onSaveResponse(parts[0]);
            }

            if (parts[2].equals("deleteNetworkDesign")) {
               NetworkDesignFragment.onDesignDeleted(parts[0]);
            }

            if (parts[2].equals("broadcastMsgToAll")) {
               BroadcastMessage.handleSendResult(parts[0]);
            }

            if (parts[2].equals("removeRouteFromCluster")) {
               RouteListFragment.onRouteSaved(parts[0]);
            }

            if (parts[2].equals("AddToClusterRoute")) {
               AddToCluster.onClusterAdded(parts[0]);
            }

            if (parts[2].equals("savePatchMarker")) {
               PatchMarkerFragment.onSaveResult(parts[0]);
            }

            if (parts[2].equals("deletePatchFromMap")) {
               ViewPatchMarker.submitPatch(parts[0]);
            }

            if (parts[2].equals("saveGeneralSettings")) {
               OneTimeSettings.onSettingsSaved(parts[0]);
            }

            if (parts[2].equals("saveSplitRouteDetails")) {
               SavePathActivity.onSplitRouteSaved(parts[0]);
            }

            if (parts[2].equals("saveNetworkDesignDevices")) {
               AdvancedNetworkDesign.handleSaveRequestResponse(parts[0]);
            }

            // This type is only logged. Its payload is not handed to any screen.
            if (parts[2].equals("saveNetworkDesignDevices2")) {
               Log.e("Hit", "ok :-->" + parts[0]);
            }

            if (parts[2].equals("saveNetworkDesignConnections")) {
               AdvancedNetworkDesign.handleSaveConnectionResponse(parts[0]);
            }

            if (parts[2].equals("saveNetworkDesignNameAndDes")) {
               AdvancedNetworkDesign.handleSaveNameResponse(parts[0]);
            }

            if (parts[2].equals("userWebloginStatusChange")) {
               ManageUsers.checkWebLoginPermission(parts[0]);
            }

            if (parts[2].equals("buyExtraWebloginUsersFromPurchase")) {
               BuyExtraWebLicense.handlePurchaseResponse(parts[0]);
            }

            if (parts[2].equals("checkWebPurchasePossible")) {
               ;
            }

            if (parts[2].equals("buyExtraWebUsersFromMaster")) {
               ManageOrganizations.showAddUserResult(parts[0]);
            }

            if (parts[2].equals("changeStatusForWebLoginFromMaster")) {
               ManageOrganizations.showDesignerStatusResult(parts[0]);
            }

            if (parts[2].equals("saveCopyNetworkDesignNameAndDes")) {
               NetworkDesignFragment.onCopyResponse(parts[0]);
            }
         } else if (direction.equals("receive")) {
            // A non-empty payload calls drawSamplePath without passing the payload on. An empty
            // one opens the load-error dialog, which casts target to Context and so only works for
            // tasks built with the Context constructor or with a Context target.
            if (parts[2].equals("path")) {
               if (parts[0].length() > 0) {
                  MapFragment.drawSamplePath();
               } else {
                  this.showLoadError();
               }
            }

            if (parts[2].equals("allclusters")) {
               ClusterFragment.showClusters(parts[0]);
            }

            if (parts[2].equals("getAllRoutes")) {
               RouteListFragment.onAllRoutesLoaded(parts[0]);
            }

            if (parts[2].equals("allroutes")) {
               // An empty route list is turned into the literal "Failed" before reaching the
               // handler, so onRoutesLoaded never sees "" from this branch. For example,
               // "__receive__allroutes" delivers "Failed".
               if (parts[0].length() > 0) {
                  ShowRoutesUnderCluster.onRoutesLoaded(parts[0]);
               } else {
                  ShowRoutesUnderCluster.onRoutesLoaded("Failed");
               }
            }

            if (parts[2].equals("folderdataforinfoicon")) {
               MapFragment.loadMediaUrls(parts[0]);
            }

            if (parts[2].equals("allOrphanRoutes")) {
               RouteListFragment.onOrphanRoutesLoaded(parts[0]);
            }

            if (parts[2].equals("routeDetails")) {
               MainActivity.handleSearchResult(parts[0]);
            }

            if (parts[2].equals("clusterRouteDetails")) {
               ShowRoutesUnderCluster.openRouteOnMap(parts[0]);
            }

            if (parts[2].equals("multipleRoutes")) {
               MapFragment.onRouteResponse(parts[0]);
            }

            if (parts[2].equals("allOrphanRoutesWithCheckBox")) {
               AddRouteToCluster.showRoutes(parts[0]);
            }

            if (parts[2].equals("routeCodes")) {
               ClusterFragment.onClusterIdsReceived(parts[0]);
            }

            if (parts[2].equals("allcables")) {
               ViewCablesUnderRoute.handleCablesResponse(parts[0]);
            }

            if (parts[2].equals("getCableData")) {
               AddCableActivity.getCableData(parts[0]);
            }

            if (parts[2].equals("allCableTypes")) {
               ManageCableType.populateCableTypes(parts[0]);
            }

            if (parts[2].equals("getCableTypeData")) {
               AddCableType.onCableTypeLoaded(parts[0]);
            }

            if (parts[2].equals("populateSpinnerRoutes")) {
               IncidentFragment.populateIncidentTypes(parts[0]);
            }

            if (parts[2].equals("populateSpinnerCables")) {
               IncidentFragment.populateRoutes(parts[0]);
            }

            if (parts[2].equals("populateSpinnerIncidentType")) {
               IncidentFragment.populateZones(parts[0]);
            }

            if (parts[2].equals("populateSpinnerUser")) {
               IncidentFragment.populateUsers(parts[0]);
            }

            if (parts[2].equals("populateSpinnerChangeStatusUser")) {
               ChangeIncidentStatus.loadUsers(parts[0]);
            }

            if (parts[2].equals("incidentPopulateStatusChange")) {
               ChangeIncidentStatus.loadIncident(parts[0]);
            }

            if (parts[2].equals("getResolved")) {
               IncidentListFragment.handleResolvedResponse(parts[0]);
            }

            if (parts[2].equals("getAttended")) {
               IncidentListFragment.handleUnattendedResponse(parts[0]);
            }

            if (parts[2].equals("getUnattended")) {
               IncidentListFragment.handleAttendedResponse(parts[0]);
            }

            if (parts[2].equals("incidentDataforEdit")) {
               AddMarkerActivity.populateIncidentForm(parts[0]);
            }

            if (parts[2].equals("multipleIncidents")) {
               MapFragment.onFetchResult(parts[0]);
            }

            if (parts[2].equals("allUsers")) {
               ManageUsers.setAllUsers(parts[0]);
            }

            if (parts[2].equals("getUserDataEdit")) {
               AddUserActivity.loadUserForEdit(parts[0]);
            }

            if (parts[2].equals("login")) {
               LoginActivity.handleLoginResponse(parts[0]);
            }

            if (parts[2].equals("logout")) {
               ;
            }

            if (parts[2].equals("populateJunctionRoutes")) {
               JunctionFragment.appendRouteString(parts[0]);
            }

            if (parts[2].equals("populateJunctionRoutesNames")) {
               JunctionFragment.appendRoute(parts[0]);
            }

            if (parts[2].equals("junctionDataforEdit")) {
               AddMarkerActivity.populateJunctionForm(parts[0]);
            }

            if (parts[2].equals("populateSpinnerCableTypes")) {
               AddCableActivity.populateSpinnerCableTypes(parts[0]);
            }

            if (parts[2].equals("alljunctions")) {
               JunctionListFragment.onJunctionsReceived(parts[0]);
            }

            if (parts[2].equals("multipleJunctions")) {
               MapFragment.onLoadComplete(parts[0]);
            }

            if (parts[2].equals("junctionDevices")) {
               DrawingActivity.handleSpritesResponse(parts[0]);
            }

            if (parts[2].equals("junctionConnections")) {
               DrawingActivity.handleConnectionsResponse(parts[0]);
            }

            if (parts[2].equals("allIncidentsByRoutes")) {
               MapFragment.showIncidents(parts[0]);
            }

            if (parts[2].equals("allJunctionsByRoutes")) {
               MapFragment.showLocations(parts[0]);
            }

            if (parts[2].equals("dashboardInfo")) {
               DashboardFragment.handleDashboardResponse(parts[0]);
            }

            if (parts[2].equals("allDevices")) {
               AddGameItem.handleSpinnerResponse(parts[0]);
            }

            if (parts[2].equals("routeDetailsForEdit")) {
               SavePathActivity.onRouteDetailsLoaded(parts[0]);
            }

            if (parts[2].equals("routeDetailsForSet")) {
               ViewEditRouteOptions.onRouteDetailsReceived(parts[0]);
            }

            if (parts[2].equals("locationDataforEdit")) {
               AddMarkerActivity.populateLocationForm(parts[0]);
            }

            if (parts[2].equals("allLocationMarkers")) {
               MapFragment.drawRouteSegments(parts[0]);
            }

            if (parts[2].equals("populateLocationMarkerRoutes")) {
               RouteSelectFragment.onRouteLoaded(parts[0]);
            }

            if (parts[2].equals("populateDrawingMarkerRoutes")) {
               DrawingRouteFragment.addRouteItem(parts[0]);
            }

            if (parts[2].equals("getCableUsageStatus")) {
               AddDeviceDecription.restoreCheckedStates(parts[0]);
            }

            if (parts[2].equals("ManageDevicesMaster")) {
               ManageDevices.populateDevices(parts[0]);
            }

            if (parts[2].equals("loadExistingDevice")) {
               AddNewDevices.onLoadDeviceResponse(parts[0]);
            }

            if (parts[2].equals("ManageOrgMaster")) {
               ManageOrganizations.showOrganizations(parts[0]);
            }

            if (parts[2].equals("populateDevicesMasterList")) {
               AddDeviceToOrg.populateDeviceList(parts[0]);
            }

            if (parts[2].equals("populateDevicesToOrgList")) {
               AddDeviceToOrg.markSelectedDevices(parts[0]);
            }

            if (parts[2].equals("manageAllIncidentTypes")) {
               ManageIncidentTypes.populateIncidentTypes(parts[0]);
            }

            if (parts[2].equals("getIncidentTypeData")) {
               AddIncidentType.populateIncidentType(parts[0]);
            }

            if (parts[2].equals("getOrgDataForEdit")) {
               AddNewOrg.onOrgDataLoaded(parts[0]);
            }

            if (parts[2].equals("loadOrgMsgs")) {
               SetMessageToOrg.onLoadMessagesResponse(parts[0]);
            }

            if (parts[2].equals("loadOrgJnUsage")) {
               UsageStatus.handleDetailsResponse(parts[0]);
            }

            if (parts[2].equals("loadOrgAPIUsage")) {
               UsageStatus.handleSummaryResponse(parts[0]);
            }

            if (parts[2].equals("loadOrgUserLog")) {
               UsageStatus.handleEntriesResponse(parts[0]);
            }

            if (parts[2].equals("loadOrgActivityLog")) {
               UsageStatus.handleListResponse(parts[0]);
            }

            if (parts[2].equals("getOrgValidity")) {
               LicenseDetails.parseOrgValidity(parts[0]);
            }

            if (parts[2].equals("populateSpinnerUserTypes")) {
               AddUserActivity.onUserTypesLoaded(parts[0]);
            }

            if (parts[2].equals("populateDevicesMasterListForType")) {
               AssignDeviceToOrgType.loadDevicesByRole(parts[0]);
            }

            if (parts[2].equals("populateDevicesOfOrgType")) {
               AssignDeviceToOrgType.applyDeviceSelection(parts[0]);
            }

            if (parts[2].equals("allExecutableApis")) {
               ExecuteAPI.populateApis(parts[0]);
            }

            if (parts[2].equals("selectedApiResponse")) {
               ExecuteAPI.showResult(parts[0]);
            }

            if (parts[2].equals("getDashboardVideo")) {
               DashboardHelpActivity.openVideo(parts[0]);
            }

            if (parts[2].equals("getMapHelpVideo")) {
               MapHelpActivity.showSelectedVideo(parts[0]);
            }

            if (parts[2].equals("getDrawingVideo")) {
               DrawingHelpActivity.openVideo(parts[0]);
            }

            if (parts[2].equals("populateLoopMarkerCables")) {
               LoopSelectFragment.loadLoops(parts[0]);
            }

            if (parts[2].equals("populateLoopMarkerRoutes")) {
               LoopSelectFragment.onRouteLoaded(parts[0]);
            }

            if (parts[2].equals("loopDataforEdit")) {
               AddMarkerActivity.populateRouteForm(parts[0]);
            }

            if (parts[2].equals("allLoopMarkers")) {
               MapFragment.drawSegmentLabels(parts[0]);
            }

            if (parts[2].equals("populateMeasureCables")) {
               MeasureActivity.populateCables(parts[0]);
            }

            if (parts[2].equals("DealerAllotmentMaster")) {
               DealerAllotment.showAllotments(parts[0]);
            }

            if (parts[2].equals("loadDealerSales")) {
               DealerSalesLog.showSales(parts[0]);
            }

            if (parts[2].equals("getCreditBalance")) {
               AddNewOrg.onCreditResponse(parts[0]);
            }

            if (parts[2].equals("getCreditBalanceAddAllotment")) {
               AddDealerAllotment.onCreditBalanceLoaded(parts[0]);
            }

            if (parts[2].equals("allDevicesForDesign")) {
               NetworkDesign.onDevicesLoaded(parts[0]);
            }

            if (parts[2].equals("allNetworkDesigns")) {
               NetworkDesignFragment.handleDesignsResponse(parts[0]);
            }

            if (parts[2].equals("loadNetworkDesignForEdit")) {
               NetworkDesign.onDesignLoaded(parts[0]);
            }

            if (parts[2].equals("multipleFibres")) {
               MapFragment.onLoadResult(parts[0]);
            }

            if (parts[2].equals("allDevicesForMigration")) {
               DrawingActivity.handleDevicesResponse(parts[0]);
            }

            if (parts[2].equals("allCablesForTracking")) {
               FibreTrackingActivity.onCablesReceived(parts[0]);
            }

            if (parts[2].equals("getCableDataForTracking")) {
               FibreTrackingActivity.showCableStates(parts[0]);
            }

            if (parts[2].equals("startTrackingRequest")) {
               FibreTrackingActivity.onStartTrackingResponse(parts[0]);
            }

            if (parts[2].equals("startTrackingCalculationRequest")) {
               FiberCalInputActivity.onSaveResult(parts[0]);
            }

            if (parts[2].equals("allClustersAddToCluster")) {
               AddToCluster.showClusters(parts[0]);
            }

            if (parts[2].equals("loadPatchDataforEdit")) {
               AddMarkerActivity.populateCheckboxForm(parts[0]);
            }

            if (parts[2].equals("populatePatchMarkerCables")) {
               PatchMarkerFragment.populateCableSpinner(parts[0]);
            }

            if (parts[2].equals("populatePatchMarkerRoutes")) {
               PatchMarkerFragment.onRouteLoaded(parts[0]);
            }

            if (parts[2].equals("getCableDataForPatchMarker")) {
               PatchMarkerFragment.applyFeatureFlags(parts[0]);
            }

            if (parts[2].equals("allPatchMarkers")) {
               MapFragment.loadRoutes(parts[0]);
            }

            if (parts[2].equals("resetPasswordLogin")) {
               LoginActivity.handleEmptyResponse(parts[0]);
            }

            if (parts[2].equals("loadGeneralSettings")) {
               OneTimeSettings.onSettingsLoaded(parts[0]);
            }

            if (parts[2].equals("loadLossPerKmSettings")) {
               NetworkDesign.onLossSettingLoaded(parts[0]);
            }

            if (parts[2].equals("loadLossPerKmFibreCal")) {
               FiberCalInputActivity.onLossValueReceived(parts[0]);
            }

            if (parts[2].equals("junctionHealth")) {
               JunctionHealthIndex.onJunctionHealthResponse(parts[0]);
            }

            if (parts[2].equals("cableHealth")) {
               CableHealthIndex.loadCables(parts[0]);
            }

            if (parts[2].equals("AdvNetworkDesignDevices")) {
               AdvancedNetworkDesign.handleSpriteDataResponse(parts[0]);
            }

            if (parts[2].equals("AdvNetworkDesignConnections")) {
               AdvancedNetworkDesign.handleConnectionDataResponse(parts[0]);
            }

            if (parts[2].equals("AdvNetworkDesignAllDevices")) {
               AdvancedNetworkDesign.handleNetworkView(parts[0]);
            }

            if (parts[2].equals("AdvNetworkDesignOneTimeSettings")) {
               AdvancedNetworkDesign.parseFactor(parts[0]);
            }

            if (parts[2].equals("getAdvDesignVideo")) {
               DesignHelpActivity.openVideo(parts[0]);
            }

            if (parts[2].equals("allUsersforweblogin")) {
               ManageUsers.populateWebUsers(parts[0]);
            }
         }
      }

   }

   /**
    * Builds the dialog from target cast to Context, so calling it with any other target throws
    * ClassCastException. It must run on the main thread, which holds when it is reached from
    * handleResponse through onPostExecute.
    */
   public void showLoadError() {
      AlertDialog dialog = new AlertDialog.Builder((Context) this.target).create();
      dialog.setTitle("Error");
      dialog.setMessage("Unable to load data from server");
      // The button's click behavior is supplied by AlertButtonListener, which receives the dialog
      // and the code 3.
      dialog.setButton("Dismiss", new AlertButtonListener(dialog, 3));
      dialog.show();
   }

   /**
    * Runs on the AsyncTask worker thread, and its return value becomes onPostExecute's argument.
    * Each mode returns a different type: a Bitmap or null in mode 0, uploadFile's result in mode
    * 1, a packed response string in mode 2, and a URL string otherwise.
    */
   @Override
   public final Object doInBackground(String[] params) {
      switch (this.mode) {
         case 0: {
            // execute's String varargs arrive here as a String[]; the same holds in mode 2.
            String imageUrl = params[0];
            Bitmap bitmap;
            // try-with-resources closes the stream whether or not decoding succeeds.
            // BitmapFactory.decodeStream returns null when the bytes are not a decodable image, so
            // null can reach onPostExecute even without an exception.
            try (InputStream stream = new URL(imageUrl).openStream()) {
               bitmap = BitmapFactory.decodeStream(stream);
            } catch (Exception e) {
               Log.e("Error", e.getMessage());
               e.printStackTrace();
               bitmap = null;
            }
            return bitmap;
         }
         case 1:
            // uploadFile runs on the worker thread here, so it must not touch views. Its string
            // result is judged in onPostExecute, where more than one character means success.
            return ((FolderDrawingActivity2) this.target).uploadFile();
         case 2: {
            // The three execute arguments are read by position: 0 is the URL, 1 the direction, 2
            // the request type. Fewer than three arguments throws ArrayIndexOutOfBoundsException
            // when the result string is built.
            String[] request = params;
            try {
               URLConnection connection = new URL(request[0]).openConnection();
               // Connect and read each have their own 15-second limit. A timeout surfaces as an
               // IOException, which the catch below turns into an error response.
               connection.setConnectTimeout(15000);
               connection.setReadTimeout(15000);
               String line;
               // Only the first line of the body is read. Any later lines are ignored, and closing
               // the reader also closes the connection's input stream.
               try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                  line = reader.readLine();
               }
               if (line != null) {
                  return line + "__" + request[1] + "__" + request[2];
               }
            } catch (MalformedURLException e) {
               e.printStackTrace();
               return "__" + request[1] + "__" + request[2] + "__" + e.toString();
            } catch (IOException e) {
               e.printStackTrace();
               return "__" + request[1] + "__" + request[2] + "__" + e.toString();
            }
            // Reached when the body is empty and readLine returns null. The payload is empty, for
            // example "__send__saveUser", so handlers see the same empty string as after an
            // exception.
            return "__" + request[1] + "__" + request[2];
         }
         default: {
            // The ad mode runs on the worker thread because the get below can block for up to one
            // second.
            AdViewController controller = (AdViewController) this.target;
            try {
               // Waits at most 1000 ms for the future. On interruption, execution failure or
               // timeout it logs and leaves controller.adSignals at whatever value it already
               // held, possibly null, and the URL is then built without the signal step.
               controller.adSignals = (S4) controller.adSignalsFuture.get(1000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException | ExecutionException e) {
               AdLogger.log(5);
            } catch (TimeoutException e) {
               AdLogger.log(5);
            }

            Uri.Builder builder = new Uri.Builder();
            // appendEncodedPath inserts the value as given, without percent-encoding, so it must
            // already be encoded.
            builder.scheme("https://").appendEncodedPath((String) X7.d.n());
            AdRequestParams requestParams = controller.requestParams;
            // appendQueryParameter percent-encodes both name and value. These three fixed
            // parameters always come first, in this order.
            builder.appendQueryParameter("query", (String) requestParams.query);
            builder.appendQueryParameter("pubId", (String) requestParams.pubId);
            builder.appendQueryParameter("mappver", (String) requestParams.appVersion);
            // A TreeMap iterates its keys in ascending order. Extra keys "zz" and "ab" therefore
            // appear as "&ab=…&zz=…" after the fixed parameters, whatever order they were inserted
            // in.
            TreeMap extraParams = (TreeMap) requestParams.extraParams;
            for (String key : (Set<String>) extraParams.keySet()) {
               builder.appendQueryParameter(key, (String) extraParams.get(key));
            }

            Uri uri = builder.build();
            S4 adSignals = controller.adSignals;
            // Only when signals are present is the built URI replaced by the one S4.d returns. If
            // that call throws T4_2, the error is logged and the unsigned URI from the builder is
            // kept.
            if (adSignals != null) {
               try {
                  Context context = controller.context;
                  uri = S4.d(uri, adSignals.b.c(context));
               } catch (T4_2 e) {
                  AdLogger.log(5);
               }
            }

            // Only the encoded query of the built URI is used, placed after "#". It travels as a
            // URL fragment on the controller's base URL, so the scheme and path set on the builder
            // do not appear in the result.
            return UrlBuilder.concat(controller.getBaseUrl(), "#", uri.getEncodedQuery());
         }
      }
   }

   /**
    * Runs on the main thread with doInBackground's result. Each case casts that result to the type
    * its own mode produced. A task whose mode and target type disagree fails with
    * ClassCastException here.
    */
   @Override
   public final void onPostExecute(Object result) {
      switch (this.mode) {
         case 0: {
            Bitmap bitmap = (Bitmap) result;
            // Hides the indicator shown in onPreExecute before any view work, so it is dismissed
            // even if the bitmap is null.
            MainActivity.progressHelper.hide();
            // Resources come from the static FolderDrawingActivity2.instance, not from target, so
            // that instance must be set whenever a mode 0 task completes.
            BitmapDrawable drawable = new BitmapDrawable(FolderDrawingActivity2.instance.getResources(), bitmap);
            ((DrawingView) this.target).setBackground(drawable);
            return;
         }
         case 1: {
            String uploadResult = (String) result;
            MainActivity.progressHelper.hide();
            Log.e("Result From Sercer", "is  ---" + uploadResult);
            // Any result of two or more characters counts as a successful upload. For example,
            // "ok" reloads the folder and closes the screen, while "" or "0" shows the error
            // alert. The result is dereferenced, so uploadFile must not return null.
            if (uploadResult.length() > 1) {
               Log.e("arkerIdPaaassss", "" + FolderDrawingActivity2.markerId);
               // The folder view is refreshed for the static markerId before the upload screen is
               // finished, so that screen's static fields must still be valid at this point.
               ViewDrawingActivity.loadFolderData(FolderDrawingActivity2.markerId);
               FolderDrawingActivity2.activity.finish();
            } else {
               DrawingView drawingView = FolderDrawingActivity2.drawingView;
               ((FolderDrawingActivity2) this.target).showAlert("Error", "Error Uploading file");
            }
            super.onPostExecute(uploadResult);
            return;
         }
         case 2:
            // The string always comes from mode 2's doInBackground, so it already has the
            // "payload__direction__type" shape handleResponse expects.
            this.handleResponse((String) result);
            return;
         default: {
            String url = (String) result;
            WebView webView = ((AdViewController) this.target).webView;
            // Both the WebView and the URL are checked, so a controller whose view is gone, or a
            // null result, is skipped without error.
            if (webView != null && url != null) {
               webView.loadUrl(url);
            }
            return;
         }
      }
   }

   /**
    * Runs on the main thread before doInBackground. Modes 0 and 1 show the shared progress
    * indicator on FolderDrawingActivity2.activity, which their onPostExecute branches hide. Mode 2
    * and the ad mode show nothing.
    */
   @Override
   public void onPreExecute() {
      switch (this.mode) {
         case 0:
            MainActivity.progressHelper.show(FolderDrawingActivity2.activity);
            super.onPreExecute();
            break;
         case 1:
            MainActivity.progressHelper.show(FolderDrawingActivity2.activity);
            super.onPreExecute();
            break;
         default:
            super.onPreExecute();
      }

   }

   @Override
   public void onProgressUpdate(Object[] values) {
      switch (this.mode) {
         case 1:
            return;
         default:
            super.onProgressUpdate(values);
      }
   }

   /**
    * mode is final, so it fixes which job this instance does. Target must match the type that the
    * class Javadoc lists for that mode, because no constructor checks it.
    */
   public ServerRequestTask(Object target, int mode) {
      super();
      this.mode = mode;
      this.target = target;
   }

   /**
    * The request-mode constructor. Keeping the Context as target is what lets showLoadError build
    * its dialog when a "receive" "path" response comes back empty.
    */
   public ServerRequestTask(Context context) {
      super();
      this.mode = 2;
      this.target = context;
   }
}
