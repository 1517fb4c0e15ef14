/*
 * Patrolling filter screen: the user picks a date, a severity and a set of users, then sees the
 * result either on the map or as a list. onCreateView inflates the layout, fills the severity
 * spinner from a resource array, pre-fills the date field with today's date as dd-MM-yyyy, builds
 * a date picker capped at the current time, shows progress and queues a GET request for the
 * organisation's users, whose reply goes to a CallbackDispatcher. openSelection then reads the
 * checked rows from the adapter field, joins their ids into the static userIds and either switches
 * to the map page with a delayed task or starts the list activity.
 */
package app.map;

import app.listeners.CheckableItem;
import app.listeners.DeviceListAdapter;
import app.maps.listener.UrlBuilder;
import app.tasks.DelayedTask;
import app.util.MessageUtils;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.callbacks.CallbackDispatcher;
import app.listeners.ClickHandler;

import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ViewPatrolingAsList;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class PatrollingFilterFragment extends Fragment {

	/**
	 * Its selected position, not its text, is what openSelection sends on as the severity.
	 */
	public Spinner severitySpinner;
	public Calendar calendar;
	public EditText dateField;
	public ListView userList;
	/**
	 * Comma-joined ids of the last selection, shared statically; openSelection resets it to null
	 * first, so null afterwards means no row was checked.
	 */
	public static String userIds;
    public FragmentActivity activity;
	/**
	 * Built once in onCreateView, so its maximum date stays at the moment the view was created.
	 */
	public DatePickerDialog picker;

    /**
     * Read by openSelection for rows and checked state; the spinner's ArrayAdapter in onCreateView
     * is a separate local variable with the same name.
     */
    public DeviceListAdapter adapter;


	@Nullable
	@Override
	public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Kept for the intent, toast and request calls made later in openSelection.
		activity = getActivity();
		View filterContent = inflater.inflate(R.layout.patrolling_filter, container, false);
		dateField=filterContent.findViewById(R.id.date_field);
		dateField.setOnClickListener(new ClickHandler(this,29));
		severitySpinner = filterContent.findViewById(R.id.severity);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity, R.array.search_severity, R.layout.textview);
		adapter.setDropDownViewResource(R.layout.spinner_textview);
		severitySpinner.setAdapter(adapter);
		userList=filterContent.findViewById(R.id.employeeList);


		calendar = Calendar.getInstance();
		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		int currentMonth = calendar.get(Calendar.MONTH);
		int currentYear = calendar.get(Calendar.YEAR);
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		int currentMinute = calendar.get(Calendar.MINUTE);
		// Locale.ENGLISH keeps the digits ASCII on any device locale; the same formatter goes to
		// DatePickerListener, so picked dates use the same dd-MM-yyyy pattern.
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

		String fromDate=formatter.format(calendar.getTime());
		dateField.setText(fromDate);
		picker=new DatePickerDialog(activity, new DatePickerListener(this, formatter), currentYear, currentMonth, currentDay);
		// Capping at the current time stops future dates from being picked.
		picker.getDatePicker().setMaxDate(System.currentTimeMillis());
		getActivity().invalidateOptionsMenu();
		MainActivity.progressHelper.show(getActivity());
		// Relative path joined to MainActivity.baseUrl; for orgId 7 it reads GetAllUsers?orgId=7.
		String url= "GetAllUsers?orgId="+MainActivity.orgId;
		String requestUrl = UrlBuilder.concat(new StringBuilder(), MainActivity.baseUrl, url);
		// Success replies go to CallbackDispatcher and errors to RequestHelper; the progress shown
		// above is not dismissed here.
		StringRequest getRouteReq = new StringRequest(StringRequest.Method.GET, requestUrl, new CallbackDispatcher(this,25), new RequestHelper(14));


		// Only queued, so the view is returned at once without waiting for the user list.
		AppController.getInstance().addToRequestQueue(getRouteReq);
		return filterContent;
	}

	public final void  openSelection(boolean showMap){
		String date=dateField.getText().toString();
		int severity=severitySpinner.getSelectedItemPosition();
		// Positions 0 to count-1 in allItems match the keys of selectionState.
		int count=adapter.allItems.size();
		SparseBooleanArray state = adapter.selectionState;
		ArrayList<String> sel_users_name=new ArrayList<>();
		ArrayList<Integer> sel_users_id=new ArrayList<>();
		String userType = null;
		userIds=null;
		// For example, rows 0 and 2 checked with ids 12 and 40 give userIds "12,40" and
		// sel_users_id [12, 40], with names in the same order.
		for (int i = 0; i < count; i++) {
			CheckableItem model = (CheckableItem) adapter.allItems.get(i);
			// A null row is skipped even if its position is marked as checked.
			if (model == null)
				continue;
			// SparseBooleanArray.get returns false for positions never set, so untouched rows
			// count as unchecked.
			if (state.get(i)) {

				sel_users_id.add(model.id);
				sel_users_name.add(model.name);
				// The first checked row starts the string with no comma; each later row adds a
				// leading comma.
				if(userIds!=null) {
					userIds = MessageUtils.concat(new StringBuilder(), userIds, ",", model.id);
					userType=userType + "," + model.type;
				}else {
					userIds =""+model.id;
					userType=""+model.type;
				}
			}
		}
		// userIds is non-null exactly when at least one non-null row was checked.
		if (userIds!=null){
			if(showMap){
				// Severity travels to the map as the spinner position in text, for example
				// position 2 becomes "2".
				String filterParams = "" + severity;

				String userIds=PatrollingFilterFragment.userIds;
				// When page 1 is already shown its map is reset in place; otherwise that page is
				// shown first.
				if(MainActivity.currentPage == 1) {
					MapFragment.resetState();
				} else {
					MainActivity.showFragment(1);
				}

				MainActivity.currentActivity.invalidateOptionsMenu();
				Handler handler = new Handler();
				// DelayedTask runs 400 ms later on this thread's Handler, after the page change
				// above has been requested, carrying ids, date and severity.
				handler.postDelayed(new DelayedTask(userIds, date, filterParams, 1), 400);

			}
			else {
				// The list path passes severity as an int and the names and ids as parallel lists
				// that share indexes.
				Intent viewPatrollingAsList=new Intent(activity, ViewPatrolingAsList.class);
				viewPatrollingAsList.putExtra("userIds",userIds);
				viewPatrollingAsList.putExtra("date",date);
				viewPatrollingAsList.putExtra("severity",severity);
				viewPatrollingAsList.putStringArrayListExtra("userNameList",sel_users_name);
				viewPatrollingAsList.putIntegerArrayListExtra("userIdList",sel_users_id);
				startActivity(viewPatrollingAsList);

			}

		}
		else{
			// Shown when no row was checked; nothing is opened.
			MessageUtils.showToast(activity,R.string.patrolling_filter_select_users,activity,Toast.LENGTH_SHORT);
		}
	}

}
