/*
 * Covers three settings screens opened from rows of the main screen. Each screen is driven through
 * its form, and its result is read back from the backend or from shared preferences. The loss
 * values are stored as cable and patch loss. The new password is stored for the demo login.
 * Applying a language after confirmation records its code and also finishes the main screen.
 */
package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import backend.BackendServer;

import host.PlayServicesShadow;
import host.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Settings: the loss values are saved, the password is changed and the language is switched. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class SettingsTest {
    private BackendServer server;

    @After
    public void tearDown() {
        // Stops the backend this test started, so it does not outlive the test.
        server.stop();
    }

    @Test
    public void lossValuesPasswordAndLanguage() throws Exception {
        server = StartApp.backend("31-12-2099");
        MainActivity main = StartApp.home().get();

        OneTimeSettings settings = (OneTimeSettings) StartApp.openRow(main, 0);
        OneTimeSettings.primaryField.setText("0.35");
        OneTimeSettings.secondaryField.setText("0.5");
        StartApp.button(settings, settings.getString(R.string.save)).performClick();
        StartApp.idle(settings::isFinishing, 8000);
        // The primary field is stored as cableLoss and the secondary field as patchLoss. The query
        // joins them with '#', which gives "0.35#0.5".
        assertEquals("0.35#0.5", value("SELECT cableLoss || '#' || patchLoss FROM loss_setting"));

        ChangePassword password = (ChangePassword) StartApp.openRow(main, 7);
        password.oldPasswordField.setText(StartApp.PASSWORD);
        password.newPasswordField.setText("fibre%22");
        password.confirmPasswordField.setText("fibre%22");
        StartApp.button(password, password.getString(R.string.save)).performClick();
        StartApp.idle(password::isFinishing, 8000);
        // The new password is stored exactly as typed, for the demo login.
        assertEquals("fibre%22", value("SELECT password FROM users WHERE loginName = 'demo'"));

        ChangeLanguageActivity language = (ChangeLanguageActivity) StartApp.openRow(main, 8);
        language.languageSpinner.setSelection(1); // Hindi
        // The Apply button is found by its label, and a confirmation dialog follows it.
        StartApp.button(language, "Apply").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle(language::isFinishing, 8000);
        // The chosen language code is kept under "language" in the "saveddata" preferences.
        // Spinner index 1 becomes "hi".
        assertEquals("hi", main.getSharedPreferences("saveddata", Context.MODE_PRIVATE).getString("language", ""));
        // Applying the language also finishes the main screen.
        assertTrue(main.isFinishing());
    }

    private String value(String sql) throws Exception {
        // Returns the first column of the first row. An empty result fails the test.
        return server.query(sql).get(0)[0];
    }
}
