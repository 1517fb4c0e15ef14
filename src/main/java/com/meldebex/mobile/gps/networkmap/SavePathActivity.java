/*
 * Collects a route's code, name and remarks, plus an optional cluster and cable, and sends them to
 * the server. It either creates a new route from a locally stored temporary path or updates an
 * existing one. onCreate reads the launch extras into static flags, binds the views into static
 * fields and picks one of three setups: new route, route edit or details edit. For a new or edited
 * path, buildVertexChunks splits the stored vertices into strings of tuples, saveRoute validates
 * the form, and saveOrphanRoute sends the first chunk. onTempSaveResponse then uses the returned
 * route id to send the remaining chunks and counts replies; once all have arrived it sends
 * markers, cluster and cable, and closes the screen. Split mode chains saveRoute from
 * onRouteDetailsLoaded and saveSplitRoutes from onTempSaveResponse.
 */
package com.meldebex.mobile.gps.networkmap;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.callbacks2.ListResponseListener;

import app.listeners.AlertButtonListener;
import app.listeners.ActionClickListener2;
import app.listeners.NetworkResponseHandler;
import app.listeners.DialogButtonListener;
import app.listeners.RequestResultHandler;
import app.listeners.ActionRunnable2;
import app.listeners.CharFilterProvider;
import app.listeners.DateSetListener;
import app.listeners.VisibilityToggleListener;
import app.listeners.CableCheckBoxListener;
import app.listeners.ServerRequestTask;
import app.listeners.PathColorCheckListener;
import app.listeners.SavePathClickListener;
import app.listeners.SpinnerSelectionListener;
import app.listeners.SelectionRefreshTask;

import app.map.RouteListFragment;
import app.map.MapFragment;

import app.callbacks.CallbackDispatcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.meldebex.mobile.gps.networkmap.app.AppController;


import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import app.util.MessageUtils;

/**
 * Nearly all state is static, so each onCreate overwrites what an earlier instance set. The static
 * methods use screenActivity and appContext, both pointing at the latest instance, for dialogs,
 * toasts, progress and finish().
 */
public class SavePathActivity extends Activity {
	public DatePickerDialog datePickerDialog;
	public Calendar calendar;
	/**
	 * Running 1-based vertex number written into each tuple. It must be 1 before
	 * buildVertexChunks, whose last-chunk test compares it with the vertex count.
	 */
	public int vertexCounter;
	public ArrayList clusterNames;
	public ArrayAdapter clusterAdapter2;
	public TextView titleLabel;
	public Button secondaryButton;
	public TextView cableTypeLabel;
	public int cableOwnerPosition = 0;

	public ArrayAdapter cableTypeAdapter;
	public static CheckBox ownCableCheckBox;
	public static EditText customLossInput;
	public static Spinner clusterSpinner;
	public static RelativeLayout extraOptionsLayout;
	public static LinearLayout hiddenLayout;

	public static SavePathActivity screenActivity;
	public static CheckBox customLossCheckBox,optionCheckBox1,optionCheckBox2,optionCheckBox3,optionCheckBox11,optionCheckBox10,optionCheckBox4,optionCheckBox5,optionCheckBox6,optionCheckBox7,optionCheckBox12,optionCheckBox9,optionCheckBox8;
	public static EditText routeNameInput,routeCodeInput, remarksInput, cableCodeInput, cableRemarksInput, installationDateInput;
	public static CheckBox colorCheckBox1, colorCheckBox2, colorCheckBox3, colorCheckBox4, colorCheckBox5, colorCheckBox6, colorCheckBox7, colorCheckBox8, colorCheckBox9, colorCheckBox10, colorCheckBox11, colorCheckBox12;
	public static CheckBox userStatusCheckBox1, userStatusCheckBox2, userStatusCheckBox3, userStatusCheckBox4, userStatusCheckBox5, userStatusCheckBox6, userStatusCheckBox7, userStatusCheckBox8, userStatusCheckBox9, userStatusCheckBox10, userStatusCheckBox11, userStatusCheckBox12;
	public static CheckBox internetUseCheckBox1, internetUseCheckBox2, internetUseCheckBox3, internetUseCheckBox4, internetUseCheckBox5, internetUseCheckBox6, internetUseCheckBox7, internetUseCheckBox8, internetUseCheckBox9, internetUseCheckBox10, internetUseCheckBox11, internetUseCheckBox12;
	/**
	 * The twelve colour, user-status and internet-use check boxes, in layout order.
	 * saveCableToRoute encodes each list as a T/F string in this order, and selectColorCount
	 * checks boxes by their position in colorCheckBoxes.
	 */
	public static ArrayList colorCheckBoxes,userStatusCheckBoxes,internetUseCheckBoxes;
	public static TextView distanceLabel,selectionCountLabel,colorMatchLabel, typeSpinnerLabel;
	public static Spinner typeSpinner,cableTypeSpinner,cableOwnerSpinner;

	public static SavePathActivity appContext; 
	/**
	 * Id of the locally stored path, taken from the tempSaveId extra. It is used to read vertices,
	 * summary and markers through MainActivity.contextHelper, and that local path is deleted once
	 * every chunk has been answered. In route edit mode it is also sent as the route id.
	 */
	public static int tempSaveId;
	public static String distanceText,routeNameText,routeCodeText,remarksText, locationString,verticesChunk;
	/**
	 * Vertex strings from buildVertexChunks, in vertex order. onTempSaveResponse sends every chunk
	 * except the first and then clears the list.
	 */
	public static final ArrayList vertexChunks = new ArrayList();
	public static ArrayList cableTypeList, cableTypeNames;
	/**
	 * pendingSaveCount counts orphan-route requests sent and completedSaveCount counts good
	 * replies; onCreate zeroes both, and the post-save steps run only when they are equal.
	 * savedRouteId is the id sent with each chunk: 0 or tempSaveId for the first request, the
	 * server's id for the rest.
	 */
	public static int routeId,pendingSaveCount,savedRouteId,spareCounter = 1,completedSaveCount;
	public static View optionsPanel;
	/**
	 * restrictedFlagA and restrictedFlagB are copied from LoginActivity and block a new save in
	 * saveRoute; a routeEditMode extra of true clears both. chunksSent makes the extra-chunk loop
	 * in onTempSaveResponse run only once per screen.
	 */
	public static boolean isFromInfoButton=false,isSplitMode=false,isRouteEdit =false,isMapVisible=false,chunksSent=false,isEditMode=false,restrictedFlagA, restrictedFlagB;
	public static String[] markerDescriptions=null;
	public static Button saveButton;
	public static double totalDistance;
	/**
	 * requiredSelectionCount is how many entries selectedColors must hold. splitIndex comes from
	 * the splitIndex extra and is incremented before it is sent. routeFlag goes out as the flag
	 * parameter: 1 for a route edit, 0 otherwise.
	 */
	public static int requiredSelectionCount=1,splitIndex=0,routeFlag;
	public static ArrayAdapter cableOwnerAdapter;
	public static ArrayList cableOwnerNames, cableOwnerIds, clusterIdList, selectedColors;
	/**
	 * selectedColorCount tracks selectedColors as toggleColorSelection changes it. colorOption is
	 * the number of checked colour boxes that validation expects. Each error flag is 0 or 1, is
	 * reset at the start of validateRouteForm, and is read by saveRoute to choose its toast.
	 */
	public static int selectedColorCount=0,colorOption=0,routeCodeErrorFlag=0,colorMatchErrorFlag=0,colorCountErrorFlag=0;

