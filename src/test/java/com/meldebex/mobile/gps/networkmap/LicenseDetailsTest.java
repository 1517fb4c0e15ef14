package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;

import backend.BackendServer;

import billing.PlayBillingStore;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.sql.PreparedStatement;

/**
 * Licence: the drawer's licence item opens LicenseDetails with the organisation's record and its contact form;
 * a new org photo from the camera uploads; the buy screens started by their intents.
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
        // the licence info button's tooltip takes its colour as colour, not as a (negative) maximum width: it has a width
        LicenseDetails.thirdImageButton.performClick();
        TextView tip = ((tooltip.TooltipPopup) LicenseDetails.thirdImageButton.getTag()).contentView;
        tip.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(854, View.MeasureSpec.AT_MOST));
        assertTrue(tip.getMeasuredWidth() > 0);
        LicenseDetails.thirdImageButton.performClick();
        LicenseDetails.firstImageButton.performClick(); // the organisation phone's tooltip: its white text reads on its red
        tooltip.TooltipPopup red = (tooltip.TooltipPopup) LicenseDetails.firstImageButton.getTag();
        assertTrue(ColorUtils.calculateContrast(red.contentView.getCurrentTextColor(), red.params.color) >= 4.5);
        LicenseDetails.firstImageButton.performClick();
        LicenseDetails.purchaseTwoText.performClick(); // Purchase Web Users, with no web access: what web users take
        assertEquals("Web users come with the web premium plan.", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        LicenseDetails.backButton.performClick();
        Intent contact = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(UpdateContactDetails.class.getName(), contact.getComponent().getClassName());
        assertEquals("ops@demo.example", contact.getStringExtra("mail"));
        assertEquals("5550123", contact.getStringExtra("phone"));
        assertEquals("+44", contact.getStringExtra("country"));
        // a phone too short is marked on the phone field
        Robolectric.buildActivity(UpdateContactDetails.class, contact).setup();
        UpdateContactDetails.phoneInput.setText("12");
        UpdateContactDetails.saveButton.performClick();
        assertNotNull(UpdateContactDetails.phoneInput.getError());

        // Change photo → Camera: the camera writes through the FileProvider's URI, the crop hands it back, it uploads
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Shadows.shadowOf(details.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        LicenseDetails.actionButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity host = Shadows.shadowOf(details);
        Intent capture = ViewImageActivityTest.forResult(host, MediaStore.ACTION_IMAGE_CAPTURE);
        try (OutputStream out = details.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        host.receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = ViewImageActivityTest.forResult(host, "com.android.camera.action.CROP");
        host.receiveResult(crop, Activity.RESULT_OK, new Intent().setData(crop.getParcelableExtra("output")));
        StartApp.next(details);
        StartApp.idle(() -> !server.query("SELECT fileName FROM media WHERE folder = 'profiles'").isEmpty(), 8000);
        assertEquals(1, server.query("SELECT fileName FROM media WHERE folder = 'profiles'").size());

        // an org photo after a broadcast picture uploads on its own; a device photo after them goes to UploadImageSave
        Intent photo = new Intent().putExtra("filePath", "none").putExtra("isProfilePic", true);
        Robolectric.buildActivity(UploadImage.class, new Intent(photo).putExtra("isBroadcastImage", true)).setup();
        assertEquals(View.INVISIBLE, Robolectric.buildActivity(UploadImage.class, photo).setup().get().submitButton.getVisibility());
        Robolectric.buildActivity(UploadImage.class, new Intent().putExtra("filePath", "none")).setup();
        assertTrue(UploadImage.uploadUrl.endsWith("/UploadImageSave"));

        // the buy screens, started by their intents: five users is the spinner's third entry; Buy validates the form
        MainActivity.progressHelper.hide(); // the upload screens above keep theirs open
        BuyExtraUsers users = Robolectric.buildActivity(BuyExtraUsers.class, new Intent().putExtra("daysToExpire", 30)).setup().get();
        assertEquals("5 Users", users.planSpinner.getAdapter().getItem(2));
        StartApp.idle(() -> MainActivity.progressHelper.dialog == null, 4000); // its plans' reply closes the loading dialog
        assertEquals(null, MainActivity.progressHelper.dialog);
        BuyExtraWebLicense web = Robolectric.buildActivity(BuyExtraWebLicense.class, new Intent().putExtra("daysToExpire", 30)).setup().get();
        StartApp.button(web, "Buy").performClick();
        assertNotNull(BuyExtraWebLicense.nameEdit.getError());
        // the designer plans: the bar a tap picks a plan with holds its texts
        PlayBillingStore.setBillingSupported(true, new String[]{"designer_one", "Designer year (Network Map)", "$19.99"});
        server.insert("package", "packageName", "Designer year", "productId", "designer_one", "duration", "365", "packageType", "D",
                "noOfUsers", "1", "description", "A year of designer logins", "licenseType", "L");
        BuyOrRenewWebUserPricingPlan plans = Robolectric.buildActivity(BuyOrRenewWebUserPricingPlan.class,
                new Intent().putExtra("daysToExpire", 30).putExtra("isDesignerPurchase", true)).setup().get();
        StartApp.idle(() -> plans.planContainer.getChildCount() > 0, 8000);
        assertNotNull(plans.planContainer.getChildAt(0).findViewById(R.id.titleBar).findViewById(R.id.title));
        PlayBillingStore.setBillingSupported(false);
    }
}
