/*
 * Routes callbacks from several Android, HTTP, billing, WebView, task and insets listener
 * interfaces into one class, and picks the behaviour by an integer kind fixed at construction. The
 * untyped target field holds the object each callback works on; a method casts it to the type that
 * the kind or the interface implies. Most HTTP success handlers hide the shared progress helper,
 * treat "0" or an empty body as failure, and split longer bodies into records on "&&" and fields
 * on "#". The target's runtime type must match the kind and the callback that will run, or the
 * cast throws ClassCastException.
 */
package app.callbacks2;

import androidx.appcompat.app.AppCompatActivity;
import app.callbacks.CallbackDispatcher;
import app.config.DatabaseConfigBuilder;
import app.content.ContentInfoHolder;
import app.controller.ContentInfoFallback;
import app.controller.MapController;
import app.coordinator.CoordinatorLayoutParams;
import app.database.ConfigBuilder;
import app.database.ConfigProvider;
import app.incident.ui.ImageRouteFragment;
import app.listeners.DealerItem;
import app.listeners.ItemClickDispatcher;
import app.listeners.ItemListAdapter;
import app.listeners.ListItemLongClickListener;
import app.listeners.RecordParser;
import app.map.CustomerListFragment;
import app.map.MapFragment;
import androidx.appcompat.widget.PopupMenu;
import app.net.errors.CallbackHandler;
import app.observers.Callback;
import billing.ApiResult;
import billing.DataLoader;
import billing.DetailsListener;
import billing.SetupListener;
import billing.SkuEntry;
import app.reflection.BoundaryCaster;
import com.android.volley.VolleyLog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import app.sqlite.DatabaseConfiguration;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import app.maps.listener.UrlBuilder;
import app.util.MessageUtils;
import app.webmessage.PageMessage;

import totalLoss.InsetsInfo;
import totalLoss.InsetsListener;
import totalLoss.InsetsState;
import totalLoss.ViewSupport;

import android.app.ProgressDialog;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.ads.Qt;
import com.google.android.gms.internal.ads.Vs;
import com.google.android.gms.internal.ads.od;
import com.google.android.gms.internal.ads.xs;
import com.google.android.gms.internal.measurement.g1_2;
import com.meldebex.mobile.gps.networkmap.AddDealerAllotment;
import com.meldebex.mobile.gps.networkmap.AddDeviceDecription;
import com.meldebex.mobile.gps.networkmap.AddMSOActivity;
import com.meldebex.mobile.gps.networkmap.BuyExtraWebLicense;
import com.meldebex.mobile.gps.networkmap.BuyOrRenewWebUserPricingPlan;
import com.meldebex.mobile.gps.networkmap.FibreTrackingFromJn;
import com.meldebex.mobile.gps.networkmap.LicenseDetails;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ManageCableOperator;
import com.meldebex.mobile.gps.networkmap.ManageMSO;
import com.meldebex.mobile.gps.networkmap.ManageOrganizations;
import com.meldebex.mobile.gps.networkmap.PricingActivity;
import com.meldebex.mobile.gps.networkmap.RegisterNewOrgByPayment;
import com.meldebex.mobile.gps.networkmap.SavePathActivity;
import com.meldebex.mobile.gps.networkmap.ShowUserDetails;
import com.meldebex.mobile.gps.networkmap.UpdateContactDetails;
import com.meldebex.mobile.gps.networkmap.ViewJunctionActivity;
import com.meldebex.mobile.gps.networkmap.ViewPatrolingAsList;

import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;
import app.coordinator.InsetsCoordinatorLayout;

/**
 * One listener object serves many interfaces, so the target and kind given to a constructor decide
 * which of its callbacks can be used without a ClassCastException.
 */
public class ListResponseListener implements WebMessageListenerBoundaryInterface, InsetsListener, SetupListener, Response.Listener, DetailsListener, PopupMenu.OnMenuItemClickListener, Response.ErrorListener, ConfigProvider, OnCompleteListener {
    /**
     * Its type depends on the constructor and kind: a LinkedHashSet for the no-argument
     * constructor, a content-info object for the Uri constructor, and otherwise whatever the
     * caller passed, such as an activity, dialog, latch or layout.
     */
    public Object target;
    /**
     * Selects the branch in onSetupFinished, onInventoryReceived, onErrorResponse and onResponse;
     * any value without its own case falls to the default branch of each switch.
     */
    public final int kind;

    /**
     * Leaves target null, so only callbacks that never read target can run on an instance built
     * this way.
     */
    public ListResponseListener(int kind) {
        this.kind = kind;
    }

    /**
     * Synchronized so that removals on the callback set don't interleave with other synchronized
     * access to this instance; target must be the LinkedHashSet created by the no-argument
     * constructor.
     */
    public synchronized void removeCallback(Callback callback) {
        ((LinkedHashSet) target).remove(callback);
    }

