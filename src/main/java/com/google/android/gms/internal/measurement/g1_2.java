package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import app.callbacks.CallbackDispatcher;
import app.listeners.CallbackHandler;
import app.listeners.DialogActionListener4;
import app.listeners.JunctionItem;
import app.listeners.PhotoDialogListener;
import app.map.MapFragment;
import billing.DataLoader;

import com.android.volley.Response;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.meldebex.mobile.gps.networkmap.AddPatrolMarkerActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.PricingActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ShowUserDetails;
import com.meldebex.mobile.gps.networkmap.ViewPatrolingAsList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Several small app classes that the shrinker merged under one name, told apart by the
 * constructor and kind:
 * - (t, s, kind, false): a listener. Kinds 7 and 9 are row menus (ShowUserDetails contacts,
 *   ViewPatrolingAsList patrols), 4 and 6 are Volley replies (patrol saved, plan list),
 *   13 only holds the map fragment and context for the info-window click handler, 14 is the
 *   dropped pin's type menu.
 * - (kind, false): the KMZ writer; t is the export folder and s the list of files to pack.
 * - (context): the popup holder; s is the PopupWindow shown, handler dismisses it on message 100.
 * - (kind): a plain holder.
 */
public final class g1_2 implements PopupMenu.OnMenuItemClickListener, Response.Listener<String> {
    public final int r;
    public Object s;
    public Object t;
    public Handler handler;

    public g1_2(Object target, Object value, int kind, boolean flag) {
        this.r = kind;
        this.t = target;
        this.s = value;
    }

    public g1_2(int kind, boolean flag) {
        this.r = kind;
    }

    public g1_2(Context context) {
        this.r = -1;
        this.t = context;
        this.handler = new CallbackHandler(this);
    }

