/*
 * Checks the help screens against a seeded backend. With no manuals stored, the manual screen
 * shows an alert. Once manual rows and their file bytes are stored, picking a manual writes it
 * into the screen's manual directory. The test checks each downloaded file byte for byte against
 * the stored bytes. The screen's second button lists the video rows, and picking one starts a
 * watch URL built from the stored id. Last, the About fragment's policy image shows text with one
 * URL inside its scroll view.
 */
package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import app.map.AboutFragment;

import backend.BackendServer;

import host.PlayServicesShadow;
import host.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.PreparedStatement;

/** Help: the dashboard's manual item lists the stored manuals and downloads the one picked; its videos open; About's policy opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class UserManualDownloadActivityTest {
    private BackendServer server;

    @After
    public void tearDown() {
        // Stops the backend this test started, so it does not outlive the test.
        server.stop();
    }

    @Test
    public void thePickedManualIsDownloaded() throws Exception {
        server = StartApp.backend("31-12-2099");
        MainActivity main = StartApp.home().get();
        Shadows.shadowOf(main).clickMenuItem(2131296787); // none stored yet: the screen says so
        Robolectric.buildActivity(UserManualDownloadActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup();
        // The empty-list alert appears asynchronously. It is dismissed so that it does not stay
        // open during the later steps.
        StartApp.idle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 8000);
        ShadowDialog.getLatestDialog().dismiss();
        // The same bytes are stored for both manuals and are compared after each download.
        byte[] manual = "%PDF-1.4 network map manual".getBytes(StandardCharsets.US_ASCII);
        for (String name : new String[]{"guide.pdf", "splicing.pdf"}) {
            // Each PDF row is named by its title, and a media row in the "manuals" folder stores
            // that file's bytes.
            server.insert("help_url", "urltype", "PDF", "url", "server.example/manuals/" + name, "title", name);
            try (PreparedStatement file = server.store().prepareStatement("INSERT INTO media (folder, fileName, data) VALUES (?, ?, ?)")) {
                file.setString(1, "manuals");
                file.setString(2, name);
                file.setBytes(3, manual);
                file.executeUpdate();
            }
        }
        // The video row's url field holds only the video id.
        server.insert("help_url", "urltype", "VIDEO", "url", "aB3dE5fG7hI", "title", "Splicing a joint");
        Shadows.shadowOf(main).clickMenuItem(2131296787);
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        UserManualDownloadActivity manuals = Robolectric.buildActivity(UserManualDownloadActivity.class, next).setup().get();
        // pdfIds fills once the screen has loaded the stored manuals.
        StartApp.idle(() -> !UserManualDownloadActivity.pdfIds.isEmpty(), 8000);

        // Grants storage permissions before the download writes into the manual directory.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        UserManualDownloadActivity.viewManualButton.performClick();
        // Position 0 is "guide.pdf", the first of the two manuals inserted.
        UserManualDownloadActivity.manualListView.performItemClick(null, 0, 0);
        File saved = new File(UserManualDownloadActivity.manualDirectory, "guide.pdf");
        // Waits for the file to reach the full stored length before comparing its contents.
        StartApp.idle(() -> saved.length() == manual.length, 8000);
        assertArrayEquals(manual, Files.readAllBytes(saved.toPath()));
        // A second pick on the same screen downloads too (its own task).
        UserManualDownloadActivity.manualListView.performItemClick(null, 1, 1);
        File second = new File(UserManualDownloadActivity.manualDirectory, "splicing.pdf");
        StartApp.idle(() -> second.length() == manual.length, 8000);
        assertArrayEquals(manual, Files.readAllBytes(second.toPath()));

        // The second button lists the videos; the one picked opens as a web video.
        UserManualDownloadActivity.closeButton.performClick();
        // Reads the list of the dialog that the second button shows.
        ListView videos = (ListView) StartApp.shown(2131298267).findViewById(2131298267);
        assertEquals("Splicing a joint", videos.getItemAtPosition(0));
        videos.performItemClick(null, 0, 0);
        // The started intent's data is the watch address built from the stored id.
        assertEquals("https://www.youtube.com/watch?v=aB3dE5fG7hI", Shadows.shadowOf(manuals).getNextStartedActivity().getDataString());

        // About: Policy opens its text, a link, on the scrolling page.
        MainActivity.showFragment(10);
        // The condition never holds, so the call only waits out its short limit while the About
        // fragment is shown.
        StartApp.idle(() -> false, 300);
        AboutFragment about = (AboutFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        about.getView().findViewById(R.id.imageViewPolicy).performClick();
        // Tapping the policy image shows text that holds exactly one URL.
        assertEquals(1, about.linkView.getUrls().length);
        // The text view sits two levels under the fragment's scroll view, so the policy text
        // scrolls.
        assertSame(about.scrollView, about.linkView.getParent().getParent());
    }
}
