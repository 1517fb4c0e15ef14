/*
 * Writes a date picked in a DatePickerDialog into the filter fragment's calendar and date field,
 * passing it through the shared SimpleDateFormat both ways.
 */
package app.map;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final PatrollingFilterFragment target;
    public final SimpleDateFormat dateFormat;

    public DatePickerListener(final PatrollingFilterFragment fragment, final SimpleDateFormat format) {
        this.target = fragment;
        this.dateFormat = format;
    }

    @Override public final void onDateSet(DatePicker view, int year, int month, int date) {
        SimpleDateFormat format;
        PatrollingFilterFragment fragment;
        // DatePicker months count from 0, so 0 becomes 1 for January.
        int monthOfYear = month + 1;
        format = this.dateFormat;
        fragment = target;
        try{
            // Day, month and year are joined with dashes. For example, day 5 with month index 2
            // gives "5-3-" followed by the year. On a ParseException the trace is printed, and the
            // calendar and the field both stay unchanged.
            String dateStr = date + "-" + monthOfYear + "-" +year;
            Date dateObj = format.parse(dateStr);
            fragment.calendar.setTime(dateObj);
            fragment.dateField.setText(format.format(fragment.calendar.getTime()));
        }catch(ParseException parseException){
            parseException.printStackTrace();
        }
    }



}
