/*
 * Dispatches each received broadcast on kind, which is fixed at construction, to a handler that
 * casts target to the type that kind expects, so an object paired with the wrong kind fails with a
 * ClassCastException on the first broadcast. Kinds 0 to 8 forward to an activity, an intent
 * consumer, a refresh task, a launcher flag or other shown types. Kind 4 turns the active network
 * into a numeric code for Om.f, and kind 7 passes the intent on to registered receivers. Any other
 * kind, including 9 from the no-argument constructor, is a one-shot watcher:
 * registerConnectivityListener installs it, and it unregisters itself and drops target once De.a()
 * returns true.
 */
package app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.internal.ads.De;
import com.google.android.gms.internal.ads.M5;
import com.google.android.gms.internal.ads.Om;
import com.google.android.gms.internal.ads.VE;
import com.google.android.gms.internal.ads.Wo;
import com.google.android.gms.internal.ads.ZE;
import com.google.android.gms.internal.ads.dc;
import com.google.android.gms.internal.ads.ft;
import com.google.android.gms.internal.ads.k5;
import com.google.android.gms.internal.ads.ov;
import com.google.android.gms.internal.ads.vm;
import messaging.FirebaseMessaging;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import intents.IntentConsumer;
import refresh.RefreshTask;
import launcher.ActivityLauncher;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

public final class ConnectivityReceiver extends BroadcastReceiver {
    public final int kind;
    /**
     * Not final, because the default kind sets it to null after unregistering, so any later
     * broadcast to that kind does nothing.
     */
    public Object target;