    /**
     * Does nothing when the new insets equal the stored ones, so repeated identical dispatches
     * cause no relayout; the same insets object is always returned, unchanged.
     */
    @Override // totalLoss.InsetsListener
    public InsetsInfo onApplyInsets(View view, InsetsInfo windowInsets) {
        InsetsCoordinatorLayout coordinatorLayout = (InsetsCoordinatorLayout) target;
        // Objects.equals treats two nulls as equal and a null stored value as different from any
        // non-null insets, so the first real dispatch always passes this check.
        if (!Objects.equals(coordinatorLayout.E, windowInsets)) {
            coordinatorLayout.E = windowInsets;
            // A positive top inset, for example 24, sets the flag to true; a top inset of 0 sets
            // it to false.
            boolean hasTopInsets = windowInsets.getTopInset() > 0;
            coordinatorLayout.F = hasTopInsets;
            // Drawing is skipped only when there is neither a top inset nor a background, because
            // then the layout has nothing of its own to paint.
            coordinatorLayout.setWillNotDraw(!hasTopInsets && coordinatorLayout.getBackground() == null);
            InsetsState insetsState = windowInsets.state;
            if (!insetsState.isConsumed()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = coordinatorLayout.getChildAt(i);
                    WeakHashMap weakHashMap = ViewSupport.viewMap;
                    if (childAt.getFitsSystemWindows() && ((CoordinatorLayoutParams) childAt.getLayoutParams()).behavior != null && insetsState.isConsumed()) {
                        break;
                    }
                }
            }
            // The layout is requested after every change in insets, so children are measured again
            // with the new values.
            coordinatorLayout.requestLayout();
        }
        return windowInsets;
    }

    /**
     * Turns a phone number into a chat deep link, for example "+911234" or "911234" into
     * ".../%2B911234", and starts it as a VIEW intent.
     */
    public void openTelegram(String phoneNumberWithCountryCode) {
        String url;
        AppCompatActivity mapActivity = (AppCompatActivity) target;
        try {
            // The plus sign is percent-encoded so it survives as part of the URL path; a null
            // argument throws here and the outer catch shows the generic toast.
            String mobile = phoneNumberWithCountryCode.replace("+", "%2B");
            // An empty number stops before any intent is built, and only a short toast is shown.
            if (mobile.isEmpty()) {
                Toast.makeText(mapActivity, "Phone number not found", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Adds the encoded plus only when it is missing, so a number that already carries
                // a plus is not given a second one.
                if (mobile.startsWith("%2B")) {
                    url = "https://t.me/" + mobile;
                } else {
                    url = "https://t.me/" + "%2B" + mobile;
                }
                // If no activity can handle the link, startActivity throws, and the catch below
                // opens the app's store page instead.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK starts the viewer in its own task instead of stacking it on this
                // activity's task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mapActivity.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(mapActivity, "Telegram is not installed. Redirecting to Play Store.", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.telegram.messenger"));
                mapActivity.startActivity(intent);
            }
        } catch (Exception e) {
            Toast.makeText(mapActivity, "Something went wrong" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Validates in order callback, context (the target) and name, so the first missing value
     * decides which IllegalArgumentException is thrown, then builds a configuration that always
     * uses the no-backup directory.
     */
    @Override // app.database.ConfigProvider
    public ConfigBuilder createConfiguration(DatabaseConfigBuilder databaseConfig) {
        // The callback is read from the incoming builder and cast to MapController; a callback of
        // any other type throws ClassCastException before the null check.
        MapController callback = (MapController) databaseConfig.callback;
        if (callback == null) {
            throw new IllegalArgumentException("Must set a callback to create the configuration.");
        }
        Context context = (Context) target;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        String name = (String) databaseConfig.name;
        // TextUtils.isEmpty rejects both null and "", so a name is required for the no-backup
        // directory.
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        // An intermediate builder is created with the no-backup flag set to true, and its fields
        // are read back to construct the returned configuration.
        DatabaseConfigBuilder builder = new DatabaseConfigBuilder(context, name, callback, true);
        Context builderContext = (Context) builder.context;
        MapController builderCallback = (MapController) builder.callback;
        String builderName = (String) builder.name;
        boolean noBackupDirectory = builder.noBackupDirectory;
        return new DatabaseConfiguration(builderContext, builderName, builderCallback, noBackupDirectory);
    }

    /**
     * Sends a fixed text resource to a specific chat app through an explicit SEND intent; an empty
     * number does nothing at all.
     */
    public void shareWhatsApp(String mobileNumberWithCountrycode) {
        AppCompatActivity mapActivity = (AppCompatActivity) target;
        try {
            // A null number throws here, and the catch shows the same toast as a missing app.
            if (!mobileNumberWithCountrycode.isEmpty()) {
                // The shared text comes from a string resource of the target activity.
                String message = mapActivity.getResources().getString(2131886727);
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                intent.setAction("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", message);
                // The chat identifier is the number followed by the fixed domain suffix, so the
                // number must already include its country code and carry no plus sign or spaces.
                intent.putExtra("jid", mobileNumberWithCountrycode + "@s.whatsapp.net");
                intent.setPackage("com.whatsapp");
                mapActivity.startActivity(intent);
            }
        } catch (Exception e) {
            e.toString();
            Toast.makeText(mapActivity, mapActivity.getResources().getString(2131887126), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Marks the target ready for billing only when setup succeeds; on failure the flag is left as
     * it was.
     */
    @Override // billing.SetupListener
    public void onSetupFinished(ApiResult result) {
        // Kind 7 expects a BuyExtraWebLicense target, and every other kind expects LicenseDetails.
        switch (this.kind) {
            case 7:
                if (!result.isSuccess()) {
                    result.toString();
                    return;
                } else {
                    ((BuyExtraWebLicense) target).purchaseReady = true;
                    return;
                }
            default:
                if (!result.isSuccess()) {
                    result.toString();
                    return;
                } else {
                    ((LicenseDetails) target).isForeground = true;
                    return;
                }
        }
    }

    /**
     * Handles an inventory query result and does nothing further when the result reports failure.
     */
    @Override // billing.DetailsListener
    public void onInventoryReceived(ApiResult result, billing.Inventory details) {
        switch (this.kind) {
            case 4:
                // Kind 4 consumes the purchase stored under the static corpOrgKey and hands the
                // outcome to the target's allotment callback.
                if (!result.isFailure()) {
                    AddDealerAllotment.resultHandler.consumeAsync(details.getPurchase(AddDealerAllotment.corpOrgKey), ((AddDealerAllotment) target).allotmentCallback);
                    return;
                }
                return;
            default:
                if (!result.isFailure()) {
                    // The default kind expects a CallbackDispatcher whose own target is a
                    // PricingActivity; planNames and planPrices are read as parallel lists by
                    // index, so planPrices needs at least as many entries as planNames.
                    for (int i = 0; i < ((PricingActivity) ((CallbackDispatcher) target).target).planNames.size(); i++) {
                        // Looks up the SKU details by plan name; a name missing from the inventory
                        // yields null and throws NullPointerException here.
                        String price = details.skuDetails.get((String) ((PricingActivity) ((CallbackDispatcher) target).target).planNames.get(i)).title;
                        String description = (String) ((PricingActivity) ((CallbackDispatcher) target).target).planPrices.get(i);
                        StringBuilder sb2 = new StringBuilder();
                        String descpn = MessageUtils.concat(sb2, details.skuDetails.get((String) ((PricingActivity) ((CallbackDispatcher) target).target).planNames.get(i)).formattedPrice, "\n",
                                description);
                        // Removes a fixed product label from the SKU title and keeps the text
                        // before the first " (", for example "Gold Plan (App)" becomes "Gold
                        // Plan".
                        String priceText = price.replaceAll("Network Map", "");
                        // A title without " (" gives indexOf -1, and substring(0, -1) throws
                        // StringIndexOutOfBoundsException.
                        String newprice = priceText.substring(0, priceText.indexOf(" ("));
                        ((PricingActivity) ((CallbackDispatcher) target).target).addPlanView(newprice, descpn, details.skuDetails.get((String) ((PricingActivity) ((CallbackDispatcher) target).target).planNames.get(i)).productId);
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Reports the two WebView message features this listener supports, so the boundary can deliver
     * array-buffer payloads as well as strings.
     */
    @Override
    public String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    /**
     * Counts the latch down whether the task succeeded, failed or was cancelled, so a thread
     * waiting on the latch is released in every case.
     */
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task result) {
        ((CountDownLatch) target).countDown();
    }

    /**
     * Logs the Volley error in both branches; kind 16 also hides the shared progress helper and
     * shows a failure toast on the target's activity.
     */
    @Override // Response.ErrorListener
    public void onErrorResponse(VolleyError error) {
        switch (this.kind) {
            case 16:
                VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
                MainActivity.progressHelper.hide();
                Toast.makeText(((ShowUserDetails) target).activity, ((ShowUserDetails) target).activity.getResources().getString(2131887060), Toast.LENGTH_SHORT).show();
                return;
            default:
                ((ImageRouteFragment) target).getClass();
                // The default kind calls the static submitImage with an empty string when the
                // request fails.
                ImageRouteFragment.submitImage("");
                VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
                return;
        }
    }

    /**
     * Maps each of five menu item ids to a role number from 0 to 4 for the target
     * ManageOrganizations.
     */
    @Override // PopupMenu.OnMenuItemClickListener
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        ManageOrganizations manageOrganizations = (ManageOrganizations) target;
        switch (itemId) {
            case 2131296909:
                ManageOrganizations.setOrgRole(manageOrganizations, 0);
                return true;
            case 2131296910:
                ManageOrganizations.setOrgRole(manageOrganizations, 4);
                return true;
            case 2131296912:
                ManageOrganizations.setOrgRole(manageOrganizations, 3);
                return true;
            case 2131296913:
                ManageOrganizations.setOrgRole(manageOrganizations, 1);
                return true;
            case 2131296938:
                ManageOrganizations.setOrgRole(manageOrganizations, 2);
                return true;
            // Returning false for any other id lets the menu pass the click on to other handlers.
            default:
                return false;
        }
    }

    /**
     * Reads a message posted from page script, expects a JSON string carrying "method" and
     * "data.adSessionId", and on "startSession" or "finishSession" updates the session map held by
     * the target's parser.
     */
    @Override // org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
    public void onPostMessage(WebView webView, InvocationHandler messageFromPageToUseInput, Uri uri, boolean z, InvocationHandler jsReplyProxyHandler) {
        // The message arrives as an InvocationHandler and is cast to the boundary interface before
        // any of its data is read.
        WebMessageBoundaryInterface messageFromPageToUseInput2 = (WebMessageBoundaryInterface) BoundaryCaster.castTo(WebMessageBoundaryInterface.class, messageFromPageToUseInput);
        // Each port sent with the message is wrapped in a CallbackHandler of kind 2 that holds the
        // cast port interface.
        InvocationHandler[] ports = messageFromPageToUseInput2.getPorts();
        CallbackHandler[] messagePorts = new CallbackHandler[ports.length];
        for (int i = 0; i < ports.length; i++) {
            CallbackHandler MessagePort = new CallbackHandler(2, false);
            MessagePort.target = (WebMessagePortBoundaryInterface) BoundaryCaster.castTo(WebMessagePortBoundaryInterface.class, ports[i]);
            messagePorts[i] = MessagePort;
        }
        PageMessage webMessage = null;
        // With the flag enabled the payload is read by its type: 0 gives a string and 1 gives an
        // array buffer, while any other type leaves webMessage null and the message is ignored.
        if (FeatureFlagHolder.FLAGS.isEnabled()) {
            WebMessagePayloadBoundaryInterface jsRepresentation = (WebMessagePayloadBoundaryInterface) BoundaryCaster.castTo(WebMessagePayloadBoundaryInterface.class, messageFromPageToUseInput2.getMessagePayload());
            int type = jsRepresentation.getType();
            if (type != 0) {
                if (type == 1) {
                    webMessage = new PageMessage(jsRepresentation.getAsArrayBuffer());
                }
            } else {
                webMessage = new PageMessage(jsRepresentation.getAsString());
            }
        } else {
            // With the flag disabled, getData supplies the message as a string.
            webMessage = new PageMessage(messageFromPageToUseInput2.getData());
        }
        // Builds the reply proxy only for a message that was read, and reuses an existing peer
        // through getOrCreatePeer.
        if (webMessage != null) {
            IsomorphicObjectBoundaryInterface jsReplyProxyBoundaryIface = (JsReplyProxyBoundaryInterface) BoundaryCaster.castTo(JsReplyProxyBoundaryInterface.class,
                    jsReplyProxyHandler);
            RetryResult replyProxy = (RetryResult) jsReplyProxyBoundaryIface.getOrCreatePeer(new FailureResult(jsReplyProxyBoundaryIface, 0));
            Qt messageParser = (Qt) target;
            // Any data type other than 0, the string type, throws IllegalStateException before any
            // JSON is parsed.
            int type2 = webMessage.dataType;
            if (type2 != 0) {
                String dataType = "Unknown";
                if (type2 != 0) {
                    if (type2 == 1) {
                        dataType = "ArrayBuffer";
                    }
                } else {
                    dataType = "String";
                }
                throw new IllegalStateException(MessageUtils.concat(new StringBuilder("Wrong data accessor type detected. "), dataType, " expected, but got ", "String"));
            }
            String message = webMessage.stringData;
            try {
                // Missing keys or invalid JSON raise JSONException, which is logged through the
                // catch below instead of being propagated.
                JSONObject messageJson = new JSONObject(message);
                String type3 = messageJson.getString("method");
                JSONObject dataJson = messageJson.getJSONObject("data");
                String adSessionId = dataJson.getString("adSessionId");
                boolean equals = type3.equals("startSession");
                od jsHandler = (od) messageParser.s;
                if (equals) {
                    // Starts a session under the given id through the static helper on the
                    // handler.
                    od.s(jsHandler, adSessionId);
                } else if (type3.equals("finishSession")) {
                    // For "finishSession" an unknown id yields null and nothing happens; a known
                    // session has a() called and is then removed from the map.
                    xs session = (xs) ((HashMap) jsHandler.u).get(adSessionId);
                    if (session != null) {
                        session.a();
                        ((HashMap) jsHandler.u).remove(adSessionId);
                    }
                }
            } catch (JSONException e2) {
                // A message that fails to parse is logged and dropped, so the WebView callback
                // never throws for bad JSON.
                Vs.t("Error parsing JS message in JavaScriptSessionService.", e2);
            }
        }
    }

    /**
     * Handles a successful Volley response whose body is expected to be a String; each kind casts
     * target to the screen that sent the request.
     */
    @Override // Response.Listener
    public void onResponse(Object obj) {
        int i = 0;
        switch (this.kind) {
            // Kind 5 treats exactly "1" as success and reloads the customer details; any other
            // body, including an empty one, shows a long failure toast.
            case 5: {
                if (((String) obj).equals("1")) {
                    boolean bool = AddDeviceDecription.reloadPending;
                    ((AddDeviceDecription) target).fetchCustomerDetails();
                    return;
                } else {
                    Toast.makeText(AddDeviceDecription.currentInstance, ((AddDeviceDecription) target).getResources().getString(2131886430), Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // String.matches needs the whole body to match, so only exactly "0" or "" count as
            // failure here; a body such as "10" counts as success.
            case 6: {
                String addMsoResponse = (String) obj;
                AddMSOActivity addMSOActivity = (AddMSOActivity) target;
                addMSOActivity.getClass();
                MainActivity.progressHelper.hide();
                if (addMsoResponse.matches("0") || addMsoResponse.isEmpty()) {
                    Context context = addMSOActivity.context;
                    Toast.makeText(context, context.getResources().getString(2131886425), Toast.LENGTH_LONG).show();
                    return;
                }
                Context context2 = addMSOActivity.context;
                Toast.makeText(context2, context2.getResources().getString(2131887001), Toast.LENGTH_LONG).show();
                // Raises the static refresh flag so the MSO list can reload, then closes the add
                // screen.
                ManageMSO.refreshPending = true;
                addMSOActivity.activity.finish();
                return;
            }
            // Kind 8 empties every plan list and the selected plan before parsing, so a failed
            // response leaves no stale plans.
            case 8: {
                String pricingResponse = (String) obj;
                DataLoader dataLoader = BuyOrRenewWebUserPricingPlan.billingHelper;
                BuyOrRenewWebUserPricingPlan buyOrRenewWebUserPricingPlan = (BuyOrRenewWebUserPricingPlan) target;
                buyOrRenewWebUserPricingPlan.getClass();
                MainActivity.progressHelper.hide();
                BuyOrRenewWebUserPricingPlan.planCodes.clear();
                BuyOrRenewWebUserPricingPlan.planPrices.clear();
                BuyOrRenewWebUserPricingPlan.planDescriptions.clear();
                BuyOrRenewWebUserPricingPlan.planNames.clear();
                buyOrRenewWebUserPricingPlan.planIds.clear();
                buyOrRenewWebUserPricingPlan.planDetails.clear();
                BuyOrRenewWebUserPricingPlan.selectedPlan = "";
                BuyOrRenewWebUserPricingPlan.planDurations.clear();
                if (pricingResponse.matches("0") || pricingResponse.isEmpty()) {
                    Toast.makeText(BuyOrRenewWebUserPricingPlan.appContext, BuyOrRenewWebUserPricingPlan.appContext.getResources().getString(2131887061), Toast.LENGTH_LONG).show();
                    return;
                }
                // Each "&&" record is one plan, for example "x#P1#42#99#y#Gold#Desc#30" gives code
                // P1, id 42, price 99, name Gold, description Desc and duration 30.
                String[] records = pricingResponse.split("&&");
                for (String record : records) {
                    // A record with fewer than seven "#" fields throws
                    // ArrayIndexOutOfBoundsException, which ends the handler.
                    String[] fields = record.split("#");
                    buyOrRenewWebUserPricingPlan.planIds.add(fields[2]);
                    buyOrRenewWebUserPricingPlan.planDetails.add(fields[2]);
                    BuyOrRenewWebUserPricingPlan.planCodes.add(fields[1]);
                    BuyOrRenewWebUserPricingPlan.planPrices.add(fields[3]);
                    // The duration is added only when an eighth field exists, so planDurations can
                    // end up shorter than the other plan lists.
                    int duration = fields.length;
                    if (duration > 7) {
                        BuyOrRenewWebUserPricingPlan.planDurations.add(fields[7]);
                    }
                    BuyOrRenewWebUserPricingPlan.planNames.add(fields[5]);
                    BuyOrRenewWebUserPricingPlan.planDescriptions.add(fields[6]);
                }
                // Billing setup starts only after the plans are parsed, with a CallbackHandler of
                // kind 8 as its listener; setup failures are caught and dropped.
                try {
                    String loadUrl = buyOrRenewWebUserPricingPlan.getResources().getString(2131886175);
                    BuyOrRenewWebUserPricingPlan.billingHelper = new DataLoader(buyOrRenewWebUserPricingPlan, loadUrl);
                    BuyOrRenewWebUserPricingPlan.billingHelper.startSetup(new CallbackHandler(buyOrRenewWebUserPricingPlan, 8));
                    return;
                } catch (Exception e) {
                    e.toString();
                    return;
                }
            }
            // Kind 9 puts the second "#" field of the body into the loss factor field, for example
            // "ok#17" sets "17"; a body without "#" throws.
            case 9: {
                String insertResponse = (String) obj;
                insertResponse.toString();
                String dataId = insertResponse.split("#")[1];
                ((FibreTrackingFromJn) target).lossFactorEditText.setText(dataId);
                return;
            }
            // Kind 11 reloads the cable owners only after a success toast, so the list reflects
            // the update that was just made.
            case 11: {
                String phoneNumbers = (String) obj;
                ManageCableOperator manageCableOperator = (ManageCableOperator) target;
                manageCableOperator.getClass();
                MainActivity.progressHelper.hide();
                if (phoneNumbers.matches("0") || phoneNumbers.isEmpty()) {
                    Toast.makeText(manageCableOperator.activity, manageCableOperator.activity.getResources().getString(2131886430), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(manageCableOperator.activity, manageCableOperator.activity.getResources().getString(2131887003), Toast.LENGTH_SHORT).show();
                manageCableOperator.loadCableOwners();
                return;
            }
            // Kind 14 dismisses the dialog that is the target before it checks the body, so the
            // dialog closes on both success and failure.
            case 14: {
                String responseDataValidate = (String) obj;
                ProgressDialog progressDialog = (ProgressDialog) target;
                progressDialog.dismiss();
                if (responseDataValidate.equals("") || responseDataValidate.isEmpty()) {
                    Toast.makeText(RegisterNewOrgByPayment.contextActivity,
                            RegisterNewOrgByPayment.contextActivity.getResources().getString(2131887061), Toast.LENGTH_LONG).show();
                    return;
                }
                ArrayAdapter adapter = RegisterNewOrgByPayment.optionAdapter;
                // Fresh state and code lists replace the old ones, and both start with a "Demo"
                // entry at index 0 that the region list does not get, so region indices run one
                // lower than state and code indices.
                RegisterNewOrgByPayment.stateList = new ArrayList<>();
                RegisterNewOrgByPayment.codeList = new ArrayList<>();
                RegisterNewOrgByPayment.regionList.clear();
                RegisterNewOrgByPayment.stateList.clear();
                RegisterNewOrgByPayment.codeList.clear();
                RegisterNewOrgByPayment.stateList.add("Demo");
                RegisterNewOrgByPayment.codeList.add("Demo");
                if (responseDataValidate.matches("0") || responseDataValidate.isEmpty()) {
                    Toast.makeText(RegisterNewOrgByPayment.contextActivity,
                            RegisterNewOrgByPayment.contextActivity.getResources().getString(2131887061), Toast.LENGTH_LONG).show();
                    return;
                }
                // Each record must have at least eight "#" fields, because field 1 is the state,
                // field 2 the region and field 7 the code.
                String[] responseArray = responseDataValidate.split("&&");
                while (i < responseArray.length) {
                    String[] fields = responseArray[i].split("#");
                    RegisterNewOrgByPayment.stateList.add(fields[1]);
                    RegisterNewOrgByPayment.regionList.add(fields[2]);
                    RegisterNewOrgByPayment.codeList.add(fields[7]);
                    i++;
                }
                // The spinner receives a new adapter over the rebuilt state list, and its
                // selection is restored from PricingActivity.selectedIndex.
                RegisterNewOrgByPayment.optionAdapter = new ArrayAdapter<>(RegisterNewOrgByPayment.contextActivity, 2131493167, RegisterNewOrgByPayment.stateList);
                RegisterNewOrgByPayment.optionAdapter.setDropDownViewResource(2131493166);
                RegisterNewOrgByPayment.userCountSpinner.setAdapter(RegisterNewOrgByPayment.optionAdapter);
                RegisterNewOrgByPayment.optionAdapter.notifyDataSetChanged();
                RegisterNewOrgByPayment.userCountSpinner.setSelection(PricingActivity.selectedIndex);
                RegisterNewOrgByPayment.planSpinner.setSelection(0);
                return;
            }
            // Kind 15 ignores an empty body or exactly "0"; otherwise each record adds field 2 as
            // a cluster name and field 0 as its id, at matching positions.
            case 15: {
                String newClusterId = (String) obj;
                if (newClusterId.isEmpty() || newClusterId.equals("0")) {
                    return;
                }
                String[] clusterArray = newClusterId.split("&&");
                while (i < clusterArray.length) {
                    // The adapter is notified after each record instead of once at the end, so the
                    // list refreshes as each cluster is added.
                    String[] clusterData = clusterArray[i].split("#");
                    ((SavePathActivity) target).clusterNames.add(clusterData[2]);
                    SavePathActivity.clusterIdList.add(clusterData[0]);
                    ((SavePathActivity) target).clusterAdapter2.notifyDataSetChanged();
                    i++;
                }
                return;
            }
            // Kind 17 requests the organisation validity again after a successful update and then
            // closes the update screen.
            case 17: {
                String response = (String) obj;
                EditText phoneInput = UpdateContactDetails.phoneInput;
                ((UpdateContactDetails) target).getClass();
                MainActivity.progressHelper.hide();
                if (response.matches("0") || response.isEmpty()) {
                    AppCompatActivity appActivity = UpdateContactDetails.currentActivity;
                    Toast.makeText(appActivity, appActivity.getResources().getString(2131887061), Toast.LENGTH_SHORT).show();
                    return;
                }
                AppCompatActivity appActivity2 = UpdateContactDetails.currentActivity;
                Toast.makeText(appActivity2, appActivity2.getResources().getString(2131887001), Toast.LENGTH_SHORT).show();
                LicenseDetails.requestOrgValidity();
                UpdateContactDetails.activity.finish();
                return;
            }
            // Kind 18 treats "0" as a failure that shows a toast, while an empty body returns
            // silently with no message.
            case 18: {
                String response = (String) obj;
                response.getClass();
                MainActivity.progressHelper.hide();
                if (response.equals("0") || response.isEmpty()) {
                    if (response.equals("0")) {
                        AppCompatActivity appActivity3 = ViewJunctionActivity.contextRef;
                        Toast.makeText(appActivity3, appActivity3.getResources().getString(2131886984), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    return;
                }
                // On success the junction's marker is removed and the junction is loaded again by
                // id, so the map shows the updated record before the screen closes.
                try {
                    MapFragment.removePointMarker("" + ViewJunctionActivity.junctionId);
                    MapFragment.loadJunctionsById("" + ViewJunctionActivity.junctionId);
                    AppCompatActivity appActivity4 = ViewJunctionActivity.contextRef;
                    Toast.makeText(appActivity4, appActivity4.getResources().getString(2131887001), Toast.LENGTH_SHORT).show();
                    ((ViewJunctionActivity) target).finish();
                    return;
                } catch (Exception e2) {
                    e2.toString();
                    AppCompatActivity appActivity5 = ViewJunctionActivity.contextRef;
                    Toast.makeText(appActivity5, appActivity5.getResources().getString(2131886984), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Kind 19 fetches the patrols again with the screen's stored user ids, date and
            // severity after a success, turning severity into a string by concatenation.
            case 19: {
                String statusUpdateResponse = (String) obj;
                ViewPatrolingAsList viewPatrolingAsList = (ViewPatrolingAsList) target;
                viewPatrolingAsList.getClass();
                MainActivity.progressHelper.hide();
                if (!statusUpdateResponse.matches("0") && !statusUpdateResponse.isEmpty()) {
                    Toast.makeText(viewPatrolingAsList.context, viewPatrolingAsList.context.getResources().getString(2131887003), Toast.LENGTH_SHORT).show();
                    viewPatrolingAsList.fetchPatrols(viewPatrolingAsList.userIdsArg, viewPatrolingAsList.patrolDate, "" + viewPatrolingAsList.severity);
                    return;
                }
                Toast.makeText(viewPatrolingAsList.context, viewPatrolingAsList.context.getResources().getString(2131886430), Toast.LENGTH_SHORT).show();
                return;
            }
            // The default kind rebuilds the customer list: it resets the adapter and filter text,
            // then either fills the list from records, shows an empty footer for "0", or toasts on
            // an empty body.
            default: {
                String response = (String) obj;
                CustomerListFragment customerListFragment = (CustomerListFragment) target;
                customerListFragment.getClass();
                CustomerListFragment.resetAdapter();
                CustomerListFragment.filterText = null;
                MainActivity.progressHelper.hide();
                if (!response.matches("0") && !response.isEmpty()) {
                    Object dateFormat = RecordParser.DATE_FORMAT;
                    FragmentActivity filterContext = CustomerListFragment.hostContext;
                    // The item array has one slot per "&&" record, but a record too short to parse
                    // leaves its slot null.
                    String[] alarmArray = response.split("&&");
                    DealerItem[] alarmItems = new DealerItem[alarmArray.length];
                    for (int alarmIndex = 0; alarmIndex < alarmArray.length; alarmIndex++) {
                        // String.split drops trailing empty fields, so a sentinel is appended to
                        // keep their positions; for example "1#2##" splits into two fields alone,
                        // but into five with the sentinel.
                        String[] alarmFields = (alarmArray[alarmIndex] + "#dummy").split("#");
                        // Only records with more than ten fields after the sentinel is added
                        // become items.
                        if (alarmFields.length > 10) {
                            // Fields that are missing or malformed keep these defaults.
                            String customerName = "";
                            String customerMobile = "";
                            String customerEmail = "";
                            String mojarows = "";
                            String additionalInfo = "";
                            String isks = "";
                            String filter = "";
                            String extraLine = "";
                            int mobHeight = 1;
                            int emailHeight = 0;
                            int intValue = 0;
                            int alarmId = 0;
                            // Fields are read in index order, so an out-of-range index keeps every
                            // value already read and leaves the later ones at their defaults.
                            try {
                                customerName = alarmFields[2];
                                customerMobile = alarmFields[4];
                                customerEmail = alarmFields[5];
                                mojarows = alarmFields[6];
                                additionalInfo = alarmFields[9];
                                isks = alarmFields[10];
                                filter = alarmFields[12];
                                // Field 12 is shown on its own line only when
                                // LoginActivity.pageStart is 4; in every other case nothing is
                                // added.
                                extraLine = LoginActivity.pageStart == 4 ? "\n" + filter : "";
                                // The numbers are parsed in the order 8, 7, 11, 1, so a bad value
                                // keeps the earlier results and leaves the later ones at their
                                // defaults, status 1 and 0 for the rest.
                                try {
                                    mobHeight = Integer.parseInt(alarmFields[8]);
                                    emailHeight = Integer.parseInt(alarmFields[7]);
                                    intValue = Integer.parseInt(alarmFields[11]);
                                    alarmId = Integer.parseInt(alarmFields[1]);
                                } catch (NumberFormatException e3) {
                                    e3.printStackTrace();
                                }
                            } catch (ArrayIndexOutOfBoundsException e4) {
                                e4.printStackTrace();
                            }
                            // The id in field 0 is parsed outside any try, so a non-numeric first
                            // field throws NumberFormatException out of onResponse.
                            int recordId = Integer.parseInt(alarmFields[0]);
                            StringBuilder descBuilder = new StringBuilder();
                            // The description is a labelled block: field 6, then the MSO line from
                            // field 4, field 9, and field 10 with the optional extra line added by
                            // UrlBuilder.concat.
                            MessageUtils.appendLabeled(filterContext, 2131886605, descBuilder, " : ", mojarows);
                            String description = UrlBuilder.concat(descBuilder.append("\nMSO : ").append(customerMobile).append("\n")
                                    .append(filterContext.getResources().getString(2131886158)).append(" : ").append(additionalInfo)
                                    .append("\n").append(filterContext.getResources().getString(2131886814)).append(" : "), isks,
                                    extraLine);
                            String alarmIdText = "" + alarmId;
                            DealerItem alarmItem = new DealerItem();
                            alarmItem.id = recordId;
                            // The code is the 1-based position of the record in the response, not
                            // a value from the record itself.
                            alarmItem.code = alarmIndex + 1;
                            alarmItem.name = customerName;
                            alarmItem.customerEmail = customerEmail;
                            alarmItem.description = description;
                            alarmItem.group = intValue;
                            alarmItem.filter = filter;
                            alarmItem.alarmId = alarmId;
                            alarmItem.status = mobHeight;
                            alarmItem.type = emailHeight;
                            alarmItem.flag = alarmIdText;
                            alarmItem.detail = isks;
                            alarmItems[alarmIndex] = alarmItem;
                        }
                    }
                    // The new adapter is installed with fresh click and long-click listeners, and
                    // then the shared selection state is cleared, so no earlier checks carry over
                    // to the new rows.
                    Object selected = ItemListAdapter.selectedPositions;
                    FragmentActivity adapterContext = CustomerListFragment.hostContext;
                    CustomerListFragment.adapter = new ItemListAdapter(adapterContext, alarmItems);
                    CustomerListFragment.listView.setOnItemClickListener(new ItemClickDispatcher(20));
                    CustomerListFragment.listView.setOnItemLongClickListener(new ListItemLongClickListener(customerListFragment, 5));
                    CustomerListFragment.listView.setAdapter(CustomerListFragment.adapter);
                    ItemListAdapter alarmAdapter = CustomerListFragment.adapter;
                    alarmAdapter.getClass();
                    SparseBooleanArray selectedPositions = ItemListAdapter.selectedPositions;
                    if (selectedPositions.size() > 0) {
                        selectedPositions.clear();
                    }
                    alarmAdapter.checkedItems.clear();
                } else if (response.matches("0")) {
                    // Adds the empty-state footer only when none exists yet, so repeated "0"
                    // responses don't stack footers.
                    CustomerListFragment.resetAdapter();
                    if (CustomerListFragment.listView.getFooterViewsCount() < 1) {
                        // The footer is stored in the static footerView and is not selectable,
                        // because the third argument to addFooterView is false.
                        FrameLayout footer = CustomerListFragment.footerView = (FrameLayout) CustomerListFragment.hostActivity.getLayoutInflater()
                                .inflate(2131493065, null);
                        CustomerListFragment.listView.addFooterView(footer, null, false);
                        Object selected = ItemListAdapter.selectedPositions;
                        FragmentActivity fragmentContext = CustomerListFragment.hostContext;
                        DealerItem[] noItems = new DealerItem[0];
                        ItemListAdapter emptyAdapter = CustomerListFragment.adapter = new ItemListAdapter(fragmentContext, noItems);
                        CustomerListFragment.listView.setAdapter(emptyAdapter);
                    }
                } else {
                    // This branch handles only the empty body, since "0" and non-empty bodies are
                    // handled above.
                    FragmentActivity fragmentManager = CustomerListFragment.hostContext;
                    MessageUtils.showToast(fragmentManager, 2131887061, fragmentManager, 1);
                }
                return;
            }
        }
    }

    /**
     * Used by most call sites: the kind selects the branch, and target must be the type that
     * branch casts to.
     */
    public ListResponseListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 2 with a fresh LinkedHashSet, the form that removeCallback needs; the set keeps
     * insertion order and ignores duplicates.
     */
    public ListResponseListener() {
        this.kind = 2;
        this.target = new LinkedHashSet<>();
    }

    /**
     * Kind 29 holds content information built from a properties Uri, a MIME description and a link
     * Uri.
     */
    public ListResponseListener(Uri propertiesUri, ClipDescription mimeType, Uri linkUri) {
        this.kind = 29;
        // Version 25 and above gets ContentInfoHolder, and older versions get ContentInfoFallback
        // built from the same three values.
        if (Build.VERSION.SDK_INT >= 25) {
            ContentInfoHolder contentInfo = new ContentInfoHolder(propertiesUri, mimeType, linkUri);
            this.target = contentInfo;
        } else {
            ContentInfoFallback contentInfoFallback = new ContentInfoFallback(propertiesUri, mimeType, linkUri, 6);
            this.target = contentInfoFallback;
        }
    }
}
