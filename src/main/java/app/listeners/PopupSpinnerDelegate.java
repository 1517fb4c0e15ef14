/*
 * Serves as three different objects, with the behaviour chosen by `mode` at construction. Mode 0
 * is a dialog click listener that resends a failed purchase request and logs it. Mode 1 saves a
 * map marker from dialog inputs and draws it. Mode 2 is a dialog-style popup for an
 * `AppCompatSpinner`: `p` stores the adapter, `e` the title, `m` builds and shows the dialog, and
 * `onClick` applies the choice and dismisses. The four `Object` fields hold different types in
 * each mode, so every method casts them and works only in its own mode.
 */
package app.listeners;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;

import androidx.appcompat.app.AlertDialog;

import k.I_2;
import k.M_2;
import androidx.appcompat.widget.AppCompatSpinner;

import app.map.MapFragment;
import app.maps.listener.UrlBuilder;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class PopupSpinnerDelegate
        implements DialogInterface.OnClickListener, M_2 {
    // 0: purchase log request, 1: add marker dialog, otherwise: spinner dialog popup
    public final int mode;
    /**
     * Mode 0: the request string; mode 1: the name `EditText`; mode 2: the `AlertDialog` currently
     * shown, or null.
     */
    public Object firstValue;
    /**
     * Mode 0: the device string; mode 1: the `MapFragment`; mode 2: the spinner that owns the
     * popup.
     */
    public final Object owner;
    /**
     * Mode 0: the item string; mode 1: the description `EditText`; mode 2: the `I_2` list adapter
     * set through `p`.
     */
    public Object secondValue;
    /**
     * Mode 0: the date-time string; mode 1: the type `Spinner`; mode 2: the dialog title set
     * through `e`.
     */
    public Object thirdValue;

    public PopupSpinnerDelegate(String request, String item, String dateTime, String device) {
        this.mode = 0;
        this.firstValue = request;
        this.secondValue = item;
        this.thirdValue = dateTime;
        this.owner = device;
    }

    /**
     * The other fields start as null here, so `b` returns false and `m` shows nothing until `p`
     * has supplied an adapter.
     */
    public PopupSpinnerDelegate(AppCompatSpinner spinner) {
        this.mode = 2;
        this.owner = spinner;
    }

    public PopupSpinnerDelegate(MapFragment fragment, EditText nameInput, EditText descriptionInput, Spinner typeSpinner) {
        this.mode = 1;
        this.owner = fragment;
        this.firstValue = nameInput;
        this.secondValue = descriptionInput;
        this.thirdValue = typeSpinner;
    }

    @Override  // k.M_2
    public final int a() {
        return 0;
    }

    @Override  // k.M_2
    public final boolean b() {
        // Meant for mode 2 only. In mode 0 or 1 a non-null `firstValue` is not a dialog, and the
        // cast throws.
        Dialog dialog = (AlertDialog) this.firstValue;
        return dialog != null ? dialog.isShowing() : false;
    }

    @Override  // k.M_2
    public final Drawable d() {
        return null;
    }

    @Override  // k.M_2
    public final void dismiss() {
        AlertDialog dialog = (AlertDialog) this.firstValue;
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference makes `b` report false, and the next `m` creates a new
            // dialog.
            this.firstValue = null;
        }
    }

    @Override  // k.M_2
    public final void e(CharSequence charSequence) {
        // Stored only; it takes effect the next time `m` builds the dialog, and `o` returns it.
        this.thirdValue = charSequence;
    }

    @Override  // k.M_2
    public final void h(Drawable drawable) {
        // The style setters below log and ignore their arguments, because the popup here is a
        // dialog with no placement of its own.
        Log.e("AppCompatSpinner", "Cannot set popup background for MODE_DIALOG, ignoring");
    }

    @Override  // k.M_2
    public final void i(int offset) {
        Log.e("AppCompatSpinner", "Cannot set vertical offset for MODE_DIALOG, ignoring");
    }

    @Override  // k.M_2
    public final void j(int offset) {
        Log.e("AppCompatSpinner", "Cannot set horizontal (original) offset for MODE_DIALOG, ignoring");
    }

    @Override  // k.M_2
    public final void l(int offset) {
        Log.e("AppCompatSpinner", "Cannot set horizontal offset for MODE_DIALOG, ignoring");
    }

    @Override  // k.M_2
    public void m(int textDirection, int textAlignment) {
        I_2 listAdapter = (I_2) this.secondValue;

        // Without an adapter from `p` the call does nothing, and no dialog appears.
        if (listAdapter != null) {
            AppCompatSpinner materialSpinner = (AppCompatSpinner) this.owner;

            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(materialSpinner.getPopupContext());
            CharSequence charSequence = (CharSequence) this.thirdValue;

            if (charSequence != null) {
                builder.setTitle(charSequence);
            }

            int selectedItemPosition = materialSpinner.getSelectedItemPosition();
            // The spinner's current position is pre-checked. Passing `this` as the listener sends
            // taps to the default branch of `onClick`.
            builder.setSingleChoiceItems((ListAdapter) listAdapter, selectedItemPosition, this);
            // Kept so that `b` and `dismiss` act on this same dialog.
            this.firstValue = builder.create();
            View v = ((AlertDialog) firstValue).getListView();

            // Direction and alignment are applied to the list after `create`, which builds the
            // list view, and before `show`.
            v.setTextDirection(textDirection);
            v.setTextAlignment(textAlignment);

            ((AlertDialog) firstValue).show();
        }
    }

    @Override  // k.M_2
    public final int n() {
        return 0;
    }

    @Override  // k.M_2
    public final CharSequence o() {
        return (CharSequence) thirdValue;
    }

    @Override  // DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                String request = (String) firstValue;
                // A null request sends nothing in either call.
                if (request != null) {
                    LoginActivity.LH.show(LoginActivity.loginActivity);
                    // First task: resend the request with the tags "send" and "failedPurchaseReq".
                    new ServerRequestTask(LoginActivity.loginContext).execute(new String[]{request, "send", "failedPurchaseReq"});
                    String[] logParams = new String[3];
                    // Each "&" becomes "_" so the whole request travels as the single query value
                    // `apiString` and is not split into extra parameters. For example, "a=1&b=2"
                    // becomes "a=1_b=2".
                    String apiString = request.replaceAll("&", "_");
                    String query = UrlBuilder.appendWithValue(new StringBuilder("SetPurchaseLog?item=").append((String) secondValue)
                            .append("&pDateTime=").append((String) thirdValue).append("&device="), (String) owner,
                            "&apiString=", apiString, "&status=1");
                    logParams[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, query, " ", "%20");
                    logParams[1] = "send";
                    logParams[2] = "logPurchase";
                    // Second task: the purchase log call, tagged "logPurchase". The two tasks are
                    // started one after the other, and neither waits for the other.
                    new ServerRequestTask(LoginActivity.loginContext).execute(logParams);
                }
                break;
            }
            case 1: {
                String markerName = ((EditText) firstValue).getText().toString();
                String markerDescription = ((EditText) secondValue).getText().toString();
                String markerType = "" + ((Spinner) thirdValue).getSelectedItemPosition();

                // With an empty name, `dismiss` is not called; a toast is shown instead.
                if (!markerName.isEmpty()) {
                    Marker currentMarker = MapFragment.lastMarker;
                    // With no last marker nothing is saved, but the dialog is still dismissed
                    // below.
                    if (currentMarker != null) {
                        String markerX = String.valueOf(currentMarker.getPosition().latitude);
                        String markerY = String.valueOf(MapFragment.lastMarker.getPosition().longitude);
                        SQLiteOpenHelper helper = MainActivity.contextHelper;
                        int routeId = MapFragment.colorIndex;
                        ContentValues values = new ContentValues();
                        // The row is stored under the route id in `MapFragment.colorIndex`, the id
                        // that the map toggle in `CheckedChangeHandler` takes from `nextRouteId`
                        // and clears from `MARKERS` when switched on.
                        values.put("route_id", Integer.valueOf(routeId));
                        values.put("markername", markerName);
                        values.put("markerdes", markerDescription);
                        values.put("markertype", markerType);
                        values.put("markerX", markerX);
                        values.put("markerY", markerY);
                        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                        long insert = writableDatabase.insert("MARKERS", null, values);
                        writableDatabase.close();
                        // `insert` returns the new row id, or -1 if the insert failed. The marker
                        // is tagged with it either way.
                        Long markerId = insert;

                        // Spinner position 2 and position 1 each have their own icon; every other
                        // position, including 0, gets the third one.
                        BitmapDescriptor icon = markerType.equals("2") ? BitmapDescriptorFactory.fromResource(2131231156)
                                : markerType.equals("1") ? BitmapDescriptorFactory.fromResource(2131231255) : BitmapDescriptorFactory.fromResource(2131230991);
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(MapFragment.lastMarker.getPosition());
                        markerOptions.title(markerName);
                        markerOptions.snippet(markerDescription);
                        markerOptions.icon(icon);
                        markerOptions.alpha(0.6F);
                        // The anchor is at the bottom centre of the icon, so the icon's tip sits
                        // on the stored position.
                        markerOptions.anchor(0.5F, 1.0F);
                        markerOptions.draggable(true);
                        Marker marker = MapFragment.googleMap.addMarker(markerOptions);
                        marker.setTag(markerId);
                        MapFragment.incidentMarkers.add(marker);
                    }
                    dialog.dismiss();
                } else {
                    // 1 is `Toast.LENGTH_LONG`.
                    Toast.makeText(MapFragment.hostActivity,
                            MapFragment.hostActivity.getResources().getString(2131886383) + " : "
                                    + MapFragment.hostActivity.getResources().getString(2131886614), 1).show();
                }
                break;
            }
            default: {
                AppCompatSpinner materialSpinner = (AppCompatSpinner) owner;
                // The selection is set first, so an item click listener sees the new position.
                materialSpinner.setSelection(which);

                if (materialSpinner.getOnItemClickListener() != null) {
                    // The item click runs only when a listener is set. Its id comes from the
                    // stored adapter at the tapped position.
                    materialSpinner.performItemClick(null, which, ((I_2) secondValue).getItemId(which));
                }
                // Also clears `firstValue`, so the next `m` builds a new dialog.
                dismiss();
                break;
            }
        }
    }

    @Override  // k.M_2
    public final void p(ListAdapter listAdapter) {
        // The cast throws if the adapter is not an `I_2`.
        this.secondValue = (I_2) listAdapter;
    }
}
