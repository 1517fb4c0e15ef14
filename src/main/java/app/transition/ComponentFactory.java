/*
 * Combines several unrelated callbacks in one class, and the kind field picks the branch in apply,
 * create and then. apply either lists delivery contexts from the database or encodes an event to
 * bytes. create builds executors, transport factories or a library-version set. onActivityResult
 * handles an image-crop result, and onResponse handles an upload reply; neither reads kind. Both
 * read and write static fields of MapFragment, DrawingRouteFragment, AddMarkerActivity and
 * MainActivity, so those fields must be set before either runs.
 */
package app.transition;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import app.components.ComponentCreator;
import com.google.firebase.components.Lazy;
import com.google.firebase.components.Qualified;
import app.delivery.DeliveryContext;
import app.events.ClientEvent;
import app.eventstore.StoreFunction;
import com.google.firebase.concurrent.UiExecutor;
import com.android.volley.Response;
import app.incident.ui.DrawingRouteFragment;
import app.inputs.ValueHandler;
import app.listeners.ActionRunnable2;
import app.listeners.ApiResponseHandler;
import app.listeners.LoadingIndicator;
import app.listeners.ResponseHandler;
import app.lookup.ComponentLookup;
import app.map.MapFragment;
import app.maps.listener.UrlBuilder;
import com.google.android.gms.maps.GoogleMap;
import app.messaging.EncoderHolder;
import app.net.errors.CallbackHandler;
import app.net.errors.LibraryVersion;
import app.net.errors.LibraryVersionSet;
import app.payload.PayloadTransformer;
import app.priorities.PriorityCodes;
import app.progress.ProgressCallback;
import app.tasks.TaskContinuation;
import app.tasks.TaskHandle;
import app.util.MessageUtils;

import com.google.android.gms.internal.ads.gG;
import com.google.android.gms.internal.ads.lr;
import com.google.firebase.concurrent.ExecutorsInternals;
import com.google.firebase.datatransport.TransportInternals;
import com.google.firebase.installations.FirebaseInstallationsInternals;

import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ViewDrawingActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import com.android.volley.toolbox.StringRequest;

public final class ComponentFactory implements Response.Listener, ActivityResultCallback, ProgressCallback, ComponentCreator, StoreFunction, TaskContinuation, ValueHandler, PayloadTransformer {
    public static final ComponentFactory FIRST_FACTORY = new ComponentFactory(0);
    public static final ComponentFactory SECOND_FACTORY = new ComponentFactory(1);
    public static final ComponentFactory THIRD_FACTORY = new ComponentFactory(2);
    public static final ComponentFactory FOURTH_FACTORY = new ComponentFactory(3);
    public static final ComponentFactory FIFTH_FACTORY = new ComponentFactory(4);
    /**
     * Picks the branch in apply, create and then; the five static instances carry kinds 0 to 4,
     * and any kind a switch doesn't list goes to its default branch.
     */
    public final int kind;

