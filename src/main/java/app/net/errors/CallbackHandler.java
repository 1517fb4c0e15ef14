/*
 * Dispatches many unrelated callbacks through one class, choosing behaviour by the integer kind
 * fixed at construction. The target field holds whatever a given kind acts on, such as an
 * activity, fragment, dialog, Handler or HashSet, and each callback casts it to the type its kind
 * expects, so a handler must only be registered where its kind's callbacks fire. onResponse and
 * onErrorResponse switch on kind to turn string replies into toasts, list contents and follow-up
 * requests, and many kinds treat "0" or an empty body as failure. Replies that carry lists use
 * "&&" between records and "#" between fields. The crop-gesture, billing and setup callbacks cast
 * target directly or branch on only a few kind values.
 */
package app.net.errors;

import tasks.DelayedRefreshTask;

import app.listeners.RecordParser;
import app.listeners.SelectableArrayAdapter;
import app.listeners.ColoredItemAdapter;
import app.listeners.SimpleItemAdapter;
import app.listeners.ItemClickDispatcher2;
import app.listeners.ListItemLongClickListener;
import app.listeners.ItemClickListener;
import app.listeners.ServerRequestTask;
import app.listeners.RowItem;
import app.listeners.JunctionItem;

import app.map.PatrollingFilterFragment;
import app.map.CustomerListFragment;

import app.incident.ui.ImageRouteFragment;
import app.incident.ui.JunctionFragment;

import billing.RequestCallback;
import billing.SetupListener;
import billing.ApiResult;
import billing.ApiRequestInfo;

import com.android.volley.Response;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import app.callbacks.CallbackDispatcher;

import app.maps.listener.UrlBuilder;

import app.util.MessageUtils;

import androidx.core.os.HandlerCompat;

import messenger.HandlerCallback;

import adload.LoadCallback;
import adload.LoadTask;

import adrequest.RequestConfig;

import adconfig.FlagStore;

import executors.BackgroundExecutor;

import widget.ScrollListener;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.internal.ads.G7;
import com.google.android.gms.internal.ads.Yb;
import com.google.android.gms.internal.ads.g8;
import com.meldebex.mobile.gps.networkmap.AddDealerAllotment;
import com.meldebex.mobile.gps.networkmap.AddDeviceDecription;
import com.meldebex.mobile.gps.networkmap.AddIpDetails;
import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.BuyExtraUsers;
import com.meldebex.mobile.gps.networkmap.BuyOrRenewWebUserPricingPlan;
import com.meldebex.mobile.gps.networkmap.DrawingActivity;
import com.meldebex.mobile.gps.networkmap.FibreTrackingActivity;
import com.meldebex.mobile.gps.networkmap.FibreTrackingFromJn;
import com.meldebex.mobile.gps.networkmap.FolderDrawingActivity2;
import com.meldebex.mobile.gps.networkmap.LicenseDetails;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ManageCableOperator;
import com.meldebex.mobile.gps.networkmap.ManageMSO;
import com.meldebex.mobile.gps.networkmap.RegisterNewOrgByPayment;
import com.meldebex.mobile.gps.networkmap.RenewWebUser;
import com.meldebex.mobile.gps.networkmap.ShowUserDetails;
import com.meldebex.mobile.gps.networkmap.TextInputActivity;
import com.meldebex.mobile.gps.networkmap.ViewAudioMarker;
import com.meldebex.mobile.gps.networkmap.ViewIpMonitoring;
import com.meldebex.mobile.gps.networkmap.ViewPatrolingAsList;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.GestureCropImageView;