	/**
	 * Keeps selectedColors and selectedColorCount in step with one colour box. A check that would
	 * go past requiredSelectionCount is undone by unchecking the box, and nothing is counted: with
	 * 2 required and 2 already chosen, a third check leaves the count at 2. Unchecking always
	 * decrements the count and removes one occurrence of colorName. The activity argument is not
	 * read.
	 */
	public static void toggleColorSelection(SavePathActivity activity, CheckBox checkBox, boolean checked, String colorName) {
		if (checked) {
			// Clears the "select more" error as soon as a colour is checked, even if that check is
			// then refused below.
			selectionCountLabel.setError(null);
		}
		if (checked && selectedColorCount >= requiredSelectionCount) {
			checkBox.setChecked(false);
			return;
		}
		if (checked) {
			selectedColorCount++;
			selectedColors.add(colorName);
		} else {
			selectedColorCount--;
			selectedColors.remove(colorName);
		}
	}

	/**
	 * Checks the first targetCount2 boxes of colorCheckBoxes and unchecks the rest, by list
	 * position. With 3, boxes 1 to 3 end checked and 4 to 12 unchecked; 0 or less unchecks all
	 * twelve, and 12 or more checks all. Each setChecked call fires that box's change listener.
	 */
	public static void selectColorCount(SavePathActivity activity, int targetCount2) {
		int currentPosition = 0;
		for (Iterator<CheckBox> test = colorCheckBoxes.iterator(); test
				.hasNext(); currentPosition++) {
			CheckBox currentTestCheckBox = test.next();
			if (currentPosition < targetCount2) {
				currentTestCheckBox.setChecked(true);
			} else {
				currentTestCheckBox.setChecked(false);
			}
		}
	}

	/**
	 * Turns the stored vertices of tempSaveId into comma-joined "(n,a,b,c)" tuples and sums the
	 * third value of each vertex into totalDistance. After the first chunk is closed, count
	 * restarts at 0 and is then incremented. So the first chunk holds 21 vertices and later chunks
	 * hold 20: with 45 vertices the chunks are 1–21, 22–41 and 42–45.
	 */
	public final void buildVertexChunks() {
		// The list is static and read by onTempSaveResponse. Clearing it first stops a rebuild
		// from appending to the chunks of an earlier call.
		vertexChunks.clear();
		ArrayList vertexList = MainActivity.contextHelper
				.getRoutePoints(tempSaveId);
		String verticesChunk = null;
		totalDistance = 0;
		int count = 0;
		int noOfVertices = vertexList.size();
		for (Iterator vertex = vertexList.iterator(); vertex.hasNext();) {
			double vertexChunk[] = (double[]) vertex.next();
			if (verticesChunk == null) {
				verticesChunk = (new StringBuilder()).append("(")
						.append(vertexCounter).append(",")
						.append(vertexChunk[0]).append(",")
						.append(vertexChunk[1]).append(",")
						.append(vertexChunk[2]).append(")").toString();
			} else {
				verticesChunk = (new StringBuilder()).append(verticesChunk)
						.append(",(").append(vertexCounter).append(",")
						.append(vertexChunk[0]).append(",")
						.append(vertexChunk[1]).append(",")
						.append(vertexChunk[2]).append(")").toString();
			}
			// This test runs before count is incremented, so it fires on the 21st vertex of the
			// first chunk and on every 20th vertex after that.
			if (count >= 20) {
				vertexChunks.add(verticesChunk);
				verticesChunk = null;
				count = 0;
			} else {
				// The last, shorter chunk is added only when vertexCounter equals the list size,
				// which depends on vertexCounter having started at 1. If the final vertex also
				// closes a full chunk, the branch above has already added it and this test is not
				// reached.
				noOfVertices = vertexList.size();
				if (vertexList.size() == vertexCounter) {
					vertexChunks.add(verticesChunk);
				}
			}
			// The third value goes both into the tuple and into the total that onCreate shows as
			// km with three decimals.
			totalDistance += vertexChunk[2];
			vertexCounter++;
			count++;
		}

		// The local verticesChunk above shadows this static field. Only the first chunk is stored
		// here, and saveOrphanRoute sends it; the later chunks go out from onTempSaveResponse once
		// the server has returned a route id. An empty vertex list leaves vertexChunks empty, and
		// no vertices are sent.
		SavePathActivity.verticesChunk = vertexChunks.isEmpty() ? "" : (String) vertexChunks.get(0);
	}

