/*
 * Stores and opens three SQLite databases through one helper whose behaviour is chosen by the mode
 * set in the constructor. Mode 0 keeps offline routes: route points, a status row per route, one
 * details row per route and markers, all keyed by route_id and read back as '#'-separated strings
 * or coordinate arrays. Modes 1 and 2 hold measurement data and local messages; their table
 * creation and repair go through SchemaHelper and the Diagnostics held by the owner object. For
 * those modes getWritableDatabase deletes and recreates a database file that fails to open. Mode 1
 * also uses a timestamp on the owner to refuse reopening for a while after a failure.
 */
package app.storage;

import app.listeners.LongBitTree;

import app.maps.listener.UrlBuilder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import measurement.Diagnostics;
import measurement.LocalMessageStore;
import measurement.MeasurementContext;
import measurement.RetryResult;
import measurement.SchemaHelper;

import app.util.MessageUtils;

/**
 * One SQLiteOpenHelper subclass serves all three databases, so every lifecycle callback and
 * getWritableDatabase first branches on mode.
 */
public final class AppDatabaseHelper extends SQLiteOpenHelper {
    // 0 = offline route storage, 1 = measurement database, 2 = local message database
    public final int mode;
    /**
     * In mode 1 this holds a RetryResult and in mode 2 a LocalMessageStore, and the callbacks cast
     * it to match. Mode 0 leaves it null, so mode-0 code paths must never dereference it.
     */
    public Object owner;

    /**
     * Builds the mode-0 helper for offline routes; the activity only serves as the Context.
     */
    public AppDatabaseHelper(final FragmentActivity activity) {
        // Schema version 4: when a stored database has a lower version, onUpgrade drops and
        // recreates every route table.
        super(activity, "offlineSave", (SQLiteDatabase.CursorFactory)null, 4);
        this.mode = 0;
    }

    /**
     * Builds the mode-1 helper; owner supplies the Diagnostics, Context and the failure timer used
     * by getWritableDatabase.
     */
    public AppDatabaseHelper(final RetryResult owner, final Context context) {
        super(context, "google_app_measurement.db", (SQLiteDatabase.CursorFactory)null, 1);
        this.mode = 1;
        this.owner = owner;
    }

    /**
     * Builds the mode-2 helper for local messages; owner supplies Diagnostics and the Context used
     * to locate the file.
     */
    public AppDatabaseHelper(final LocalMessageStore owner, final Context context) {
        super(context, "google_app_measurement_local.db", (SQLiteDatabase.CursorFactory)null, 1);
        this.mode = 2;
        this.owner = owner;
    }

    private final void migrateStep1(final SQLiteDatabase sqLiteDatabase, final int n, final int n2) {
    }

    private final void migrateStep2(final SQLiteDatabase sqLiteDatabase, final int n, final int n2) {
    }

    private final void migrateStep3(final SQLiteDatabase sqLiteDatabase, final int n, final int n2) {
    }

    private final void migrateStep4(final SQLiteDatabase sqLiteDatabase, final int n, final int n2) {
    }

    /**
     * Removes a route's points and status rows, and when b is true also its details and markers.
     * With b false the details and markers stay, so a later route reusing the same id finds them.
     */
    public void deleteRoute(final int n, final boolean b) {
        final SQLiteDatabase writableDatabase = this.getWritableDatabase();
        final StringBuilder sb = new StringBuilder();
        sb.append("route_id = ?");
        // Uses a bound argument, so the id is never spliced into the SQL text.
        writableDatabase.delete("routes", sb.toString(), new String[] { String.valueOf(n) });
        writableDatabase.delete("routeids", "route_id = ?", new String[] { String.valueOf(n) });
        if (b) {
            writableDatabase.delete("ROUTEDETAILS", "route_id = ?", new String[] { String.valueOf(n) });
            writableDatabase.delete("MARKERS", "route_id = ?", new String[] { String.valueOf(n) });
        }
        // Closes the shared connection; SQLiteOpenHelper opens a new one on the next get call.
        writableDatabase.close();
    }

