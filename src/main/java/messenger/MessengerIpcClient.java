/*
 * One class with five roles, chosen by the final kind field, and the four shared fields mean
 * something different in each role. Kind 0 is the getInstance singleton, which queues requests
 * through a RetryResult held in cause. Kind 3 is a chained error record, rendered by toJson,
 * toString and getStatus. Kind 1 and any other flag handle popup-menu clicks for a cable-operator
 * or MSO list row. Kind 4 detaches a web view from its parent for an overlay, and kind 5 lends out
 * a shared looper thread with a use count.
 */
package messenger;

import app.listeners.DialogActionListener4;
import app.listeners.JunctionItem;

import com.google.android.gms.common.internal.Preconditions;

import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.android.gms.internal.ads.af;
import com.meldebex.mobile.gps.networkmap.AddCableOperator;
import com.meldebex.mobile.gps.networkmap.AddMSOActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.ManageCableOperator;
import com.meldebex.mobile.gps.networkmap.ManageMSO;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import androidx.appcompat.widget.PopupMenu;

import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

import status.ConnectionStatus;

import logging.DebugLog;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import handler.MessageHandler;

import com.google.android.gms.common.util.concurrent.NamedThreadFactory;

import overlay.OverlayException;

public class MessengerIpcClient implements PopupMenu.OnMenuItemClickListener
{
    /**
     * Holds the singleton built by getInstance; it stays null until the first call.
     */
    public static MessengerIpcClient instance;
    /**
     * Fixed at construction and used to pick the branch in onMenuItemClick and toString, so it
     * decides how the other fields are read.
     */
    public final int kind;
    public Object message;
    public Object domain;
    public int code;
    public Object cause;

    /**
     * Kind 5 looper provider: cause is a plain Object that serves only as the lock in getLooper2,
     * and code starts at zero uses.
     */
    public MessengerIpcClient() {
        kind = 5;
        message = null;
        domain = null;
        code = 0;
        cause = new Object();
    }

