/*
 * Routes many unrelated callbacks through one object that holds a target and an integer type; the
 * interface method invoked, and for the Volley listeners also the type, decides how target is cast
 * and used. Server replies arrive as strings in one shared text format, where "0" or an empty body
 * is treated as failure, records are split on "&&" and fields on "#". The reply handlers fill
 * static lists, adapters and views on the screen held in target. Other members build content info,
 * rotate and reset a crop view, send a one-way binder call, wrap WebView provider objects and hand
 * out job-scheduler ids kept in a preference table. Two static helpers create the work tables and
 * check an opened database against their expected shape.
 */
package app.callbacks;

import billing.ApiResult;
import billing.DetailsListener;
import billing.SetupListener;
import billing.SkuEntry;
import storage.StoragePaths;

import binder.BinderProxy;
import binder.ProxyConstants;

import boundary.BoundaryProxy;

import common.ParcelableValue;
import common.PendingTask;
import common.SchemaValidation;

import compat.ContentInfoHelper;

import content.ContentBuilder;
import content.ContentInfoImpl;
import content.ContentInfoWrapper;

import crop.RotationListener;

import cropui.RotationDialogHolder;

import database.SqlDatabase;

import app.callbacks2.ListResponseListener;
import events.WebViewFactory;

import com.android.volley.VolleyLog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.Response;

import app.incident.ui.ImageRouteFragment;

import app.listeners.ActionClickListener5;
import app.listeners.ActionRunnable2;
import app.listeners.JunctionItem;
import app.listeners.ChartLongClickListener;
import app.listeners.CheckableItem;
import app.listeners.DeviceListAdapter;
import app.listeners.ItemClickDispatcher2;
import app.listeners.ListItemLongClickListener;
import app.listeners.LoadingIndicator;
import app.listeners.LoginDialogClickListener;
import app.listeners.RecordParser;
import app.listeners.SimpleItemAdapter;

import app.map.MapFragment;
import app.map.PatrollingFilterFragment;

import app.util.MessageUtils;

import app.net.errors.CallbackHandler;

import prefs.PreferenceEntry;

import remote.RemoteAction;

import schema.ForeignKeyInfo;
import schema.IndexInfo;
import schema.TableColumn;
import schema.TableSchema;

import service.ServiceBinder;
import service.ServiceRequest;

import tasks.ErrorCallback;

import transition.TransitionHelper;
import transition.ViewTransition;

import app.maps.listener.UrlBuilder;

import wheel.ScrollListener;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ContentInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.workimpl.WorkDatabase;

import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.internal.measurement.g1_2;
import com.meldebex.mobile.gps.networkmap.AddCableOperator;
import com.meldebex.mobile.gps.networkmap.AddCustomers;
import com.meldebex.mobile.gps.networkmap.AddDeviceDecription;
import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.AddPatrolMarkerActivity;
import com.meldebex.mobile.gps.networkmap.BuyOrRenewWebUserPricingPlan;
import com.meldebex.mobile.gps.networkmap.BuyWebUserSA;
import com.meldebex.mobile.gps.networkmap.FibreTrackingActivity;
import com.meldebex.mobile.gps.networkmap.FibreTrackingFromJn;
import com.meldebex.mobile.gps.networkmap.FolderDrawingActivity2;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ManageCableOperator;
import com.meldebex.mobile.gps.networkmap.ManageMSO;
import com.meldebex.mobile.gps.networkmap.PricingActivity;
import com.meldebex.mobile.gps.networkmap.SavePathActivity;
import com.meldebex.mobile.gps.networkmap.TextInputActivity;
import com.meldebex.mobile.gps.networkmap.ViewAudioMarker;
import com.meldebex.mobile.gps.networkmap.ViewPatrolMarker;
import com.meldebex.mobile.gps.networkmap.ViewWifiMarker;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.GestureCropImageView;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

/**
 * Shared callback object; {@code type} selects which behaviour applies to {@code target}.
 */
public final class CallbackDispatcher implements WebViewFactory, Response.ErrorListener, Response.Listener, SetupListener, DetailsListener, ScrollListener, ContentBuilder, RemoteAction {
    /**
     * Chooses the branch in onResponse and onErrorResponse. Any value without its own case falls
     * to the default branch, which casts target to a fixed type. The other interface methods never
     * read it.
     */
    public final int type;
    /**
     * The object that every method casts before use. Nothing checks that it matches type, so a
     * wrong pairing fails with a ClassCastException only when the callback runs.
     */
    public final Object target;