	/**
	 * Resets the static state for this launch, reads the extras, binds views and listeners, then
	 * picks one of three setups. The launching intent must carry extras, because every key is
	 * looked up on the returned bundle directly.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interface_warden);
		this.setFinishOnTouchOutside(false);
		// Trial and renewal restrictions are copied here and may be lifted below for route edits.
		restrictedFlagA = LoginActivity.trailFlag;
		restrictedFlagB = LoginActivity.renewalPending;
		pendingSaveCount = 0;
		completedSaveCount = 0;
		SavePathActivity.screenActivity = this;
		SavePathActivity.appContext = this;
		locationString ="";
		cableTypeList = new ArrayList();
		cableTypeNames = new ArrayList();
		spareCounter = 1;
		requiredSelectionCount = 1;
		isSplitMode = false;
		isEditMode = false;
		isRouteEdit = false;
		isFromInfoButton = false;
		isMapVisible = false;
		selectedColorCount = 0;
		colorOption=0;
		routeCodeErrorFlag = 0;
		colorMatchErrorFlag = 0;
		colorCountErrorFlag = 0;
		Resources resources = this.getResources();
		String[] cableOwnerStubArray = resources.getStringArray(R.array.color_codes);
		selectedColors = new ArrayList();
		clusterIdList = new ArrayList();
		clusterNames = new ArrayList();
		Bundle extras = getIntent().getExtras();
		if (extras.containsKey("isEditMode"))
			isEditMode = extras.getBoolean("isEditMode");
		// A routeEditMode extra of true also lifts both restrictions. A routeStatus of 1 turns on
		// route edit mode but leaves the restrictions in place.
		if (extras.containsKey("routeEditMode")) {
			isRouteEdit = extras.getBoolean("routeEditMode");
			if (isRouteEdit) {
				restrictedFlagA = false; restrictedFlagB = false;
			}
		}
		if (extras.containsKey("routeStatus")) {
			if (extras.getInt("routeStatus") == 1)
				isRouteEdit = true;
		}
		if (extras.containsKey("routeIdEdit"))
			routeId = extras.getInt("routeIdEdit");
		if (extras.containsKey("isMapVisible"))
			isMapVisible = extras.getBoolean("isMapVisible");
		if (extras.containsKey("isFromInfoButton"))
			isFromInfoButton = extras.getBoolean("isFromInfoButton");
		if (extras.containsKey("tempSaveId"))
			tempSaveId = extras.getInt("tempSaveId");
		if (extras.containsKey("markerDescription"))
			markerDescriptions = extras
					.getStringArray("markerDescription");
		// The presence of the splitIndex key alone turns on split mode, whatever its value.
		if (extras.containsKey("splitIndex")) {
			splitIndex = extras.getInt("splitIndex", 0);
			isSplitMode = true;
		} else {
			isSplitMode = false;
		}
		int routeOrgIdBeingEdited = 0;
		if (extras.containsKey("routeOrgIdBeingEdited"))
			routeOrgIdBeingEdited = extras.getInt("routeOrgIdBeingEdited", 0);
		chunksSent = false;
		hiddenLayout = (LinearLayout) findViewById(R.id.hiddenFrameLay);
		// 8 is View.GONE; 0, used further down, is View.VISIBLE.
		hiddenLayout.setVisibility(8);
		cableOwnerNames = new ArrayList();
		cableOwnerIds = new ArrayList();
		cableOwnerSpinner = (Spinner) findViewById(R.id.cableOwnerSpinner);
		cableOwnerPosition = 0;
		titleLabel = (TextView) findViewById(R.id.screenTitleLabel);
		distanceLabel = (TextView) findViewById(R.id.distanceTextLabel);
		routeNameInput = (EditText) findViewById(R.id.routeNameTextInput);
		routeCodeInput = (EditText) findViewById(R.id.routeCodeTextInput);
		remarksInput = (EditText) findViewById(R.id.remarksTextInput);
		cableTypeLabel = (TextView) findViewById(R.id.cableTypeLabel);
		cableTypeSpinner = (Spinner) findViewById(R.id.cableTypeSpinner);
		typeSpinner = (Spinner) findViewById(R.id.typeSpinner);
		typeSpinnerLabel = (TextView) findViewById(R.id.typeSpinnerLabel);
		optionsPanel = findViewById(R.id.rowPanel);
		optionCheckBox1 = (CheckBox) findViewById(R.id.checkBox1);
		optionCheckBox2 = (CheckBox) findViewById(R.id.checkBox2);
		optionCheckBox3 = (CheckBox) findViewById(R.id.checkBox3);
		optionCheckBox11 = (CheckBox) findViewById(R.id.checkBox11);
		optionCheckBox10 = (CheckBox) findViewById(R.id.checkBox10);
		optionCheckBox4 = (CheckBox) findViewById(R.id.checkBox4);
		optionCheckBox5 = (CheckBox) findViewById(R.id.checkBox5);
		optionCheckBox6 = (CheckBox) findViewById(R.id.checkBox6);
		optionCheckBox7 = (CheckBox) findViewById(R.id.checkBox7);
		optionCheckBox12 = (CheckBox) findViewById(R.id.checkBox12);
		optionCheckBox9 = (CheckBox) findViewById(R.id.checkBox9);
		optionCheckBox8 = (CheckBox) findViewById(R.id.checkBox8);
		selectionCountLabel = (TextView) findViewById(R.id.selectionErrorLabel);
		colorMatchLabel = (TextView) findViewById(R.id.colorMatchLabel);
		customLossInput = (EditText) findViewById(R.id.customLossInput);
		colorCheckBox1 = (CheckBox) findViewById(R.id.chkBox1);
		colorCheckBox2 = (CheckBox) findViewById(R.id.chkBox2);
		colorCheckBox3 = (CheckBox) findViewById(R.id.chkBox3);
		colorCheckBox4 = (CheckBox) findViewById(R.id.chkBox4);
		colorCheckBox5 = (CheckBox) findViewById(R.id.chkBox5);
		colorCheckBox6 = (CheckBox) findViewById(R.id.chkBox6);
		colorCheckBox7 = (CheckBox) findViewById(R.id.chkBox7);
		colorCheckBox8 = (CheckBox) findViewById(R.id.chkBox8);
		colorCheckBox9 = (CheckBox) findViewById(R.id.chkBox9);
		colorCheckBox10 = (CheckBox) findViewById(R.id.chkBox10);
		colorCheckBox11 = (CheckBox) findViewById(R.id.chkBox11);
		colorCheckBox12 = (CheckBox) findViewById(R.id.chkBox12);
		ownCableCheckBox = (CheckBox) findViewById(R.id.ownCableCheckBox);
		ownCableCheckBox
		.setOnCheckedChangeListener(new PathColorCheckListener(this, 0));
		extraOptionsLayout = (RelativeLayout) findViewById(R.id.pulldownLayout);
		colorCheckBoxes = new ArrayList();
		colorCheckBoxes.add(colorCheckBox1);
		colorCheckBoxes.add(colorCheckBox2);
		colorCheckBoxes.add(colorCheckBox3);
		colorCheckBoxes.add(colorCheckBox4);
		colorCheckBoxes.add(colorCheckBox5);
		colorCheckBoxes.add(colorCheckBox6);
		colorCheckBoxes.add(colorCheckBox7);
		colorCheckBoxes.add(colorCheckBox8);
		colorCheckBoxes.add(colorCheckBox9);
		colorCheckBoxes.add(colorCheckBox10);
		colorCheckBoxes.add(colorCheckBox11);
		colorCheckBoxes.add(colorCheckBox12);
		userStatusCheckBox1 = (CheckBox) findViewById(R.id.userStatCheckBox1);
		userStatusCheckBox2 = (CheckBox) findViewById(R.id.userStatCheckBox2);
		userStatusCheckBox3 = (CheckBox) findViewById(R.id.userStatCheckBox3);
		userStatusCheckBox4 = (CheckBox) findViewById(R.id.userStatCheckBox4);
		userStatusCheckBox5 = (CheckBox) findViewById(R.id.userStatCheckBox5);
		userStatusCheckBox6 = (CheckBox) findViewById(R.id.userStatCheckBox6);
		userStatusCheckBox7 = (CheckBox) findViewById(R.id.userStatCheckBox7);
		userStatusCheckBox8 = (CheckBox) findViewById(R.id.userStatCheckBox8);
		userStatusCheckBox9 = (CheckBox) findViewById(R.id.userStatCheckBox9);
		userStatusCheckBox10 = (CheckBox) findViewById(R.id.userStatCheckBox10);
		userStatusCheckBox11 = (CheckBox) findViewById(R.id.userStatCheckBox11);
		userStatusCheckBox12 = (CheckBox) findViewById(R.id.userStatCheckBox12);
		userStatusCheckBoxes = new ArrayList();
		userStatusCheckBoxes.add(userStatusCheckBox1);
		userStatusCheckBoxes.add(userStatusCheckBox2);
		userStatusCheckBoxes.add(userStatusCheckBox3);
		userStatusCheckBoxes.add(userStatusCheckBox4);
		userStatusCheckBoxes.add(userStatusCheckBox5);
		userStatusCheckBoxes.add(userStatusCheckBox6);
		userStatusCheckBoxes.add(userStatusCheckBox7);
		userStatusCheckBoxes.add(userStatusCheckBox8);
		userStatusCheckBoxes.add(userStatusCheckBox9);
		userStatusCheckBoxes.add(userStatusCheckBox10);
		userStatusCheckBoxes.add(userStatusCheckBox11);
		userStatusCheckBoxes.add(userStatusCheckBox12);
		internetUseCheckBox1 = (CheckBox) findViewById(R.id.internetUseCheckBox1);
		internetUseCheckBox2 = (CheckBox) findViewById(R.id.internetUseCheckBox2);
		internetUseCheckBox3 = (CheckBox) findViewById(R.id.internetUseCheckBox3);
		internetUseCheckBox4 = (CheckBox) findViewById(R.id.internetUseCheckBox4);
		internetUseCheckBox5 = (CheckBox) findViewById(R.id.internetUseCheckBox5);
		internetUseCheckBox6 = (CheckBox) findViewById(R.id.internetUseCheckBox6);
		internetUseCheckBox7 = (CheckBox) findViewById(R.id.internetUseCheckBox7);
		internetUseCheckBox8 = (CheckBox) findViewById(R.id.internetUseCheckBox8);
		internetUseCheckBox9 = (CheckBox) findViewById(R.id.internetUseCheckBox9);
		internetUseCheckBox10 = (CheckBox) findViewById(R.id.internetUseCheckBox10);
		internetUseCheckBox11 = (CheckBox) findViewById(R.id.internetUseCheckBox11);
		internetUseCheckBox12 = (CheckBox) findViewById(R.id.internetUseCheckBox12);
		internetUseCheckBoxes = new ArrayList();
		internetUseCheckBoxes.add(internetUseCheckBox1);
		internetUseCheckBoxes.add(internetUseCheckBox2);
		internetUseCheckBoxes.add(internetUseCheckBox3);
		internetUseCheckBoxes.add(internetUseCheckBox4);
		internetUseCheckBoxes.add(internetUseCheckBox5);
		internetUseCheckBoxes.add(internetUseCheckBox6);
		internetUseCheckBoxes.add(internetUseCheckBox7);
		internetUseCheckBoxes.add(internetUseCheckBox8);
		internetUseCheckBoxes.add(internetUseCheckBox9);
		internetUseCheckBoxes.add(internetUseCheckBox10);
		internetUseCheckBoxes.add(internetUseCheckBox11);
		internetUseCheckBoxes.add(internetUseCheckBox12);

		// The three loops give every box a CableCheckBoxListener that holds the box and a group
		// code: 3 for colours, 4 for user status, 5 for internet use.
		for (Iterator<CheckBox> test = colorCheckBoxes.iterator(); test
				.hasNext();) {
			final CheckBox currentTestCheckBox = test.next();
			currentTestCheckBox
			.setOnCheckedChangeListener(
					new CableCheckBoxListener(currentTestCheckBox, 3));
		}

		for (Iterator<CheckBox> test = userStatusCheckBoxes.iterator(); test
				.hasNext();) {
			final CheckBox currentTestCheckBox = test.next();
			currentTestCheckBox
			.setOnCheckedChangeListener(
					new CableCheckBoxListener(currentTestCheckBox, 4));
		}

		for (Iterator<CheckBox> test = internetUseCheckBoxes.iterator(); test
				.hasNext();) {
			final CheckBox currentTestCheckBox = test.next();
			currentTestCheckBox
			.setOnCheckedChangeListener(
					new CableCheckBoxListener(currentTestCheckBox, 5));
		}

		// Each adapter wraps the static list itself (cableTypeNames, cableOwnerNames,
		// clusterNames). Items added later appear after notifyDataSetChanged, without building a
		// new adapter.
		cableTypeAdapter = new ArrayAdapter(appContext, R.layout.spinner_selected_layout, cableTypeNames);
		cableTypeAdapter.setDropDownViewResource(R.layout.spinner_library_layout);
		cableTypeSpinner.setAdapter(cableTypeAdapter);
		cableTypeAdapter.notifyDataSetChanged();
		cableOwnerAdapter = new ArrayAdapter(appContext, R.layout.spinner_selected_layout, cableOwnerNames);
		cableOwnerAdapter.setDropDownViewResource(R.layout.spinner_library_layout);
		cableOwnerSpinner.setAdapter(cableOwnerAdapter);
		cableOwnerAdapter.notifyDataSetChanged();
		cableCodeInput = (EditText) findViewById(R.id.cableIdTextInput);
		cableRemarksInput = (EditText) findViewById(R.id.cableRemarksInput);
		installationDateInput = (EditText) findViewById(R.id.installDateTextInput);
		// A prefilled date longer than 8 characters is read as day-month-year split on "-". The
		// month is lowered by one because Calendar months start at 0, so a month field of 03
		// becomes month 2. Fields 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR. Shorter text uses
		// today's date, which is written into the field only outside edit mode.
		if (installationDateInput.getText().toString().length() > 8) {
			String defaultDates[] = installationDateInput.getText().toString().split("-");
			calendar = Calendar.getInstance();
			int defaultDay = Integer.parseInt(defaultDates[0]);
			int defaultMonth = Integer.parseInt(defaultDates[1]) - 1;
			int defaultYear = Integer.parseInt(defaultDates[2]);
			calendar.set(5, defaultDay);
			calendar.set(2, defaultMonth);
			calendar.set(1, defaultYear);
		} else {
			calendar = Calendar.getInstance();
			if (!isEditMode) {
				DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
				String formatDate2 = dateFormat.format(calendar.getTime());
				installationDateInput.setText(formatDate2);
			}
		}
		// The date picker opens on the date chosen above; DateSetListener receives the user's
		// pick.
		int day = calendar.get(5);
		int month = calendar.get(2);
		int year = calendar.get(1);
		datePickerDialog = new DatePickerDialog(this,
				new DateSetListener(this, 1), year, month, day);
		CharFilterProvider charFilterProvider = new CharFilterProvider();
		routeCodeInput.setFilters(charFilterProvider.createInputFilters(10));
		routeNameInput.setFilters(charFilterProvider.createInputFilters(50));
		remarksInput.setFilters(charFilterProvider.createInputFilters(400));
		cableRemarksInput.setFilters(charFilterProvider.createInputFilters(400));
		cableCodeInput.setFilters(charFilterProvider.createInputFilters(13));
		installationDateInput.setFilters(charFilterProvider.createInputFilters(20));
		installationDateInput.setOnClickListener(new SavePathClickListener(this, 0));
		clusterSpinner = (Spinner) findViewById(R.id.clusterSpinner);
		clusterAdapter2 = new ArrayAdapter(this, R.layout.spinner_selected_layout, clusterNames);
		clusterAdapter2.setDropDownViewResource(R.layout.spinner_library_layout);
		clusterSpinner.setAdapter(clusterAdapter2);
		clusterAdapter2.notifyDataSetChanged();
		saveButton = (Button) findViewById(R.id.doneButton);
		saveButton.setOnClickListener(new ActionClickListener2(5));
		Button cancelButton = (Button) findViewById(R.id.backButton);
		cancelButton.setOnClickListener(new SavePathClickListener(this, 1));
		secondaryButton = (Button) findViewById(R.id.button4);
		secondaryButton.setOnClickListener(new SavePathClickListener(this, 2));
		TextInputLayout customLossLayout = (TextInputLayout) findViewById(R.id.customLossLayout);
		customLossCheckBox = (CheckBox) findViewById(R.id.customLossCheckBox);
		customLossCheckBox
		.setOnCheckedChangeListener(new VisibilityToggleListener(customLossLayout, 1));
		cableTypeSpinner
		.setOnItemSelectedListener(new SpinnerSelectionListener(this, 0));
		String spareArray[] = resources.getStringArray(R.array.spares_array);
		ArrayAdapter adp2 = new ArrayAdapter(this, R.layout.spinner_selected_layout, spareArray);
		adp2.setDropDownViewResource(R.layout.spinner_library_layout);
		typeSpinner.setAdapter(adp2);
		typeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 1));
		
		optionCheckBox1.setOnCheckedChangeListener(new PathColorCheckListener(this, 1));
		optionCheckBox2.setOnCheckedChangeListener(new PathColorCheckListener(this, 2));
		optionCheckBox3.setOnCheckedChangeListener(new PathColorCheckListener(this, 3));
		optionCheckBox4.setOnCheckedChangeListener(new PathColorCheckListener(this, 4));
		optionCheckBox5.setOnCheckedChangeListener(new PathColorCheckListener(this, 5));
		optionCheckBox6.setOnCheckedChangeListener(new PathColorCheckListener(this, 6));
		optionCheckBox7.setOnCheckedChangeListener(new PathColorCheckListener(this, 7));
		optionCheckBox8.setOnCheckedChangeListener(new PathColorCheckListener(this, 8));
		optionCheckBox9.setOnCheckedChangeListener(new PathColorCheckListener(this, 9));
		optionCheckBox10.setOnCheckedChangeListener(new PathColorCheckListener(this, 10));
		optionCheckBox11.setOnCheckedChangeListener(new PathColorCheckListener(this, 11));
		optionCheckBox12.setOnCheckedChangeListener(new PathColorCheckListener(this, 12));
		// New route, with neither edit flag set. The distance is computed from the vertices and
		// may then be replaced by the stored summary. Cable types and clusters are then requested
		// from the server.
		if (!isEditMode && !isRouteEdit) {
			vertexCounter = 1;
			buildVertexChunks();
			distanceLabel.setText(String.format("%.3f Km", new Object[] { Double
					.valueOf(totalDistance) }));
			try {
				// The stored summary is "#"-separated, with code, name, remarks and distance in
				// fields 1 to 4. Fields are set in order: a summary of three fields fills code and
				// name, then throws at field 3. The catch logs that and keeps the computed
				// distance.
				String routeDetails[] = MainActivity.contextHelper
						.getRouteSummary(tempSaveId).split("#");
				routeCodeInput.setText(routeDetails[1]);
				routeNameInput.setText(routeDetails[2]);
				remarksInput.setText(routeDetails[3]);
				distanceLabel.setText(routeDetails[4]);
			} catch (Exception ce) {
				Log.e("LoadTempRoutes", ce.toString());
			}
			// Marker text stored for this path. sendLocationMarker sends it after the save and
			// skips it when it is empty.
			locationString = MainActivity.contextHelper.getMarkers(tempSaveId);

			cableTypeLabel.setVisibility(0);
			cableTypeSpinner.setVisibility(0);
			cableTypeList.clear();
			cableTypeNames.clear();
			// Progress is shown before the cable-type GET (Volley method 0) goes out. Its reply
			// goes to CallbackDispatcher with code 17.
			MainActivity.progressHelper.show(screenActivity);
			String getCableTypeUrl = "GetAllCableTypes?orgId="+MainActivity.orgId;
			String url = (new StringBuilder()).append(MainActivity.baseUrl)
					.append(getCableTypeUrl).toString()
					.replaceAll(" ", "%20");
			StringRequest cableTypeRequest = new StringRequest(0,
					url,
					new CallbackDispatcher(this, 17),
					new RequestResultHandler(20));
			AppController.getInstance().addToRequestQueue(cableTypeRequest);   
			
			// Index 0 holds a placeholder with id "0", so names and ids stay index-aligned with
			// the spinner. onTempSaveResponse assigns a cluster only when a position above 0 is
			// selected.
			clusterNames.add(getResources().getString(R.string.select_str));
			clusterIdList.add("0");
			clusterAdapter2.notifyDataSetChanged();
			// Here orgId takes LoginActivity.accessLevel rather than MainActivity.orgId;
			// assignRouteToCluster does the same.
			String query = "GetAllClusters?orgId="+LoginActivity.accessLevel;
			String fetchUrl = (new StringBuilder())
					.append(MainActivity.baseUrl).append(query).toString()
					.replaceAll(" ", "%20");
			StringRequest clusterRequest = new StringRequest(0,
					fetchUrl,
					new ListResponseListener(this, 15),
					new RequestResultHandler(19));
			AppController.getInstance().addToRequestQueue(clusterRequest);
		} else if (isRouteEdit) {
			// Route edit: the text fields are locked and the cable controls hidden. The distance
			// comes from the local vertices, and onRouteDetailsLoaded leaves the label alone in
			// this mode.
			loadRouteDetails();
			routeCodeInput.setEnabled(false);
			routeNameInput.setEnabled(false);
			remarksInput.setEnabled(false);
			titleLabel.setText(getResources().getString(R.string.save_route));
			cableTypeLabel.setVisibility(8);
			cableTypeSpinner.setVisibility(8);
			optionsPanel.setVisibility(8);
			ownCableCheckBox.setVisibility(8);
			extraOptionsLayout.setVisibility(8);
			vertexCounter = 1;
			buildVertexChunks();
			distanceLabel.setText(String.format("%.3f Km", new Object[] { Double
					.valueOf(totalDistance) }));
			secondaryButton.setVisibility(8);
		} else {
			// Details edit: the route text is loaded for editing, no vertices are read and the
			// cable controls are hidden. saveRoute sends UpdateRoute in this mode.
			loadRouteDetails();
			titleLabel.setText(getResources().getString(R.string.save_route));
			secondaryButton.setVisibility(8);
			cableTypeLabel.setVisibility(8);
			cableTypeSpinner.setVisibility(8);
			optionsPanel.setVisibility(8);
			ownCableCheckBox.setVisibility(8);
			extraOptionsLayout.setVisibility(8);
		}
	}

	/**
	 * Requests the details of routeId, with session and login ids, through ServerRequestTask using
	 * the "receive" direction and the "routeDetailsForEdit" tag. Only spaces in the URL are
	 * rewritten, to %20; no other parameter is encoded.
	 */
	public static void loadRouteDetails() {
		MainActivity.progressHelper.show(screenActivity);
		String cableTypeQuery = "GetRouteDetails?orgId="+MainActivity.orgId+"&routeId="+routeId+"&sessionId="+LoginActivity.sessionId+"&loginId="+LoginActivity.username;
		String cableTypeUrl = (new StringBuilder()).append(MainActivity.baseUrl).append(cableTypeQuery).toString().replaceAll(" ", "%20");
		ServerRequestTask getRouteTask = new ServerRequestTask(appContext);
		getRouteTask.execute(new String[] {
				cableTypeUrl, "receive",
				"routeDetailsForEdit" });
	}

