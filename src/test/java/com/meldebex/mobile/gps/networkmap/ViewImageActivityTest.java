package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import app.incident.ui.ImageRouteFragment;
import app.map.MapFragment;
import backend.BackendServer;

import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.maps.model.LatLng;
import com.yalantis.ucrop.UCropActivity;

import host.PlayServicesShadow;
import host.StartApp;
import mapstandin.Renderer;
import storage.StoragePaths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Statement;
import java.util.List;

/**
 * A photo at a dropped pin. The pin's type menu offers a photo; one picked from the
 * gallery (a small picture the test makes) is cropped, saved with its form, uploaded, drawn on
 * the map and shown again in ViewImageActivity; a drawing at a second pin is shown by its Picture button
 * and ViewDrawingActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class ViewImageActivityTest {
    /**
     * Assigned at the start of the test and stopped in tearDown.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        // Runs whether the test passed or failed, as JUnit calls @After methods either way.
        server.stop();
    }

    /** The next intent started for a result with the given action (null: for uCrop), permission requests skipped. */
    static Intent forResult(ShadowActivity host, String action) {
        ShadowActivity.IntentForResult next;
        do {
            // Pops recorded for-result intents one by one, skipping any that do not match.
            next = host.getNextStartedActivityForResult();
        } while (action != null ? !action.equals(next.intent.getAction())
                : next.intent.getComponent() == null || !next.intent.getComponent().getClassName().equals(UCropActivity.class.getName()));
        return next.intent;
    }

    @Test
    public void aPhotoAtThePinIsUploadedDrawnAndViewed() throws Exception {
        // The seeded org row supplies the orgId every inserted row below carries.
        server = StartApp.backend("31-12-2099");
        String orgId = server.query("SELECT orgId FROM org").get(0)[0];
        server.insert("location_marker", "orgId", orgId); // removed below: the photo's marker id is not its file's id
        try (Statement st = server.store().createStatement()) { // 1 GB of file space, as the maker grants it
            st.execute("ALTER TABLE org ADD COLUMN IF NOT EXISTS folderSpace VARCHAR DEFAULT ''");
            st.execute("UPDATE org SET folderSpace = '1'");
            st.execute("DELETE FROM location_marker");
        }
        // The route's single point sits at the map's initial location, so its polyline is drawn
        // where the camera starts.
        LatLng centre = MainActivity.initialLocation;
        long route = server.insert("route", "orgId", orgId, "routeName", "Ring 1", "routeCode", "R1");
        server.insert("route_point", "orgId", orgId, "routeId", route, "seq", "1", "x", centre.latitude, "y", centre.longitude, "dist", "0");
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so the photo item goes on to its camera-or-gallery dialog.
        Shadows.shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA");
        MapFragment.mapReady = false; // app state a test before may have left
        MainActivity.routeIdsInMap = null;
        ImageRouteFragment.routeNames = null;
        // The signed-in home screen from AddMarkerActivityTest.
        MainActivity main = AddMarkerActivityTest.signedIn().get();
        MainActivity.showFragment(1);
        // A positive camera zoom shows the map has both loaded and been positioned.
        StartApp.idle(() -> MapFragment.mapReady && MapFragment.cameraZoom > 0, 8000);
        Renderer.StandInMap map = Renderer.maps.get(Renderer.maps.size() - 1);
        MapFragment.folderButton.performClick();
        // The folder button loads the routes; the route's polyline appearing means that load
        // finished.
        StartApp.idle(() -> !map.shapes("polyline").isEmpty(), 8000);

        // Drop the pin and drag it: its type menu comes up; the photo item asks camera or gallery.
        map.clickMap(new LatLng(centre.latitude + 0.001, centre.longitude), true);
        // The dropped pin carries the "ongoing pin" label as its title, which is how it is found.
        Renderer.Shape pin = AddMarkerActivityTest.titled(map, main.getString(R.string.label_ongoingpin));
        map.dragMarker(pin, new LatLng(centre.latitude + 0.002, centre.longitude));
        // A throwaway menu from menu_markers, anchored to a fresh View, supplies the items passed
        // to g1_2.
        PopupMenu menu = new PopupMenu(main, new View(main));
        menu.getMenuInflater().inflate(R.menu.menu_markers, menu.getMenu());
        MapFragment fragment = (MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // g1_2 gets the map fragment, the current marker, 14 and false, as they stand.
        new g1_2(fragment, StoragePaths.currentMarker, 14, false).onMenuItemClick(menu.getMenu().findItem(R.id.menu_icons));
        File picture = new File(app.getCacheDir(), "site.jpg");
        // A 40 by 30 picture; the viewer later shows a 30 by 30 bitmap, so what is viewed is the
        // cropped picture, not this one.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowActivity host = Shadows.shadowOf(main);
        pickAndCrop(host, picture);

        AddMarkerActivity add = Robolectric.buildActivity(AddMarkerActivity.class,
                AddMarkerActivityTest.started(main, AddMarkerActivity.class)).setup().get();
        // The form's route list filling shows it has loaded the seeded route.
        StartApp.idle(() -> ImageRouteFragment.routeNames != null && !ImageRouteFragment.routeNames.isEmpty(), 8000);
        AddMarkerActivityTest.layOut(add);
        ((EditText) add.findViewById(R.id.editTextWildcard)).setText("Splice closure");
        ((EditText) add.findViewById(R.id.editText_note)).setText("North side");
        // Waiting for a marker titled with the typed name covers both the upload and the redraw of
        // the map.
        add.findViewById(R.id.buttonUploadAttachment1).performClick();
        StartApp.idle(() -> AddMarkerActivityTest.titled(map, "Splice closure") != null, 10000);

        List<String[]> files = server.query("SELECT fileUniqueName, fileType FROM folder_file");
        assertEquals(1, files.size());
        // One file row, stored as type "3", and a media row in the fldimage folder under the same
        // unique name.
        assertEquals("3", files.get(0)[1]);
        assertEquals(1, server.query("SELECT fileName FROM media WHERE folder = 'fldimage' AND fileName = ?", files.get(0)[0]).size());
        Renderer.Shape photo = AddMarkerActivityTest.titled(map, "Splice closure");
        assertNotNull(photo);
        map.clickMarker(photo);
        map.clickInfoWindow(photo);
        // After the info-window click, progressDialog holds the marker's menu; its button is
        // looked up by numeric id.
        MapFragment.progressDialog.findViewById(2131297331).performClick();
        Robolectric.buildActivity(ViewImageActivity.class, AddMarkerActivityTest.started(main, ViewImageActivity.class)).setup();
        // Waits until the viewer holds a bitmap 30 wide, i.e. the cropped image has loaded.
        StartApp.idle(() -> ViewImageActivity.imageView.getDrawable() instanceof BitmapDrawable image
                && image.getBitmap().getWidth() == 30, 8000);
        // The image URL is built from the image host, the fldimage folder and the file's unique
        // name.
        assertEquals("http://images.example/fldimage/" + files.get(0)[0], ViewImageActivity.imageUrl);
        assertEquals(30, ((BitmapDrawable) ViewImageActivity.imageView.getDrawable()).getBitmap().getHeight());
        ViewImageActivity.current.findViewById(R.id.image_view_back_button).performClick(); // Edit: the image form opens filled
        AddMarkerActivity edit = Robolectric.buildActivity(AddMarkerActivity.class,
                AddMarkerActivityTest.started(ViewImageActivity.current, AddMarkerActivity.class)).setup().get();
        // Waits for the note field to be filled from the stored form.
        StartApp.idle(() -> edit.findViewById(R.id.editText_note) instanceof EditText note && note.getText().length() > 0, 8000);
        assertEquals("North side", ((EditText) edit.findViewById(R.id.editText_note)).getText().toString());
        ViewImageActivity.current.findViewById(R.id.image_view_delete_button).performClick(); // Delete, yes: its file goes
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle(() -> ViewImageActivity.current.isFinishing(), 8000);
        // The delete removed the file row as well, not just the marker.
        assertEquals(0, server.query("SELECT fileId FROM folder_file").size());

        // A drawing at a second pin, saved through its form: its Picture button and its View screen show it
        map.clickMap(new LatLng(centre.latitude + 0.003, centre.longitude), true);
        map.dragMarker(AddMarkerActivityTest.titled(map, main.getString(R.string.label_ongoingpin)), new LatLng(centre.latitude + 0.004, centre.longitude));
        // The handover item of the same throwaway menu opens the drawing screen for the new pin.
        new g1_2(fragment, StoragePaths.currentMarker, 14, false).onMenuItemClick(menu.getMenu().findItem(R.id.menu_handover));
        FolderDrawingActivity2 draw = Robolectric.buildActivity(FolderDrawingActivity2.class, AddMarkerActivityTest.started(main, FolderDrawingActivity2.class)).setup().get();
        AddMarkerActivityTest.layOut(draw);
        androidx.appcompat.view.menu.MenuBuilder drawMenu = new androidx.appcompat.view.menu.MenuBuilder(draw);
        // onCreateOptionsMenu fills a plain MenuBuilder, so its items can be checked without a
        // toolbar.
        draw.onCreateOptionsMenu(drawMenu);
        assertTrue(!drawMenu.hasVisibleItems()); // no "Settings" item whose handler does nothing
        android.view.ViewGroup swatches = draw.findViewById(R.id.paint_colors); // each swatch shows the colour it paints with
        for (int i = 0; i < swatches.getChildCount(); i++) {
            View swatch = swatches.getChildAt(i);
            assertNotNull(swatch.getBackgroundTintList());
            // Each swatch's tag is a colour string; parsing it must give the swatch's tint.
            assertEquals(Color.parseColor((String) swatch.getTag()), swatch.getBackgroundTintList().getDefaultColor());
        }
        // Saving the drawing opens its media form, built next from the intent the drawing screen
        // started.
        draw.findViewById(R.id.brush_save_btn).performClick();
        AddMarkerActivity form = Robolectric.buildActivity(AddMarkerActivity.class, AddMarkerActivityTest.started(draw, AddMarkerActivity.class)).setup().get();
        StartApp.idle(() -> form.findViewById(R.id.editTextWildcard) != null, 8000);
        AddMarkerActivityTest.layOut(form);
        ((EditText) form.findViewById(R.id.editTextWildcard)).setText("Sketch");
        form.findViewById(R.id.buttonUploadAttachment1).performClick();
        StartApp.idle(() -> AddMarkerActivityTest.titled(map, "Sketch") != null, 10000);
        Renderer.Shape sketch = AddMarkerActivityTest.titled(map, "Sketch");
        map.clickMarker(sketch);
        map.clickInfoWindow(sketch);
        // Cleared, so the wait below can only pass once the Picture button has opened a new
        // dialog.
        MapFragment.errorDialog = null;
        MapFragment.progressDialog.findViewById(R.id.fault_button).performClick(); // Picture
        // The dialog's image view, found by numeric id, must hold a bitmap: the drawing has
        // loaded.
        StartApp.idle(() -> MapFragment.errorDialog != null && ((ImageView) MapFragment.errorDialog.findViewById(2131297096)).getDrawable() instanceof BitmapDrawable, 8000);
        assertTrue(((ImageView) MapFragment.errorDialog.findViewById(2131297096)).getDrawable() instanceof BitmapDrawable);
        // The info window is opened again to bring back the marker menu for the View button.
        map.clickInfoWindow(sketch);
        MapFragment.progressDialog.findViewById(2131297331).performClick(); // View
        Robolectric.buildActivity(ViewDrawingActivity.class, AddMarkerActivityTest.started(main, ViewDrawingActivity.class)).setup();
        StartApp.idle(() -> ViewDrawingActivity.drawingView.getDrawable() instanceof BitmapDrawable, 8000);
        assertTrue(ViewDrawingActivity.drawingView.getDrawable() instanceof BitmapDrawable);

        // A drawing at a third pin, the map's route deleted elsewhere: its form lists no route and takes none the first drawing's form picked,
        try (Statement st = server.store().createStatement()) { st.execute("DELETE FROM route"); }
        map.clickMap(new LatLng(centre.latitude + 0.005, centre.longitude), true);
        map.dragMarker(AddMarkerActivityTest.titled(map, main.getString(R.string.label_ongoingpin)), new LatLng(centre.latitude + 0.006, centre.longitude));
        new g1_2(fragment, StoragePaths.currentMarker, 14, false).onMenuItemClick(menu.getMenu().findItem(R.id.menu_handover));
        FolderDrawingActivity2 draw2 = Robolectric.buildActivity(FolderDrawingActivity2.class, AddMarkerActivityTest.started(main, FolderDrawingActivity2.class)).setup().get();
        AddMarkerActivityTest.layOut(draw2);
        draw2.findViewById(R.id.brush_save_btn).performClick();
        // The routeId column read back as the text "null" means no route was stored with the
        // marker.
        assertEquals("null", savedRoute(Robolectric.buildActivity(AddMarkerActivity.class,
                AddMarkerActivityTest.started(draw2, AddMarkerActivity.class)).setup().get(), "Sketch 2"));
        // and so does a photo's form, after the first photo's form picked the route
        map.clickMap(new LatLng(centre.latitude + 0.007, centre.longitude), true);
        map.dragMarker(AddMarkerActivityTest.titled(map, main.getString(R.string.label_ongoingpin)), new LatLng(centre.latitude + 0.008, centre.longitude));
        new g1_2(fragment, StoragePaths.currentMarker, 14, false).onMenuItemClick(menu.getMenu().findItem(R.id.menu_icons));
        // The same picture and recorded host serve the second photo.
        pickAndCrop(host, picture);
        assertEquals("null", savedRoute(Robolectric.buildActivity(AddMarkerActivity.class,
                AddMarkerActivityTest.started(main, AddMarkerActivity.class)).setup().get(), "Splice 2"));
    }

    /** In the camera-or-gallery dialog the photo item showed: Gallery, the picture picked, then cropped. */
    private static void pickAndCrop(ShadowActivity host, File picture) throws InterruptedException {
        ListView sources = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the source list is Gallery; clicking it records a GET_CONTENT request.
        sources.performItemClick(sources.getAdapter().getView(1, null, sources), 1, 1); // Gallery
        Intent pick = forResult(host, Intent.ACTION_GET_CONTENT);
        // The picked file's URI is handed back as the gallery's result.
        host.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // A condition that never holds makes idle wait its full 300 ms, giving the app time to
        // start the crop.
        StartApp.idle(() -> false, 300);
        Intent crop = forResult(host, null);
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        // uCrop is built from its intent and whatever result code and intent it set are fed back
        // to the host.
        host.receiveResult(crop, Shadows.shadowOf(cropper).getResultCode(), Shadows.shadowOf(cropper).getResultIntent());
        StartApp.idle(() -> false, 300);
    }

    /** Names and uploads a media form whose route list is empty; the route stored with it. */
    private String savedRoute(AddMarkerActivity form, String name) throws InterruptedException {
        // Waits a full second, as the condition never holds, for the form to load its (empty)
        // route list.
        StartApp.idle(() -> false, 1000); // its routes (none)
        AddMarkerActivityTest.layOut(form);
        ((EditText) form.findViewById(R.id.editTextWildcard)).setText(name);
        form.findViewById(R.id.buttonUploadAttachment1).performClick();
        StartApp.idle(form::isFinishing, 10000);
        // The first marker row with that name; its routeId as text.
        return server.query("SELECT routeId FROM location_marker WHERE locationMarkerName = ?", name).get(0)[0];
    }
}
