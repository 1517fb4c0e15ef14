/*
 * Handles every button on the usage status screen, one listener per button with mode choosing the
 * action, and works mostly through static state on UsageStatus: the day offset and log type for
 * paging, plus the results layout, header labels and count views. Modes 0 and 1 open the login
 * details screen for the chosen date range, and modes 2 and 3 step the log day forward or back.
 * Modes 4 and 5 open the date picker for the from or to field, modes 6 to 8 send server requests
 * through ServerRequestTask, and the remaining modes show or hide the results list.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ShowUserDetails;
import com.meldebex.mobile.gps.networkmap.UsageStatus;
import app.maps.listener.UrlBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class UsageStatusClickListener implements View.OnClickListener {
    public final int mode;
    public final UsageStatus screen;

    public UsageStatusClickListener(UsageStatus screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        UsageStatus usage = screen;
        switch (mode) {
            case 0:
                view.startAnimation(AnimationUtils.loadAnimation(UsageStatus.instance.getApplicationContext(),
                        R.anim.bounce));
                // When daysBetween returns 31 or less, the details screen opens with both dates;
                // 32 or more only shows a toast.
                if (UsageStatus.daysBetween(usage) < 32) {
                    String fromDate = usage.fromDateField.getText().toString();
                    String toDate = usage.toDateField.getText().toString();
                    Intent intent = new Intent(UsageStatus.instance,
                            ShowUserDetails.class);
                    intent.putExtra("title", "Demo User Logins");
                    intent.putExtra("fromDate", fromDate);
                    intent.putExtra("toDate", toDate);
                    usage.startActivity(intent);
                } else {
                    Toast.makeText(UsageStatus.instance, "Select shorter time interval", Toast.LENGTH_LONG).show();
                }

                return;
            case 1:
                view.startAnimation(AnimationUtils.loadAnimation(UsageStatus.instance.getApplicationContext(),
                        R.anim.bounce));
                if (UsageStatus.daysBetween(usage) < 32) {

                    Intent intent = new Intent(UsageStatus.instance,
                            ShowUserDetails.class);
                    String fromDate = usage.fromDateField.getText().toString();
                    String toDate = usage.toDateField.getText().toString();
                    intent.putExtra("title", "All Logins");
                    intent.putExtra("fromDate", fromDate);
                    intent.putExtra("toDate", toDate);
                    // The same request as mode 0 under a different title, plus a viewAllMode extra
                    // set to true.
                    intent.putExtra("viewAllMode", true);
                    usage.startActivity(intent);
                } else {
                    Toast.makeText(UsageStatus.instance, "Select shorter time interval", Toast.LENGTH_LONG).show();
                }

                return;
            case 2:
                // Parses the to date as day-month-year; if parsing fails, the error is printed and
                // cal keeps the current time.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Calendar cal = Calendar.getInstance();
                // Set to today at midnight, so the check below compares against the start of today
                // rather than the current moment.
                Calendar calendarToday = Calendar.getInstance();
                calendarToday.set(Calendar.HOUR_OF_DAY, 0);
                calendarToday.set(Calendar.MINUTE, 0);
                calendarToday.set(Calendar.SECOND, 0);
                calendarToday.set(Calendar.MILLISECOND, 0);
                try {
                    cal.setTime(sdf.parse(usage.toDateField.getText().toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Example: with the to date three days ago and dayOffset 1, the shifted day is two
                // days ago, which is before midnight today, so dayOffset becomes 2 and logs for
                // that offset load. Once the shifted day reaches today, the header is hidden
                // instead and the offset stays.
                cal.add(Calendar.DAY_OF_YEAR, UsageStatus.dayOffset);
                if (cal.before(calendarToday)) {
                    UsageStatus.dayOffset++;
                    UsageStatus.loadLogs(usage, UsageStatus.logType, UsageStatus.dayOffset);
                } else {
                    UsageStatus.headerLabel.setVisibility(View.GONE);
                }
                return;
            case 3:
                UsageStatus.headerLabel.setVisibility(View.VISIBLE);
                // Decrements without a lower bound, so repeated taps can take dayOffset below
                // zero.
                UsageStatus.dayOffset--;
                UsageStatus.loadLogs(usage, UsageStatus.logType, UsageStatus.dayOffset);
                return;
            case 4:
                // Pointing dateField at the from field before showDatePicker runs is the only
                // difference between modes 4 and 5.
                usage.dateField = usage.fromDateField;
                UsageStatus.showDatePicker(usage);
                UsageStatus.datePickerDialog.show();
                return;
            case 5:
                usage.dateField = usage.toDateField;
                UsageStatus.showDatePicker(usage);
                UsageStatus.datePickerDialog.show();
                return;
            case 6:
                Calendar calendar = UsageStatus.calendar;
                usage.getClass();
                MainActivity.progressHelper.show(usage);
                // The junction-number request always goes out. The call-count request below is
                // sent only when both date fields are non-empty, so an empty range still loads the
                // junction numbers.
                String strReq = "GetJunctionNoByOrgId?orgId=" + usage.orgId;
                new ServerRequestTask(usage).execute(UrlBuilder.concat(new StringBuilder(), MainActivity.baseUrl,
                        strReq), "receive", "loadOrgJnUsage");
                String currentServerDate3 = usage.fromDateField.getText().toString();
                String currentServerDate4 = usage.toDateField.getText().toString();
                if (!currentServerDate3.isEmpty() && !currentServerDate4.isEmpty()) {
                    MainActivity.progressHelper.show(usage);
                    new ServerRequestTask(usage).execute(UrlBuilder.concat(MainActivity.baseUrl, "GetNoOfCallsByOrgId?orgId=" +
                            usage.orgId + "&fromDate=" + currentServerDate3 +
                            "&toDate=" + currentServerDate4), "receive", "loadOrgAPIUsage");
                }
                return;
            case 7:
                Calendar calendar2 = UsageStatus.calendar;
                usage.getClass();

                MainActivity.progressHelper.show(usage);
                // Modes 7 and 8 each send only the org id with the "send" argument, to read or to
                // update the org's user limit, tagged assignUsageRequest or ignoreUsageRequest.
                String strReq2 = "GetOrgUserLimitbyId?orgId=" + usage.orgId;
                new ServerRequestTask(usage).execute(UrlBuilder.concat(new StringBuilder(), MainActivity.baseUrl, strReq2),
                        "send", "assignUsageRequest");

                return;
            case 8:
                Calendar calendar3 = UsageStatus.calendar;
                usage.getClass();
                MainActivity.progressHelper.show(usage);
                String data = "UpdateOrgUserLimit?orgId=" + usage.orgId;
                new ServerRequestTask(usage).execute(UrlBuilder.concat(new StringBuilder(), MainActivity.baseUrl, data), "send",
                        "ignoreUsageRequest");
                return;
            case 9:
                // A visible results list is hidden. Otherwise logs of the type named by a string
                // resource load from offset 0, unless the log count reads exactly "0", in which
                // case a toast is shown instead.
                if (UsageStatus.resultsLayout.getVisibility() == View.VISIBLE) {
                    UsageStatus.resultsLayout.setVisibility(View.GONE);
                } else {
                    if (!UsageStatus.logCountView.getText().toString().equals("0")) {
                        UsageStatus.loadLogs(usage, usage.getResources().getString(2131886579), 0);

                    } else
                        Toast.makeText(UsageStatus.instance, UsageStatus.instance.getResources().getString(
                                2131886383), Toast.LENGTH_SHORT).show();
                }
                return;
            case 10:
                // Same toggle as mode 9, but driven by the activity count with its own log type,
                // and it hides both header labels along with the list.
                if (UsageStatus.resultsLayout.getVisibility() == View.VISIBLE) {
                    UsageStatus.resultsLayout.setVisibility(View.GONE);
                    UsageStatus.headerLabel2.setVisibility(View.GONE);
                    UsageStatus.headerLabel.setVisibility(View.GONE);
                } else {
                    if (!UsageStatus.activityCountView.getText().toString().equals("0")) {
                        UsageStatus.loadLogs(usage, usage.getResources().getString(2131886119), 0);

                    } else
                        Toast.makeText(UsageStatus.instance, UsageStatus.instance.getResources().getString(
                                2131886383), Toast.LENGTH_SHORT).show();
                }
                return;
            case 11:
                // Mode 11 repeats mode 10 with a bounce animation first.
                view.startAnimation(AnimationUtils.loadAnimation(UsageStatus.instance.getApplicationContext(),
                        R.anim.bounce));
                if (UsageStatus.resultsLayout.getVisibility() == View.VISIBLE) {
                    UsageStatus.resultsLayout.setVisibility(View.GONE);
                    UsageStatus.headerLabel2.setVisibility(View.GONE);
                    UsageStatus.headerLabel.setVisibility(View.GONE);
                } else {
                    if (!UsageStatus.activityCountView.getText().toString().equals("0")) {
                        UsageStatus.loadLogs(usage, usage.getResources().getString(2131886119), 0);

                    } else
                        Toast.makeText(UsageStatus.instance, UsageStatus.instance.getResources().getString(
                                2131886383), Toast.LENGTH_SHORT).show();
                }
                return;
            default:

                // The default repeats mode 9 with a bounce animation first, so any mode above 11
                // behaves this way.
                view.startAnimation(AnimationUtils.loadAnimation(UsageStatus.instance.getApplicationContext(),
                        R.anim.bounce));
                if (UsageStatus.resultsLayout.getVisibility() == View.VISIBLE) {
                    UsageStatus.resultsLayout.setVisibility(View.GONE);
                } else {
                    if (!UsageStatus.logCountView.getText().toString().equals("0")) {
                        UsageStatus.loadLogs(usage, usage.getResources().getString(2131886579), 0);

                    } else
                        Toast.makeText(UsageStatus.instance, UsageStatus.instance.getResources().getString(
                                2131886383), Toast.LENGTH_SHORT).show();
                }


        }
    }
}
