/*
 * Handles a date picked in a DatePickerDialog for one of two screens, chosen by option. Option 0
 * writes into SetMessageToOrg and accepts only today or later; any other value writes into
 * IncidentFragment and accepts only times before now. In both cases the picked date is rebuilt as
 * a dd-MM-yyyy string, parsed into that screen's shared static Calendar, checked, and then shown
 * in that screen's date field.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.SetMessageToOrg;

import app.incident.ui.IncidentFragment;
import app.util.MessageUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DateSetListener2 implements android.app.DatePickerDialog.OnDateSetListener {
    public final int option;

    public DateSetListener2(int option) {
        this.option = option;
    }
    
    @Override
    public void onDateSet(DatePicker view, int Year,
                          int monthOfYear, int dayOfMonth) {
        switch(this.option) {
            case 0:
                // DatePicker months are zero-based, so the month is incremented first. For
                // example, day 5 with month index 2 builds "5-3-" plus the year; SimpleDateFormat
                // still parses this, because single-digit numbers are accepted for dd and MM.
                monthOfYear ++;
                DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                try {
                    SetMessageToOrg.dateCalendar.setTime(formatter.parse(dayOfMonth+"-"+monthOfYear+"-"+Year));
                } catch (ParseException e) {
                    // If parsing fails, the Calendar keeps its previous value, and the check below
                    // runs on that old date.
                    e.printStackTrace();
                }
                // Start of today, with one minute of tolerance
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, 00);
                cal.set(Calendar.MINUTE, 00);
                cal.set(Calendar.SECOND, 00);
                // A parsed date lands at midnight, so picking today equals the start-of-day value
                // and passes. Yesterday falls a full day short of the 60000 ms tolerance and
                // fails.
                if (SetMessageToOrg.dateCalendar.getTimeInMillis() >= (cal.getTimeInMillis() - 60000)) {
                    SetMessageToOrg.dateInput.setText(formatter.format(SetMessageToOrg.dateCalendar.getTime()));
                } else {
                    Toast.makeText(SetMessageToOrg.instance, "Can't set message for a past date", Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                monthOfYear ++;
                DateFormat formatter1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                try {
                    IncidentFragment.calendar.setTime(formatter1.parse(dayOfMonth+"-"+monthOfYear+"-"+Year));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // This is the current time, not midnight. Because a picked day parses to its
                // midnight, picking today passes here whenever the current time is after midnight.
                Calendar today = Calendar.getInstance();

                // Only dates before now are accepted here
                if (IncidentFragment.calendar.getTimeInMillis() < today.getTimeInMillis()) {
                    IncidentFragment.dateField.setText(formatter1.format(IncidentFragment.calendar.getTime()));
                    IncidentFragment.selectedDateText = formatter1.format(IncidentFragment.calendar.getTime());
                    Calendar.getInstance();
                    // The contact field is refreshed from IncidentFragment.formatDuration only
                    // after the shared calendar holds the new date.
                    IncidentFragment.contactField.setText(IncidentFragment.formatDuration());

                    IncidentFragment.dateField.setError(null);
                } else {
                    MessageUtils.showToast(IncidentFragment.hostActivity, R.string.select_current_or_future_date, IncidentFragment.hostActivity, 0);
                }
        }
    }
}
