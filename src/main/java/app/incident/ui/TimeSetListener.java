/*
 * Applies the picked hour and minute to IncidentFragment.calendar while keeping its date. The time
 * is accepted only if the resulting moment is earlier than now; then the time field and the
 * duration are updated, and otherwise a toast is shown.
 */
package app.incident.ui;

import app.util.MessageUtils;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.meldebex.mobile.gps.networkmap.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

 //Time picker listener
 public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        SimpleDateFormat tsdf= new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        // The calendar is changed before the check, so a rejected time still stays in it.
        IncidentFragment.calendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
        IncidentFragment.calendar.set(Calendar.MINUTE,minute);

        //validate time by ensuring its before the current time
        if(IncidentFragment.calendar.getTimeInMillis()< Calendar.getInstance().getTimeInMillis()){
            String time=tsdf.format(IncidentFragment.calendar.getTime());
            IncidentFragment.timeField.setText(time);
            Calendar.getInstance();
            // apply duration field
            IncidentFragment.contactField.setText(IncidentFragment.formatDuration());
            IncidentFragment.timeField.setError(null);
        }else{
            MessageUtils.showToast(IncidentFragment.hostActivity,R.string.error_time,IncidentFragment.hostActivity,0);
        }
    }
}