	/**
	 * Handles the route-details reply. "0" or empty gives an invalid-response toast; "2" gives a
	 * non-cancellable session-expired dialog, and matches needs the whole string to match.
	 * Otherwise the first "&#&" section is split on "#", and fields 6, 8, 10 and 11 supply
	 * distance, name, code and remarks, so that section needs at least 12 fields.
	 */
	public static void onRouteDetailsLoaded(String response) {
		MainActivity.progressHelper.hide();
		if (response.matches("0") || response.isEmpty() || response.matches("2")) {
			if (response.matches("2")) {
				String dialogTitle = appContext.getResources()
						.getString(R.string.session_expired_title);
				String dialogMessage = appContext.getResources()
						.getString(R.string.session_expired_message);
				MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(appContext);
				dialogBuilder.setTitle(dialogTitle);
				dialogBuilder.setMessage(dialogMessage);
				dialogBuilder.setCancelable(false);
				dialogBuilder
				.setPositiveButton(
						appContext.getResources().getString(R.string.close_str2),
						new DialogButtonListener(3));
				dialogBuilder.show();
			} else {
				Toast.makeText(appContext,
						appContext.getResources().getString(R.string.invalid_response),
						0).show();
			}
		} else if (response.length() > 0) {
			String mainSplit[] = response.split("&#&");
			String routeDetails[] = mainSplit[0].split("#");
			distanceText = routeDetails[6];
			String routeName = routeDetails[8];
			String routeCode = routeDetails[10];
			String remarks = routeDetails[11];
			routeNameInput.setText(routeName);
			routeCodeInput.setText(routeCode);
			remarksInput.setText(remarks);
			if (!isRouteEdit)
				distanceLabel.setText((new StringBuilder()).append(distanceText)
						.append(" Km").toString());
			// In split mode the loaded form is saved at once, without the save button, and that
			// save leads to saveSplitRoutes once its replies are in.
			if (isSplitMode)
				saveRoute();
		}
	}