    /**
     * Returns every marker of route n as one string, each marker as id#description#name#type#X#Y,
     * joined by "&&". For no markers it returns "".
     */
    public String getMarkers(final int n) {
        // Here the route id is combined with the SQL text by UrlBuilder, not bound as an argument.
        final String routeQuery = UrlBuilder.buildRouteQuery(n, "SELECT * FROM MARKERS WHERE route_id = ");
        final SQLiteDatabase readableDatabase = this.getReadableDatabase();
        final Cursor rawQuery = readableDatabase.rawQuery(routeQuery, (String[])null);
        final boolean moveToFirst = rawQuery.moveToFirst();
        String s = "";
        // moveToFirst is only true when at least one row exists, so an empty result skips the loop
        // and leaves s as "".
        if (moveToFirst && rawQuery.getCount() > 0) {
            do {
                // Columns are looked up by name, so the table's column order does not matter here,
                // unlike in getRoutePoints.
                final String string = rawQuery.getString(rawQuery.getColumnIndex("markerid"));
                final String string2 = rawQuery.getString(rawQuery.getColumnIndex("markername"));
                final String string3 = rawQuery.getString(rawQuery.getColumnIndex("markerdes"));
                final String string4 = rawQuery.getString(rawQuery.getColumnIndex("markertype"));
                final String string5 = rawQuery.getString(rawQuery.getColumnIndex("markerX"));
                final String string6 = rawQuery.getString(rawQuery.getColumnIndex("markerY"));
                // The first marker gets no leading "&&". Later markers append "&&" and their
                // fields to the text built so far. Two markers give roughly
                // "1#d1#n1#t1#x1#y1&&2#d2#...".
                if (s.isEmpty()) {
                    final StringBuilder sb = new StringBuilder();
                    sb.append(string);
                    sb.append("#");
                    // Description comes before name, which is the reverse of the table's column
                    // order; readers of this string depend on that order.
                    sb.append(string3);
                    sb.append("#");
                    sb.append(string2);
                    UrlBuilder.appendWithValue(sb, "#", string4, "#", string5);
                    s = UrlBuilder.concat(sb, "#", string6);
                }
                else {
                    final StringBuilder sb2 = new StringBuilder();
                    sb2.append(s);
                    sb2.append("&&");
                    sb2.append(string);
                    sb2.append("#");
                    sb2.append(string3);
                    UrlBuilder.appendWithValue(sb2, "#", string2, "#", string4);
                    s = UrlBuilder.appendWithValue(sb2, "#", string5, "#", string6);
                }
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return s;
    }

    /**
     * Lists the ids of routes that have at least one stored point. A route with only a status or
     * details row is absent. Gives an empty list on no rows.
     */
    public ArrayList getRouteIds() {
        final ArrayList<Integer> list = new ArrayList<Integer>();
        final Cursor rawQuery = this.getWritableDatabase().rawQuery("SELECT DISTINCT route_id FROM routes ORDER BY id ASC", (String[])null);
        if (rawQuery.moveToFirst()) {
            do {
                // Column 0 is the only selected column, route_id.
                list.add(rawQuery.getInt(0));
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return list;
    }

    /**
     * A new route's id: one past the highest stored (0 with none), so a route still kept is not
     * overwritten.
     */
    public int nextRouteId() {
        // Example: stored ids 0, 2 and 5 give 6. An empty list gives 0 instead of calling
        // Collections.max, which throws on an empty collection.
        ArrayList<Integer> ids = getRouteIds();
        return ids.isEmpty() ? 0 : Collections.max(ids) + 1;
    }

    /**
     * Returns route n's points in ascending id order, each as {latitude, longitude, distance}.
     * Gives an empty list for an unknown route.
     */
    public ArrayList getRoutePoints(final int n) {
        final ArrayList<double[]> list = new ArrayList<double[]>();
        // The query text is built by MessageUtils from the route id and the two fragments,
        // selecting all columns of routes.
        final Cursor rawQuery = this.getWritableDatabase().rawQuery(MessageUtils.buildOrderedQuery(n, "SELECT * FROM routes WHERE route_id = ", " ORDER BY id ASC"), (String[])null);
        if (rawQuery.moveToFirst()) {
            do {
                // Indexes follow the routes table created in onCreate: 0 route_id, 1 id, 2
                // latitude, 3 longitude, 4 distance. Latitude and longitude are TEXT columns, so
                // they are parsed back with Double.parseDouble. A non-numeric value there throws
                // NumberFormatException.
                list.add(new double[] { Double.parseDouble(rawQuery.getString(2)), Double.parseDouble(rawQuery.getString(3)), rawQuery.getDouble(4) });
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return list;
    }

    /**
     * Builds "n#code#name#description#total Km" for route n. It joins the ROUTEDETAILS row with
     * the sum of the route's point distances.
     */
    public String getRouteSummary(final int n) {
        final String routeQuery = UrlBuilder.buildRouteQuery(n, "SELECT * FROM ROUTEDETAILS WHERE route_id = ");
        final SQLiteDatabase readableDatabase = this.getReadableDatabase();
        final Cursor rawQuery = readableDatabase.rawQuery(routeQuery, (String[])null);
        // A second cursor on the same file sums the distance column of every point of the route.
        final Cursor rawQuery2 = this.getWritableDatabase().rawQuery(MessageUtils.buildOrderedQuery(n, "SELECT distance FROM routes WHERE route_id = ", " ORDER BY id ASC"), (String[])null);
        double n2 = 0.0;
        if (rawQuery2.moveToFirst()) {
            do {
                // Example: point distances 1.2, 0.8 and 0.5 add up to 2.5, which prints as "2.500
                // Km". A route with no points gives "0.000 Km".
                n2 += rawQuery2.getDouble(0);
            } while (rawQuery2.moveToNext());
        }
        rawQuery2.close();
        // Three decimals are kept. The decimal separator follows the default locale, so it may be
        // a comma.
        final String format = String.format("%.3f Km", n2);
        String string;
        String string2;
        String string3;
        // Without a details row the code, name and description fall back to "". The string then
        // keeps its shape with empty fields, and only the id and total carry values.
        if (rawQuery.moveToFirst() && rawQuery.getCount() > 0) {
            string = rawQuery.getString(rawQuery.getColumnIndex("routecode"));
            string2 = rawQuery.getString(rawQuery.getColumnIndex("routename"));
            string3 = rawQuery.getString(rawQuery.getColumnIndex("routedescription"));
        }
        else {
            string = "";
            string2 = (string3 = "");
        }
        rawQuery.close();
        final StringBuilder sb = new StringBuilder();
        sb.append(n);
        sb.append("#");
        sb.append(string);
        sb.append("#");
        UrlBuilder.appendWithValue(sb, string2, "#", string3, "#");
        sb.append(format);
        return sb.toString();
    }

    /**
     * Adds one point to route n. n2 is the point's sequence number, which getRoutePoints and
     * getRouteSummary sort by.
     */
    public void insertRoutePoint(final int n, final int n2, final double n3, final double n4, final double n5) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("route_id", n);
        contentValues.put("id", n2);
        // The doubles go into TEXT columns, so SQLite stores them as their text form.
        // getRoutePoints therefore parses them back.
        contentValues.put("latitude", n3);
        contentValues.put("longitude", n4);
        contentValues.put("distance", n5);
        this.getWritableDatabase().insert("routes", (String)null, contentValues);
    }

    /**
     * Each call inserts a new row, because routeids has no key. Calling it twice for one route
     * leaves two status rows until deleteRoute removes them all.
     */
    public void insertRouteStatus(final int n, final int i) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("route_id", n);
        contentValues.put("status", i);
        this.getWritableDatabase().insert("routeids", (String)null, contentValues);
    }

    @Override
    public final void onCreate(final SQLiteDatabase sqLiteDatabase) {
        final int mode = this.mode;
        if (mode == 0) {
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS routes(route_id INT,id INT,latitude TEXT,longitude TEXT, distance FLOAT)");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS routeids(route_id INT,status INT)");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ROUTEDETAILS(route_id INT PRIMARY KEY,routecode TEXT,routename TEXT,routedescription TEXT)");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MARKERS(markerid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,route_id INT,markername TEXT,markerdes TEXT,markerX TEXT,markerY TEXT,markertype TEXT)");
        }
        else {
            // Mode 2 creates its tables using the LocalMessageStore owner's Diagnostics. Mode 1
            // does the same through the RetryResult owner.
            if (mode != 1) {
                final Diagnostics diagnostics = ((MeasurementContext)((LocalMessageStore)this.owner).storage).diagnostics;
                // The Diagnostics is passed through requireDiagnostics before SchemaHelper uses
                // it.
                MeasurementContext.requireDiagnostics(diagnostics);
                SchemaHelper.createAllTables(diagnostics, sqLiteDatabase);
            }
            else {
                final Diagnostics diagnostics2 = ((MeasurementContext)((RetryResult)this.owner).storage).diagnostics;
                MeasurementContext.requireDiagnostics(diagnostics2);
                SchemaHelper.createAllTables(diagnostics2, sqLiteDatabase);
            }
        }
    }

    @Override
    public void onDowngrade(final SQLiteDatabase sqLiteDatabase, final int n, final int n2) {
        final int mode = this.mode;
        if (mode != 1 && mode != 2) {
            super.onDowngrade(sqLiteDatabase, n, n2);
        }
    }

    @Override
    public void onOpen(final SQLiteDatabase sqLiteDatabase) {
        final int mode = this.mode;
        if (mode == 0) {
            super.onOpen(sqLiteDatabase);
        }
        else {
            if (mode == 1) {
                // Each call fetches the owner's Diagnostics again and passes it through
                // requireDiagnostics before SchemaHelper uses it.
                final Diagnostics diagnostics = ((MeasurementContext)((RetryResult)this.owner).storage).diagnostics;
                MeasurementContext.requireDiagnostics(diagnostics);
                // Each createTable call names a table, its create statement, its expected column
                // list and a migration value from RetryResult. Tables with no migration pass null.
                SchemaHelper.createTable(diagnostics, sqLiteDatabase, "events", "CREATE TABLE IF NOT EXISTS events ( app_id TEXT NOT NULL, name TEXT NOT NULL, lifetime_count INTEGER NOT NULL, current_bundle_count INTEGER NOT NULL, last_fire_timestamp INTEGER NOT NULL, PRIMARY KEY (app_id, name)) ;", "app_id,name,lifetime_count,current_bundle_count,last_fire_timestamp", RetryResult.eventsMigration);
                final Diagnostics diagnostics2 = ((MeasurementContext)((RetryResult)this.owner).storage).diagnostics;
                MeasurementContext.requireDiagnostics(diagnostics2);
                SchemaHelper.createTable(diagnostics2, sqLiteDatabase, "conditional_properties", "CREATE TABLE IF NOT EXISTS conditional_properties ( app_id TEXT NOT NULL, origin TEXT NOT NULL, name TEXT NOT NULL, value BLOB NOT NULL, creation_timestamp INTEGER NOT NULL, active INTEGER NOT NULL, trigger_event_name TEXT, trigger_timeout INTEGER NOT NULL, timed_out_event BLOB,triggered_event BLOB, triggered_timestamp INTEGER NOT NULL, time_to_live INTEGER NOT NULL, expired_event BLOB, PRIMARY KEY (app_id, name)) ;", "app_id,origin,name,value,active,trigger_event_name,trigger_timeout,creation_timestamp,timed_out_event,triggered_event,triggered_timestamp,time_to_live,expired_event", null);
                final Diagnostics diagnostics3 = ((MeasurementContext)((RetryResult)this.owner).storage).diagnostics;
                MeasurementContext.requireDiagnostics(diagnostics3);
                SchemaHelper.createTable(diagnostics3, sqLiteDatabase, "user_attributes", "CREATE TABLE IF NOT EXISTS user_attributes ( app_id TEXT NOT NULL, name TEXT NOT NULL, set_timestamp INTEGER NOT NULL, value BLOB NOT NULL, PRIMARY KEY (app_id, name)) ;", "app_id,name,set_timestamp,value", RetryResult.userAttributesMigration);
                final Diagnostics diagnostics4 = ((MeasurementContext)((RetryResult)this.owner).storage).diagnostics;
                MeasurementContext.requireDiagnostics(diagnostics4);
                SchemaHelper.createTable(diagnostics4, sqLiteDatabase, "apps", "CREATE TABLE IF NOT EXISTS apps ( app_id TEXT NOT NULL, app_instance_id TEXT, gmp_app_id TEXT, resettable_device_id_hash TEXT, last_bundle_index INTEGER NOT NULL, last_bundle_end_timestamp INTEGER NOT NULL, PRIMARY KEY (app_id)) ;", "app_id,app_instance_id,gmp_app_id,resettable_device_id_hash,last_bundle_index,last_bundle_end_timestamp", RetryResult.appsMigration);
                final Diagnostics diagnostics5 = ((MeasurementContext)((RetryResult)this.owner).storage).diagnostics;
                MeasurementContext.requireDiagnostics(diagnostics5);
                SchemaHelper.createTable(diagnostics5, sqLiteDatabase, "queue", "CREATE TABLE IF NOT EXISTS queue ( app_id TEXT NOT NULL, bundle_end_timestamp INTEGER NOT NULL, data BLOB NOT NULL);", "app_id,bundle_end_timestamp,data", RetryResult.queueMigration);
                final Diagnostics diagnostics6 = ((MeasurementContext)((RetryResult)this.owner).storage).diagnostics;
                MeasurementContext.requireDiagnostics(diagnostics6);
                SchemaHelper.createTable(diagnostics6, sqLiteDatabase, "raw_events_metadata", "CREATE TABLE IF NOT EXISTS raw_events_metadata ( app_id TEXT NOT NULL, metadata_fingerprint INTEGER NOT NULL, metadata BLOB NOT NULL, PRIMARY KEY (app_id, metadata_fingerprint));", "app_id,metadata_fingerprint,metadata", null);
                final Diagnostics diagnostics7 = ((MeasurementContext)((RetryResult)this.owner).storage).diagnostics;
                MeasurementContext.requireDiagnostics(diagnostics7);
                SchemaHelper.createTable(diagnostics7, sqLiteDatabase, "raw_events", "CREATE TABLE IF NOT EXISTS raw_events ( app_id TEXT NOT NULL, name TEXT NOT NULL, timestamp INTEGER NOT NULL, metadata_fingerprint INTEGER NOT NULL, data BLOB NOT NULL);", "app_id,name,timestamp,metadata_fingerprint,data", RetryResult.rawEventsMigration);
                final Diagnostics diagnostics8 = ((MeasurementContext)((RetryResult)this.owner).storage).diagnostics;
                MeasurementContext.requireDiagnostics(diagnostics8);
                SchemaHelper.createTable(diagnostics8, sqLiteDatabase, "event_filters", "CREATE TABLE IF NOT EXISTS event_filters ( app_id TEXT NOT NULL, audience_id INTEGER NOT NULL, filter_id INTEGER NOT NULL, event_name TEXT NOT NULL, data BLOB NOT NULL, PRIMARY KEY (app_id, event_name, audience_id, filter_id));", "app_id,audience_id,filter_id,event_name,data", RetryResult.eventFiltersMigration);
                final Diagnostics diagnostics9 = ((MeasurementContext)((RetryResult)this.owner).storage).diagnostics;
                MeasurementContext.requireDiagnostics(diagnostics9);
                SchemaHelper.createTable(diagnostics9, sqLiteDatabase, "property_filters", "CREATE TABLE IF NOT EXISTS property_filters ( app_id TEXT NOT NULL, audience_id INTEGER NOT NULL, filter_id INTEGER NOT NULL, property_name TEXT NOT NULL, data BLOB NOT NULL, PRIMARY KEY (app_id, property_name, audience_id, filter_id));", "app_id,audience_id,filter_id,property_name,data", RetryResult.propertyFiltersMigration);
                final Diagnostics diagnostics10 = ((MeasurementContext)((RetryResult)this.owner).storage).diagnostics;
                MeasurementContext.requireDiagnostics(diagnostics10);
                SchemaHelper.createTable(diagnostics10, sqLiteDatabase, "audience_filter_values", "CREATE TABLE IF NOT EXISTS audience_filter_values ( app_id TEXT NOT NULL, audience_id INTEGER NOT NULL, current_results BLOB, PRIMARY KEY (app_id, audience_id));", "app_id,audience_id,current_results", null);
                final Diagnostics diagnostics11 = ((MeasurementContext)((RetryResult)this.owner).storage).diagnostics;
                MeasurementContext.requireDiagnostics(diagnostics11);
                SchemaHelper.createTable(diagnostics11, sqLiteDatabase, "app2", "CREATE TABLE IF NOT EXISTS app2 ( app_id TEXT NOT NULL, first_open_count INTEGER NOT NULL, PRIMARY KEY (app_id));", "app_id,first_open_count", RetryResult.app2Migration);
                final Diagnostics diagnostics12 = ((MeasurementContext)((RetryResult)this.owner).storage).diagnostics;
                MeasurementContext.requireDiagnostics(diagnostics12);
                SchemaHelper.createTable(diagnostics12, sqLiteDatabase, "main_event_params", "CREATE TABLE IF NOT EXISTS main_event_params ( app_id TEXT NOT NULL, event_id TEXT NOT NULL, children_to_process INTEGER NOT NULL, main_event BLOB NOT NULL, PRIMARY KEY (app_id));", "app_id,event_id,children_to_process,main_event", null);
                final Diagnostics diagnostics13 = ((MeasurementContext)((RetryResult)this.owner).storage).diagnostics;
                MeasurementContext.requireDiagnostics(diagnostics13);
                SchemaHelper.createTable(diagnostics13, sqLiteDatabase, "default_event_params", "CREATE TABLE IF NOT EXISTS default_event_params ( app_id TEXT NOT NULL, parameters BLOB NOT NULL, PRIMARY KEY (app_id));", "app_id,parameters", null);
                final Diagnostics diagnostics14 = ((MeasurementContext)((RetryResult)this.owner).storage).diagnostics;
                MeasurementContext.requireDiagnostics(diagnostics14);
                SchemaHelper.createTable(diagnostics14, sqLiteDatabase, "consent_settings", "CREATE TABLE IF NOT EXISTS consent_settings ( app_id TEXT NOT NULL, consent_state TEXT NOT NULL, PRIMARY KEY (app_id));", "app_id,consent_state", null);
            }
            else {
                if (mode != 2) {
                    super.onOpen(sqLiteDatabase);
                    return;
                }
                final Diagnostics diagnostics15 = ((MeasurementContext)((LocalMessageStore)this.owner).storage).diagnostics;
                MeasurementContext.requireDiagnostics(diagnostics15);
                // The local database has only the messages table: a type code and a blob entry per
                // row.
                SchemaHelper.createTable(diagnostics15, sqLiteDatabase, "messages", "create table if not exists messages ( type INTEGER NOT NULL, entry BLOB NOT NULL)", "type,entry", null);
            }
        }
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int n, final int n2) {
        if (this.mode != 0) {
            return;
        }
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS routes");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS routeids");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS ROUTEDETAILS");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS MARKERS");
        // onCreate uses CREATE TABLE IF NOT EXISTS, so after the drops it rebuilds the mode-0
        // schema from scratch.
        this.onCreate(sqLiteDatabase);
    }

