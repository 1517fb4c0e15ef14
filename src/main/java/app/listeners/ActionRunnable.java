/*
 * Packs one deferred action into a Runnable so it can be posted and run later, with the int kind
 * choosing what run does. Every constructor fills the same four fields: two untyped objects and
 * one int. run casts the objects to the types that kind expects, so a caller must pair kind with
 * matching arguments or the cast throws ClassCastException. The actions are reloading map data for
 * a route, delivering activity results to callbacks, posting a notification, setting a typeface,
 * forwarding a bottom-sheet event and changing a bottom-sheet state.
 */
package app.listeners;

import android.app.Notification;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.workimpl.SystemForegroundService;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.meldebex.mobile.gps.networkmap.MainActivity;

import app.map.MapFragment;
import app.contract.ActivityResultValue;
import app.result.ActivityResultCallback;
import app.sheet.BottomSheetHolder;

public final class ActionRunnable implements Runnable {
    /**
     * Chooses the branch in run. Values 0 to 6 have their own cases, and 7 or any other value
     * falls to the default, which treats first as a BottomSheetBehavior.
     */
    public final int kind;
    public final Object first;
    /**
     * Its meaning depends on kind: an error count, a callback argument, a notification id, a
     * request code, a typeface style, an event code or a sheet state.
     */
    public final int index;
    public final Object second;

    public ActionRunnable(Object obj, int i, Object obj2, int kind) {
        this.kind = kind;
        this.first = obj;
        this.index = i;
        this.second = obj2;
    }

    /**
     * Unlike the constructor above, the first argument goes to second and the second argument goes
     * to first, so pick the overload that matches the order run reads them in.
     */
    public ActionRunnable(Object obj, Object obj2, int i, int kind) {
        this.kind = kind;
        this.second = obj;
        this.first = obj2;
        this.index = i;
    }

    /**
     * Fixes kind at 7, which run handles in the default branch by calling setState(i) on the
     * behavior; the view is stored in second but that branch does not read it.
     */
    public ActionRunnable(BottomSheetBehavior bottomSheetBehavior, View view, int i) {
        this.kind = 7;
        this.first = bottomSheetBehavior;
        this.second = view;
        this.index = i;
    }

    @Override
    public final void run() {
        int i = this.index;
        Object obj = this.second;
        Object obj2 = this.first;
        switch (this.kind) {
            case 0:
                // second must be a decimal string, or Integer.parseInt throws
                // NumberFormatException before any of the fields below are changed.
                MapFragment.activeRouteId = Integer.parseInt((String) obj);
                // routeIdsInMap is assigned before the three load calls because each of them is
                // passed this static value.
                MainActivity.routeIdsInMap = (String) obj2;
                MapFragment.controlsHidden = true;
                MapFragment.errorCount = i;
                MapFragment.loadRouteDetails(MainActivity.routeIdsInMap);
                MapFragment.loadIncidentsByRoute(MainActivity.routeIdsInMap);
                MapFragment.loadJunctionsByRoute(MainActivity.routeIdsInMap);
                return;
            case 1: {
                Intent intent = (Intent) obj2;
                ((ActivityResultCallback) obj).onActivityResult(i, intent);
                return;
            }
            case 2:
                ((SystemForegroundService) obj2).v.notify(i, (Notification) obj);
                return;
            case 3: {
                // Delivers the result to the registered callback, or keeps it pending when none is registered
                Object value = ((ActivityResultValue) obj).value;
                androidx.activity.result.g registry = (androidx.activity.g) obj2;
                // registry.a maps request code i to a key; when no key is found the value is
                // dropped without being stored.
                String key = registry.a.get(i);
                if (key != null) {
                    androidx.activity.result.e_2 entry = registry.e.get(key);
                    if (entry != null) {
                        androidx.activity.result.ActivityResultCallback callback = entry.a;
                        if (callback != null) {
                            // The callback runs only if the key was still in d, so a second
                            // delivery for the same key is ignored while the entry stays
                            // registered.
                            if (registry.d.remove(key)) {
                                callback.onActivityResult(value);
                            }
                            return;
                        }
                    }
                    // Reached when there is no entry or no callback for the key: the key is
                    // removed from g_2 and the value is kept in f under that key.
                    registry.g_2.remove(key);
                    registry.f.put(key, value);
                }
                return;
            }
            case 4: {
                // Turns the SendIntentException into a result: the intent carries it under the
                // contract's extra and is delivered for request code i with result code 0,
                // Activity.RESULT_CANCELED.
                Intent intent = new Intent()
                        .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                        (IntentSender.SendIntentException) obj);
                ((androidx.activity.g) obj2).a(i, 0, intent);
                return;
            }
            case 5:
                Typeface typeface = (Typeface) obj2;
                ((TextView) obj).setTypeface(typeface, i);
                return;
            case 6:
                ((BottomSheetHolder) obj2).callback.onEvent(i, (Bundle) obj);
                return;
            default:
                ((BottomSheetBehavior) obj2).setState(i);
                return;
        }
    }
}