	/**
	 * Reads the form into the static text fields, validates it and sends it. A route edit reuses
	 * tempSaveId as the route id with flag 1; other saves start from id 0 and flag 0. Empty
	 * remarks become the not_available string before validation.
	 */
	public static void saveRoute() {
		if (isRouteEdit) {
			savedRouteId = tempSaveId;
			routeFlag = 1;
		} else {
			savedRouteId = 0;
			routeFlag = 0;
		}
		routeCodeText = routeCodeInput.getText().toString();
		routeNameText = routeNameInput.getText().toString();
		remarksText = remarksInput.getText().toString();
		if (remarksText.isEmpty())
			remarksText = appContext.getResources()
			.getString(R.string.not_available);
		if (validateRouteForm()) {
			// New routes are first written to local storage against tempSaveId and then sent as
			// chunks. When both restrictions hold, the trial toast is the one shown.
			if (!isEditMode) {
				if (!restrictedFlagA && !restrictedFlagB) {
					MainActivity.contextHelper.saveRouteDetails(tempSaveId, routeCodeText, routeNameText, remarksText);
					saveOrphanRoute();
				} else if (restrictedFlagA) {
					Toast.makeText(appContext,
							appContext.getResources().getString(R.string.trial_period_over),
							1).show();
				} else {
					Toast.makeText(appContext,
							appContext.getResources().getString(R.string.cannot_use),
							1).show();
				}
			} else {
				// Details edit sends only code, name and remarks with UpdateRoute. The text values
				// pass through Uri.encode, so characters such as "&" or "#" in them are
				// percent-encoded.
				MainActivity.progressHelper.show(screenActivity);
				String updateRouteDetailsQuery = "UpdateRoute?orgId="+MainActivity.orgId+"&routeId="+routeId+"&routeCode="+Uri.encode(routeCodeText)+"&routeName="+Uri.encode(routeNameText)+"&remarks="+Uri.encode(remarksText)+"&loginId="+LoginActivity.username;
				String updateRouteDetailsUrl = (new StringBuilder()).append(MainActivity.baseUrl).append(updateRouteDetailsQuery).toString().replaceAll(" ", "%20");
				ServerRequestTask updateRouteTask = new ServerRequestTask(appContext);
				updateRouteTask.execute(new String[] {
						updateRouteDetailsUrl, "send",
						"updateRouteDetails" });
			}
		} else {
			// validateRouteForm stops at its first failure and sets one flag, so at most one of
			// these toasts shows. An empty route name also sets routeCodeErrorFlag and so gets the
			// min_3_characters toast.
			if (routeCodeErrorFlag == 1)
				Toast.makeText(appContext,
						appContext.getResources().getString(R.string.min_3_characters),
						1).show();
			if (colorCountErrorFlag == 1)
				Toast.makeText(appContext,
						appContext.getResources().getString(R.string.select_cable_color),
						1).show();
			if (colorMatchErrorFlag == 1)
				Toast.makeText(appContext,
						appContext.getResources().getString(R.string.same_as_spare_count),
						1).show();
		}
	}

