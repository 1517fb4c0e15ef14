/*
 * Packs several unrelated callbacks into one object. The int type picks which branch a callback
 * runs, and target is the object that branch casts and acts on, so each creator must pair a type
 * with the matching target class. Activity results finish an image crop by launching UploadImage,
 * or start a crop from the map. Task completions dispatch an intent, complete a message task or
 * cancel a scheduled future. then() turns a finished registration task's Bundle into a string or
 * an IOException, postRequest sends a gzipped JSON log batch over HTTP, and runStorageTask runs
 * event-store SQLite work inside transactions.
 */
package app.listeners;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.AppCompatEditText;

import app.callbacks.CallbackDispatcher;
import app.map.MapFragment;

import builders.MetricsBuilder;
import com.google.android.gms.common.internal.Preconditions;
import components.TargetProvider;
import container.PopupMenuWrapper;
import content.ContentBuilder;
import content.ContentViews;
import content.EncoderWrapper;
import content.LegacyContentBuilder;
import cursors.CursorFunction;
import encoding.EncodingFailure;
import eventstore.EventStore;
import functions.QueryFunction;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import jsonencoding.JsonEncoderConfig;
import jsonencoding.JsonEncoderContext;
import logging.CertificateChainCleaner;
import logs.LogBatch;
import logs.LogResponse;
import androidx.appcompat.widget.PopupMenu;
import messaging.MessageIntentHandler;
import messaging.MessageTask;
import metrics.DropReason;
import metrics.MetricsReport;
import runtime.TransportTarget;
import scheduling.UploadInitializer;
import scheduling.Uploader;
import sync.StorageTask;
import tasks.CompletionListener;
import tasks.PendingTask;
import tasks.PendingTaskImpl;
import tasks.TaskContinuation;
import tasks.TaskExecutionException;
import transport.BackendConfig;
import transport.BackendRequest;
import transport.BackendResponse;

import com.meldebex.mobile.gps.networkmap.AddDeviceDecription;
import com.meldebex.mobile.gps.networkmap.AdvancedNetworkDesign;
import com.meldebex.mobile.gps.networkmap.BroadcastMessage;
import com.meldebex.mobile.gps.networkmap.UploadImage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ScheduledFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Several callbacks in one class: {@code type} selects the behaviour and
 * {@code target} holds the captured object.
 */