    public g1_2(int kind) {
        this.r = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (r) {
            case 7: {
                // Contact menu of a user row: WhatsApp or Telegram to the user's phone number.
                ShowUserDetails activity = (ShowUserDetails) t;
                JunctionItem user = (JunctionItem) s;
                ShowUserDetails.openContactApp(activity, user, item.getItemId() == R.id.action_whatsapp ? "Whatsap" : "Telegram");
                return true;
            }
            case 9: {
                // Patrol row menu (the edit/delete menu of the list rows): 2131296727 deletes after
                // a confirmation, 2131296841 opens the patrol in the patrol form.
                ViewPatrolingAsList activity = (ViewPatrolingAsList) t;
                JunctionItem patrol = (JunctionItem) s;
                if (item.getItemId() == R.id.menu_remove) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity.context);
                    builder.setTitle(activity.getResources().getString(R.string.delete));
                    builder.setMessage(patrol.name);
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setPositiveButton(android.R.string.yes, new DialogActionListener4(7, activity, patrol));
                    builder.setNegativeButton(android.R.string.no, null);
                    builder.show();
                } else if (item.getItemId() == R.id.menu_edit_item) {
                    Intent intent = new Intent(activity, AddPatrolMarkerActivity.class);
                    intent.putExtra("isEditMode", true);
                    // The form reads the record as a patrol pin holds it (MapFragment.drawRoutePath),
                    // and lists only the patrol's own route ([3]), as the pin's Edit does.
                    String[] r = ((String) activity.entriesById.get(Integer.valueOf(patrol.id))).split("#");
                    intent.putExtra("routeIdsInMap", r[3]);
                    intent.putExtra("markermapstring", String.join("#", r[0], r[9], r[1], r[2], r[3], r[4], r[8], r[9], "dummy"));
                    activity.startActivity(intent);
                } else {
                    return false;
                }
                return true;
            }
            case 14: {
                // Type menu of the dropped pin (MapFragment.showMarkerMenu): a photo (camera or
                // gallery, then crop), a drawing, a voice note or a text note at the pin.
                MapFragment fragment = (MapFragment) t;
                Marker pin = (Marker) s;
                if (item.getItemId() == R.id.menu_icons) {
                    MapFragment.deletingMarker = pin;
                    new MaterialAlertDialogBuilder(fragment.requireContext())
                            .setItems(R.array.photo_sources, new PhotoDialogListener(fragment, 1)).show();
                } else if (item.getItemId() == R.id.menu_handover) {
                    MapFragment.openMarkerActivity(pin, 1, 5);
                } else if (item.getItemId() == R.id.menu_swap) {
                    if (MainActivity.checkMediaPermissions(207)) {
                        MapFragment.addAudioMarker(pin);
                    }
                } else {
                    MapFragment.openMarkerActivity(pin, 1, 4);
                }
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public void onResponse(String response) {
        switch (r) {
            case 4: {
                // Reply to SetPatrol/UpdatePatrol: "0" or empty is a failure.
                AddPatrolMarkerActivity activity = (AddPatrolMarkerActivity) t;
                MainActivity.progressHelper.hide();
                if (response.matches("0") || response.isEmpty()) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.msg_upload_failed), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.title_success), Toast.LENGTH_SHORT).show();
                    ViewPatrolingAsList.refreshPending = true;
                    activity.finish();
                }
                return;
            }
            case 6: {
                // GetPackages?packageType=S: "&&" records, "#" fields; field 2 is the store product
                // id, field 6 the plan description. The store listing of each product is then
                // asked for through the billing helper.
                PricingActivity activity = (PricingActivity) t;
                ((ProgressDialog) s).dismiss();
                if (response.matches("0") || response.isEmpty()) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.msg_something_went_wrong), Toast.LENGTH_LONG).show();
                    return;
                }
                for (String record : response.split("&&")) {
                    String[] fields = record.split("#");
                    if (fields.length > 6) {
                        activity.planIds.add(fields[2]);
                        activity.planNames.add(fields[2]);
                        activity.planPrices.add(fields[6]);
                    }
                }
                activity.pendingRequest = new DataLoader(activity, activity.getResources().getString(R.string.base64EncodedPublicKey));
                activity.pendingRequest.startSetup(new CallbackDispatcher(activity, 13));
                return;
            }
            default:
                return;
        }
    }

    /**
     * Writes the KML document of the map's markers, lines, circles and areas to out. Each
     * collection becomes a folder. Each item is written once: from its list where a list holds it,
     * else from its map with the map's value as its description.
     */
    public static void e(Context context, OutputStream out, Map styles, Collection markers, Map incidents,
                         Collection audio, Collection polygons, Map lines, Collection active, Map hotspots,
                         Collection dashes, Map geofences, Collection overlays, Collection loops,
                         Collection buses, Collection circles) throws IOException {
        Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
        w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        w.write("<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n<Document>\n");
        w.write("<name>" + xml(context.getString(R.string.app_name)) + "</name>\n");
        Object[] groups = {styles, markers, incidents, audio, polygons, lines, active, hotspots, dashes,
                geofences, overlays, loops, buses, circles};
        Set<Object> listed = new HashSet<>();
        for (Object group : groups) {
            if (group instanceof Collection) {
                listed.addAll((Collection<?>) group);
            }
        }
        for (int i = 0; i < groups.length; i++) {
            Object group = groups[i];
            if (group == null) {
                continue;
            }
            w.write("<Folder><name>Layer " + (i + 1) + "</name>\n");
            if (group instanceof Map) {
                for (Object entry : ((Map) group).entrySet()) {
                    Map.Entry e = (Map.Entry) entry;
                    if (!listed.contains(e.getKey())) placemark(w, e.getKey(), e.getValue());
                }
            } else {
                for (Object shape : (Collection) group) {
                    placemark(w, shape, null);
                }
            }
            w.write("</Folder>\n");
        }
        w.write("</Document>\n</kml>\n");
        w.flush();
    }

    private static void placemark(Writer w, Object shape, Object info) throws IOException {
        String description = info == null ? null : String.valueOf(info);
        if (shape instanceof Marker) {
            Marker m = (Marker) shape;
            if (!m.isVisible()) {
                return;
            }
            LatLng p = m.getPosition();
            w.write("<Placemark><name>" + xml(m.getTitle()) + "</name>");
            w.write("<description>" + xml(description != null ? description : m.getSnippet()) + "</description>");
            w.write("<Point><coordinates>" + p.longitude + "," + p.latitude + ",0</coordinates></Point></Placemark>\n");
        } else if (shape instanceof Polyline || shape instanceof PolylineOptions) {
            List<LatLng> line = shape instanceof Polyline ? ((Polyline) shape).getPoints() : ((PolylineOptions) shape).getPoints();
            w.write("<Placemark><description>" + xml(description) + "</description><LineString><coordinates>");
            for (LatLng p : line) {
                w.write(p.longitude + "," + p.latitude + ",0 ");
            }
            w.write("</coordinates></LineString></Placemark>\n");
        } else if (shape instanceof Polygon) {
            Polygon area = (Polygon) shape;
            w.write("<Placemark><description>" + xml(description) + "</description><Polygon><outerBoundaryIs><LinearRing><coordinates>");
            for (LatLng p : area.getPoints()) {
                w.write(p.longitude + "," + p.latitude + ",0 ");
            }
            w.write("</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>\n");
        } else if (shape instanceof Circle) {
            Circle c = (Circle) shape;
            LatLng p = c.getCenter();
            w.write("<Placemark><description>" + xml((description != null ? description + " " : "") + "radius " + c.getRadius() + " m")
                    + "</description><Point><coordinates>" + p.longitude + "," + p.latitude + ",0</coordinates></Point></Placemark>\n");
        }
    }

    private static String xml(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Writes the drawable as dir/name.png for the KMZ's icon files. */
    public static void o(File dir, String name, int drawableId, Resources resources) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, drawableId);
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Deletes the file, or the folder with everything in it. */
    public static void c(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                c(child);
            }
        }
        file.delete();
    }

    /** Collects every file under dir into s, the list r() packs. */
    public final void d(File dir) {
        if (s == null) {
            s = new ArrayList<String>();
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                d(child);
            } else {
                ((ArrayList<String>) s).add(child.getAbsolutePath());
            }
        }
    }

    /** Zips the collected files into zipPath, named relative to the export folder t. */
    public final void r(String zipPath) {
        String base = TextUtils.isEmpty((String) t) ? "" : (String) t;
        byte[] buffer = new byte[8192];
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (String path : (ArrayList<String>) s) {
                String entryName = path.startsWith(base) ? path.substring(base.length()) : new File(path).getName();
                while (entryName.startsWith(File.separator)) {
                    entryName = entryName.substring(1);
                }
                zip.putNextEntry(new ZipEntry(entryName));
                try (FileInputStream in = new FileInputStream(path)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        zip.write(buffer, 0, n);
                    }
                }
                zip.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