	/**
	 * Returns false at the first failing rule: empty route code, then empty route name, then the
	 * colour counts. The colour rules apply only when a cable type above position 0 is chosen.
	 * Each message goes onto its field or label with setError, and one flag is set for saveRoute
	 * to read.
	 */
	public static boolean validateRouteForm() {
		routeCodeErrorFlag = 0;
		colorCountErrorFlag = 0;
		colorMatchErrorFlag = 0;
		String itemsStr;
		int selectionOffset;
		if (routeCodeText.isEmpty()) {
			routeCodeInput.setError(appContext.getResources().getString(R.string.field_cannot_empty));
			routeCodeErrorFlag = 1;
			return false;
		} else if (routeNameText.isEmpty()) {
			routeNameInput.setError(appContext.getResources().getString(R.string.field_cannot_empty));
			routeCodeErrorFlag = 1;
			return false;
		} else if (cableTypeSpinner.getSelectedItemPosition() > 0) {
			int checkedCount = 0;
			for (Iterator<CheckBox> iteratorVar = colorCheckBoxes.iterator(); iteratorVar
					.hasNext();) {
				CheckBox selectedCheckbox = iteratorVar.next();
				if (selectedCheckbox.isChecked()) {
					checkedCount++;
				}
			}
			// First colour rule: selectedColors must hold exactly requiredSelectionCount entries.
			// With 4 required and 1 chosen, the label reads "Select 3 more color".
			if (requiredSelectionCount != selectedColors.size()) {
				selectionOffset = requiredSelectionCount - selectedColors.size();
				itemsStr = (new StringBuilder()).append("Select ").append(selectionOffset).append(" more color").toString();
				selectionCountLabel.requestFocus();
				selectionCountLabel.setError(itemsStr);
				colorCountErrorFlag = 1;
				return false;
			}
			// Compares the checked colour boxes with colorOption. The message says Remove
			// or Select depending on the sign of the difference.
			if (checkedCount != colorOption) {
				// With 5 boxes checked and colorOption 3 the label reads "Remove 2 color
				// selection"; with 1 checked it reads "Select 2 more color".
				selectionOffset = Math.abs(checkedCount - colorOption);
				if (checkedCount > colorOption) {
					itemsStr = (new StringBuilder()).append("Remove ").append(selectionOffset).append(" color selection").toString();
				} else {
					itemsStr = (new StringBuilder()).append("Select ").append(selectionOffset).append(" more color").toString();
				}
				colorMatchLabel.requestFocus();
				colorMatchLabel.setError(itemsStr);
				colorMatchErrorFlag = 1;
				return false;
			}
		}
		return true;
	}

	/**
	 * Sends one SetOrphanRoute1 GET with the current verticesChunk, savedRouteId and routeFlag,
	 * and counts it in pendingSaveCount. The vertex text is appended without encoding; only spaces
	 * become %20. onTempSaveResponse re-enables the save button once completedSaveCount catches
	 * up. The keyboard is hidden when a view has focus.
	 */
	public static void saveOrphanRoute() {
		MainActivity.progressHelper.show(screenActivity);
		String saveOrphanRouteQuery = "SetOrphanRoute1?orgId="+MainActivity.orgId+"&routeId="+savedRouteId+"&routeCode="+Uri.encode(routeCodeText)+"&routeName="+Uri.encode(routeNameText)+"&remarks="+Uri.encode(remarksText)+"&flag="+routeFlag+"&loginId="+LoginActivity.username;
		saveOrphanRouteQuery = (new StringBuilder()).append(saveOrphanRouteQuery).append("&vertices=").toString();
		String saveOrphanRouteUrl = (new StringBuilder()).append(MainActivity.baseUrl).append(saveOrphanRouteQuery).append(verticesChunk).toString().replaceAll(" ", "%20");
		StringRequest orphanRouteRequest = new StringRequest(0,
				saveOrphanRouteUrl,
				new NetworkResponseHandler(20),
				new NetworkResponseHandler(21));
		MessageUtils.addRequest(0,
				-1,
				1.0F,
				orphanRouteRequest,
				orphanRouteRequest);
		saveButton.setEnabled(false);
		pendingSaveCount++;
		View view = screenActivity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) appContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Handles an orphan-route reply whose first "#" field is the route id; "0" or empty shows a
	 * no-response alert. The first good reply sends every remaining chunk with that id, and each
	 * reply is then counted. With three chunks, the first reply raises pending to 3 with completed
	 * at 1, and the third reply finishes. Only then are marker, cluster and cable sent for a new
	 * route, the local copy deleted and the screen closed.
	 */
	public static void onTempSaveResponse(String response) {
		MainActivity.progressHelper.hide();
		if (response.matches("0") || response.isEmpty()) {
			showAlert(appContext.getResources()
					.getString(R.string.no_response_from_server),
					appContext.getResources()
					.getString(R.string.route_not_saved_at_server));
		} else {
			try {
				// A first field that is not an integer throws NumberFormatException, which the
				// catch only prints. The counters then stay unequal and the button stays disabled.
				String mainSplit[] = response.split("#");
				String routeIdString = mainSplit[0];
				int routeId1 = Integer.parseInt(routeIdString);
				savedRouteId = routeId1;
				routeFlag = 0;
				if (!chunksSent) {
					Iterator<?> chunkIterator;
					for (chunkIterator = vertexChunks
							.iterator(); chunkIterator.hasNext();) {
						String verticeschunk = (String) chunkIterator.next();
						// A chunk equal to the first one is skipped, since the first request
						// already carried it. Tuples include their vertex numbers, so the other
						// chunks differ from it.
						if (!((String) vertexChunks.get(0))
								.equals(verticeschunk)) {
							verticesChunk = verticeschunk;
							saveOrphanRoute();
						}
					}
					chunksSent = true;
					// savedRouteId is reset only after the loop, because each saveOrphanRoute call
					// reads it while building its URL.
					savedRouteId = 0;
					vertexChunks.clear();
				}
				completedSaveCount++;
				if (pendingSaveCount == completedSaveCount) {
					// The follow-up requests use routeId1 from the reply that completed the count.
					if (!isEditMode && !isRouteEdit) {
						sendLocationMarker(routeId1);
						int clusterPos = clusterSpinner
								.getSelectedItemPosition();
						if (clusterPos > 0)
							assignRouteToCluster(routeId1);
						if (!cableTypeList.isEmpty())
							saveCableToRoute(routeId1);
					}
					MainActivity.contextHelper.deleteRoute(tempSaveId, true);
					saveButton.setEnabled(true);
					MainActivity.fetchRouteDetails(tempSaveId);
					// The select-all hint is shown only once: tutorialMode 0 becomes 1 and is
					// saved.
					if (MainActivity.tutorialMode == 0) {
						MainActivity.showMessage(appContext.getResources()
								.getString(R.string.select_all_view_details));
						MainActivity.tutorialMode = 1;
						MainActivity.saveTutorialMode();
					}
					// In split mode the delayed runnable, success toast and finish below are not
					// reached. onSplitRouteSaved closes the screen when the split request
					// succeeds.
					if (isSplitMode) {
						saveSplitRoutes();
						MapFragment.locationMarker = null;
						// always ends in the catch below
						throw new NullPointerException();
					}
					MapFragment.controlsHidden = false;
					(new Handler()).postDelayed(
							new ActionRunnable2(routeIdString, 9),
							400L);
					Toast.makeText(appContext,
							appContext.getResources().getString(R.string.saved_successfully),
							1).show();
					screenActivity.finish();
				}
			} catch (Exception numberException) {
				numberException.printStackTrace();
			}
		}
	}

