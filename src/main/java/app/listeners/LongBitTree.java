/*
 * Does several unrelated jobs in one class, with the two fields reused differently by each. For
 * the bit chain, position i is kept in this node's word when below 64 and passed as i-64 to the
 * next node otherwise. Several other roles forward calls to whatever object is stored in child
 * after casting it. Because only toString checks type, calling a method meant for one role on an
 * instance built for another throws ClassCastException or NullPointerException. The constructor
 * used decides the role: the string-and-id one serves the menu, LongBitTree(1) is a chain node,
 * and the input, clock and database-source constructors serve the remaining roles.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.internal.ads.Al;
import com.google.android.gms.internal.ads.B7;
import com.google.android.gms.internal.ads.BB;
import com.google.android.gms.internal.ads.Ba;
import com.google.android.gms.internal.ads.Dx;
import com.google.android.gms.internal.ads.G6;
import com.google.android.gms.internal.ads.G7;
import com.google.android.gms.internal.ads.Gr;
import com.google.android.gms.internal.ads.Hd;
import com.google.android.gms.internal.ads.MG;
import com.google.android.gms.internal.ads.Nw;
import com.google.android.gms.internal.ads.Qd;
import com.google.android.gms.internal.ads.Rd;
import com.google.android.gms.internal.ads.Rr;
import com.google.android.gms.internal.ads.Sd;
import com.google.android.gms.internal.ads.Vr;
import com.google.android.gms.internal.ads.Vs;
import com.google.android.gms.internal.ads.Yb;
import com.google.android.gms.internal.ads.Zf;
import com.google.android.gms.internal.ads.bn;
import com.google.android.gms.internal.ads.fx;
import com.google.android.gms.internal.ads.pw;
import com.google.android.gms.internal.ads.sa;
import com.google.android.gms.internal.ads.vt;
import com.google.android.gms.internal.ads.ya;
import com.google.android.gms.internal.ads.za;
import com.meldebex.mobile.gps.networkmap.AddNewDevices;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.ManageDevices;
import com.meldebex.mobile.gps.networkmap.R;

import java.util.ArrayList;

import org.json.JSONObject;

import adsclient.AdsConfig;
import adscommon.DebugLogger;
import adscommon.SignalSettings;
import adsruntime.AppContainer;
import adsruntime.AppSettingsCallback;
import adsutil.AdsLog;
import adsutil.SdkVersionInfo;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import jobs.ReportRunnable;
import androidx.appcompat.widget.PopupMenu;
import timing.AppClock;
import com.google.android.gms.common.internal.Preconditions;
import wrappers.PackageWrappers;

// Shared implementation whose role is chosen by type: a chained 64-bit set, a menu listener,
// a view over an input with a fixed start offset, and more.
public final class LongBitTree implements PopupMenu.OnMenuItemClickListener, com.google.android.gms.internal.ads.K_2,
        com.google.android.gms.internal.ads.L_2, Gr {
    /**
     * Meaning depends on role: one 64-bit word of the chain, the elapsedRealtime of the last
     * settings fetch, the offset subtracted from the input's positions, or an id such as the
     * device id used by the menu.
     */
    public long bits;
    /**
     * Holds the next chain node, the device name String, the forwarded input or track object, a
     * clock, a list, a database source, or the application context after a settings fetch.
     */
    public Object child;
    /**
     * Set once by each constructor; toString prints the chain only when this is 1.
     */
    public final int type;

    /**
     * Type 0, used as a menu listener: the string is the name handed to RemoveConfirmListener and
     * j the device id.
     */
    public LongBitTree(String str, long j) {
        this.type = 0;
        this.bits = j;
        this.child = str;
    }

    /**
     * Type 5 starts with an empty list in child, type 8 leaves both fields at their defaults, and
     * every other type clears bits, which leaves child null; LongBitTree(1) is therefore an empty
     * chain node.
     */
    public LongBitTree(int i) {
        this.type = i;
        switch (i) {
            case 5:
                this.child = new ArrayList();
                return;
            case 8:
                return;
            default:
                this.bits = 0L;
                return;
        }
    }

    /**
     * The clock is rejected if null before it is stored.
     */
    public LongBitTree(AppClock clock) {
        this.type = 7;
        Preconditions.checkNotNull(clock);
        this.child = clock;
    }

    public LongBitTree(Object obj, int i, long j) {
        this.type = i;
        this.bits = j;
        this.child = obj;
    }

    /**
     * Does nothing when al is null or the G7.ac flag is off; otherwise it sets "action" to
     * "lat_init" and str to j as decimal text on the object from al.a(), for example ("t", 42)
     * gives "42", then calls m on it.
     */
    public static void reportLatencyInit(Al al, String str, long j) {
        if (al != null) {
            B7 flag = G7.ac;
            AdsConfig adsConfig = AdsConfig.INSTANCE;
            if (((Boolean) adsConfig.flags.a(flag)).booleanValue()) {
                Yb event = al.a();
                event.j("action", "lat_init");
                event.j(str, Long.toString(j));
                event.m();
            }
        }
    }

    @Override
    public final void a(int length) {
        ((com.google.android.gms.internal.ads.F_2) this.child).i(length);
    }

    @Override
    public final void c(byte[] bArr, int offset, int length) {
        ((com.google.android.gms.internal.ads.F_2) this.child).f(bArr, offset, length, false);
    }

    /**
     * Unlike setBit and getBit this never grows the chain: a missing next node already reads as
     * all zero, so there is nothing to clear.
     */
    public final void clearBit(int i) {
        if (i >= 64) {
            LongBitTree longBitTree = (LongBitTree) this.child;
            if (longBitTree != null) {
                longBitTree.clearBit(i - 64);
                return;
            }
            return;
        }
        this.bits &= ~(1L << i);
    }

    // Counts the set bits below index i across the chain.
    public final int countBitsBefore(int i) {
        LongBitTree longBitTree = (LongBitTree) this.child;
        if (longBitTree == null) {
            // The last node counts its whole word when i is past its end.
            if (i >= 64) {
                return Long.bitCount(this.bits);
            }
            // The mask (1L << i) - 1 keeps only positions below i; for example bits 0b1011 with i
            // 2 keeps 0b11 and returns 2.
            return Long.bitCount(this.bits & ((1L << i) - 1));
        }
        if (i < 64) {
            return Long.bitCount(this.bits & ((1L << i) - 1));
        }
        // Every position in this word lies below i, so its full count is added to the count from
        // the rest of the chain.
        return longBitTree.countBitsBefore(i - 64) + Long.bitCount(this.bits);
    }

    @Override
    public final boolean d(byte[] bArr, int offset, int length, boolean allowEndOfInput) {
        return ((com.google.android.gms.internal.ads.F_2) this.child).d(bArr, offset, length, allowEndOfInput);
    }

    @Override
    public final boolean f(byte[] bArr, int offset, int length, boolean allowEndOfInput) {
        return ((com.google.android.gms.internal.ads.F_2) this.child).f(bArr, offset, length, allowEndOfInput);
    }

    public final void fetchAppSettings(Context context, SdkVersionInfo versionInfo, boolean z, Hd hd, String str, String str2, Zf zf, Vr vr, Al al, Long l) {
        // The clock is fetched but elapsedRealtime is read from SystemClock directly.
        AppContainer appContainer = AppContainer.INSTANCE;
        appContainer.clock.getClass();
        // Throttle: skip if the last attempt was less than five seconds ago.
        if (SystemClock.elapsedRealtime() - this.bits < 5000) {
            AdsLog.debug("Not retrying to fetch app settings");
            return;
        }
        AppClock clock = appContainer.clock;
        clock.getClass();
        // The attempt time is recorded before the remaining checks, so a call that later returns
        // early still starts a new five-second wait; bits starts at 0, so the first call passes
        // unless the device has been up for less than five seconds.
        this.bits = SystemClock.elapsedRealtime();
        // Skips the fetch when hd has a non-empty e, its time f is no older than the G7.Z3 flag
        // value in milliseconds, and h is true.
        if (hd != null && !TextUtils.isEmpty(hd.e)) {
            long j = hd.f;
            clock.getClass();
            if (System.currentTimeMillis() - j <= ((Long) AdsConfig.INSTANCE.flags.a(G7.Z3)).longValue() && hd.h) {
                return;
            }
        }
        if (context == null) {
            AdsLog.debug("Context not provided to fetch application settings");
            return;
        }
        // At least one of the app id and the ad unit id is required; when both are given only
        // app_id goes into the request.
        if (!TextUtils.isEmpty(str) || !TextUtils.isEmpty(str2)) {
            Context applicationContext = context.getApplicationContext();
            // The application context is preferred and kept in child, so the activity passed in is
            // not held.
            this.child = applicationContext == null ? context : applicationContext;
            Rr trace = Vs.h(context, 4);
            trace.zzi();
            za configClient = appContainer.requestFactory.a((Context) this.child, versionInfo, vr);
            sa converter = ya.b;
            Ba fetchFunction = configClient.a("google.afma.config.fetchAppSettings", converter, converter);
            try {
                JSONObject jSONObject = new JSONObject();
                if (!TextUtils.isEmpty(str)) {
                    jSONObject.put("app_id", str);
                } else if (!TextUtils.isEmpty(str2)) {
                    jSONObject.put("ad_unit_id", str2);
                }
                jSONObject.put("is_init", z);
                jSONObject.put("pn", context.getPackageName());
                B7 defaultFlag = G7.a;
                AdsConfig adsConfig = AdsConfig.INSTANCE;
                jSONObject.put("experiment_ids", TextUtils.join(",", adsConfig.experiments.x()));
                jSONObject.put("js", versionInfo.jsVersion);
                try {
                    ApplicationInfo applicationInfo = ((Context) this.child).getApplicationInfo();
                    if (applicationInfo != null) {
                        // The version code is included only when package info is found; a missing
                        // package is logged and the request goes ahead without it.
                        PackageInfo packageInfo = PackageWrappers.of(context).getPackageInfo(0, applicationInfo.packageName);
                        if (packageInfo != null) {
                            jSONObject.put("version", packageInfo.versionCode);
                        }
                    }
                } catch (PackageManager.NameNotFoundException unused) {
                    DebugLogger.log("Error fetching PackageInfo.");
                }
                com.google.common.util.concurrent.v_2 response = fetchFunction.a(jSONObject);
                AppSettingsCallback callback = new AppSettingsCallback(l, al, vr, trace);
                Qd qd = Rd.f;
                // The callback is attached to the response on executor qd; zf and the
                // ReportRunnable built from l are added only when those arguments are non-null.
                pw result = vt.p0(response, callback, qd);
                if (zf != null) {
                    ((Sd) response).r.addListener(zf, qd);
                }
                if (l != null) {
                    ((Sd) response).r.addListener(new ReportRunnable(al, l, 5, false), qd);
                }
                // The G7.f7 flag picks which of two handlers is attached to the result.
                if (((Boolean) adsConfig.flags.a(G7.f7)).booleanValue()) {
                    result.addListener(new Nw(0, result, new Dx("ConfigLoader.maybeFetchNewAppSettings", 3)), qd);
                    return;
                } else {
                    fx.l(result, "ConfigLoader.maybeFetchNewAppSettings");
                    return;
                }
            } catch (Exception e) {
                AdsLog.error("Error requesting application settings", e);
                trace.c(e);
                trace.d(false);
                vr.b(trace.zzm());
                return;
            }
        }
        // Reached only when both the app id and the ad unit id are empty.
        AdsLog.debug("App settings could not be fetched. Required parameters missing");
    }

    /**
     * Creates an empty type-1 node only if none exists; the bit methods call it before recursing
     * into the next word.
     */
    public final void allocateChild() {
        if (((LongBitTree) this.child) == null) {
            this.child = new LongBitTree(1);
        }
    }

    /**
     * Reading past the last node allocates empty nodes, so a read can lengthen the chain; a fresh
     * node reads false.
     */
    public final boolean getBit(int i) {
        if (i >= 64) {
            allocateChild();
            return ((LongBitTree) this.child).getBit(i - 64);
        }
        return (this.bits & (1L << i)) != 0;
    }

    // Shifts the bits at and above i up by one and stores z at i; the top bit moves into the next word.
    public final void insertBit(int i, boolean z) {
        if (i >= 64) {
            allocateChild();
            ((LongBitTree) this.child).insertBit(i - 64, z);
            return;
        }
        long current = this.bits;
        // Bit 63 is captured before the shift because the shift pushes it out of this word.
        boolean carry = (current & (-9223372036854775808L)) != 0;
        long lowMask = (1L << i) - 1;
        // Positions below i stay put and the rest move up one; for example bits 0b101 with i 1 and
        // z true becomes 0b1001, then setBit(1) gives 0b1011.
        this.bits = ((current & (~lowMask)) << 1) | (current & lowMask);
        if (z) {
            setBit(i);
        } else {
            clearBit(i);
        }
        // The next word is shifted even when the carry is false, so its positions stay aligned
        // with this word; a new node is created only for a true carry.
        if (carry || ((LongBitTree) this.child) != null) {
            allocateChild();
            ((LongBitTree) this.child).insertBit(0, carry);
        }
    }

    @Override
    public final void j() {
        ((MG) this.child).j();
    }

    @Override
    public final com.google.android.gms.internal.ads.f0_2 k(int id, int trackType) {
        return ((MG) this.child).k(id, trackType);
    }

    @Override
    public final void l(com.google.android.gms.internal.ads.Z_2 source) {
        ((MG) this.child).l(new com.google.android.gms.internal.ads.D0_2(this, source, source));
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // The device id comes from bits and the device name from child, both set by the type-0
        // constructor.
        int itemId = menuItem.getItemId();
        long j = this.bits;
        switch (itemId) {
            case R.id.assignAMapToCorporate:
                // The four assign items pass level codes 4, 3, 1 and 2 with their matching labels.
                ManageDevices.openAssignScreen(4, "Corporate");
                return true;
            case R.id.assignAMapToDealer:
                ManageDevices.openAssignScreen(3, "Dealer");
                return true;
            case R.id.assignAMapToDistributor:
                ManageDevices.openAssignScreen(1, "Distributor");
                return true;
            case R.id.assignAMapToOperator:
                ManageDevices.openAssignScreen(2, "Operator");
                return true;
            case R.id.deleteMap:
                // Deletion is offered only to user types 0 and 1; other users see a toast, and the
                // item counts as handled in both cases.
                if (LoginActivity.userType <= 1) {
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(ManageDevices.activity);
                    alertDialogBuilder.setTitle(ManageDevices.activity.getResources().getString(R.string.delete));
                    alertDialogBuilder.setMessage(ManageDevices.activity.getResources().getString(R.string.sure_to_delete));
                    alertDialogBuilder.setIcon(R.drawable.ic_dialog_alert);
                    alertDialogBuilder.setPositiveButton(android.R.string.yes, new RemoveConfirmListener((String) this.child, j, 1));
                    alertDialogBuilder.setNegativeButton(android.R.string.no, null);
                    alertDialogBuilder.show();
                    return true;
                }
                Toast.makeText(ManageDevices.activity, ManageDevices.activity.getResources().getString(R.string.user_rights), 0).show();
                return true;
            case R.id.editMap:
                SimpleItemAdapter adapter = ManageDevices.adapter;
                Intent intent = new Intent(ManageDevices.activity, (Class<?>) AddNewDevices.class);
                // The edit screen receives the edit flag, the current user mode and this device's
                // id.
                intent.putExtra("isEditMode", true);
                intent.putExtra("userMode", ManageDevices.userMode);
                intent.putExtra("deviceId", j);
                ManageDevices.activity.startActivity(intent);
                return true;
            default:
                // Returning false leaves unknown items to other handlers.
                return false;
        }
    }

    @Override
    public final int zza(byte[] bArr, int offset, int length) {
        return ((com.google.android.gms.internal.ads.F_2) this.child).zza(bArr, offset, length);
    }

    @Override
    public final long zzd() {
        // Positions are reported relative to the offset in bits; for example an input position of
        // 120 with offset 100 gives 20.
        return ((com.google.android.gms.internal.ads.F_2) this.child).t - this.bits;
    }

    @Override
    public final long zze() {
        return ((com.google.android.gms.internal.ads.F_2) this.child).zze() - this.bits;
    }

    @Override
    public final long zzf() {
        return ((com.google.android.gms.internal.ads.F_2) this.child).u - this.bits;
    }

    @Override
    public final void zzg(int length) {
        ((com.google.android.gms.internal.ads.F_2) this.child).h(length, false);
    }

    @Override
    public final void zzi(byte[] bArr, int offset, int length) {
        ((com.google.android.gms.internal.ads.F_2) this.child).d(bArr, offset, length, false);
    }

    @Override
    public final void zzj() {
        ((com.google.android.gms.internal.ads.F_2) this.child).w = 0;
    }

    public final void setBit(int i) {
        if (i >= 64) {
            allocateChild();
            ((LongBitTree) this.child).setBit(i - 64);
        } else {
            // Higher positions go through the next node, which is created if needed.
            this.bits = (1L << i) | this.bits;
        }
    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 1:
                if (((LongBitTree) this.child) == null) {
                    return Long.toBinaryString(this.bits);
                }
                // Words print from the highest node down, separated by "xx"; toBinaryString drops
                // leading zeros, so a word's width varies: bits 5 with a next word of 1 prints
                // "1xx101".
                return ((LongBitTree) this.child).toString() + "xx" + Long.toBinaryString(this.bits);
            default:
                return super.toString();
        }
    }

    // Removes the bit at i, shifting higher bits down and pulling bit 0 of the next word into bit 63.
    public final boolean removeBit(int i) {
        if (i >= 64) {
            allocateChild();
            // Like getBit, removing past the end allocates empty nodes.
            return ((LongBitTree) this.child).removeBit(i - 64);
        }
        long bit = 1L << i;
        long current = this.bits;
        boolean wasSet = (current & bit) != 0;
        long cleared = current & (~bit);
        this.bits = cleared;
        long lowMask = bit - 1;
        // After bit i is cleared, rotating the upper part right by one moves each higher bit down
        // and puts that cleared 0 into bit 63; for example bits 0b1110 with i 1 becomes 0b110.
        this.bits = (cleared & lowMask) | Long.rotateRight(cleared & (~lowMask), 1);
        LongBitTree longBitTree = (LongBitTree) this.child;
        if (longBitTree != null) {
            // Bit 0 of the next word moves into bit 63 here, then that word loses its bit 0, so
            // the shift carries down the whole chain.
            if (longBitTree.getBit(0)) {
                setBit(63);
            }
            ((LongBitTree) this.child).removeBit(0);
        }
        return wasSet;
    }

    /**
     * Clears every word but keeps all nodes, so the chain's length is unchanged.
     */
    public void reset() {
        this.bits = 0L;
        LongBitTree longBitTree = (LongBitTree) this.child;
        if (longBitTree != null) {
            longBitTree.reset();
        }
    }

    @Override
    public final Object zza_7(Object obj) {
        // The argument must be an SQLiteDatabase; the method always returns null.
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
        // When child's a is not disabled, a record holding bits is built, the total_requests
        // counter row is incremented by one, and bits and the record bytes are passed to Vs.R.
        if (!((bn) this.child).a.isDisabled()) {
            BB builder = G6.O();
            builder.d();
            G6.K((G6) builder.s, this.bits);
            byte[] statisticBytes = ((G6) builder.b()).d();
            sQLiteDatabase.execSQL("UPDATE offline_signal_statistics SET value = value+1 WHERE statistic_name = 'total_requests'");
            Vs.R(sQLiteDatabase, this.bits, statisticBytes);
        }
        return null;
    }

    /**
     * Type 6: child is the source checked in zza_7 and bits the value written with the record.
     */
    public LongBitTree(bn source, long j) {
        this.type = 6;
        this.child = source;
        this.bits = j;
    }

    public LongBitTree(com.google.android.gms.internal.ads.F_2 input, long j) {
        this.type = 3;
        this.child = input;
        // The offset is checked against input.u via Vs.X before it is stored in bits.
        Vs.X(input.u >= j);
        this.bits = j;
    }
}