    /**
     * Stores code, name and description for route i.
     */
    public void saveRouteDetails(final int i, final String s, final String s2, final String s3) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("route_id", Integer.valueOf(i));
        contentValues.put("routecode", s);
        contentValues.put("routename", s2);
        contentValues.put("routedescription", s3);
        final SQLiteDatabase writableDatabase = this.getWritableDatabase();
        // replace deletes any row with the same route_id primary key before inserting. Calling it
        // again for a route therefore overwrites the old details instead of failing.
        writableDatabase.replace("ROUTEDETAILS", (String)null, contentValues);
        // Closes the connection like deleteRoute does; the next get call reopens it.
        writableDatabase.close();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        switch (this.mode) {
            case 1: {
                final RetryResult retryResult = (RetryResult)this.owner;
                // timer.bits holds the elapsedRealtime of the last failed open, or 0 when the last
                // open succeeded.
                final LongBitTree timer = retryResult.timer;
                final MeasurementContext storage = (MeasurementContext)retryResult.storage;
                // After a failed open, refuse further attempts for an hour
                if (timer.bits != 0L) {
                    // Example: a failure at 10,000,000 ms followed by a call at 12,000,000 ms
                    // gives 2,000,000, below 3,600,000. The call throws without touching the file.
                    final long n = SystemClock.elapsedRealtime() - timer.bits;
                    final long n2 = 3600000L;
                    if (n < n2) {
                        throw new SQLiteException("Database open failed");
                    }
                }
                SQLiteDatabase writableDatabase;
                try {
                    writableDatabase = super.getWritableDatabase();
                }
                catch (SQLiteException cause) {
                    // The failure time is recorded before recovery. If the reopen also fails,
                    // later calls within the hour are refused by the check above.
                    timer.bits = SystemClock.elapsedRealtime();
                    final Diagnostics diagnostics = storage.diagnostics;
                    MeasurementContext.requireDiagnostics(diagnostics);
                    diagnostics.log.warn("Opening the database failed, dropping and recreating it");
                    // Deleting the file makes the next open create a new database, losing all
                    // measurement data in it. A failed delete is only logged and the reopen is
                    // still tried.
                    final File databasePath = storage.context.getDatabasePath("google_app_measurement.db");
                    if (!databasePath.delete()) {
                        final Diagnostics diagnostics2 = storage.diagnostics;
                        MeasurementContext.requireDiagnostics(diagnostics2);
                        diagnostics2.log.error("google_app_measurement.db", "Failed to delete corrupted db file");
                    }
                    try {
                        writableDatabase = super.getWritableDatabase();
                        // Only a successful reopen clears the timer.
                        timer.bits = 0L;
                    }
                    catch (SQLiteException cause2) {
                        final Diagnostics diagnostics3 = storage.diagnostics;
                        MeasurementContext.requireDiagnostics(diagnostics3);
                        diagnostics3.log.error(cause2, "Failed to open freshly created database");
                        // A second failure is rethrown to the caller, and the timer still holds
                        // the failure time.
                        throw cause2;
                    }
                }
                return writableDatabase;
            }
            case 2: {
                SQLiteDatabase writableDatabase;
                try {
                    writableDatabase = super.getWritableDatabase();
                }
                catch (SQLiteDatabaseLockedException cause3) {
                    throw cause3;
                }
                catch (SQLiteException ex) {
                    // Recovery here sets no timer, so each call after a failure tries to open and,
                    // on failure, delete and recreate again.
                    final LocalMessageStore e2 = (LocalMessageStore)this.owner;
                    final Diagnostics diagnostics4 = ((MeasurementContext)e2.storage).diagnostics;
                    MeasurementContext.requireDiagnostics(diagnostics4);
                    diagnostics4.log.warn("Opening the local database failed, dropping and recreating it");
                    final File databasePath2 = ((MeasurementContext)e2.storage).context.getDatabasePath("google_app_measurement_local.db");
                    if (!databasePath2.delete()) {
                        final Diagnostics diagnostics5 = ((MeasurementContext)e2.storage).diagnostics;
                        MeasurementContext.requireDiagnostics(diagnostics5);
                        diagnostics5.log.error("google_app_measurement_local.db", "Failed to delete corrupted local db file");
                    }
                    try {
                        writableDatabase = super.getWritableDatabase();
                    }
                    catch (SQLiteException cause4) {
                        final Diagnostics diagnostics6 = ((MeasurementContext)e2.storage).diagnostics;
                        MeasurementContext.requireDiagnostics(diagnostics6);
                        diagnostics6.log.error(cause4, "Failed to open local database. Events will bypass local storage");
                        // Unlike mode 1, a failed reopen returns null instead of throwing. Callers
                        // of the mode-2 helper must handle a null database.
                        writableDatabase = null;
                    }
                }
                return writableDatabase;
            }
            default:
                // Mode 0 opens the offline route database with no recovery.
                return super.getWritableDatabase();
        }
    }
}