	/**
	 * Shows a plain dialog on the latest activity, with one OK button whose AlertButtonListener is
	 * given the dialog.
	 */
	public static void showAlert(String title, String message) {
		AlertDialog alertDialog = (new android.app.AlertDialog.Builder(
				appContext)).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setButton(
				appContext.getResources().getString(R.string.ok_capital),
				new AlertButtonListener(alertDialog, 4));
		alertDialog.show();
	}

	/**
	 * Uploads the stored marker text for a new route; nothing is sent when there are no markers or
	 * the id is 0. Before Uri.encode, "#" becomes "@" and "&&" becomes "!", so "a#b&&c" is sent as
	 * the encoded form of "a@b!c".
	 */
	public static void sendLocationMarker(int newRouteId) {
		if (!locationString.isEmpty() && newRouteId != 0) {
			String encodedLocationStr = locationString.replaceAll("#", "@")
					.replaceAll("&&", "!");
			MainActivity.progressHelper.show(screenActivity);
			String locMarkerQuery = "SetLocMarker?orgId="+MainActivity.orgId+"&routeId="+newRouteId+"&locStr="+Uri.encode(encodedLocationStr)+"&loginId="+LoginActivity.username;
			String locMarkerUrl = (new StringBuilder()).append(MainActivity.baseUrl)
					.append(locMarkerQuery).toString()
					.replaceAll(" ", "%20");
			StringRequest locMarkerRequest = new StringRequest(0,
					locMarkerUrl,
					new RequestResultHandler(16),
					new NetworkResponseHandler(17));
			MessageUtils.addRequest(0,
					-1,
					1.0F,
					locMarkerRequest,
					locMarkerRequest);
		}
	}

	/**
	 * Links the new route to the cluster at the spinner's position. That position indexes
	 * clusterIdList because both lists start with the placeholder. The route id is sent in
	 * parentheses in the routId parameter. Nothing is sent when clusterIdList is empty.
	 */
	public static void assignRouteToCluster(int newRouteId) {
		if (!clusterIdList.isEmpty()) {
			int selectedPos = clusterSpinner.getSelectedItemPosition();
			String selectedClusterId = (String) clusterIdList.get(selectedPos);
			MainActivity.progressHelper.show(screenActivity);
			String url = (new StringBuilder()).append(MainActivity.baseUrl)
					.append("SetRouteToCluster?orgId=")
					.append(LoginActivity.accessLevel)
					.append("&clusterId=")
					.append(selectedClusterId)
					.append("&routId=(")
					.append(newRouteId)
					.append(")&loginId=")
					.append(LoginActivity.username)
					.toString()
					.replaceAll(" ", "%20");
			StringRequest request = new StringRequest(0,
					url,
					new RequestResultHandler(21),
					new NetworkResponseHandler(22)); 
			MessageUtils.addRequest(0,
					-1,
					1.0F,
					request,
					request);
		}
	}

	/**
	 * Handles a route-update reply. A good reply refreshes the route, then either redraws its line
	 * on the map or reloads the open route lists, and finishes the screen. "0" or empty shows only
	 * a toast and keeps the screen open.
	 */
	public static void onRouteSaveResponse(String response) {
		MainActivity.progressHelper.hide();
		if (response.matches("0") || response.isEmpty()) {
			Toast.makeText(appContext,
					appContext.getResources().getString(R.string.invalid_response),
					0).show();
		} else {
			Toast.makeText(appContext,
					appContext.getResources().getString(R.string.saved_successfully),
					0).show();
			MainActivity.fetchRouteDetails(routeId);
			if (isMapVisible) {
				// Map mode reads fields 5, 6 and 7 of markerDescriptions, so that extra must hold
				// at least 8 entries. The marker is rebuilt as a readable description and as a
				// "#"-joined record of id, name, code, remarks, distance, location, cable type and
				// owner.
				String locationDetails = markerDescriptions[5];
				String cableType = markerDescriptions[6];
				String cableOwner = markerDescriptions[7];
				String description = (new StringBuilder())
						.append("Route code : ")
						.append(routeCodeText)
						.append("\nRemarks : ")
						.append(remarksText)
						.append("\nDistance : ")
						.append(distanceText)
						.append(" Km\n(")
						.append(locationDetails)
						.append(")")
						.toString();
				String encodedDescription = (new StringBuilder())
						.append(routeId)
						.append("#")
						.append(routeNameText)
						.append("#")
						.append(routeCodeText)
						.append("#")
						.append(remarksText)
						.append("#")
						.append(distanceText)
						.append("#")
						.append(locationDetails)
						.append("#")
						.append(cableType)
						.append("#")
						.append(cableOwner)
						.toString();
				MapFragment.updateLineMarker(
						(new StringBuilder())
						.append(routeId)
						.toString(),
						routeNameText, description,
						encodedDescription, false);
				// The info-marker screen is closed as well, unless this screen was opened from its
				// info button.
				if (!isFromInfoButton)
					ViewInfoMarker.self.finish();
			} else {
				// Without the map, each list is refreshed only if its adapter exists; the route
				// list is reloaded only for the modes that are set.
				if (RouteListFragment.routesAdapter != null) {
					if (RouteListFragment.allRoutesMode)
						RouteListFragment.fetchAllRoutes();
					if (RouteListFragment.orphanMode)
						RouteListFragment.fetchOrphanRoutes();
				}
				if (ShowRoutesUnderCluster.adapter != null)
					ShowRoutesUnderCluster.loadRoutes();
			}
			screenActivity.finish();
		}
	}