    /**
     * Stores the pair as given and does no validation; the ClipData constructor below is the other
     * way in and fixes type to 28.
     */
    public CallbackDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Every statement uses IF NOT EXISTS or INSERT OR REPLACE, so running this against a database
     * that already holds these tables changes nothing but the master row. Dependency names
     * WorkSpec in its foreign keys before WorkSpec is created, which SQLite accepts because
     * references are resolved when rows are written.
     */
    public static void createTables(SqlDatabase db) {
        // The two-column primary key lets one work spec list many prerequisites but each pair only
        // once. Both keys cascade, so deleting or renaming a WorkSpec id removes or updates rows
        // where it appears in either role.
        db.execSql("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Each foreign-key column gets its own index, so lookups and cascades from either side
        // avoid a full scan.
        db.execSql("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)");
        db.execSql("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)");
        // Only input_merger_class_name, required_network_type and content_uri_triggers may hold
        // NULL; validateSchema expects exactly these three columns to be nullable.
        db.execSql("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))");
        // Indexes on the two time columns, each listed again in validateSchema under the same
        // names.
        db.execSql("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)");
        db.execSql("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)");
        // Tags and work specs form a many-to-many pair; the composite key blocks the same tag
        // twice on one spec.
        db.execSql("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSql("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)");
        // The primary key is the work spec id alone, so each spec has at most one system id row.
        db.execSql("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // A name may map to several specs and a spec to several names, but each pair once.
        db.execSql("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSql("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)");
        // One progress row per work spec, removed along with its spec by the cascade.
        db.execSql("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Key-value table whose long_value column may be NULL.
        db.execSql("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");
        // The master table holds a single row with id 42; INSERT OR REPLACE on that id overwrites
        // it on each run instead of adding rows.
        db.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')");
    }

    /**
     * Checks the tables in a fixed order (Dependency, WorkSpec, WorkTag, SystemIdInfo, WorkName,
     * WorkProgress, Preference) and returns at the first mismatch, so a later table is never read
     * once an earlier one fails. Success is reported as (true, null). The master table is not
     * checked.
     */
    public static SchemaValidation validateSchema(SqlDatabase db) {
        Map columns2 = new HashMap(2);
        // In each TableColumn the first number matches the column's place in the PRIMARY KEY
        // clause of createTables (1 and 2 here, 0 for columns outside the key), and the final flag
        // matches NOT NULL.
        columns2.put("work_spec_id", new TableColumn(1, 1, "work_spec_id", "TEXT", null, true));
        columns2.put("prerequisite_id", new TableColumn(2, 1, "prerequisite_id", "TEXT", null, true));
        Set foreignKeys2 = new HashSet(2);
        // Two foreign keys point at WorkSpec.id, one per column, with CASCADE given for both
        // update and delete, as in createTables.
        foreignKeys2.add(new ForeignKeyInfo("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
        foreignKeys2.add(new ForeignKeyInfo("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("prerequisite_id"), Arrays.asList("id")));
        Set indexes2 = new HashSet(2);
        indexes2.add(new IndexInfo("index_Dependency_work_spec_id", false, Arrays.asList("work_spec_id")));
        indexes2.add(new IndexInfo("index_Dependency_prerequisite_id", false, Arrays.asList("prerequisite_id")));
        TableSchema expectedDependency = new TableSchema("Dependency", columns2, foreignKeys2, indexes2);
        // Reads the shape of the table as it exists on disk; the check passes only when
        // TableSchema.equals holds between this and the expected shape.
        TableSchema existingDependency = TableSchema.read(db, "Dependency");
        if (!expectedDependency.equals(existingDependency)) {
            // The message carries both renderings, expected then found, so a mismatch can be
            // diagnosed from the log alone.
            return new SchemaValidation(false, "Dependency(androidx.work.impl.model.Dependency).\n Expected:\n" + expectedDependency + "\n Found:\n" + existingDependency);
        }
        // The map is sized for the table's 25 columns; only id carries a key position.
        Map columns3 = new HashMap(25);
        columns3.put("id", new TableColumn(1, 1, "id", "TEXT", null, true));
        columns3.put("state", new TableColumn(0, 1, "state", "INTEGER", null, true));
        columns3.put("worker_class_name", new TableColumn(0, 1, "worker_class_name", "TEXT", null, true));
        // False here because this column was created without NOT NULL; required_network_type and
        // content_uri_triggers below follow the same rule.
        columns3.put("input_merger_class_name", new TableColumn(0, 1, "input_merger_class_name", "TEXT", null, false));
        columns3.put("input", new TableColumn(0, 1, "input", "BLOB", null, true));
        columns3.put("output", new TableColumn(0, 1, "output", "BLOB", null, true));
        columns3.put("initial_delay", new TableColumn(0, 1, "initial_delay", "INTEGER", null, true));
        columns3.put("interval_duration", new TableColumn(0, 1, "interval_duration", "INTEGER", null, true));
        columns3.put("flex_duration", new TableColumn(0, 1, "flex_duration", "INTEGER", null, true));
        columns3.put("run_attempt_count", new TableColumn(0, 1, "run_attempt_count", "INTEGER", null, true));
        columns3.put("backoff_policy", new TableColumn(0, 1, "backoff_policy", "INTEGER", null, true));
        columns3.put("backoff_delay_duration", new TableColumn(0, 1, "backoff_delay_duration", "INTEGER", null, true));
        columns3.put("period_start_time", new TableColumn(0, 1, "period_start_time", "INTEGER", null, true));
        columns3.put("minimum_retention_duration", new TableColumn(0, 1, "minimum_retention_duration", "INTEGER", null, true));
        columns3.put("schedule_requested_at", new TableColumn(0, 1, "schedule_requested_at", "INTEGER", null, true));
        columns3.put("run_in_foreground", new TableColumn(0, 1, "run_in_foreground", "INTEGER", null, true));
        columns3.put("out_of_quota_policy", new TableColumn(0, 1, "out_of_quota_policy", "INTEGER", null, true));
        columns3.put("required_network_type", new TableColumn(0, 1, "required_network_type", "INTEGER", null, false));
        columns3.put("requires_charging", new TableColumn(0, 1, "requires_charging", "INTEGER", null, true));
        columns3.put("requires_device_idle", new TableColumn(0, 1, "requires_device_idle", "INTEGER", null, true));
        columns3.put("requires_battery_not_low", new TableColumn(0, 1, "requires_battery_not_low", "INTEGER", null, true));
        columns3.put("requires_storage_not_low", new TableColumn(0, 1, "requires_storage_not_low", "INTEGER", null, true));
        columns3.put("trigger_content_update_delay", new TableColumn(0, 1, "trigger_content_update_delay", "INTEGER", null, true));
        columns3.put("trigger_max_content_delay", new TableColumn(0, 1, "trigger_max_content_delay", "INTEGER", null, true));
        columns3.put("content_uri_triggers", new TableColumn(0, 1, "content_uri_triggers", "BLOB", null, false));
        // WorkSpec is the parent of the other tables and has no foreign keys of its own, so the
        // expected set is empty.
        Set foreignKeys3 = new HashSet(0);
        Set indexes3 = new HashSet(2);
        indexes3.add(new IndexInfo("index_WorkSpec_schedule_requested_at", false, Arrays.asList("schedule_requested_at")));
        indexes3.add(new IndexInfo("index_WorkSpec_period_start_time", false, Arrays.asList("period_start_time")));
        TableSchema expectedWorkSpec = new TableSchema("WorkSpec", columns3, foreignKeys3, indexes3);
        TableSchema existingWorkSpec = TableSchema.read(db, "WorkSpec");
        if (!expectedWorkSpec.equals(existingWorkSpec)) {
            return new SchemaValidation(false, "WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n" + expectedWorkSpec + "\n Found:\n" + existingWorkSpec);
        }
        // WorkTag: tag is key position 1 and work_spec_id position 2, with one foreign key and one
        // index.
        Map columns4 = new HashMap(2);
        columns4.put("tag", new TableColumn(1, 1, "tag", "TEXT", null, true));
        columns4.put("work_spec_id", new TableColumn(2, 1, "work_spec_id", "TEXT", null, true));
        Set foreignKeys4 = new HashSet(1);
        foreignKeys4.add(new ForeignKeyInfo("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
        Set indexes4 = new HashSet(1);
        indexes4.add(new IndexInfo("index_WorkTag_work_spec_id", false, Arrays.asList("work_spec_id")));
        TableSchema expectedWorkTag = new TableSchema("WorkTag", columns4, foreignKeys4, indexes4);
        TableSchema existingWorkTag = TableSchema.read(db, "WorkTag");
        if (!expectedWorkTag.equals(existingWorkTag)) {
            return new SchemaValidation(false, "WorkTag(androidx.work.impl.model.WorkTag).\n Expected:\n" + expectedWorkTag + "\n Found:\n" + existingWorkTag);
        }
        // SystemIdInfo has no index of its own; its key column is also its foreign key.
        Map columns5 = new HashMap(2);
        columns5.put("work_spec_id", new TableColumn(1, 1, "work_spec_id", "TEXT", null, true));
        columns5.put("system_id", new TableColumn(0, 1, "system_id", "INTEGER", null, true));
        Set foreignKeys5 = new HashSet(1);
        foreignKeys5.add(new ForeignKeyInfo("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
        Set indexes5 = new HashSet(0);
        TableSchema expectedSystemIdInfo = new TableSchema("SystemIdInfo", columns5, foreignKeys5, indexes5);
        TableSchema existingSystemIdInfo = TableSchema.read(db, "SystemIdInfo");
        if (!expectedSystemIdInfo.equals(existingSystemIdInfo)) {
            return new SchemaValidation(false, "SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n" + expectedSystemIdInfo + "\n Found:\n" + existingSystemIdInfo);
        }
        // WorkName mirrors WorkTag, with name in place of tag.
        Map columns6 = new HashMap(2);
        columns6.put("name", new TableColumn(1, 1, "name", "TEXT", null, true));
        columns6.put("work_spec_id", new TableColumn(2, 1, "work_spec_id", "TEXT", null, true));
        Set foreignKeys6 = new HashSet(1);
        foreignKeys6.add(new ForeignKeyInfo("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
        Set indexes6 = new HashSet(1);
        indexes6.add(new IndexInfo("index_WorkName_work_spec_id", false, Arrays.asList("work_spec_id")));
        TableSchema expectedWorkName = new TableSchema("WorkName", columns6, foreignKeys6, indexes6);
        TableSchema existingWorkName = TableSchema.read(db, "WorkName");
        if (!expectedWorkName.equals(existingWorkName)) {
            return new SchemaValidation(false, "WorkName(androidx.work.impl.model.WorkName).\n Expected:\n" + expectedWorkName + "\n Found:\n" + existingWorkName);
        }
        // WorkProgress: progress is a NOT NULL blob keyed by work spec id, with no index.
        Map columns7 = new HashMap(2);
        columns7.put("work_spec_id", new TableColumn(1, 1, "work_spec_id", "TEXT", null, true));
        columns7.put("progress", new TableColumn(0, 1, "progress", "BLOB", null, true));
        Set foreignKeys7 = new HashSet(1);
        foreignKeys7.add(new ForeignKeyInfo("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
        Set indexes7 = new HashSet(0);
        TableSchema expectedWorkProgress = new TableSchema("WorkProgress", columns7, foreignKeys7, indexes7);
        TableSchema existingWorkProgress = TableSchema.read(db, "WorkProgress");
        if (!expectedWorkProgress.equals(existingWorkProgress)) {
            return new SchemaValidation(false, "WorkProgress(androidx.work.impl.model.WorkProgress).\n Expected:\n" + expectedWorkProgress + "\n Found:\n" + existingWorkProgress);
        }
        // Preference has no foreign keys or indexes; long_value is the only nullable column.
        Map columns9 = new HashMap(2);
        columns9.put("key", new TableColumn(1, 1, "key", "TEXT", null, true));
        columns9.put("long_value", new TableColumn(0, 1, "long_value", "INTEGER", null, false));
        Set foreignKeys9 = new HashSet(0);
        Set indexes9 = new HashSet(0);
        TableSchema expectedPreference = new TableSchema("Preference", columns9, foreignKeys9, indexes9);
        TableSchema existingPreference = TableSchema.read(db, "Preference");
        if (!expectedPreference.equals(existingPreference)) {
            return new SchemaValidation(false, "Preference(androidx.work.impl.model.Preference).\n Expected:\n" + expectedPreference + "\n Found:\n" + existingPreference);
        }
        // Reached only when all seven tables compared equal.
        return new SchemaValidation(true, null);
    }

    @Override
    public void onSetupFinished(ApiResult result) {
        // A failed setup stops here, so no inventory query is sent; the toString result is
        // discarded.
        if (!result.isSuccess()) {
            result.toString();
            return;
        }
        // target must be a PricingActivity here. The query asks for activity.planIds, and its
        // reply goes to a ListResponseListener tagged 13 that wraps this dispatcher.
        PricingActivity activity = (PricingActivity) this.target;
        activity.pendingRequest.queryInventoryAsync(activity.planIds, new ListResponseListener(this, 13));
    }

    @Override
    public void onInventoryReceived(ApiResult result, billing.Inventory sku) {
        // target here is a CallbackHandler whose own target is the plan screen, so the cast chain
        // has two steps. The error path only calls toString and adds no views.
        if (result.isSuccess()) {
            // Index i walks planDetails and reads the static planCodes and planDescriptions at the
            // same index. Those two reads sit outside the try, so both lists must hold at least as
            // many entries as planDetails.
            for (int i = 0; i < ((BuyOrRenewWebUserPricingPlan) ((CallbackHandler) this.target).target).planDetails.size(); i++) {
                BuyOrRenewWebUserPricingPlan plan = (BuyOrRenewWebUserPricingPlan) ((CallbackHandler) this.target).target;
                String planName = (String) plan.planDetails.get(i);
                String planId = (String) BuyOrRenewWebUserPricingPlan.planCodes.get(i);
                String tool = (String) BuyOrRenewWebUserPricingPlan.planDescriptions.get(i);
                try {
                    // sku.skuDetails is keyed by plan name. A plan with no entry gives null,
                    // and the resulting exception is caught below. That plan is skipped and the
                    // loop goes on.
                    SkuEntry data = sku.skuDetails.get(planName);
                    // A view is added only for plans whose entry was found, using the title from
                    // the inventory entry.
                    BuyOrRenewWebUserPricingPlan.addPlanView(plan, planId, tool, data.title);

                } catch (Exception e) {
                    // The failure is only logged, so the screen shows the plans that did resolve.
                    Log.e("Error while fetching sku", "is" + e.getMessage());
                }
            }
            return;
        }
        result.toString();
    }

    @Override
    public ContentInfoWrapper buildContent() {
        // Calls build on the ContentInfo.Builder held in target and wraps the result twice; this
        // only works for instances made by the ClipData constructor or given a builder as target.
        return new ContentInfoWrapper(new ContentInfoImpl(((ContentInfo.Builder) this.target).build()));
    }

    @Override
    public void accept(Object a, Object b) {
        try {
            PendingTask task = (ServiceRequest) a;
            ErrorCallback callback = (ErrorCallback) b;
            BinderProxy binderProxy = (ServiceBinder) task.getService();
            Parcel data = Parcel.obtain();
            // The interface token goes first so the receiving side can check the descriptor before
            // reading anything else.
            data.writeInterfaceToken(binderProxy.descriptor);
            int transactionCode = ProxyConstants.transactionCode;
            ParcelableValue param = (ParcelableValue) this.target;
            // Presence flag: 0 means no value follows, while 1 is followed by the value's own
            // parcel data. The remote side reads the flag first to know which case applies.
            if (param == null) {
                data.writeInt(0);
            } else {
                data.writeInt(1);
                param.writeToParcel(data, 0);
            }
            try {
                // Code 1 with flags 1 (IBinder.FLAG_ONEWAY) returns without waiting for the remote
                // side, which is why no reply parcel is passed.
                binderProxy.remote.transact(1, data, null, 1);
            } finally {
                // Recycling in finally returns the parcel to the pool even if transact throws.
                data.recycle();
            }
            // Runs only when transact returned normally; a thrown exception skips it and leaves
            // through the catch.
            callback.onResult(null);
        } catch (Throwable th) {
            // Any throwable, RemoteException included, is rethrown unchanged so that accept needs
            // no throws clause.
            throw sneakyRethrow(th);
        }
    }

    @Override
    public void rotateImage(float angle) {
        // D_3 on the crop activity is the view that receives the rotation.
        UCropActivity activity = (UCropActivity) this.target;
        GestureCropImageView cropImageView = activity.D_3;
        // The incoming angle is divided by 42 before it is applied, so an input of 84 rotates the
        // matrix by 2.
        float radians = angle / 42.0f;
        float centerX = cropImageView.J.centerX();
        float centerY = cropImageView.J.centerY();
        // A zero step leaves the matrix, the image and the label untouched.
        if (radians != 0.0f) {
            // The rotation pivots on the center of the rectangle J, and the changed matrix x is
            // pushed back to the view so the image redraws.
            cropImageView.x.postRotate(radians, centerX, centerY);
            cropImageView.setImageMatrix(cropImageView.x);
            // Without a listener the image still turns but no label is updated; a listener that is
            // not a RotationDialogHolder fails at the cast below.
            RotationListener listener = cropImageView.A;
            if (listener != null) {
                Matrix currentImageMatrix = cropImageView.x;
                float[] matrixValues = cropImageView.w;
                currentImageMatrix.getValues(matrixValues);
                double sin = matrixValues[1];
                cropImageView.x.getValues(cropImageView.w);
                // Reads the total rotation back from the matrix. In Android's matrix layout, a 30
                // degree turn stores -0.5 at index 1 and about 0.866 at index 0; atan2 then gives
                // about -0.524 radians, the factor 180/π makes that -30, and the negation yields
                // 30.
                float currentRotationDegrees = (float) (-(Math.atan2(sin, cropImageView.w[0]) * 57.29577951308232d));
                RotationDialogHolder holder = (RotationDialogHolder) listener;
                TextView textView = holder.owner.angleLabel;
                if (textView != null) {
                    // Shows one decimal place in the device locale, so the 30 degree case reads
                    // "30.0°" and some locales show a comma.
                    textView.setText(String.format(Locale.getDefault(), "%.1f°", Float.valueOf(currentRotationDegrees)));
                }
            }
        }
    }

    @Override
    public void onResponse(Object obj) {
        Object target2 = this.target;
        switch (this.type) {
            case 3:
                String response = (String) obj;
                AddCableOperator activity = (AddCableOperator) target2;
                // The loading indicator closes before the reply is checked, so it is gone on both
                // outcomes.
                MainActivity.progressHelper.hide();
                // The loading indicator is hidden before the reply is checked, so it closes on
                // both failure and success.
                if (response.matches("0") || response.isEmpty()) {
                    Toast.makeText(activity.selfActivity, activity.selfActivity.getResources().getString(2131886425), 1).show();
                    return;
                }
                Toast.makeText(activity.selfActivity, activity.selfActivity.getResources().getString(2131887001), 1).show();
                // The static flag is set before finish, so it is already in place when finish
                // runs.
                ManageCableOperator.refreshPending = true;
                activity.selfReference.finish();
                return;
            case 5:
                // Case 5 does not hide the progress indicator. An exact "0" returns without any
                // message, while an empty reply shows a toast.
                boolean reloadPending = AddDeviceDecription.reloadPending;
                String response2 = (String) obj;
                AddDeviceDecription activity2 = (AddDeviceDecription) target2;
                if (response2.matches("0") || response2.isEmpty()) {
                    if (response2.isEmpty()) {
                        Toast.makeText(AddDeviceDecription.currentInstance, AddDeviceDecription.currentInstance.getResources().getString(2131887061), 0).show();
                        return;
                    }
                    return;
                }
                // Each "&&" record adds one row view, one customerDetails entry and one increment
                // of pendingFetchCount.
                String[] deviceRecords = response2.split("&&");
                for (int i2 = 0; i2 < deviceRecords.length; i2++) {
                    // Appending "#dummy" stops split from dropping trailing empty fields. For
                    // example, "7#A#B#C#D#E#1#0##" becomes "7#A#B#C#D#E#1#0###dummy", which splits
                    // into 11 parts with parts[8] and parts[9] both "". The stored record keeps
                    // this suffix.
                    String record = UrlBuilder.concat(new StringBuilder(), deviceRecords[i2], "#dummy");
                    String[] parts = record.split("#");
                    // A non-numeric first field throws NumberFormatException out of onResponse,
                    // and any rows not yet added are skipped.
                    int id = Integer.parseInt(parts[0]);
                    String label = parts[1];
                    // Folder path and parts[8] are read only when there are more than nine parts;
                    // shorter records leave both empty, which also hides the delete button below.
                    String folderPath = parts.length > 9 ? parts[9] : "";
                    String bwDownload = parts.length > 9 ? parts[8] : "";
                    String bwUpload = parts[3];
                    String creatorName = parts[4];
                    String creationDate = parts[5];
                    String deviceType = parts[6];
                    String status = parts[7];
                    RelativeLayout customerLayout = new RelativeLayout(AddDeviceDecription.currentInstance);
                    View rootView = LayoutInflater.from(AddDeviceDecription.currentInstance).inflate(2131493012, customerLayout, true);
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(-1, -2);
                    TextView customerNo = rootView.findViewById(2131297469);
                    TextView desc = rootView.findViewById(2131297437);
                    TextView bwUploadText = rootView.findViewById(2131296696);
                    TextView bwDownloadText = rootView.findViewById(2131297307);
                    TextView folderText = rootView.findViewById(2131296395);
                    ImageView icon = rootView.findViewById(2131297699);
                    // Type "1" and "2" pick an icon; any other value removes the icon with GONE
                    // (8).
                    if (deviceType.equals("1")) {
                        icon.setImageResource(2131231107);
                    } else if (deviceType.equals("2")) {
                        icon.setImageResource(2131231309);
                    } else {
                        icon.setVisibility(8);
                    }
                    TextView entryRow = rootView.findViewById(2131297927);
                    // Status "2" and "0" each set a background color; other values keep the layout
                    // default.
                    if (status.equals("2")) {
                        entryRow.setBackgroundColor(activity2.getResources().getColor(2131100839));
                    } else if (status.equals("0")) {
                        entryRow.setBackgroundColor(activity2.getResources().getColor(2131099780));
                    }
                    ImageButton deleteButton = rootView.findViewById(2131296562);
                    // An empty folder path or the literal text "null" hides the delete button, but
                    // the click listener is still attached to it.
                    if (folderPath.isEmpty() || folderPath.equals("null")) {
                        deleteButton.setVisibility(8);
                    }
                    deleteButton.setOnClickListener(new ActionClickListener5(0, activity2, folderPath));
                    // Fields go to views by index: parts[1] to customerNo, parts[3] to desc,
                    // parts[4] and parts[5] to the next two labels with a ": " prefix, and
                    // parts[8] to folderText.
                    customerNo.setText(label);
                    desc.setText(bwUpload);
                    bwUploadText.setText(": " + creatorName);
                    bwDownloadText.setText(": " + creationDate);
                    folderText.setText(": " + bwDownload);
                    // The row's view id and its customerDetails key are both the record id, so a
                    // row can be matched to its raw record.
                    rootView.setId(id);
                    rootView.setOnLongClickListener(new ChartLongClickListener(activity2, 0));
                    ViewTransition sceneRoot = new ViewTransition();
                    // The delayed transition is started before addView so that the insertion
                    // animates.
                    TransitionHelper.beginDelayedTransition(activity2.contentLayout, sceneRoot);
                    activity2.contentLayout.addView(rootView, linearLayoutParams);
                    activity2.customerDetails.put(id, record);
                    AddDeviceDecription.pendingFetchCount++;
                    AddDeviceDecription.drawingUpdatePending = false;
                }
                // The fade-in starts once, after all rows are added.
                activity2.contentLayout.startAnimation(activity2.fadeInAnimation);
                return;
            case 6:
                String response3 = (String) obj;
                MainActivity.progressHelper.hide();
                // On failure the toast uses activeMarkerActivity as context, and nothing is added
                // to the route lists.
                if (response3.matches("0") || response3.isEmpty()) {
                    AddPatrolMarkerActivity activity3 = (AddPatrolMarkerActivity) target2;
                    Toast.makeText(activity3.activeMarkerActivity, activity3.getResources().getString(2131887061), 0).show();
                    return;
                }
                AddPatrolMarkerActivity activity4 = (AddPatrolMarkerActivity) target2;
                // Field 0 is the route id and field 3 its display name, appended to two lists kept
                // at matching indexes.
                String[] routeData = response3.split("#");
                activity4.routeItems.add(routeData[0]);
                activity4.routeNames.add(routeData[3]);
                activity4.routeAdapter.notifyDataSetChanged();
                // indexOf returns the first match, so if the id was added earlier the selection
                // lands on that earlier entry.
                int routeIndex = activity4.routeItems.indexOf(routeData[0]);
                // The spinner moves only when the new route is the suggested one; otherwise the
                // selection stays.
                if (routeData[0].equals(activity4.suggestedRouteId)) {
                    activity4.routeSpinner.setSelection(routeIndex);
                    return;
                }
                return;
            case 8:
                String response4 = (String) obj;
                Spinner spinner = BuyWebUserSA.packageSpinner;
                BuyWebUserSA buyWebUserSA = (BuyWebUserSA) target2;
                // The five static lists are cleared before the reply is checked, so a failed reply
                // leaves them empty.
                BuyWebUserSA.packageNames.clear();
                BuyWebUserSA.packagePrices.clear();
                BuyWebUserSA.purchasePlansList.clear();
                BuyWebUserSA.purchaseUsersList.clear();
                BuyWebUserSA.packageIds.clear();
                MainActivity.progressHelper.hide();
                if (response4.matches("0") || response4.isEmpty()) {
                    Toast.makeText(BuyWebUserSA.instance, BuyWebUserSA.instance.getResources().getString(2131887061), 1).show();
                    return;
                }
                String[] packageRecords = response4.split("&&");
                // Each record must have at least seven "#" fields (indexes 1, 2, 3, 5 and 6 are
                // read); a shorter one throws ArrayIndexOutOfBoundsException. All five lists grow
                // together, so index j means the same package in each.
                for (int j = 0; j < packageRecords.length; j++) {
                    String[] details = packageRecords[j].split("#");
                    String productId = details[2];
                    BuyWebUserSA.packageIds.add(productId);
                    String name = details[1];
                    BuyWebUserSA.packageNames.add(name);
                    String price = details[3];
                    BuyWebUserSA.packagePrices.add(price);
                    String userCount = details[5];
                    BuyWebUserSA.purchaseUsersList.add(userCount);
                    String planCode = details[6];
                    BuyWebUserSA.purchasePlansList.add(planCode);
                }
                // A new adapter is built over the static packageNames list and given to the static
                // spinner.
                buyWebUserSA.packageAdapter = new ArrayAdapter(buyWebUserSA, 2131493167, BuyWebUserSA.packageNames);
                buyWebUserSA.packageAdapter.setDropDownViewResource(2131493166);
                BuyWebUserSA.packageSpinner.setAdapter(buyWebUserSA.packageAdapter);
                buyWebUserSA.packageAdapter.notifyDataSetChanged();
                buyWebUserSA.packageAdapter.notifyDataSetChanged();
                return;
            case 9:
                String response5 = (String) obj;
                response5.toString();
                // The second "#" field goes into the loss-factor box; a reply with no "#" throws
                // ArrayIndexOutOfBoundsException.
                String[] data = response5.split("#");
                ((FibreTrackingActivity) target2).lossFactorInput.setText(data[1]);
                return;
            case 13:
                String response7 = (String) obj;
                String str = LoginActivity.username;
                LoginActivity activity5 = (LoginActivity) target2;
                // With no version on offer ("0" or empty), login goes on: the saved credentials
                // load only when checkPendingPurchase returns false.
                if (response7.isEmpty() || response7.equals("0")) {
                    if (!activity5.checkPendingPurchase()) {
                        activity5.loadSavedCredentials();
                    }
                } else if (!LoginActivity.currentVersion.trim().isEmpty()) {
                    // Versions are compared as floats: a local "2.1" against a reply of "2.3"
                    // shows the prompt, while a reply of "2.1" or "2.0" continues the login. A
                    // reply that does not parse throws NumberFormatException.
                    if (Float.parseFloat(LoginActivity.currentVersion.trim()) < Float.parseFloat(response7.trim())) {
                        AlertDialog updateDialog = new AlertDialog.Builder(LoginActivity.loginContext).create();
                        updateDialog.setTitle("Update Network Map™?");
                        updateDialog.setIcon(2131689472);
                        updateDialog.setMessage("Network Map™ recommmends that you update to the latest version.");
                        // -1 and -2 are the dialog's positive and negative buttons; tags 2 and 3
                        // tell the shared listener which choice was made.
                        updateDialog.setButton(-1, "UPDATE", new LoginDialogClickListener(activity5, 2));
                        updateDialog.setButton(-2, "NO THANKS", new LoginDialogClickListener(activity5, 3));
                        updateDialog.show();
                    } else if (!activity5.checkPendingPurchase()) {
                        activity5.loadSavedCredentials();
                    }
                }
                return;
            case 14:
                String response8 = (String) obj;
                ManageMSO localView = (ManageMSO) target2;
                // The list is cleared before the reply is checked, so stale rows vanish on failure
                // as well.
                localView.clearList();
                MainActivity.progressHelper.hide();
                if (response8.matches("0") || response8.isEmpty()) {
                    // An exact "0" means no items: the list gets an empty adapter and a footer
                    // view. An empty body shows a toast instead.
                    if (response8.matches("0")) {
                        localView.clearList();
                        // The footer count check stops a second footer from being added when "0"
                        // arrives again.
                        if (localView.listView.getFooterViewsCount() < 1) {
                            localView.footerView = (FrameLayout) localView.hostActivity.getLayoutInflater().inflate(2131493065, null);
                            localView.listView.addFooterView(localView.footerView, null, false);
                            ManageMSO owner = localView.activity;
                            localView.adapter = new SimpleItemAdapter(owner, 2131493064, new JunctionItem[0]);
                            localView.listView.setAdapter(localView.adapter);
                            return;
                        }
                        return;
                    }
                    Toast.makeText(localView.activity, localView.activity.getResources().getString(2131887061), 1).show();
                    return;
                }
                if (response8.length() > 0) {
                    // RecordParser turns the reply into items, which are stored on the view and
                    // shown through a new adapter; tag 1 selects this screen's click and
                    // long-click behavior.
                    JunctionItem[] itemArr = new RecordParser().parseTertiaryItems(response8);
                    localView.items = itemArr;
                    ManageMSO owner2 = localView.activity;
                    localView.adapter = new SimpleItemAdapter(owner2, 2131493064, itemArr);
                    localView.listView.setOnItemClickListener(new ItemClickDispatcher2(localView, 1));
                    localView.listView.setOnItemLongClickListener(new ListItemLongClickListener(localView, 1));
                    localView.listView.setAdapter(localView.adapter);
                    return;
                }
                return;
            case 17:
                String response9 = (String) obj;
                SavePathActivity activity6 = (SavePathActivity) target2;
                MainActivity.progressHelper.hide();
                // A placeholder comes first in both static lists: a resource string as its name
                // and an empty raw record. It is appended before the reply is checked, so it is
                // present on failure too.
                SavePathActivity.cableTypeNames.add(activity6.getResources().getString(2131886754));
                SavePathActivity.cableTypeList.add("");
                if (response9.matches("0") || response9.isEmpty()) {
                    Toast.makeText(SavePathActivity.appContext, SavePathActivity.appContext.getResources().getString(2131887061), 0).show();
                } else {
                    String[] cableRecords = response9.split("&&");
                    for (int k = 0; k < cableRecords.length; k++) {
                        String[] cableInfo = cableRecords[k].split("#");
                        // Index k+1 in both lists refers to the same record: the raw string in
                        // cableTypeList and "field1 - field2" in cableTypeNames.
                        SavePathActivity.cableTypeList.add(cableRecords[k]);
                        SavePathActivity.cableTypeNames.add(cableInfo[1] + " - " + cableInfo[2]);
                        activity6.cableTypeAdapter.notifyDataSetChanged();
                    }
                }
                MainActivity.progressHelper.hide();
                return;
            case 18:
                String response10 = (String) obj;
                ((TextInputActivity) target2).onUploadResponse(response10);
                return;
            case 19:
                String response11 = (String) obj;
                // The static handler receives the reply unchanged; the target is not used in this
                // case.
                ViewAudioMarker.playAudioFromResponse(response11);
                return;
            case 20:
                String response12 = (String) obj;
                MainActivity.progressHelper.hide();
                String responseStr = response12.toString();
                ViewPatrolMarker activity7 = (ViewPatrolMarker) target2;
                MainActivity.progressHelper.hide();
                // responseStr is the same string as the reply, so the usual "0" or empty rule
                // applies.
                if (responseStr.matches("0") || responseStr.isEmpty()) {
                    Toast.makeText(activity7.self, activity7.self.getResources().getString(2131886430), 1).show();
                    return;
                }
                Toast.makeText(activity7.self, activity7.self.getResources().getString(2131887003), 1).show();
                // The first five description entries are joined with "#" to rebuild the marker
                // record sent to the map.
                MapFragment.updateHotspotMarker(ViewPatrolMarker.description[0] + "#" + ViewPatrolMarker.description[1] + "#" + ViewPatrolMarker.description[2] + "#" + ViewPatrolMarker.description[3] + "#" + ViewPatrolMarker.description[4], "", false);
                activity7.finish();
                return;
            case 21:
                String response13 = (String) obj;
                MainActivity.progressHelper.hide();
                if (response13.matches("0") || response13.isEmpty()) {
                    // This case reads the static activeActivity and instance fields rather than
                    // target, so it relies on those being set.
                    Toast.makeText(ViewWifiMarker.activeActivity, ViewWifiMarker.activeActivity.getResources().getString(2131886430), 1).show();
                    return;
                }
                Toast.makeText(ViewWifiMarker.activeActivity, ViewWifiMarker.activeActivity.getResources().getString(2131887003), 1).show();
                // Same rebuild as case 20, but from eight description entries.
                MapFragment.updateTimedMarker(ViewWifiMarker.description[0] + "#" + ViewWifiMarker.description[1] + "#" + ViewWifiMarker.description[2] + "#" + ViewWifiMarker.description[3] + "#" + ViewWifiMarker.description[4] + "#" + ViewWifiMarker.description[5] + "#" + ViewWifiMarker.description[6] + "#" + ViewWifiMarker.description[7], "", false);
                ViewWifiMarker.instance.finish();
                return;
            case 23:
                String response15 = (String) obj;
                LoadingIndicator indicator = MainActivity.progressHelper;
                indicator.hide();
                ImageRouteFragment fragment = (ImageRouteFragment) target2;
                indicator.hide();
                if (response15.matches("0") || response15.isEmpty()) {
                    MessageUtils.showToast(ImageRouteFragment.context, 2131887064, ImageRouteFragment.context, 0);
                    return;
                }
                // The raw reply is kept on the fragment before any branch; field 0 is later used
                // as the marker id.
                ImageRouteFragment.pendingText = response15;
                String[] resultData = response15.split("#");
                AddMarkerActivity.flagPendingSubMarker();
                // In edit mode the reply is handed to a runnable that runs 400 ms later and the
                // activity closes, skipping the file rename and the upload request.
                if (AddMarkerActivity.editMode) {
                    new Handler().postDelayed(new ActionRunnable2(response15, 14), 400);
                    ImageRouteFragment.activity.finish();
                    return;
                }
                // The placeholder token in the saved name is replaced by the marker id. For
                // example, "img_renamehere.jpg" with a reply starting "57#" becomes "img_57.jpg".
                String newFileName = AddMarkerActivity.uniqueName.replace("renamehere", resultData[0]);
                File folder = StoragePaths.imageDirectory;
                if (folder.exists()) {
                    File originalFile = new File(folder + File.separator, AddMarkerActivity.uniqueName);
                    File newFile = new File(folder + File.separator, newFileName);
                    // The original file is deleted only once the new name exists; if the rename
                    // failed, both checks leave the original in place.
                    if (originalFile.exists()) {
                        originalFile.renameTo(newFile);
                    }
                    if (newFile.exists()) {
                        originalFile.delete();
                    }
                    StringBuilder fileSizeBuilder = new StringBuilder();
                    // Size in kilobytes as a double, so a 3072-byte file records "3.0". The value
                    // is set only when the image folder exists.
                    fileSizeBuilder.append(newFile.length() / 1024.0);
                    AddMarkerActivity.fileSize = fileSizeBuilder.toString();
                }
                ImageRouteFragment.imageFolder = UrlBuilder.concat(new StringBuilder().append(ImageRouteFragment.imageFolder), File.separator, newFileName);
                AddMarkerActivity.uniqueName = newFileName;
                // The query uses field 3 as the file name and field 0 as the marker id, along with
                // the new unique name, the login name and the recorded size.
                StringBuilder builder = MessageUtils.beginRequest(indicator, ImageRouteFragment.activity, "SetFolderData?orgId=");
                UrlBuilder.appendWithValue(builder, MainActivity.orgId, "&fileType=3&fileName=", resultData[3], "&locationMarkerId=");
                UrlBuilder.appendWithValue(builder, resultData[0], "&fileUniqueName=", newFileName, "&loginId=");
                builder.append(LoginActivity.username).append("&fileSize=").append(AddMarkerActivity.fileSize);
                String urlString = builder.toString();
                String requestUrl = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, urlString, " ", "%20");
                // The follow-up request reports to the fragment through tag 24 for success and tag
                // 21 for errors.
                CallbackHandler callback = new CallbackHandler(fragment, 24);
                ListResponseListener errorListener = new ListResponseListener(fragment, 21);
                StringRequest request = new StringRequest(0, requestUrl, callback, errorListener);
                MessageUtils.addRequest(0, -1, 1.0f, request, request);
                return;
            default:
                // The default branch serves the patrolling filter screen. The user list is reset
                // to an empty adapter before the reply is read, so a failure leaves it empty.
                String response17 = (String) obj;
                LoadingIndicator indicator2 = MainActivity.progressHelper;
                indicator2.hide();
                String responseStr2 = response17.toString();
                PatrollingFilterFragment filterFragment = (PatrollingFilterFragment) target2;
                ListView listView = filterFragment.userList;
                DeviceListAdapter adapter = filterFragment.adapter;
                if (adapter != null) {
                    if (DeviceListAdapter.selectionState.size() > 0) {
                        DeviceListAdapter.selectionState.clear();
                    }
                    adapter.checkedItems.clear();
                    adapter.colorOverrides.clear();
                }
                SparseBooleanArray selection = DeviceListAdapter.selectionState;
                filterFragment.adapter = new DeviceListAdapter(filterFragment.activity, new CheckableItem[0]);
                listView.setAdapter(filterFragment.adapter);
                indicator2.hide();
                if (responseStr2.matches("0") || responseStr2.isEmpty()) {
                    // An exact "0" shows an empty list with a single footer; an empty body shows a
                    // toast instead.
                    if (responseStr2.matches("0")) {
                        ListView listView2 = filterFragment.userList;
                        DeviceListAdapter adapter2 = filterFragment.adapter;
                        if (adapter2 != null) {
                            if (DeviceListAdapter.selectionState.size() > 0) {
                                DeviceListAdapter.selectionState.clear();
                            }
                            adapter2.checkedItems.clear();
                            adapter2.colorOverrides.clear();
                        }
                        filterFragment.adapter = new DeviceListAdapter(filterFragment.activity, new CheckableItem[0]);
                        listView2.setAdapter(filterFragment.adapter);
                        if (listView2.getFooterViewsCount() < 1) {
                            FrameLayout footer = (FrameLayout) filterFragment.getActivity().getLayoutInflater().inflate(2131493065, null);
                            listView2.addFooterView(footer, null, false);
                            filterFragment.adapter = new DeviceListAdapter(filterFragment.activity, new CheckableItem[0]);
                            listView2.setAdapter(filterFragment.adapter);
                            return;
                        }
                        return;
                    }
                    MessageUtils.showToast(filterFragment.activity, 2131887061, filterFragment.activity, 1);
                    return;
                }
                if (responseStr2.length() > 0) {
                    Object dateFormat = RecordParser.DATE_FORMAT;
                    CheckableItem[] deviceListItems;
                    String[] userRecords = responseStr2.split("&&");
                    // Ordinary users (userType 0) get one slot per record; any other user type
                    // gets one slot, kept for the record whose id equals LoginActivity.resultCode.
                    if (LoginActivity.userType == 0) {
                        deviceListItems = new CheckableItem[userRecords.length];
                    } else {
                        deviceListItems = new CheckableItem[1];
                    }
                    for (int m = 0; m < userRecords.length; m++) {
                        String[] userFields = userRecords[m].split("#");
                        // Records with five or fewer fields are skipped and leave a null slot. A
                        // parse failure inside is only printed, and that slot also stays null.
                        if (userFields.length > 5) {
                            try {
                                String mobile = userFields[3];
                                int statusCode = Integer.parseInt(userFields[5]);
                                // Status code 0 and 1 map to resource strings; any other number
                                // shows "deleted".
                                String statusText = "deleted";
                                if (statusCode == 0) {
                                    statusText = filterFragment.activity.getResources().getString(2131886341);
                                } else if (statusCode == 1) {
                                    statusText = filterFragment.activity.getResources().getString(2131886389);
                                }
                                int userId = Integer.parseInt(userFields[0]);
                                String detail = filterFragment.activity.getResources().getString(2131887099) + " : " + mobile;
                                // The second argument is the record's 1-based position in the
                                // reply.
                                CheckableItem userItem = new CheckableItem(userId, m + 1, userFields[1], "", detail, 0, statusText);
                                if (LoginActivity.userType == 0) {
                                    deviceListItems[m] = userItem;
                                } else if (LoginActivity.resultCode == Integer.parseInt(userFields[0])) {
                                    deviceListItems[0] = userItem;
                                    userItem.type = 1;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Moves the non-null items to the front in order. For example, [a, null, c]
                    // becomes [a, c, c] and the copyOf below cuts it to [a, c].
                    int filled = 0;
                    for (CheckableItem item : deviceListItems) {
                        if (item != null) {
                            deviceListItems[filled++] = item;
                        }
                    }
                    deviceListItems = Arrays.copyOf(deviceListItems, filled);
                    filterFragment.adapter = new DeviceListAdapter(filterFragment.activity, deviceListItems);
                    filterFragment.userList.setOnItemClickListener(new ItemClickDispatcher2(filterFragment, 5));
                    filterFragment.userList.setAdapter(filterFragment.adapter);
                    DeviceListAdapter adapter3 = filterFragment.adapter;
                    // Selection state is cleared on the new adapter before the pre-check below
                    // fills it.
                    if (DeviceListAdapter.selectionState.size() > 0) {
                        DeviceListAdapter.selectionState.clear();
                    }
                    adapter3.checkedItems.clear();
                    adapter3.colorOverrides.clear();
                    int count = deviceListItems.length;
                    if (count > 0) {
                        for (int n = 0; n < count; n++) {
                            String itemUid = deviceListItems[n].code;
                            // Items whose status text contains the code-0 string start checked, at
                            // their position in the adapter's allItems list.
                            if (deviceListItems[n].status.contains(filterFragment.activity.getResources().getString(2131886341))) {
                                int pos = filterFragment.adapter.allItems.indexOf(deviceListItems[n]);
                                filterFragment.adapter.checkedItems.put(pos, true);
                                filterFragment.adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // All branches log the error text; the target type depends on the branch, as in
        // onResponse.
        switch (this.type) {
            case 4: {
                VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
                MainActivity.progressHelper.hide();
                // The progress indicator is hidden before the toast, so it does not stay on screen
                // after a failed request.
                AddCustomers customers = (AddCustomers) this.target;
                Toast.makeText(customers.activityInstance, customers.getResources().getString(2131887064), 1).show();
                return;
            }
            case 10: {
                VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
                ((FibreTrackingFromJn) this.target).lossFactorEditText.setText("0");
                return;
            }
            case 11: {
                ((FolderDrawingActivity2) this.target).onDeleteResponse("");
                VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
                return;
            }
            default: {
                // Any other type expects a ProgressDialog as target and only closes it.
                ProgressDialog progressDialog = (ProgressDialog) this.target;
                progressDialog.dismiss();
                String errorString = MessageUtils.errorText(error, new StringBuilder("Error: "));
                VolleyLog.d("Result", errorString);
                return;
            }
        }
    }

    @Override
    public void setContentUri(Uri contentUri) {
        // This and the next two setters change the builder held in target, which later feeds
        // buildContent.
        ContentInfoHelper.setUri((ContentInfo.Builder) this.target, contentUri);
    }

    @Override
    public void setContentFlags(int flags) {
        ContentInfoHelper.setFlags((ContentInfo.Builder) this.target, flags);
    }

    @Override
    public void setExtras(Bundle extras) {
        ContentInfoHelper.addExtras((ContentInfo.Builder) this.target, extras);
    }

    public int getNextJobSchedulerId(int maxId) {
        int result;
        // Locking on the class object serializes this method across all dispatcher instances in
        // the process, not just this one.
        synchronized (CallbackDispatcher.class) {
            WorkDatabase database = (WorkDatabase) this.target;
            database.c();
            int nextId;
            try {
                // A missing entry counts as 0, so the first call on a fresh database hands out id
                // 0 and stores 1.
                Long currentId = database.j().getLong("next_job_scheduler_id");
                result = 0;
                if (currentId != null) {
                    nextId = currentId.intValue();
                } else {
                    nextId = 0;
                }
                // The stored value wraps from Integer.MAX_VALUE to 0 instead of overflowing.
                int newId = nextId == Integer.MAX_VALUE ? 0 : nextId + 1;
                database.j().insert(new PreferenceEntry("next_job_scheduler_id", newId));
                database.h();
            } finally {
                // Runs even if the read or the insert throws, before the exception leaves the
                // method.
                database.f();
            }
            // Ids within [0, maxId] are returned. With 5 stored and maxId 10, the call returns 5
            // and leaves 6. With 11 stored and maxId 10, it stores 12, then overwrites it with 1
            // and returns 0.
            if (nextId >= 0 && nextId <= maxId) {
                result = nextId;
            } else {
                ((WorkDatabase) this.target).j().insert(new PreferenceEntry("next_job_scheduler_id", 1));
            }
        }
        return result;
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        // The provider object from the target factory is wrapped by BoundaryProxy.wrap as the
        // boundary interface before it is returned.
        return (WebViewProviderBoundaryInterface) BoundaryProxy.wrap(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).createWebView(webView));
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        // Same wrapping as createWebView, applied to the statics object.
        return (StaticsBoundaryInterface) BoundaryProxy.wrap(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).getStatics());
    }

    @Override
    public void resetCropBounds() {
        ((UCropActivity) this.target).D_3.setImageToWrapCropBounds(true);
    }

    @Override
    public void resetCrop() {
        ((UCropActivity) this.target).D_3.f();
    }

    @Override
    public String[] getFeatures() {
        // Unlike the two methods above, the feature list is returned as is, with no wrapping.
        return ((WebViewProviderFactoryBoundaryInterface) this.target).getSupportedFeatures();
    }

    public CallbackDispatcher(ClipData clip, int flags) {
        // Type 28 has no case in onResponse or onErrorResponse; these instances are meant for the
        // content-builder methods.
        this.type = 28;
        this.target = ContentInfoHelper.createBuilder(clip, flags);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased at runtime, so no ClassCastException occurs and
        // the original throwable is thrown as is. The RuntimeException return type lets callers
        // write "throw sneakyRethrow(th)" to end a path.
        throw (T) throwable;
    }
}