    public static synchronized MessengerIpcClient getInstance(Context paramContext)
    {
        if (instance == null) {
            // Only the first call's context is used; later calls return the same instance and
            // ignore their argument. The pool has one named thread, and the unconfigurable wrapper
            // stops callers from casting it back to change pool settings.
            instance = new MessengerIpcClient(paramContext,
                    Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1,
                    new NamedThreadFactory("MessengerIpcClient"))));
        }
        return instance;
    }

    public ConnectionStatus getStatus() {
        // Only kind 3 records keep an error record or null in cause; for other kinds this cast
        // does not hold.
        MessengerIpcClient causeError = (MessengerIpcClient) this.cause;
        // Nests just one level: the cause's own status gets null for its cause, so deeper links in
        // the chain are not in the result.
        ConnectionStatus causeStatus = causeError == null ? null
                : new ConnectionStatus(causeError.code, (String) causeError.message, (String) causeError.domain, null, null);
        return new ConnectionStatus(this.code, (String) this.message, (String) this.domain, causeStatus, null);
    }

    public Looper getLooper2() {
        Looper looper;
        // The lock object in cause guards the thread, handler and use count, so concurrent callers
        // cannot start two threads.
        synchronized (this.cause) {
            // A count of zero with a thread already present means it was started earlier;
            // notifyAll then wakes any thread waiting on the same lock instead of starting a new
            // one.
            if (this.code == 0) {
                if (this.message == null) {
                    DebugLog.log("Starting the looper thread.");
                    HandlerThread thread = new HandlerThread("LooperProvider");
                    this.message = thread;
                    thread.start();
                    // The handler is built on the new thread's looper and kept in domain next to
                    // the thread.
                    this.domain = new MessageHandler(thread.getLooper(), 3);
                    DebugLog.log("Looper thread started.");
                } else {
                    DebugLog.log("Resuming the looper thread");
                    this.cause.notifyAll();
                }
            } else {
                // With a nonzero count the thread must exist; a null here throws rather than
                // returning a looper from nothing.
                Preconditions.checkNotNull(this.message, "Invalid state: handlerThread should already been initialized.");
            }
            // Counts each caller. For example, the first call starts the thread and leaves code at
            // 1, and a second call skips to the check and leaves it at 2.
            this.code++;
            looper = ((HandlerThread) this.message).getLooper();
        }
        return looper;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // Message and Domain go in as stored, and Cause recurses, so the JSON nests once for each
        // link in the chain.
        json.put("Code", this.code);
        json.put("Message", this.message);
        json.put("Domain", this.domain);
        MessengerIpcClient causeError = (MessengerIpcClient) this.cause;
        if (causeError == null) {
            // A missing cause is written as the string "null", not as JSON null, so readers see a
            // string value here.
            json.put("Cause", "null");
        } else {
            json.put("Cause", causeError.toJson());
        }
        return json;
    }

    public synchronized Task enqueue(QueuedRequest paramQueuedRequest) {
        if (Log.isLoggable("MessengerIpcClient", 3)) {
            "Queueing ".concat(paramQueuedRequest.toString());
        }
        // Needs a kind 0 instance, whose cause is a RetryResult. When the current connection
        // refuses the request, a fresh RetryResult replaces it and takes the request, so later
        // requests go to the new one.
        if (!((RetryResult) this.cause).tryEnqueue(paramQueuedRequest)) {
            RetryResult connection = new RetryResult(this);
            this.cause = connection;
            connection.tryEnqueue(paramQueuedRequest);
        }
        // The caller gets the request's own task, which is completed elsewhere; this method does
        // not wait for it.
        return paramQueuedRequest.taskSource.getTask();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean handled = true;
        switch (kind) {
            case 1: {
                JunctionItem clickedItem = (JunctionItem) ((AdapterView) this.message).getItemAtPosition(this.code);
                // Kind 1 serves the cable-operator list, and every other kind falls to the MSO
                // branch below, which works the same way with different screens and extra keys.
                int itemId = item.getItemId();
                JunctionItem operatorItem = (JunctionItem) this.domain;
                ManageCableOperator manageCableOperator = (ManageCableOperator) this.cause;
                // 2131296727: delete, 2131296841: edit
                if (itemId != 2131296727) {
                    if (itemId != 2131296841) {
                        // Returning false for any other item id reports the click as unhandled.
                        handled = false;
                    } else {
                        // Edit opens the add screen in edit mode with the row's id and name, so
                        // that screen fills the existing entry.
                        Intent intent = new Intent(manageCableOperator.activity, AddCableOperator.class);
                        intent.putExtra("isEditMode", true);
                        intent.putExtra("operatorId", operatorItem.id);
                        intent.putExtra("operatorName", operatorItem.name);
                        manageCableOperator.activity.startActivity(intent);
                    }
                } else if (LoginActivity.userType <= 1) {
                    // Delete only asks for confirmation when LoginActivity.userType is at most 1;
                    // the removal itself happens in the dialog's positive-button listener, and
                    // other users just get a toast.
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(manageCableOperator.activity);
                    String title = manageCableOperator.activity.getResources().getString(2131886291);
                    builder.setTitle(title);
                    builder.setMessage(manageCableOperator.activity.getResources().getString(2131886292));
                    builder.setIcon(2131231022);
                    builder.setPositiveButton(android.R.string.yes, new DialogActionListener4(2, manageCableOperator, operatorItem));
                    builder.setNegativeButton(android.R.string.no, null);
                    builder.show();
                } else {
                    AppCompatActivity activity = manageCableOperator.activity;
                    Toast.makeText(activity, activity.getResources().getString(2131886114), 0).show();
                }
                return handled;
            }
            default: {
                JunctionItem clickedItem = (JunctionItem) ((AdapterView) this.message).getItemAtPosition(this.code);
                int itemId = item.getItemId();
                JunctionItem msoItem = (JunctionItem) this.domain;
                ManageMSO manageMSO = (ManageMSO) this.cause;
                // 2131296727: delete, 2131296841: edit
                if (itemId != 2131296727) {
                    if (itemId != 2131296841) {
                        handled = false;
                    } else {
                        // Same edit flow as the cable-operator branch, sent to AddMSOActivity with
                        // the msoId and msoName keys.
                        Intent intent = new Intent(manageMSO.activity, AddMSOActivity.class);
                        intent.putExtra("isEditMode", true);
                        intent.putExtra("msoId", msoItem.id);
                        intent.putExtra("msoName", msoItem.name);
                        manageMSO.activity.startActivity(intent);
                    }
                } else if (LoginActivity.userType <= 1) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(manageMSO.activity);
                    String title = manageMSO.activity.getResources().getString(2131886291);
                    builder.setTitle(title);
                    builder.setMessage(manageMSO.activity.getResources().getString(2131886292));
                    builder.setIcon(2131231022);
                    builder.setPositiveButton(android.R.string.yes, new DialogActionListener4(3, manageMSO, msoItem));
                    builder.setNegativeButton(android.R.string.no, null);
                    builder.show();
                } else {
                    AppCompatActivity activity = manageMSO.activity;
                    Toast.makeText(activity, activity.getResources().getString(2131886114), 0).show();
                }
                return handled;
            }
        }
    }

    @Override
    public String toString() {
        String str1;
        switch(kind){
            case 3:
               str1 = "Error forming toString output.";
               // Stays as the result if toJson throws, so toString never throws for a kind 3
               // record.
               try
               {
                  // Indents nested objects by two spaces per level, so a cause chain prints one
                  // level deeper for each link.
                  str1 = toJson().toString(2);
               }
               catch (JSONException localJSONException)
               {
               }
               return str1;
            default:
                return super.toString();
        }
    }

    /**
     * Kind 3 error record; passing null as the last argument ends the cause chain.
     */
    public MessengerIpcClient(int paramInt, String paramString1, String paramString2, MessengerIpcClient paramMessengerIpcClient) {
        this.kind = 3;
        this.code = paramInt;
        this.message = paramString1;
        this.domain = paramString2;
        this.cause = paramMessengerIpcClient;
    }

    /**
     * Holds the menu context for one list row: the screen object in cause, the list in message,
     * the row position in code and the row's item in domain.
     */
    public MessengerIpcClient(AppCompatActivity paramAppActivity, AdapterView paramAdapterView, int paramInt, JunctionItem paramCableOperatorItem, int flag) {
        this.kind = flag;
        this.cause = paramAppActivity;
        this.message = paramAdapterView;
        this.code = paramInt;
        this.domain = paramCableOperatorItem;
    }

    /**
     * Kind 0 queue client: code is set to 1 and the executor is kept in domain. Keeping the
     * application context instead of the caller's context lets this long-lived singleton outlive
     * any one activity.
     */
    public MessengerIpcClient(Context paramContext, ScheduledExecutorService paramScheduledExecutorService) {
        this.kind = 0;
        this.cause = new RetryResult(this);
        this.code = 1;
        this.domain = paramScheduledExecutorService;
        this.message = paramContext.getApplicationContext();
    }

    public MessengerIpcClient(af webView) throws OverlayException {
        this.kind = 4;
        // Layout params and message are stored before the parent check, so they are set even on
        // instances that go on to throw.
        this.domain = webView.getLayoutParams();
        ViewParent parent = webView.getParent();
        this.message = webView.P();
        // The instanceof test also rejects null, so the null check is only a shortcut.
        if (parent == null || !(parent instanceof ViewGroup)) {
            throw new OverlayException("Could not get the parent of the WebView for an overlay.");
        }
        ViewGroup group = (ViewGroup) parent;
        this.cause = group;
        // The child's index must be read before removeView, since the view no longer has a slot in
        // the group afterward.
        this.code = group.indexOfChild(webView.t());
        group.removeView(webView.t());
        webView.l0(true);
    }
}
