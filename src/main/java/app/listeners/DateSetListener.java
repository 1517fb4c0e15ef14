/*
 * Writes the date picked in a DatePickerDialog into one of three screens, chosen by the kind code:
 * 0 for AddCableActivity, 1 for SavePathActivity and any other value for UsageStatus. Each branch
 * builds the date text, parses it into that screen's calendar and then shows the calendar's time
 * in the screen's date field as dd-MM-yyyy.
 */
package app.listeners;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.meldebex.mobile.gps.networkmap.AddCableActivity;
import com.meldebex.mobile.gps.networkmap.SavePathActivity;
import com.meldebex.mobile.gps.networkmap.UsageStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final Activity activity;
    /**
     * The activity passed in must be of the class this code selects, or the cast in onDateSet
     * fails.
     */
    public final int kind;

    public DateSetListener(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        switch (this.kind) {
            case 0: {
                AddCableActivity act = ((AddCableActivity) this.activity);
                // DatePicker months start at 0, so the month is raised by one first. For example,
                // day 5, month 2 and year Y give the text 5-3-Y, which is parsed and then shown as
                // 05-03-Y.
                month++;
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                try {
                    act.calendar.setTime(formatter.parse(day + "-" + month + "-" + year));
                } catch (ParseException e) {
                    // If parsing fails, the calendar keeps its previous time and the field below
                    // shows that older date.
                    e.printStackTrace();
                }
                AddCableActivity.dateInput.setText(formatter.format(act.calendar.getTime()));
                return;
            }
            case 1: {
                SavePathActivity act = ((SavePathActivity) this.activity);
                month++;
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                try {
                    act.calendar.setTime(formatter.parse(day + "-" + month + "-" + year));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SavePathActivity.installationDateInput.setText(formatter.format(act.calendar.getTime()));
                return;
            }
            default: {
                UsageStatus act = ((UsageStatus) this.activity);
                month++;
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                try {
                    // This branch uses the static calendar of UsageStatus, while the other two
                    // branches use the activity's own calendar field.
                    UsageStatus.calendar.setTime(formatter.parse(day + "-" + month + "-" + year));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                act.dateField.setText(formatter.format(UsageStatus.calendar.getTime()));
                return;
            }
        }
    }
}