    /**
     * Registers this receiver for connectivity changes on the b field of the FirebaseMessaging
     * held in the target's u field; target must be a De whose u is a FirebaseMessaging, or the
     * casts throw.
     */
    public void registerConnectivityListener() {
        Log.isLoggable("FirebaseMessaging", 3);
        IntentFilter connectIntent = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) ((De) target).u;
        firebaseMessaging.b.registerReceiver(this, connectIntent);
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                ((MainActivity) this.target).finish();
                return;
            case 1:
                if (intent != null) {
                    ((IntentConsumer) this.target).accept(intent);
                }
                return;
            case 2:
                ((k5) this.target).c();
                return;
            case 3:
                ((M5) this.target).c(3);
                return;
            case 4:
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                // Stays 0 when no ConnectivityManager is available or reading the active network
                // throws SecurityException; 1 means there is no active network or it is not
                // connected.
                int networkType = 0;
                detect:
                if (connectivityManager != null) {
                    NetworkInfo networkInfo;
                    try {
                        networkInfo = connectivityManager.getActiveNetworkInfo();
                    } catch (SecurityException e) {
                        break detect;
                    }
                    if (networkInfo == null || !networkInfo.isConnected()) {
                        networkType = 1;
                        break detect;
                    }
                    int type = networkInfo.getType();
                    // Type codes follow ConnectivityManager: 0 is mobile, and 4 and 5 are mobile
                    // variants; all three fall through to the subtype switch. Otherwise 1 (Wi-Fi)
                    // gives 2, 6 (WiMAX) gives 5, 9 (Ethernet) gives 7, and any other type gives
                    // 8.
                    if (type != 0) {
                        if (type == 1) {
                            networkType = 2;
                            break detect;
                        }
                        if (type != 4 && type != 5) {
                            if (type == 6) {
                                networkType = 5;
                            } else if (type == 9) {
                                networkType = 7;
                            } else {
                                networkType = 8;
                            }
                            break detect;
                        }
                    }
                    // Mobile connections are classified by their subtype
                    switch (networkInfo.getSubtype()) {
                        // Subtypes follow TelephonyManager: GPRS and EDGE (1, 2) give 3, subtypes
                        // 3 to 12, 14, 15 and 17 give 4, LTE (13) gives 5, and IWLAN (18) gives 2.
                        case 1:
                        case 2:
                            networkType = 3;
                            break;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 14:
                        case 15:
                        case 17:
                            networkType = 4;
                            break;
                        case 13:
                            networkType = 5;
                            break;
                        case 18:
                            networkType = 2;
                            break;
                        // NR (20) gives 9 only when Wo.a is at least 29; below that networkType
                        // stays 0, whereas unlisted subtypes get 6.
                        case 20:
                            if (Wo.a >= 29) {
                                networkType = 9;
                            }
                            break;
                        default:
                            networkType = 6;
                            break;
                    }
                }
                int sdkInt = Wo.a;
                Om monitor = (Om) this.target;
                // For code 5 (LTE or WiMAX) when Wo.a is at least 31, a vm built from the monitor
                // is registered on the main executor and unregistered straight away, and this path
                // returns without calling Om.f itself.
                if (sdkInt >= 31 && networkType == 5) {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                        if (telephonyManager != null) {
                            vm callback = new vm(monitor);
                            Executor executor = context.getMainExecutor();
                            telephonyManager.registerTelephonyCallback(executor, callback);
                            telephonyManager.unregisterTelephonyCallback(callback);
                            return;
                        }
                        // A missing TelephonyManager throws NullPointerException here. The catch
                        // below handles it, like any RuntimeException from registering, by
                        // reporting code 5 directly.
                        throw null;
                    } catch (RuntimeException e) {
                        Om.f(monitor, 5);
                        return;
                    }
                }
                Om.f(monitor, networkType);
                return;
            case 5:
                // The sticky copy delivered at registration is skipped, so only broadcasts sent
                // after registering reach the handler.
                if (!isInitialStickyBroadcast()) {
                    dc handler = (dc) this.target;
                    ZE config = (ZE) handler.y;
                    VE event = VE.c(context, intent, (ov) handler.z, config);
                    handler.i(event);
                    return;
                }
                return;
            case 6:
                ((RefreshTask) this.target).refresh();
                return;
            case 7:
                ft registry = (ft) this.target;
                synchronized (registry) {
                    // Matching receivers are collected first, so none of their onReceive calls run
                    // while the weak map's entry set is being iterated; the lock on registry is
                    // held through both loops.
                    ArrayList<BroadcastReceiver> arrayList = new ArrayList();
                    for (Map.Entry entry : (Set<Map.Entry>) ((WeakHashMap) registry.u).entrySet()) {
                        if (((IntentFilter) entry.getValue()).hasAction(intent.getAction())) {
                            arrayList.add((BroadcastReceiver) entry.getKey());
                        }
                    }
                    int size = arrayList.size();
                    for (int i = 0; i < size; i++) {
                        arrayList.get(i).onReceive(context, intent);
                    }
                }
                return;
            case 8:
                // Screen unlock sets unlocked to true and screen off sets it to false; any other
                // action leaves it as it is.
                if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
                    ((ActivityLauncher) this.target).unlocked = true;
                    return;
                } else {
                    if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                        ((ActivityLauncher) this.target).unlocked = false;
                        return;
                    }
                    return;
                }
            default:
                De task = (De) this.target;
                // Does nothing while target is null, which is the state after the no-argument
                // constructor or after this branch has already run once.
                if (task != null && task.a()) {
                    Log.isLoggable("FirebaseMessaging", 3);
                    De current = (De) this.target;
                    FirebaseMessaging.b(current, 0L);
                    FirebaseMessaging messaging = (FirebaseMessaging) current.u;
                    // Unregistering from the same object that registerConnectivityListener used,
                    // then clearing target, makes this branch run once per registration.
                    messaging.b.unregisterReceiver(this);
                    this.target = null;
                    return;
                }
        }
    }

    public ConnectivityReceiver(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Leaves target null, so broadcasts do nothing until target is assigned.
     */
    public ConnectivityReceiver() {
        this.kind = 9;
    }
}
