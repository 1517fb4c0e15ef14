package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import backend.BackendServer;

import host.PlayServicesShadow;
import host.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Signing in: LoginActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class LoginActivityTest {
    private BackendServer server;
    /**
     * The activity launched in setUp; most tests sign in on it, and one launches a second.
     */
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = StartApp.backend("31-12-2099");
        login = StartApp.launch().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Looks up the string resource through the activity, so expected texts follow the app's own
     * strings.
     */
    private String text(int id) {
        return login.getResources().getString(id);
    }

    /**
     * Reads the message view of the most recent dialog, which must be a framework AlertDialog or
     * the cast fails.
     */
    private String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void goodSignInOpensMainActivity() throws Exception {
        // the password box's keyboard key is Done, which signs in (EditorActionHandler 1)
        assertEquals(EditorInfo.IME_ACTION_DONE, LoginActivity.mPassword.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        assertNotNull(StartApp.signIn(login, StartApp.USER, StartApp.PASSWORD));
        // Exactly one login_log row with a user id shows the sign-in was logged once.
        assertEquals(1, server.query("SELECT userId FROM login_log WHERE userId IS NOT NULL").size());
    }

    @Test
    public void aSecondSignInTakesItsOwnOrganisationRole() throws Exception {
        // a corporate organisation's user signs in first; the next user's organisation has no role stored
        long corp = server.insert("org", "orgName", "Corp Co", "status", "1", "expiryDate", "31-12-2099", "licenseType", "L",
                "licenseKey", "", "trial", "0", "orgRole", "4");
        server.insert("users", "loginName", "corp", "password", "corp1", "orgId", corp, "userTypeId", "0", "status", "1");
        assertNotNull(StartApp.signIn(login, "corp", "corp1"));
        // pageStart takes the role of the signed-in user's organisation.
        assertEquals(4, LoginActivity.pageStart);
        // Clearing the saved credentials keeps the next launch from signing in again with the
        // corporate user.
        login.getSharedPreferences("saveddata", 0).edit().remove("username").remove("password").commit(); // as logout does
        assertNotNull(StartApp.signIn(StartApp.launch().get(), StartApp.USER, StartApp.PASSWORD));
        assertEquals(0, LoginActivity.pageStart); // not the corporate menu of the one before
    }

    @Test
    public void theOrganisationsMessageShowsOnItsColourThenContinueGoesOn() throws Exception {
        // Sets the organisation's licence key text; the part asserted below is what the message
        // screen shows from it.
        server.store().createStatement().executeUpdate("UPDATE org SET licenseKey = 'FULLRing works tonight.Expect delays'");
        // Null here means the sign-in stops on the message screen instead of going on.
        assertNull(StartApp.signIn(login, StartApp.USER, StartApp.PASSWORD)); // held by the message
        assertEquals("Ring works tonight", ((TextView) LoginActivity.backgroundLayout.findViewById(2131297429)).getText().toString());
        // For every colour in the integer-array resource, both message texts must reach at least a
        // 4.5:1 contrast ratio.
        for (int colour : login.getResources().getIntArray(2130903041)) { // either text is readable on each colour it may get
            for (int text : new int[]{2131297429, 2131297432}) {
                assertTrue(ColorUtils.calculateContrast(((TextView) LoginActivity.backgroundLayout.findViewById(text)).getCurrentTextColor(), colour) >= 4.5);
            }
        }
        ((View) LoginActivity.backgroundLayout.getParent()).findViewById(2131297430).performClick(); // Continue
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsItsMessageAndCountsTheAttempt() throws Exception {
        assertEquals(View.GONE, LoginActivity.retry.getVisibility()); // Forgot password shows after a wrong attempt
        assertNull(StartApp.signIn(login, StartApp.USER, "wrong"));
        assertEquals(View.VISIBLE, LoginActivity.retry.getVisibility());
        // The dialog shows the wrong-password string resource.
        assertEquals(text(2131886194), dialogMessage());
        // One wrong password is counted once.
        assertEquals(1, LoginActivity.WrongAttempt);
    }

    @Test
    public void thirdWrongAttemptLocksTheSignIn() throws Exception {
        // Three wrong attempts, after which even the right password is refused.
        for (int i = 0; i < 3; i++) {
            StartApp.signIn(login, StartApp.USER, "wrong");
        }
        assertNull(StartApp.signIn(login, StartApp.USER, StartApp.PASSWORD));
        // The refusal is reported by a toast, not a dialog.
        assertEquals(text(2131886830), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyUserNameIsRefusedWithItsMessage() throws Exception {
        assertNull(StartApp.signIn(login, "", StartApp.PASSWORD));
        assertEquals(text(2131887046), ShadowToast.getTextOfLatestToast());
        // A refused empty name is not counted as a wrong attempt.
        assertEquals(0, LoginActivity.WrongAttempt);
    }

    @Test
    public void expiredLicenceKeepsMainActivityShut() throws Exception {
        // The setUp backend is replaced by one whose licence expired, and sign-in is tried again
        // on the same activity.
        server.stop();
        server = StartApp.backend("01-01-2020");
        assertNull(StartApp.signIn(login, StartApp.USER, StartApp.PASSWORD));
        assertEquals(text(2131886115), dialogMessage());
    }

    @Test
    public void expiredTrialsExitReadsOnItsColour() throws Exception {
        server.stop();
        server = StartApp.backend("01-01-2020");
        // licenseType T turns the expired licence into an expired trial.
        server.store().createStatement().executeUpdate("UPDATE org SET licenseType = 'T'");
        assertNull(StartApp.signIn(login, StartApp.USER, StartApp.PASSWORD));
        Button exit = LoginActivity.dialog.findViewById(2131297218); // on support_button_bg
        // Samples the background bitmap's pixel at (24, 24) as the button's colour; the background
        // must be a BitmapDrawable.
        int colour = ((android.graphics.drawable.BitmapDrawable) exit.getBackground()).getBitmap().getPixel(24, 24);
        assertTrue(ColorUtils.calculateContrast(exit.getCurrentTextColor(), colour) >= 4.5);
    }

    @Test
    public void licenceDueSoonOffersItsRenewalOrGoesOn() throws Exception {
        server.stop();
        // Expiry ten days from today, in the dd-MM-yyyy form the other backends are given.
        server = StartApp.backend(LocalDate.now().plusDays(10).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        assertNull(StartApp.signIn(login, StartApp.USER, StartApp.PASSWORD));
        // each button says what it does: the licence screen, or on to the main screen
        assertEquals("Renew Licence", ((Button) LoginActivity.dialog.findViewById(2131296529)).getText().toString());
        // The same view id as the trial's exit button, here labelled Continue.
        Button goOn = LoginActivity.dialog.findViewById(2131297218);
        assertEquals("Continue", goOn.getText().toString());
        goOn.performClick();
        // Continue starts MainActivity from the login screen.
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
