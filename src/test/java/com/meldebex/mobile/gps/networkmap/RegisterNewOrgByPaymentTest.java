/*
 * Walks the first run from the login screen to registration against a seeded backend and a billing
 * store that offers one product. The login screen's started intents are polled until the pager
 * screen appears. Its "get started" button then opens RegisterNewOrgByPayment. There, entering a
 * login id the backend already holds sets the registered error on the field. The pricing screen
 * started from registration lists the package, whose productId matches the store product. Tapping
 * that plan makes registration take the package's licence type.
 */
package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;

import backend.BackendServer;

import billing.PlayBillingStore;

import host.PlayServicesShadow;
import host.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Registration: the first run's pager → "get started" → RegisterNewOrgByPayment's login-id check, and the
 * plan picked in PricingActivity (from GetPackages and the store's listing) sets the licence type registered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class RegisterNewOrgByPaymentTest {
    private BackendServer server;

    @After
    public void tearDown() {
        // Stops the backend this test started, so it does not outlive the test.
        server.stop();
    }

    @Test
    public void refusesATakenLoginIdAndRegistersThePlanPicked() throws Exception {
        server = StartApp.backend("31-12-2099");
        // The store's only product carries the same product id as the package row below, which
        // ties the listed plan to the package.
        PlayBillingStore.setBillingSupported(true, new String[]{"networkmap_one", "Gold Network Map (Network Map)", "$9.99"});
        server.insert("package", "packageName", "Gold", "productId", "networkmap_one", "duration", "365", "packageType", "S",
                "noOfUsers", "1", "description", "One year", "licenseType", "L");
        LoginActivity login = StartApp.launch().get();
        // A one-element array lets the polling lambda store the intent, because a lambda cannot
        // assign a local variable.
        Intent[] started = new Intent[1];
        StartApp.idle(() -> {
            // Each call removes one queued intent. Intents for other screens are dropped until the
            // pager screen's intent appears.
            Intent next = Shadows.shadowOf(login).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && SplashScreenActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        }, 8000);
        Intent pager = started[0];
        assertNotNull(pager);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, pager).setup().get();
        splash.getStartedButton.performClick();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        RegisterNewOrgByPayment register = Robolectric.buildActivity(RegisterNewOrgByPayment.class, next).setup().get();

        // the boxes a Demo plan hides are the organisation name and login id the code reads
        assertSame(register.refCodeField, register.orgNameLayout.getEditText());
        assertSame(RegisterNewOrgByPayment.loginIdInput, register.emailLayout.getEditText());
        // The check marks the id as registered, so the backend already holds this login id.
        RegisterNewOrgByPayment.loginIdInput.setText(StartApp.USER);
        StartApp.idle(() -> RegisterNewOrgByPayment.loginIdInput.getError() != null, 8000);

        assertEquals(register.getString(R.string.loginid_registered),
                String.valueOf(RegisterNewOrgByPayment.loginIdInput.getError()));

        // The screen that registration starts next is the pricing screen.
        PricingActivity pricing = (PricingActivity) StartApp.next(register);
        // More than one child means at least one plan row follows the child at index 0. The test
        // taps child 1.
        StartApp.idle(() -> pricing.planContainer.getChildCount() > 1, 8000);
        View plan = pricing.planContainer.getChildAt(1).findViewById(R.id.planItem);
        assertNotNull(plan.findViewById(R.id.plan_item_title)); // the row a tap picks holds the plan's texts
        plan.performClick();
        StartApp.idle(() -> RegisterNewOrgByPayment.codeList.size() > 1, 8000);
        StartApp.layout(register);
        // Tapping the plan gives registration the package row's licenseType, "L".
        assertEquals("L", RegisterNewOrgByPayment.licenseType);
    }
}