public final class TaskDispatcher implements
        ActivityResultCallback,
        PopupMenu.OnMenuItemClickListener,
        TargetProvider,
        StorageTask,
        CompletionListener,
        TaskContinuation {
    /**
     * Selects the branch in onActivityResult, onComplete and runStorageTask; every other callback
     * here ignores it.
     */
    public final int type;
    /**
     * Cast to a different class in each branch, for example AddDeviceDecription, MessageTask,
     * EventStore or BackendConfig; if the class does not match the type, the callback fails with
     * ClassCastException when it fires.
     */
    public final Object target;

    @Override
    public Object getTarget(PopupMenuWrapper menu) {
        // Returns the captured object whatever menu is passed in.
        return target;
    }

    /**
     * The captured object comes first and the type second, the reverse of the field order.
     */
    public TaskDispatcher(Object captured, int callerType) {
        this.type = callerType;
        this.target = captured;
    }

    @Override
    public void onActivityResult(Object result) {
        // Only 0 and 2 are matched here; every other type takes the default branch and casts
        // target to MapFragment.
        switch (this.type) {
            case 0: {
                boolean pending = AddDeviceDecription.reloadPending;
                AddDeviceDecription activity = (AddDeviceDecription) this.target;
                ActivityResult activityResult = (ActivityResult) result;
                // -1 is RESULT_OK: the cropped image's Uri is read from the result Intent and
                // handed to UploadImage as filePath.
                if (activityResult.getResultCode() == -1) {
                    Uri outputUri = (Uri) activityResult.getData().getParcelableExtra("com.yalantis.ucrop.OutputUri");
                    // Both a Uri and a non-empty imageFileName are needed, because UploadImage
                    // receives them as filePath and imageName.
                    if (outputUri != null && !activity.imageFileName.isEmpty()) {
                        String filePath = outputUri.toString();
                        String imageName = activity.imageFileName;
                        Intent intent = new Intent(activity, UploadImage.class);
                        intent.putExtra("filePath", filePath);
                        intent.putExtra("isImage", true);
                        intent.putExtra("imageName", imageName);
                        activity.startActivity(intent);

                    } else {
                        Log.e("Error", "Uri is null or cropImgName is empty.");
                    }
                } else if (activityResult.getResultCode() == 96) {
                    // Result code 96 carries the crop failure as a serializable Throwable; only
                    // its message is logged.
                    Throwable error = (Throwable) activityResult.getData().getSerializableExtra("com.yalantis.ucrop.Error");
                    if (error != null) {
                        // requireNonNull throws NullPointerException here when the error has no
                        // message, whereas the case 2 branch passes the message straight to Log.e.
                        Log.e("CropError", Objects.requireNonNull(error.getMessage()));
                    }

                }
                return;
            }
            case 2: {

                BroadcastMessage current = BroadcastMessage.activity;
                BroadcastMessage broadcastMessage = (BroadcastMessage) this.target;

                ActivityResult activityResult = (ActivityResult) result;
                if (activityResult.getResultCode() == -1) {
                    Uri outputUri = (Uri) activityResult.getData().getParcelableExtra("com.yalantis.ucrop.OutputUri");
                    // Unlike case 0, the image name comes from the static
                    // BroadcastMessage.cropImageName, not from the target instance.
                    if (outputUri != null && !BroadcastMessage.cropImageName.isEmpty()) {

                        // The upload Intent is kept in the static uploadIntent and built with
                        // BroadcastMessage.activity as its context, while target starts it. It
                        // also carries the isProfilePic and isBroadcastImage flags.
                        BroadcastMessage.uploadIntent = new Intent(BroadcastMessage.activity, UploadImage.class);
                        BroadcastMessage.uploadIntent.putExtra("filePath", outputUri.toString());
                        BroadcastMessage.uploadIntent.putExtra("isImage", true);
                        BroadcastMessage.uploadIntent.putExtra("imageName", BroadcastMessage.cropImageName);
                        BroadcastMessage.uploadIntent.putExtra("isProfilePic", true);
                        BroadcastMessage.uploadIntent.putExtra("isBroadcastImage", true);
                        broadcastMessage.startActivity(BroadcastMessage.uploadIntent);

                    } else {
                        Log.e("Error", "Uri is null or cropImgName is empty.");
                    }
                } else if (activityResult.getResultCode() == 96) {
                    Throwable error = (Throwable) activityResult.getData().getSerializableExtra("com.yalantis.ucrop.Error");
                    if (error != null) {
                        Log.e("CropError", error.getMessage());
                    }

                }
                return;
            }

            default: {
                Object map = MapFragment.googleMap;
                MapFragment mapFragment = (MapFragment) this.target;

                // Only RESULT_OK starts the crop, and it uses the static MapFragment.imageUri.
                if (((ActivityResult) result).getResultCode() == -1) {
                    mapFragment.startCrop(MapFragment.imageUri);

                }
                return;
            }
        }
    }

    public boolean performCommitContent(InputContentInfoCompat listener, int i, Bundle bundle) {
        // The lowest bit of i asks for a read-permission grant; on API 25 and up it is requested
        // first, and if the request throws, the commit reports false without delivering anything.
        if (Build.VERSION.SDK_INT >= 25 && (i & 1) != 0) {
            try {
                listener.requestPermission();
            } catch (Exception e) {
                return false;
            }
            Parcelable parcelable = (Parcelable) listener.unwrap();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                // The caller's Bundle is copied, so adding the content-info extra leaves the
                // original unchanged.
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        ClipData clipData = new ClipData(listener.getDescription(), new ClipData.Item(listener.getContentUri()));
        ContentBuilder builder;
        // API 31 and up build the payload through CallbackDispatcher, while older levels set
        // LegacyContentBuilder fields directly; both use source 2, so the receiver sees the same
        // source either way.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new CallbackDispatcher(clipData, 2);
        } else {
            LegacyContentBuilder legacyBuilder = new LegacyContentBuilder();
            legacyBuilder.clip = clipData;
            legacyBuilder.source = 2;
            builder = legacyBuilder;
        }
        builder.setLinkUri(listener.getLinkUri());
        builder.setExtras(bundle);
        // True only when performReceiveContent returns null for the EditText held in target.
        return ContentViews.performReceiveContent((AppCompatEditText) this.target, builder.build()) == null;
    }

    @Override
    public void onComplete(PendingTask task) {
        // 13 hands target as an Intent to MessageIntentHandler, 14 completes the MessageTask's
        // completion with null, and any other type cancels target as a ScheduledFuture;
        // cancel(false) lets a running task finish. The task argument is never read.
        switch (this.type) {
            case 13:
                MessageIntentHandler.handle((Intent) target);
                break;
            case 14:
                ((MessageTask) this.target).completion.complete(null);
                break;
            default:
                ((ScheduledFuture) this.target).cancel(false);
                break;
        }
    }

    // AdvancedNetworkDesign menu
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        float f = AdvancedNetworkDesign.labelTextSize;
        AdvancedNetworkDesign networkDesignActivity = (AdvancedNetworkDesign) this.target;

        // Both items are gated by checkMediaPermissions. onMenuItemClick returns true for every id, so unknown
        // items are reported as handled too.
        int i = menuItem.getItemId();

        if (i == 2131297095) {

            // 204 and 205 are the request codes passed to checkMediaPermissions for sharing and
            // PDF export; when the check fails, nothing else happens here.
            if (AdvancedNetworkDesign.checkMediaPermissions(204)) {
                AdvancedNetworkDesign.shareImage();

            }

        } else if (i == 2131297629 && AdvancedNetworkDesign.checkMediaPermissions(205)) {
            try {
                // An OutOfMemoryError from exportPdf is caught, logged and shown as a long toast
                // instead of ending the process.
                networkDesignActivity.exportPdf();
            } catch (OutOfMemoryError e) {
                Log.e("ExportPdf", "Not enough memory to export PDF", e);
                Toast.makeText(networkDesignActivity, "Not enough memory to export PDF", Toast.LENGTH_LONG).show();
            }
        }
        return true;
    }

    @Override
    public Object then(PendingTask task) throws IOException {
        Object result;
        PendingTaskImpl taskImpl = (PendingTaskImpl) task;
        // The task's state is read under its lock, and the task must already be complete, or
        // checkState throws IllegalStateException.
        synchronized (taskImpl.lock) {
            Preconditions.checkState(taskImpl.complete, "Task is not yet complete");
            if (taskImpl.canceled) {
                throw new CancellationException("Task is already canceled.");
            } else if (IOException.class.isInstance(taskImpl.exception)) {
                throw IOException.class.cast(taskImpl.exception);
            } else {
                Exception exc = taskImpl.exception;
                if (exc != null) {
                    throw new TaskExecutionException(exc);
                }
                result = taskImpl.result;
            }
        }
        // Keys are checked in order: registration_id wins over unregistered, so a Bundle holding
        // both returns the registration id. Otherwise an error value becomes the IOException
        // message, with RST mapped to INSTANCE_ID_RESET; for example, error "TIMEOUT" throws
        // IOException("TIMEOUT").
        Bundle bundle = (Bundle) result;
        if (bundle != null) {
            String string = bundle.getString("registration_id");
            if (string != null) {
                return string;
            }
            String unregistered = bundle.getString("unregistered");
            if (unregistered != null) {
                return unregistered;
            }
            String error = bundle.getString("error");
            if ("RST".equals(error)) {
                throw new IOException("INSTANCE_ID_RESET");
            } else if (error != null) {
                throw new IOException(error);
            } else {
                // A Bundle with none of the three keys ends as SERVICE_NOT_AVAILABLE, the same as
                // a null result.
                Objects.toString(bundle);
                new Throwable();
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        } else {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
    }

    // Posts the gzipped JSON batch and maps the outcome to a response code
    public BackendResponse postRequest(Object o) throws IOException {
        BackendRequest backendRequest = (BackendRequest) o;
        BackendConfig cctTransportBackend = (BackendConfig) this.target;
        String logTag = "CctTransportBackend";
        URL url = backendRequest.url;
        if (Log.isLoggable(CertificateChainCleaner.tag(logTag), 4)) {
            String.format("Making request to: %s", url);
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) backendRequest.url.openConnection();
        // The connect timeout is fixed at 30000 ms, while the read timeout comes from the backend
        // config held in target.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(cctTransportBackend.readTimeout);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here; a 301, 302 or 307 is instead returned to the caller
        // with its Location URL.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.2.0 android/");
        // The request body is gzip-compressed JSON, and the response body is decoded as gzip below
        // only when the server marks it so.
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = backendRequest.apiKey;
        // The API key header is sent only when the request carries a key.
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        String encodeError = "Couldn't encode request, returning with 400";
        // Resources close in reverse order, so the gzip stream closes and writes its trailer
        // before the connection's output stream is closed, all before the response code is read.
        try (OutputStream outputStream = httpURLConnection.getOutputStream();
             GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
            EncoderWrapper encoder = cctTransportBackend.encoder;
            LogBatch batch = backendRequest.batch;
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
            JsonEncoderConfig encoderConfig = (JsonEncoderConfig) encoder.config;
            JsonEncoderContext encoderContext = new JsonEncoderContext(bufferedWriter, encoderConfig.objectEncoders,
                    encoderConfig.valueEncoders, encoderConfig.fallbackEncoder, encoderConfig.ignoreNullValues);
            encoderContext.add(batch);
            encoderContext.endNesting();
            // The BufferedWriter is not a try resource, so this flush is what moves the encoded
            // JSON into the gzip stream before that stream closes.
            encoderContext.writer.flush();
        } catch (ConnectException | UnknownHostException e) {
            CertificateChainCleaner.error(logTag, "Couldn't open connection, returning with 500", e);
            return new BackendResponse(500, (URL) null, 0);
        } catch (EncodingFailure | IOException e) {
            CertificateChainCleaner.error(logTag, encodeError, e);
            return new BackendResponse(400, (URL) null, 0);
        }
        // An IOException thrown from here on is not caught and reaches the caller.
        int responseCode = httpURLConnection.getResponseCode();
        if (Log.isLoggable(CertificateChainCleaner.tag(logTag), 4)) {
            String.format("Status Code: %d", Integer.valueOf(responseCode));
        }
        CertificateChainCleaner.debug(httpURLConnection.getHeaderField("Content-Type"), logTag, "Content-Type: %s");
        CertificateChainCleaner.debug(httpURLConnection.getHeaderField("Content-Encoding"), logTag, "Content-Encoding: %s");
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String headerField = httpURLConnection.getHeaderField("Location");
            return new BackendResponse(responseCode, new URL(headerField), 0);
        } else if (responseCode != 200) {
            return new BackendResponse(responseCode, (URL) null, 0);
        } else {
            // For 200, the body is decoded as gzip only when Content-Encoding is exactly "gzip";
            // the parsed waitMillis is returned, while every other outcome returns 0.
            try (InputStream inputStream = httpURLConnection.getInputStream();
                 InputStream responseStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))
                         ? new GZIPInputStream(inputStream) : inputStream) {
                long waitMillis = LogResponse.parse(new BufferedReader(new InputStreamReader(responseStream))).waitMillis;
                return new BackendResponse(responseCode, (URL) null, waitMillis);
            }
        }
    }

    @Override
    public Object runStorageTask() {
        switch (this.type) {
            // Reads every row of log_event_dropped through CursorFunction mode 3 into a
            // MetricsReport, starting from a builder with no window, no global metrics, no log
            // sources and an empty namespace; map is passed along with it.
            case 8: {
                EventStore store = (EventStore) this.target;
                int reportId = MetricsReport.defaultId;
                MetricsBuilder builder = new MetricsBuilder();
                builder.window = null;
                builder.logSources = new ArrayList<>();
                builder.globalMetrics = null;
                builder.appNamespace = "";
                HashMap map = new HashMap<>();
                SQLiteDatabase database = store.getDatabase();
                // The transaction is always ended in finally, and it is marked successful only if
                // the read returns normally.
                database.beginTransaction();
                MetricsReport report;
                try {
                    report = (MetricsReport) EventStore.readCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            new String[0]), new CursorFunction(store, map, builder, 3));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return report;
            }
            case 9: {
                // Removes events older than the configured age and records them as dropped
                EventStore store = (EventStore) this.target;
                // Example: clock at 1,000,000 ms and cleanupAge 600,000 give cutoff 400,000, so
                // only events with timestamp_ms below 400,000 are counted and deleted.
                long cutoff = store.clock.getTime() - store.config.cleanupAge;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                int deleted;
                try {
                    String[] args = {String.valueOf(cutoff)};
                    // Rows are grouped by transport_name, so each transport gets its own
                    // MESSAGE_TOO_OLD count, taken with the same cutoff argument the delete below
                    // uses.
                    Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            args);
                    try {
                        while (cursor.moveToNext()) {
                            int count = cursor.getInt(0);
                            String transportName = cursor.getString(1);
                            store.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName);
                        }
                    } finally {
                        cursor.close();
                    }
                    deleted = database.delete("events", "timestamp_ms < ?", args);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Returns the number of deleted rows; if any step throws, the transaction ends
                // without being marked successful, so its changes are rolled back.
                return deleted;
            }
            case 10: {
                // Clears all dropped-event counts and stamps last_metrics_upload_ms with the
                // current clock time in one transaction, so the counts are cleared only together
                // with the timestamp update.
                EventStore store = (EventStore) ((Uploader) this.target).eventStore;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime())
                            .execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
            default: {
                // Any other type treats target as an UploadInitializer: the QueryFunction(23)
                // query runs inside a store transaction, and each TransportTarget it returns is
                // passed to the scheduler with 1 and false.
                UploadInitializer initializer = (UploadInitializer) this.target;
                for (TransportTarget transportTarget : (Iterable<TransportTarget>) ((EventStore) initializer.store).inTransaction(new QueryFunction(23))) {
                    initializer.scheduler.schedule(transportTarget, 1, false);
                }
                return null;
            }
        }
    }
}