import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class CallbackHandler implements RequestCallback, Response.Listener, SetupListener, Response.ErrorListener, ScrollListener {
    public static CallbackHandler fallbackInstance = null;
    /**
     * Volatile so a write made on one thread is seen by reads on any other thread without extra
     * locking.
     */
    public static volatile CallbackHandler instance = null;
    /**
     * Its runtime type depends on kind: a cast to the wrong class throws ClassCastException when
     * the callback runs, not when the handler is built.
     */
    public Object target;
    /**
     * Read by every switch below to choose a branch; final, so one handler keeps one role for its
     * whole life.
     */
    public final int kind;
    /**
     * Sets only kind and leaves target null, so any callback that reads fields through target
     * needs it assigned before that callback fires.
     */
    public CallbackHandler(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Turns a signed gesture delta into a scale step proportional to the view's zoom range: step =
     * (max - min) / 15000 * f. With min 1, max 10 and f = 300, the step is 9 / 15000 * 300 = 0.18.
     */
    @Override
    public void zoomBy(float f) {
        // A positive delta passes the absolute target scale and the crop rectangle's centre to i,
        // with no upper bound checked here.
        if (f > 0.0f) {
            GestureCropImageView gestureCropImageView = ((UCropActivity) this.target).mGestureCropImageView;
            float scale = gestureCropImageView.getCurrentScale();
            float zoomRange = ((UCropActivity) this.target).mGestureCropImageView.getMaxScale() - ((UCropActivity) this.target).mGestureCropImageView.getMinScale();
            gestureCropImageView.i(scale + ((zoomRange / 15000.0f) * f), ((UCropActivity) this.target).mGestureCropImageView.mCropRect.centerX(), ((UCropActivity) this.target).mGestureCropImageView.mCropRect.centerY());
            return;
        }
        GestureCropImageView gestureCropImageView2 = ((UCropActivity) this.target).mGestureCropImageView;
        float scale2 = gestureCropImageView2.getCurrentScale();
        float zoomRange2 = ((UCropActivity) this.target).mGestureCropImageView.getMaxScale() - ((UCropActivity) this.target).mGestureCropImageView.getMinScale();
        // For a zero or negative delta the same step formula is used, so f = -300 in the example
        // above lowers the scale by 0.18.
        float newScale = scale2 + ((zoomRange2 / 15000.0f) * f);
        // Zooming out never goes below the minimum scale
        if (newScale >= gestureCropImageView2.getMinScale()) {
            // h is given a ratio, not an absolute scale: new scale over current, so going from 1.5
            // to 1.2 passes 1.2 / 1.5 = 0.8, with the crop centre as pivot.
            gestureCropImageView2.h(newScale / gestureCropImageView2.getCurrentScale(), ((UCropActivity) this.target).mGestureCropImageView.mCropRect.centerX(), ((UCropActivity) this.target).mGestureCropImageView.mCropRect.centerY());
        }
    }

    /**
     * On success, only a purchase whose SKU equals corpOrgKey does anything: the shared progress
     * dialog is shown and inventory is queried again. On failure, only response code 7 re-queries
     * inventory, and without the dialog. Both paths cast target to AddDealerAllotment and hand its
     * listResponseListener to the query.
     */
    @Override
    public void onPurchaseFinished(ApiResult result, ApiRequestInfo apiRequestInfo) {
        if (!result.isFailure()) {
            // Any other SKU returns with no dialog and no query.
            if (!apiRequestInfo.sku.equals(AddDealerAllotment.corpOrgKey)) {
                return;
            }
            MainActivity.progressHelper.show(AddDealerAllotment.activityInstance);
            AddDealerAllotment.resultHandler.queryInventoryAsync(null, ((AddDealerAllotment) this.target).listResponseListener);
            return;
        }

        if (result.response == 7) {
            AddDealerAllotment.resultHandler.queryInventoryAsync(null, ((AddDealerAllotment) this.target).listResponseListener);
        }
    }

    @Override
    public void resetCropBounds() {
        ((UCropActivity) this.target).mGestureCropImageView.setImageToWrapCropBounds(true);
    }

    /**
     * On success, kind 7 marks a BuyExtraUsers target as loaded, kind 8 marks a
     * BuyOrRenewWebUserPricingPlan target as initialized, and every other kind marks a
     * RegisterNewOrgByPayment target as submitted. A failed result sets none of these flags.
     */
    @Override
    public void onSetupFinished(ApiResult result) {
        switch (this.kind) {
            case 7:
                if (!result.isSuccess()) {
                    result.toString();
                } else {
                    ((BuyExtraUsers) this.target).loaded = true;
                }
                break;
            case 8:
                if (!result.isSuccess()) {
                    result.toString();
                } else {
                    ((BuyOrRenewWebUserPricingPlan) this.target).initialized = true;
                    // Kind 8 also starts an inventory query for planIds; its result goes to a
                    // CallbackDispatcher wrapping this handler with sub-kind 7.
                    BuyOrRenewWebUserPricingPlan.billingHelper.queryInventoryAsync(((BuyOrRenewWebUserPricingPlan) this.target).planIds, new CallbackDispatcher(this, 7));
                }
                break;
            default:
                if (!result.isSuccess()) {
                    result.toString();
                } else {
                    ((RegisterNewOrgByPayment) this.target).submitted = true;
                }
                break;

        }
    }

    /**
     * Builds target from kind alone: kind 23 yields a main-looper Handler, kind 28 a plain Object,
     * and any other kind an empty HashSet, the set that LibraryVersionSet.fullSummary reads and
     * locks on.
     */
    public CallbackHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 23:
                // Asynchronous main-looper handler; falls back to a regular one when the hidden constructor is unavailable
                Looper mainLooper = Looper.getMainLooper();
                Handler handler;
                // From API 28 on, HandlerCompat can create the asynchronous handler directly.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = HandlerCompat.createAsync(mainLooper);
                } else {
                    try {
                        // Below API 28 the three-argument constructor taking looper, callback and
                        // async flag is reached by reflection, with true as the async flag.
                        handler = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(mainLooper, null, Boolean.TRUE);
                    } catch (InvocationTargetException ex) {
                        // Exceptions thrown inside that constructor arrive wrapped, so the cause
                        // is rethrown as-is when it is a RuntimeException or Error and wrapped in
                        // RuntimeException otherwise.
                        final Throwable cause = ex.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        throw new RuntimeException(cause);
                    } catch (InstantiationException | IllegalAccessException | NoSuchMethodException ex) {
                        handler = new Handler(mainLooper);
                    }
                }
                this.target = handler;
                break;
            case 28:
                this.target = new Object();
                // The main-looper Handler receives a HandlerCallback built around this handler
                // with sub-kind 1.
                final Handler.Callback callback = new HandlerCallback(this, 1);
                new Handler(Looper.getMainLooper(), callback);
                break;
            default:
                // LibraryVersionSet casts this set to HashSet<LibraryVersion>, so only
                // LibraryVersion entries belong in it.
                this.target = new HashSet<>();
                break;
        }
    }

    /**
     * Takes an existing target as-is; it must be an instance of the class that kind's callbacks
     * cast it to.
     */
    public CallbackHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Static and independent of kind and target. After G7.a(context), if both g8.h.n() and the
     * FlagStore value under G7.Aa are true, the load runs as a LoadTask on
     * BackgroundExecutor.executor and the method returns at once. Otherwise a Yb is built from the
     * request's params and h(callback) runs on the calling thread.
     */
    public static void loadAd(final Context context, final RequestConfig request, final LoadCallback callback) {
        G7.a(context);
        if ((Boolean) g8.h.n() && (Boolean) FlagStore.instance.values.get(G7.Aa)) {
            BackgroundExecutor.executor.execute(new LoadTask(context, request, callback, 0));
            return;
        }
        new Yb(0, context, request.params).h(callback);
    }

    @Override
    public void fitImage() {
        ((UCropActivity) this.target).mGestureCropImageView.f();
    }

    /**
     * Every kind logs the error under tag "Result" with an "Error: " prefix, then settles what was
     * waiting on the request: kind 10 puts "0" in the loss-factor field, kind 16 dismisses its
     * ProgressDialog, kind 20 feeds an empty reply to onUploadResponse, and any other kind passes
     * an empty string to playAudioFromResponse.
     */
    @Override
    public void onErrorResponse(final VolleyError voleyError) {
        switch (this.kind) {
            case 10:
                VolleyLog.d("Result", MessageUtils.errorText(voleyError, new StringBuilder("Error: ")));
                ((FibreTrackingActivity) this.target).lossFactorInput.setText("0");
                break;
            case 16:
                ((ProgressDialog) this.target).dismiss();
                VolleyLog.d("Result", MessageUtils.errorText(voleyError, new StringBuilder("Error: ")));
                break;
            case 20:
                ((TextInputActivity) this.target).onUploadResponse("");
                VolleyLog.d("Result", MessageUtils.errorText(voleyError, new StringBuilder("Error: ")));
                break;
            default:
                ViewAudioMarker.playAudioFromResponse("");
                VolleyLog.d("Result", MessageUtils.errorText(voleyError, new StringBuilder("Error: ")));
                break;
        }
    }

    /**
     * The body arrives as an Object and each branch casts it to String. Many branches hide the
     * shared progress dialog first and treat "0" or an empty body as failure. Record lists are
     * split on "&&", then each record on "#", with the field layout fixed per kind.
     */
    @Override
    public void onResponse(final Object o) {
        switch (this.kind) {
            case 26:
                final String customerResponse = (String) o;
                final CustomerListFragment customerList = (CustomerListFragment) this.target;
                MainActivity.progressHelper.hide();
                // Any non-empty body other than "0" counts as success: a long toast, then the
                // customer list is reloaded. Failure shows a different message and reloads
                // nothing.
                if (!customerResponse.isEmpty() && !customerResponse.equals("0")) {
                    final Context hostContext = CustomerListFragment.hostActivity;
                    Toast.makeText(hostContext, hostContext.getResources().getString(2131887003), 1).show();
                    customerList.loadCustomers();
                } else {
                    MessageUtils.showToast(CustomerListFragment.hostActivity, 2131886430, CustomerListFragment.hostActivity, 1);
                }
                break;
            case 25:
                final String junctionResponse = (String) o;
                MainActivity.progressHelper.hide();
                // An empty or "0" body returns early, so the spinner adapter is not notified.
                if (junctionResponse.isEmpty() || junctionResponse.equals("0") || junctionResponse.isEmpty() || junctionResponse.equals("0")) {
                    return;
                }
                final String[] junctionRecords = junctionResponse.split("&&");
                for (int i = 0; i < junctionRecords.length; ++i) {
                    // Field 0 is the id and field 1 the name, appended at the same index of two
                    // parallel lists: "12#North" adds "12" to msoIds and "North" to msoNames. A
                    // record without "#" has no field 1 and throws ArrayIndexOutOfBoundsException.
                    final String[] fields = junctionRecords[i].split("#");
                    ((JunctionFragment) this.target).msoNames.add(fields[1]);
                    ((JunctionFragment) this.target).msoIds.add(fields[0]);
                }
                ((JunctionFragment) this.target).msoAdapter.notifyDataSetChanged();
                if (AddMarkerActivity.editMode) {
                    try {
                        // In edit mode the spinner moves to the position of defaultRouteId in
                        // msoIds. The parallel lists keep that index equal to the name's index,
                        // and an absent id gives -1.
                        final int indexOf = ((JunctionFragment) this.target).msoIds.indexOf(JunctionFragment.defaultRouteId);
                        JunctionFragment.msoSpinner.setSelection(indexOf);
                        ((JunctionFragment) this.target).msoNames.toArray().toString();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
                break;
            case 24:
                // The raw body goes straight to the static submitImage with no "0" or empty check
                // and no dialog change.
                ImageRouteFragment.submitImage((String) o);
                break;
            case 22:
                final String patrolResponse = (String) o;
                try {
                    ((ViewPatrolingAsList) this.target).onPatrolsLoaded(patrolResponse);
                } catch (Exception ex) {
                    ex.toString();
                    final Context patrolContext = ((ViewPatrolingAsList) this.target).context;
                    Toast.makeText(patrolContext, (CharSequence) String.valueOf(patrolContext.getResources().getString(2131887061)), 0).show();
                }
                break;
            case 19:
                final String userResponse = (String) o;
                MainActivity.progressHelper.hide();
                final int defaultValue = ShowUserDetails.defaultValue;
                ((ShowUserDetails) this.target).showEmptyList();
                if (!userResponse.equals("0") && !userResponse.isEmpty()) {
                    try {
                        // viewAllMode chooses the detailed item builder over the short one. Both
                        // read the same body, and any exception from them becomes a short toast.
                        if (((ShowUserDetails) this.target).viewAllMode) {
                            final ShowUserDetails showUserDetails = (ShowUserDetails) this.target;
                            showUserDetails.showUserList(ShowUserDetails.buildDetailedUserItems(showUserDetails, userResponse));
                        } else {
                            final ShowUserDetails showUserDetails = (ShowUserDetails) this.target;
                            showUserDetails.showUserList(ShowUserDetails.buildUserItems(showUserDetails, userResponse));
                        }
                    } catch (Exception ex) {
                        ex.toString();
                        Context userContext = ((ShowUserDetails) this.target).activity;
                        Toast.makeText(userContext, (CharSequence) String.valueOf(userContext.getResources().getString(2131886984)), 0).show();
                    }
                    break;
                } else if (userResponse.equals("0")) {
                    ((ShowUserDetails) this.target).showEmptyList();
                    if (((ShowUserDetails) this.target).listView.getFooterViewsCount() < 1) {
                        final ShowUserDetails showUserDetails = (ShowUserDetails) this.target;
                        showUserDetails.footerView = (FrameLayout) showUserDetails.getLayoutInflater().inflate(2131493065, null);
                        showUserDetails.listView.addFooterView(showUserDetails.footerView, null, false);
                        showUserDetails.adapter = new SelectableArrayAdapter(showUserDetails.activity, 2131493005, new JunctionItem[0]);
                        showUserDetails.listView.setAdapter(showUserDetails.adapter);
                        break;
                    }
                    break;
                }
                break;
            case 18:
                final String renewResponse = (String) o;
                final RenewWebUser renewWebUser = (RenewWebUser) this.target;
                MainActivity.progressHelper.hide();
                // matches("0") is a whole-string regex match with no special characters, so here
                // it behaves like equals("0").
                if (!renewResponse.matches("0") && !renewResponse.isEmpty()) {
                    final String[] userRecords = renewResponse.split("&&");
                    boolean hasActiveUsers = false;
                    String activeUsers = "";
                    // First pass: only decides whether any record has status field 6 equal to 1 or
                    // 2. A record must have more than five fields to be examined, and a parse
                    // failure, including a missing field 6, is printed and that record skipped.
                    for (int k = 0; k < userRecords.length; ++k) {
                        final String[] userFields = userRecords[k].split("#");
                        if (userFields.length > 5) {
                            try {
                                final int userStatus = Integer.parseInt(userFields[6]);
                                if (userStatus != 1 && userStatus != 2) {
                                    continue;
                                }
                                hasActiveUsers = true;
                                for (int l = 0; l < userRecords.length; ++l) {
                                    if (l <= 0) {
                                        activeUsers = activeUsers + userFields[l];
                                    } else if (l == userRecords.length - 1) {
                                        activeUsers = activeUsers + "#" + userFields[l];
                                        activeUsers += "&&";
                                    } else {
                                        activeUsers = activeUsers + "#" + userFields[l];
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    final RecordParser recordParser = new RecordParser();
                    // The whole list is shown only when at least one record qualifies. Otherwise
                    // the user sees "No Web Users Found.." and the renew screen closes.
                    if (hasActiveUsers) {
                        final Context renewContext = RenewWebUser.activityRef;
                        RecordParser.DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");
                        final Calendar calendar = Calendar.getInstance();
                        final String today = RecordParser.DATE_FORMAT.format(calendar.getTime());
                        // Second pass over all records, not only the qualifying ones: each yields
                        // a RowItem in the slot matching its record, numbered from 1. A record
                        // that fails to parse leaves its slot null.
                        final String[] rows = renewResponse.split("&&");
                        recordParser.tertiaryItems = new RowItem[rows.length];
                        for (int n = 0; n < rows.length; ++n) {
                            final String[] rowFields = rows[n].split("#");
                            if (rowFields.length > 5) {
                                try {
                                    final String rowDetail = rowFields[3];
                                    final int typeCode = Integer.parseInt(rowFields[5]);
                                    final int statusCode = Integer.parseInt(rowFields[6]);
                                    String validity;
                                    // Field 7 is the expiry. An empty value, or one containing
                                    // "null", shows "Not available" and skips the date math.
                                    if (!rowFields[7].equals("null") && !rowFields[7].contains("null") && !rowFields[7].isEmpty()) {
                                        // Dashes become slashes so the value parses with the same
                                        // dd/MM/yyyy pattern used to format today's date.
                                        final String expiry = rowFields[7].replace("-", "/");
                                        final DateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                                        long days;
                                        try {
                                            final Date todayDate = simpleDateFormat.parse(today);
                                            final Date expiryDate = simpleDateFormat.parse(expiry);
                                            // Whole days from today to expiry, truncated toward
                                            // zero. A ParseException counts as 0 days.
                                            days = TimeUnit.DAYS.convert(expiryDate.getTime() - todayDate.getTime(), TimeUnit.MILLISECONDS);
                                        } catch (ParseException ex) {
                                            ex.printStackTrace();
                                            days = 0L;
                                        }
                                        StringBuilder label;
                                        // Only a positive day count reads "Valid till", so an
                                        // expiry equal to today or an unparsable one shows
                                        // "Expired on".
                                        if ((int) days > 0) {
                                            label = new StringBuilder();
                                            label.append("Valid till : ");
                                            label.append(rowFields[7]);
                                        }
                                        else {
                                            label = new StringBuilder();
                                            label.append(" Expired on : ");
                                            label.append(rowFields[7]);
                                        }
                                        validity = label.toString();
                                    } else {
                                        validity = "Not available";
                                    }
                                    if (typeCode == 0) {
                                        renewContext.getResources().getString(2131886341);
                                    }
                                    else if (typeCode == 1) {
                                        renewContext.getResources().getString(2131886389);
                                    }
                                    if (statusCode == 0) {
                                        renewContext.getResources().getString(2131886181);
                                    }
                                    else if (statusCode == 1) {
                                        renewContext.getResources().getString(2131887120);
                                    }
                                    // The RowItem takes field 0 parsed as an int id, the 1-based
                                    // position, fields 1 and 2, the detail from field 3 and the
                                    // validity text. A non-numeric field 0 lands in the catch
                                    // below.
                                    final RowItem rowItem = new RowItem(Integer.parseInt(rowFields[0]), n + 1, rowFields[1], rowFields[2], rowDetail, validity);
                                    recordParser.tertiaryItems[n] = rowItem;
                                }
                                catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                        // The built items become the static renewal options. The first product id
                        // is the default plan and "30" the default status, and the click listener
                        // receives today's date string.
                        RenewWebUser.renewalOptions = recordParser.tertiaryItems;
                        RenewWebUser.renewalAdapter = new ColoredItemAdapter(RenewWebUser.activityRef, 2131493077, RenewWebUser.renewalOptions);
                        RenewWebUser.dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        final String format2 = RenewWebUser.dateFormat.format(Calendar.getInstance().getTime());
                        RenewWebUser.renewalPlan = (String) RenewWebUser.productIds.get(0);
                        RenewWebUser.renewalStatus = "30";
                        RenewWebUser.planListView.setOnItemClickListener(new ItemClickListener(0, renewWebUser, format2));
                        RenewWebUser.planListView.setAdapter(RenewWebUser.renewalAdapter);
                    }
                    else {
                        Toast.makeText(RenewWebUser.activityRef, (CharSequence)"No Web Users Found..", 1).show();
                        RenewWebUser.instance.finish();
                    }
                    break;
                }
                // A "0" or empty body shows an error toast and closes the renew screen.
                final Context errorContext = RenewWebUser.activityRef;
                Toast.makeText(errorContext, (CharSequence)String.valueOf(errorContext.getResources().getString(2131886733)), 1).show();
                RenewWebUser.instance.finish();
                break;
            case 15:
                final String msoResponse = (String) o;
                final ManageMSO manageMso = (ManageMSO) this.target;
                MainActivity.progressHelper.hide();
                // Failure shows one short toast. Success shows another and reloads the MSO list so
                // the change appears.
                if (msoResponse.matches("0") || msoResponse.isEmpty()) {
                    Toast.makeText(manageMso.activity, (CharSequence) String.valueOf(manageMso.activity.getResources().getString(2131886430)), 0).show();
                    break;
                }
                Toast.makeText(manageMso.activity, (CharSequence)String.valueOf(manageMso.activity.getResources().getString(2131887003)), 0).show();
                manageMso.loadMsoList();
                break;
            case 14:
                final String operatorResponse = (String) o;
                ((ManageCableOperator) this.target).clearList();
                MainActivity.progressHelper.hide();
                if (operatorResponse.matches("0") || operatorResponse.isEmpty()) {
                    // "0" sets up an empty adapter and a single footer, guarded by the footer
                    // count as in kind 19. An empty body shows a long toast instead.
                    if (operatorResponse.matches("0")) {
                        ((ManageCableOperator) this.target).clearList();
                        if (((ManageCableOperator) this.target).listView.getFooterViewsCount() < 1) {
                            final ManageCableOperator manageCableOperator = (ManageCableOperator) this.target;
                            manageCableOperator.footerView = (FrameLayout) manageCableOperator.hostActivity.getLayoutInflater().inflate(2131493065, null);
                            manageCableOperator.listView.addFooterView(manageCableOperator.footerView, null, false);
                            manageCableOperator.adapter = new SimpleItemAdapter(manageCableOperator.activity, 2131493064, new JunctionItem[0]);
                            manageCableOperator.listView.setAdapter(manageCableOperator.adapter);
                            break;
                        }
                        break;
                    }
                    final ManageCableOperator cableOperator = (ManageCableOperator) this.target;
                    Toast.makeText(cableOperator.activity, (CharSequence) String.valueOf(cableOperator.activity.getResources().getString(2131887061)), 1).show();
                    break;
                }
                else {
                    if (operatorResponse.length() > 0) {
                        ((ManageCableOperator) this.target).items = new RecordParser().parseTertiaryItems(operatorResponse);
                        ((ManageCableOperator) this.target).adapter = new SimpleItemAdapter(((ManageCableOperator) this.target).activity, 2131493064, ((ManageCableOperator) this.target).items);
                        ((ManageCableOperator) this.target).listView.setOnItemClickListener(new ItemClickDispatcher2((ManageCableOperator) this.target, 0));
                        ((ManageCableOperator) this.target).listView.setOnItemLongClickListener(new ListItemLongClickListener((ManageCableOperator) this.target, 0));
                        ((ManageCableOperator) this.target).listView.setAdapter(((ManageCableOperator) this.target).adapter);
                        break;
                    }
                    break;
                }
            case 13:
                final String licenseResponse = (String) o;
                // Only "1" is success. Without a pending upload this hides the dialog, clears
                // captureInProgress and resets the profile image. With one, uploadIntent starts
                // and the dialog is left as it is. Any other body shows a long error toast.
                if (licenseResponse.equals("1")) {
                    if (!LicenseDetails.uploadPending) {
                        MainActivity.progressHelper.hide();
                        LicenseDetails.captureInProgress = false;
                        LicenseDetails.profileImage.setImageResource(2131231088);
                        break;
                    }
                    ((LicenseDetails) this.target).startActivity(LicenseDetails.uploadIntent);
                    break;
                }
                else {
                    Toast.makeText(LicenseDetails.activityContext, (CharSequence) String.valueOf(((LicenseDetails) this.target).getResources().getString(2131886430)), 1).show();
                    break;
                }
            case 12:
                final String folderResponse = (String) o;
                ((FolderDrawingActivity2) this.target).onSaveResponse(folderResponse);
                break;
            case 11:
                final String trackingResponse = (String) o;
                MainActivity.progressHelper.hide();
                // On success a DelayedRefreshTask is posted 500 ms ahead on a Handler for the
                // current thread's looper. DrawingActivity is then finished and MainActivity
                // started, so the task runs after the screen switch.
                if (!trackingResponse.matches("0") && !trackingResponse.isEmpty()) {
                    final Intent intent = new Intent((Context) this.target, (Class) MainActivity.class);
                    new Handler().postDelayed(new DelayedRefreshTask((FibreTrackingFromJn) this.target, trackingResponse, 4, false), 500L);
                    DrawingActivity.activity.finish();
                    ((FibreTrackingFromJn) this.target).startActivity(intent);

                    break;
                }
                Toast.makeText((Context) this.target, (CharSequence) String.valueOf(((FibreTrackingFromJn) this.target).getResources().getString(2131887061)), 0).show();
                break;
            case 9:
                final String devicesResponse = (String) o;
                MainActivity.progressHelper.hide();
                ((DrawingActivity) this.target).allCablesResponse = devicesResponse;
                final String[] deviceRecordList = devicesResponse.split("&&");
                for (int length = deviceRecordList.length, i = 0; i < length; ++i) {
                    DrawingActivity.deviceRecords.add(deviceRecordList[i]);
                }
                // The dialog is shown again straight after hiding because a second request, for
                // the junction's devices, is chained here.
                MainActivity.progressHelper.show(DrawingActivity.activity);
                final String jnPath = "GetJnDevices?orgId=" + DrawingActivity.orgId + "&jnId=" + DrawingActivity.junctionId;
                final String jnUrl = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, jnPath, " ", "%20");
                final ServerRequestTask networkTask = new ServerRequestTask(DrawingActivity.context);
                networkTask.execute(jnUrl, "receive", "junctionDevices");
                break;
            case 6:
                final String ipResponse = (String) o;
                MainActivity.progressHelper.hide();
                // Success shows a toast, refreshes the monitored IP list and closes the add
                // screen. A failure inside these steps becomes an error toast. A "0" or empty body
                // does nothing further.
                if (!ipResponse.equals("0") && !ipResponse.isEmpty()) {
                    try {
                        Toast.makeText(AddIpDetails.activity, (CharSequence) String.valueOf(AddIpDetails.activity.getResources().getString(2131887001)), 0).show();
                        ViewIpMonitoring.fetchMonitoredIpDetails();
                        ((AddIpDetails) this.target).finish();
                    }
                    catch (Exception ex) {
                        ex.toString();
                        Toast.makeText(AddIpDetails.activity, (CharSequence) String.valueOf(AddIpDetails.activity.getResources().getString(2131886984)), 0).show();
                    }
                } else {
                    ipResponse.equals("0");
                }
                break;
            case 5:
                final String descriptionResponse = (String) o;
                // Each record becomes an attachment in two parallel lists: field 1 as the name and
                // field 0 as the URI, at the same index. No dialog is touched, and an empty or "0"
                // body adds nothing.
                if (!descriptionResponse.isEmpty() && !descriptionResponse.equals("0")) {
                    final String[] records = descriptionResponse.split("&&");
                    for (int i = 0; i < records.length; ++i) {
                        final String[] fields = records[i].split("#");
                        ((AddDeviceDecription) this.target).attachmentNames.add(fields[1]);
                        ((AddDeviceDecription) this.target).attachmentUris.add(fields[0]);
                    }
                    break;
                }
                break;
            default:
                final String filterResponse = (String) o;
                MainActivity.progressHelper.hide();
                // The default kind expects a PatrollingFilterFragment target, and "0" or empty
                // picks the failure toast over the success one.
                if (filterResponse.equals("0") || filterResponse.isEmpty()) {
                    Toast.makeText(((PatrollingFilterFragment) this.target).activity, (CharSequence) String.valueOf(((PatrollingFilterFragment) this.target).getResources().getString(2131886430)), 1).show();
                    break;
                }
                Toast.makeText(((PatrollingFilterFragment) this.target).activity, (CharSequence) String.valueOf(((PatrollingFilterFragment) this.target).getResources().getString(2131887003)), 1).show();
                break;
        }
    }
}