	/**
	 * Sends the split request for routeId, using the name, type, remarks and junction option from
	 * ViewEditRouteOptions. splitIndex is incremented first, so an extra of 0 is sent as index 1.
	 * Empty remarks become not_available, and junction is "1" only when optionChecked is set.
	 */
	public static void saveSplitRoutes() {
		String junction = "0";
		String splitRouteRemarks = ViewEditRouteOptions.lengthText;
		if (ViewEditRouteOptions.optionChecked)
			junction = "1";
		if (splitRouteRemarks.isEmpty())
			splitRouteRemarks = appContext.getResources()
			.getString(R.string.not_available);
		splitIndex = splitIndex + 1;
		MainActivity.progressHelper.show(screenActivity);
		String splitRouteQuery = (new StringBuilder())
				.append("SetSplitRoutes?orgId=")
				.append(MainActivity.orgId)
				.append("&routeId=")
				.append(routeId)
				.append("&routeCode=")
				.append(Uri.encode(ViewEditRouteOptions.typeText))
				.append("&routeName=")
				.append(Uri.encode(ViewEditRouteOptions.nameText))
				.append("&remarks=")
				.append(Uri.encode(splitRouteRemarks))
				.append("&index=")
				.append(splitIndex)
				.append("&loginId=")
				.append(LoginActivity.username)
				.append("&junction=").append(junction)
				.toString();
		String splitRouteUrl = (new StringBuilder())
				.append(MainActivity.baseUrl).append(splitRouteQuery)
				.toString()
				.replaceAll(" ", "%20");
		ServerRequestTask splitRouteTask = new ServerRequestTask(appContext);
		splitRouteTask.execute(new String[] {
				splitRouteUrl, "send",
				"saveSplitRouteDetails" });
	}

	/**
	 * Handles the split reply. Empty and "0" each get their own toast and leave the screen open.
	 * Any other reply must be an integer, since parseInt runs on it after the success toast; the
	 * value goes to SelectionRefreshTask 400 ms later and the screen finishes.
	 */
	public static void onSplitRouteSaved(String response) {
		MainActivity.progressHelper.hide();
		if (response.equals("0") || response.isEmpty()) {
			if (response.isEmpty())
				Toast.makeText(appContext,
						appContext.getResources().getString(R.string.invalid_response),
						0).show();
			if (response.equals("0"))
				Toast.makeText(appContext,
						appContext.getResources().getString(R.string.setSplitRoutErrMsg),
						0).show();
		} else {
			Toast.makeText(appContext,
					appContext.getResources().getString(R.string.saved_successfully),
					0).show();
			int splitId = Integer.parseInt(response);
			(new Handler()).postDelayed(new SelectionRefreshTask(splitId), 400L);
			screenActivity.finish();
		}
	}

	/**
	 * Registers a cable on the new route from the cable section. It returns silently when no cable
	 * type is chosen or the colour count is off; the later checks show a toast and return.
	 * onTempSaveResponse continues and closes the screen either way, so the route is kept without
	 * a cable.
	 */
	public static void saveCableToRoute(int newRouteId) {
		if (cableTypeSpinner.getSelectedItemPosition() <= 0 || selectedColors.size() != requiredSelectionCount) {
			return;
		}
		// cableTypeList entries are "#"-separated: field 0 is sent as the cable type, and field 4
		// must parse as an integer.
		String selectedCableType = (String) cableTypeList.get(cableTypeSpinner.getSelectedItemPosition());
		String cableTypeDetails[] = selectedCableType.split("#");
		String isUnder = cableTypeDetails[4];
		int isUnderGround = Integer.parseInt(isUnder);
		String cableTypeStr = cableTypeDetails[0];
		String cableRemarks = cableRemarksInput.getText().toString();
		String POLOwner = "";
		Calendar calender = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy",
				Locale.ENGLISH);
		String installDate = installationDateInput.getText().toString();
		String ownCable = "F";
		String ownerId = "";
		// An own cable sends ownCable T with an empty owner id. Otherwise the owner id at the
		// owner spinner's position is sent, or an empty id when no owners were loaded.
		if (ownCableCheckBox.isChecked()) {
			ownCable = "T";
			ownerId = "";
		} else if (cableOwnerIds.size() > 0) {
			int selectedPos = cableOwnerSpinner.getSelectedItemPosition();
			ownerId = (String) cableOwnerIds.get(selectedPos);
		}
		// Custom loss is sent only when its box is checked and the field is not empty; otherwise
		// it is "0".
		if (customLossCheckBox.isChecked()) {
			String customLossStr = customLossInput.getText().toString();
			if (customLossStr.isEmpty())
				POLOwner = "0";
			else
				POLOwner = customLossStr;
		} else {
			POLOwner = "0";
		}
		String cablecableOuterColor = "";
		// List.toString gives "[a, b]", and the substring and space removal below turn it into
		// "a,b". The guard at the top ensures the list holds requiredSelectionCount entries.
		if (selectedColors.size() > 0)
			cablecableOuterColor = selectedColors.toString();
		int t = 0;
		String c = ""; 
		// Each of the three loops writes one letter per box in list order, T if checked and F if
		// not, giving 12-letter strings. With boxes 1 and 3 checked, c is "TFTFFFFFFFFF"; t counts
		// the checked colour boxes.
		for (CheckBox colorBox : (ArrayList<CheckBox>) colorCheckBoxes) {
			if (colorBox.isChecked()) {
				c = c + "T";
				t++;
			}else{
				c = c + "F";
			}
		}

		String u = "";
		for (CheckBox userBox : (ArrayList<CheckBox>) userStatusCheckBoxes) {
			if (userBox.isChecked()) {
				u = u + "T";
			}else{
				u = u + "F";
			}
		}

		String i = "";
		for (CheckBox internetBox : (ArrayList<CheckBox>) internetUseCheckBoxes) {
			if (internetBox.isChecked()) {
				i = i + "T";
			}else{
				i = i + "F";
			}
		}

		// Same rule as the second colour check in validateRouteForm: the number of checked colour
		// boxes must equal colorOption.
		if (t != colorOption) {
			Toast.makeText(appContext,
					appContext.getResources().getString(R.string.same_as_spare_count),
					0).show();
			return;
		}

		String cableId = cableCodeInput.getText().toString();
		cablecableOuterColor = cablecableOuterColor.substring(1,
				cablecableOuterColor.length() - 1).replace(" ", "");
		// An empty installation date or an empty cable code stops the cable request. An empty code
		// also marks its field with an error.
		if (installDate.isEmpty()) {
			Toast.makeText(appContext,
					appContext.getResources().getString(R.string.enter_installation_date),
					0).show();
			return;
		} else if (cableId.isEmpty()) {
			cableCodeInput.setError(appContext.getResources().getString(R.string.field_cannot_empty));
			Toast.makeText(appContext,
					appContext.getResources().getString(R.string.enter_installation_date),
					0).show();
			return;
		} else {
			MainActivity.progressHelper.show(screenActivity);
			
			// Cable code, remarks, date and custom loss pass through Uri.encode. The colour list,
			// T/F strings and ids are appended as they are, and only spaces are later turned into
			// %20.
			String url = new StringBuilder().append("SetCableToRoute?orgId=")
			.append(MainActivity.orgId).append("&routeId=")
			.append(newRouteId).append("&cableCode=").append(Uri.encode(cableId))
			.append("&cableOuterColor=").append(cablecableOuterColor)
			.append("&remarks=").append(Uri.encode(cableRemarks))
			.append("&ownCable=").append(ownCable)
			.append("&cableType=").append(cableTypeStr)
			.append("&installationDate=").append(Uri.encode(installDate))
			.append("&colorCodes=").append(c).append("&userStatus=")
			.append(u).append("&internetUseStatus=").append(i).append("&customLoss=")
			.append(Uri.encode(POLOwner)).append("&loginId=")
			.append(LoginActivity.username)
			.append("&nooftubes=").append(requiredSelectionCount).append("&cableOwnerId=").append(ownerId).toString();

			String navigateToMapUrl = (new StringBuilder())
			.append(MainActivity.baseUrl).append(url)
			.toString().replaceAll(" ", "%20");
			// Sent as a GET through AppController's queue, whereas the marker and cluster requests
			// go through MessageUtils.addRequest.
			StringRequest cableRegRequest = new StringRequest(0, navigateToMapUrl, new RequestResultHandler(17), new NetworkResponseHandler(18));
			AppController.getInstance().addToRequestQueue(cableRegRequest);
		}
	}

}