    public ComponentFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 23:
                // The implicit join with DISTINCT returns each transport context that has at least
                // one stored event, once; contexts with no events are left out.
                Cursor rawQuery = ((SQLiteDatabase) obj).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                try {
                    ArrayList contexts = new ArrayList();
                    // Each row's backend_name (column 1), its priority code mapped by
                    // PriorityCodes.fromValue (column 2) and its extras Base64-decoded with
                    // default flags, or null (column 3), go into one DeliveryContext; no rows
                    // gives an empty list.
                    while (rawQuery.moveToNext()) {
                        lr builder = DeliveryContext.builder();
                        builder.v(rawQuery.getString(1));
                        builder.u = PriorityCodes.fromValue(rawQuery.getInt(2));
                        String string = rawQuery.getString(3);
                        builder.t = string == null ? null : Base64.decode(string, 0);
                        contexts.add(builder.d());
                    }
                    return contexts;
                } finally {
                    // Runs even when building a context throws, so the cursor is always closed.
                    rawQuery.close();
                }
            default:
                ClientEvent event = (ClientEvent) obj;
                // These getClass calls throw NullPointerException at once if the event or the
                // shared encoder is null.
                event.getClass();
                gG encoder = EncoderHolder.encoder;
                encoder.getClass();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // An IOException is swallowed, and the method then returns whatever bytes reached
                // the stream, possibly none.
                try {
                    encoder.c(event, byteArrayOutputStream);
                } catch (IOException ignored) {
                }
                return byteArrayOutputStream.toByteArray();
        }
    }

    @Override
    public Object create(ComponentLookup container) {
        switch (this.kind) {
            case 16:
                // Kinds 16 to 18 each unwrap a different Lazy holder from ExecutorsInternals;
                // kinds 20 and 21 both return the legacy transport factory for the container's
                // Context.
                return ExecutorsInternals.background().get();
            case 17:
                return ExecutorsInternals.blocking().get();
            case 18:
                return ExecutorsInternals.lite().get();
            case 19:
                Lazy executors = ExecutorsInternals.background();
                return UiExecutor.INSTANCE;
            case 20:
                return TransportInternals.legacyTransportFactory((Context) container.get(Context.class));
            case 21:
                return TransportInternals.legacyTransportFactory((Context) container.get(Context.class));
            case 22:
                return TransportInternals.transportFactory((Context) container.get(Context.class));
            case 24:
                return FirebaseInstallationsInternals.create(container);
            default:
                // Default branch: collects every LibraryVersion registered without a qualifier and
                // pairs the set with the shared CallbackHandler.
                Set versions = container.setOf(Qualified.unqualified(LibraryVersion.class));
                CallbackHandler registrar = CallbackHandler.instance;
                // Double-checked creation: the second read inside the class lock stops two threads
                // that both saw null from each creating a handler.
                if (registrar == null) {
                    synchronized (CallbackHandler.class) {
                        registrar = CallbackHandler.instance;
                        if (registrar == null) {
                            registrar = new CallbackHandler(0);
                            CallbackHandler.instance = registrar;
                        }
                    }
                }
                return new LibraryVersionSet(versions, registrar);
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult resultObj = (ActivityResult) obj;
        GoogleMap mapController = MapFragment.googleMap;
        int resultCode = resultObj.getResultCode();
        Intent intent = resultObj.getData();
        // -1 is Activity.RESULT_OK. Apart from it, only result 96 is handled, by logging the
        // message of the Throwable stored in the intent, if there is one; any other code returns
        // without effect.
        if (resultCode != -1) {
            if (resultCode != 96) {
                return;
            }
            Throwable error = (Throwable) intent.getSerializableExtra("com.yalantis.ucrop.Error");
            if (error != null) {
                Log.e("CropError", error.getMessage());
                return;
            }
            return;
        }
        // A null output URI or an empty lastPhotoName leaves MapFragment unchanged; otherwise the
        // photo name becomes activeUrl, the URI path becomes fileSavePath, and the marker activity
        // is opened.
        Uri uri = (Uri) intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        if (uri != null) {
            if (!MapFragment.lastPhotoName.isEmpty()) {
                MapFragment.activeUrl = MapFragment.lastPhotoName;
                MapFragment.fileSavePath = uri.getPath().toString();
                MapFragment.openMarkerActivity(MapFragment.deletingMarker, 1, 6);
            }
            uri.toString();
        }
    }

    /**
     * Empty or "0" means failure and shows the error toast. Otherwise the reply is split on '#',
     * field 0 being the marker id and field 3 the file name. Trailing empty fields are kept, so
     * a reply like "a#b#c#" yields four fields, the last one empty.
     */
    @Override
    public void onResponse(Object obj) {
        String response = (String) obj;
        EditText editText = DrawingRouteFragment.noteInput;
        LoadingIndicator progressHelper = MainActivity.progressHelper;
        // The progress indicator is hidden before the reply is checked, so it is cleared on
        // success and on failure.
        progressHelper.hide();
        progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            // The raw reply is kept in blankText, and the success toast and flagPendingSubMarker
            // run before the edit-mode check, so both branches get them.
            DrawingRouteFragment.blankText = response;
            String[] split = response.split("#", -1);
            Toast.makeText(DrawingRouteFragment.context, DrawingRouteFragment.context.getResources().getString(2131887001), 0).show();
            AddMarkerActivity.flagPendingSubMarker();
            // A new drawing needs the marker id and file name from the reply; a reply with fewer
            // than four fields shows the failure toast, after the success toast has already been
            // shown.
            if (!AddMarkerActivity.editMode) {
                if (split.length < 4) {
                    MessageUtils.showToast(DrawingRouteFragment.context, 2131887064, DrawingRouteFragment.context, 0);
                    return;
                }
                String uniqueName = AddMarkerActivity.uniqueName;
                String markerId = split[0];
                String fileName = split[3];
                // Every "renamehere" becomes the marker id: for uniqueName "renamehere_1.png" and
                // reply "42#x#y#map.png", newName is "42_1.png" and fileName is "map.png".
                String newName = uniqueName.replace("renamehere", markerId);
                File file = new File(UrlBuilder.concat(new StringBuilder(), DrawingRouteFragment.drawingFolder, uniqueName));
                File file2 = new File(UrlBuilder.concat(new StringBuilder(), DrawingRouteFragment.drawingFolder, newName));
                // drawingFolder is then set to UrlBuilder.concat of its old value and newName, the
                // same join that built file2's path.
                file.renameTo(file2);
                DrawingRouteFragment.drawingFolder = UrlBuilder.concat(new StringBuilder(), DrawingRouteFragment.drawingFolder, newName);
                // The SetFolderData query carries orgId, fileType 2, fileName, the marker id,
                // newName, the login username and the file size; it is passed with baseUrl to
                // UrlBuilder.build along with " " and "%20".
                StringBuilder sb = MessageUtils.beginRequest(progressHelper, DrawingRouteFragment.activity, "SetFolderData?orgId=");
                UrlBuilder.appendWithValue(sb, MainActivity.orgId, "&fileType=2&fileName=", fileName, "&locationMarkerId=");
                UrlBuilder.appendWithValue(sb, markerId, "&fileUniqueName=", newName, "&loginId=");
                String query = sb.append(LoginActivity.username).append("&fileSize=").append(AddMarkerActivity.fileSize).toString();
                String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, query, " ", "%20");
                // In Volley, method 0 is GET; ResponseHandler(11) gets the reply and
                // ApiResponseHandler(12) gets the error.
                StringRequest request = new StringRequest(0, url, new ResponseHandler(11), new ApiResponseHandler(12));
                MessageUtils.addRequest(0, -1, 1.0F, request, request);
                return;
            }
            // In edit mode, the drawing viewer is finished unless the edit came from the info
            // button, the raw reply goes to ActionRunnable2 after 400 ms, and the drawing screen
            // finishes at once, before that runnable runs.
            if (!AddMarkerActivity.isFromInfoButton) {
                ViewDrawingActivity.activity.finish();
            }
            new Handler().postDelayed(new ActionRunnable2(response, 13), 400L);
            DrawingRouteFragment.activity.finish();
            return;
        }
        MessageUtils.showToast(DrawingRouteFragment.context, 2131887064, DrawingRouteFragment.context, 0);
    }

    @Override
    public Object then(TaskHandle task) {
        switch (this.kind) {
            case 25:
                // Kind 25 gives 403 and every other kind -1; the task is never read.
                return 403;
            default:
                return -1;
        }
    }
}
