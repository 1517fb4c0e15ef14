/*
 * Checks the usage screen against a backend holding one sign-in dated yesterday. The screen
 * queries a date range, shows a count and lists the entries when the count is tapped. Its two
 * header labels step the range by a day. The static fields of UsageStatus are polled until each
 * step shows its data, and the text helper reads the entry row under the list's first child.
 */
package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;


import backend.BackendServer;

import host.PlayServicesShadow;
import host.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Usage: the menu's usage screen counts today's sign-ins, lists them, steps back a day and forward no further than today. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class UsageStatusTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheSignInsAndThePreviousDay() throws Exception {
        // Matches the format of the date fields and of the row's createdOn value.
        DateTimeFormatter day = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        String today = LocalDate.now().format(day), yesterday = LocalDate.now().minusDays(1).format(day);
        server = StartApp.backend("31-12-2099");
        // This sign-in is dated yesterday, so it is outside the range asked for first.
        server.insert("login_log", "loginId", StartApp.USER, "country", "Norway", "mode", "1", "createdOn", yesterday + " 09:00:00");
        MainActivity main = StartApp.home().get();
        UsageStatus usage = (UsageStatus) StartApp.openRow(main, 11);

        usage.fromDateField.setText(today);
        usage.toDateField.setText(today);
        usage.findViewById(R.id.UIButtonView).performClick();
        // The range is today only, so the inserted row is not part of the count of 1.
        StartApp.idle(() -> "1".equals(UsageStatus.logCountView.getText().toString()), 8000);
        UsageStatus.logCountView.performClick();
        // Two children means the list now holds one entry after its first child.
        StartApp.idle(() -> UsageStatus.resultsLayout.getChildCount() == 2, 8000);
        // Clears earlier toasts, so the later assertNull checks only toasts raised by the day
        // step.
        ShadowToast.reset();
        UsageStatus.headerLabel2.performClick();
        // Waits until the range has moved back a day and the entry row shows the inserted
        // sign-in's country.
        StartApp.idle(() -> UsageStatus.dateRangeLabel.startsWith(yesterday)
                && "Norway".equals(text(R.id.UITextListEntry)), 8000);

        assertEquals(yesterday + " to " + yesterday, UsageStatus.dateRangeLabel);
        assertEquals(StartApp.USER, text(R.id.UITextViewListSubEntry1));
        assertNull(ShadowToast.getTextOfLatestToast());
        UsageStatus.headerLabel.performClick(); // Next day: back to today
        // A second step does not go past today, so the range ends up as today alone.
        UsageStatus.headerLabel.performClick(); // none after today
        assertEquals(today + " to " + today, UsageStatus.dateRangeLabel);
    }

    private static String text(int id) {
        // Returns null until an entry row exists, and reads the view from child 1.
        TextView view = UsageStatus.resultsLayout.getChildCount() < 2 ? null
                : (TextView) UsageStatus.resultsLayout.getChildAt(1).findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
