package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import host.PlayServicesShadow;
import host.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.sql.PreparedStatement;

/**
 * Job 25, licence: the drawer's licence item opens LicenseDetails with the organisation's record and its contact form;
 * the buy screens started by their intents.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class LicenseDetailsTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheLicenceAndHandsTheContactOn() throws Exception {
        server = StartApp.backend("31-12-2099");
        MainActivity main = StartApp.home().get();
        try (PreparedStatement contact = server.store().prepareStatement(
                "UPDATE org SET orgEmail = ?, orgPhone = ?, countryCode = ?")) {
            contact.setString(1, "ops@demo.example");
            contact.setString(2, "5550123");
            contact.setString(3, "44");
            contact.executeUpdate();
        }

        MainActivity.showFragment(11);
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        LicenseDetails details = Robolectric.buildActivity(LicenseDetails.class, next).setup().get();
        StartApp.idle(() -> LicenseDetails.detailsLoaded, 8000);

        assertEquals("Demo Fibre Co", ((TextView) details.findViewById(2131297571)).getText().toString());
        assertEquals(": ops@demo.example", LicenseDetails.ownerNameText.getText().toString());
        // the demo org has no web or designer access: Renew Web Users and the designer links go with their hidden rows
        assertFalse(LicenseDetails.extendText.isShown());
        assertFalse(LicenseDetails.purchaseLayout.isShown());
        LicenseDetails.backButton.performClick();
        Intent contact = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(UpdateContactDetails.class.getName(), contact.getComponent().getClassName());
        assertEquals("ops@demo.example", contact.getStringExtra("mail"));
        assertEquals("5550123", contact.getStringExtra("phone"));
        assertEquals("+44", contact.getStringExtra("country"));

        // an org photo after a broadcast picture uploads on its own; a device photo after them goes to UploadImageSave
        Intent photo = new Intent().putExtra("filePath", "none").putExtra("isProfilePic", true);
        Robolectric.buildActivity(UploadImage.class, new Intent(photo).putExtra("isBroadcastImage", true)).setup();
        assertEquals(View.INVISIBLE, Robolectric.buildActivity(UploadImage.class, photo).setup().get().submitButton.getVisibility());
        Robolectric.buildActivity(UploadImage.class, new Intent().putExtra("filePath", "none")).setup();
        assertTrue(UploadImage.uploadUrl.endsWith("/UploadImageSave"));

        // the buy screens, started by their intents: five users is the spinner's third entry; Buy validates the form
        BuyExtraUsers users = Robolectric.buildActivity(BuyExtraUsers.class, new Intent().putExtra("daysToExpire", 30)).setup().get();
        assertEquals("5 Users", users.planSpinner.getAdapter().getItem(2));
        BuyExtraWebLicense web = Robolectric.buildActivity(BuyExtraWebLicense.class, new Intent().putExtra("daysToExpire", 30)).setup().get();
        StartApp.button(web, "Buy").performClick();
        assertNotNull(BuyExtraWebLicense.nameEdit.getError());
    }
}
