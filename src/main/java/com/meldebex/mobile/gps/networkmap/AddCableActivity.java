/*
 * Shows a form for adding a cable to a route, or for editing a stored one when the intent sets
 * isEditMode, built from three columns of twelve fibre check boxes, twelve colour boxes, type,
 * size, count and owner spinners, and name, notes and date fields. onCreate resets the shared
 * static state, reads the intent flags, binds each view to a listener class with a small id, and
 * requests the cable types from the server; in edit mode it also requests the stored cable record.
 * Each request passes its URL and the name of a static method of this class,
 * populateSpinnerCableTypes or getCableData, so views, lists and adapters sit in static fields
 * that those methods and the listener classes reach without an instance. onCableSaved handles the
 * reply to a save: it refreshes the screen the flags name as the opener, then finishes.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.AddCableClickHandler;
import app.listeners.CableCheckBoxListener;
import app.listeners.CableColorCheckListener;
import app.listeners.CableItemSelectedListener;
import app.listeners.CharFilterProvider;
import app.listeners.DateSetListener;
import app.listeners.DeferredTask2;
import app.listeners.ItemSelectionHandler;
import app.listeners.LoadingIndicator;
import app.listeners.ServerRequestTask;
import app.listeners.VisibilityToggleListener;
import app.map.RouteListFragment;
import app.graphics.ResponseHandler;
import app.purchase.PurchaseResponseHandler;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

public class AddCableActivity extends Activity {

    public static TextView cableCountLabel, cableLengthLabel;
    public static LinearLayout extraSection;
    public static EditText cableNameField, notesInput, dateInput, extraInput;
    /**
     * ownerName is emptied in onCreate and set from field 15 only when a loaded record is not
     * owned; getCableData sets selectedType from field 4, the same field it writes into the date
     * box.
     */
    public static String ownerName, selectedType;
    public static Spinner typeSpinner, cableSpinner, countSpinner, routeSpinner;
    public Button primaryButton, secondaryButton;
    public int cableId, fiberCount;
    public String outerColor;
    public String[] typeNames;

    /**
     * routeItems backs routeAdapter and so the owner spinner; both owner lists are emptied before
     * each owner request. colorChecks holds the colour boxes in the same order as the ids 0 to 11
     * given to CableColorCheckListener and the indices used in getCableData. checkedLabels holds
     * the names of the checked colours.
     */
    public static ArrayList primaryChecks, secondaryChecks, tertiaryChecks, checkedLabels, colorChecks, routeItems, routeOwnerIds;

    /**
     * Parallel lists filled by populateSpinnerCableTypes: position i of cableLabels, which
     * cableSpinner shows, of cableIds and of cableCodes all describe the same cable type.
     * getCableData finds a type's spinner position with cableIds.indexOf.
     */
    public static ArrayList cableIds = null;
    public static ArrayList cableLabels = null;
    public static ArrayList cableCodes = null;

    public static CheckBox primaryCheck1, primaryCheck2, primaryCheck3, primaryCheck4, primaryCheck5,
            primaryCheck6, primaryCheck7, primaryCheck8, primaryCheck9, primaryCheck10, primaryCheck11, primaryCheck12,
            secondaryCheck1, secondaryCheck2, secondaryCheck3, secondaryCheck4, secondaryCheck5, secondaryCheck6,
            secondaryCheck7, secondaryCheck8, secondaryCheck9, secondaryCheck10, secondaryCheck11, secondaryCheck12,
            tertiaryCheck1, tertiaryCheck2, tertiaryCheck3, tertiaryCheck4, tertiaryCheck5, tertiaryCheck6,
            tertiaryCheck7, tertiaryCheck8, tertiaryCheck9, tertiaryCheck10, tertiaryCheck11, tertiaryCheck12,
            colorBlue, colorRose, colorOrange, colorGreen, colorViolet, colorBrown, colorSlate, colorWhite, colorRed,
            colorAqua, colorYellow, colorBlack, extraCheck, ownerCheck;

    public boolean renewalPending = false;
    public int selectionIndex = 0;
    public static ArrayAdapter cableAdapter, routeAdapter;
    public DatePickerDialog datePicker;
    public Calendar calendar;

    /**
     * routeId and routeCableId come from the intent and, being static, keep their earlier value
     * when the key is absent. getCableData sets colorCount from the first fibre column, and also
     * sets cableTypeId, selectedCableTypeIndex and cableTypeFlag.
     */
    public static int routeId, routeCableId, colorCount = 0, cableTypeId, selectedCableTypeIndex, cableTypeFlag;
    /**
     * All five are reset to false in onCreate before the intent is read. onCableSaved reads
     * isSplitMode and the three visibility flags to decide what to refresh.
     */
    public static boolean isEditMode, isSplitMode, isMapVisible, isRouteFragmentVisible, isClusterRoutesVisible;
    /**
     * Both are set to the current activity in onCreate. The static reply methods use them for
     * toasts, the loader and finish.
     */
    public static AddCableActivity contextRef, activityRef;

    /**
     * Final and static, so it outlives each activity; onCreate clears it and refills it from the
     * line-type string array each time.
     */
    public static final ArrayList lineTypeNames = new ArrayList();
    public static int orgId = 0;
    /**
     * checkedCount counts the colour boxes that toggleColorSelection has accepted as checked;
     * onCreate resets it to 0.
     */
    public static int checkedCount = 0, maxSelectable = 0;

    /**
     * Walks the first column in list order, checking the boxes before position count and
     * unchecking the rest. For example, count 3 checks boxes 1 to 3 and clears 4 to 12; a count of
     * 0 or less clears all twelve, and 12 or more checks all twelve.
     */
    public static void checkFirstCount(AddCableActivity activity, int count) {
        Iterator iterator = primaryChecks.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            ((CheckBox) iterator.next()).setChecked(i < count);
            ++i;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cable);
        int i = 0;

        // Keeps a touch outside the window from closing the form.
        this.setFinishOnTouchOutside(false);
        // Static state survives from any earlier instance of this form, so counters, flags and
        // lists are reset here before the new intent values are read.
        checkedCount = 0;
        maxSelectable = 0;
        colorCount = 0;

        AddCableActivity.contextRef = this;
        activityRef = this;
        isSplitMode = false;
        isEditMode = false;
        isMapVisible = false;
        isRouteFragmentVisible = false;
        isClusterRoutesVisible = false;

        // Fresh lists each time, because routeAdapter is bound to routeItems further down.
        routeItems = new ArrayList();
        routeOwnerIds = new ArrayList();
        selectionIndex = 0;
        ownerName = "";
        // retrieve the parcel data and form elements
        Bundle extras = this.getIntent().getExtras();
        if (extras.containsKey("title")) {
            String title = extras.getString("title");
        }
        // Each value is read only when its key is present, so a missing flag keeps the false set
        // just above.
        if (extras.containsKey("routeId")) {
            routeId = extras.getInt("routeId");
        }
        if (extras.containsKey("isEditMode")) {
            isEditMode = extras.getBoolean("isEditMode");
        }
        if (extras.containsKey("routeCableId")) {
            routeCableId = extras.getInt("routeCableId");
        }
        if (extras.containsKey("isSplitMode")) {
            isSplitMode = extras.getBoolean("isSplitMode", false);
        }
        if (extras.containsKey("orgId")) {
            orgId = extras.getInt("orgId");
        }
        if (extras.containsKey("orgName")) {
            String orgName = extras.getString("orgName");
        }
        if (extras.containsKey("isMapVisible")) {
            isMapVisible = extras.getBoolean("isMapVisible", false);
        }
        if (extras.containsKey("isClusterRoutesVisible")) {
            isClusterRoutesVisible = extras.getBoolean("isClusterRoutesVisible", false);
        }
        if (extras.containsKey("isRouteFragmentVisible")) {
            isRouteFragmentVisible = extras.getBoolean("isRouteFragmentVisible", false);
        }

        // The value is copied from LoginActivity each time the form opens, then forced to false in
        // edit mode.
        renewalPending = LoginActivity.renewalPending;

        if (isEditMode == true) {
            renewalPending = false;
        }

        primaryCheck1 = (CheckBox) findViewById(R.id.checkBoxFirstColumn1);
        primaryCheck2 = (CheckBox) findViewById(R.id.checkBoxFirstColumn2);
        primaryCheck3 = (CheckBox) findViewById(R.id.checkBoxFirstColumn3);
        primaryCheck4 = (CheckBox) findViewById(R.id.checkBoxFirstColumn4);
        primaryCheck5 = (CheckBox) findViewById(R.id.checkBoxFirstColumn5);
        primaryCheck6 = (CheckBox) findViewById(R.id.checkBoxFirstColumn6);
        primaryCheck7 = (CheckBox) findViewById(R.id.checkBoxFirstColumn7);
        primaryCheck8 = (CheckBox) findViewById(R.id.checkBoxFirstColumn8);
        primaryCheck9 = (CheckBox) findViewById(R.id.checkBoxFirstColumn9);
        primaryCheck10 = (CheckBox) findViewById(R.id.checkBoxFirstColumn10);
        primaryCheck11 = (CheckBox) findViewById(R.id.checkBoxFirstColumn11);
        primaryCheck12 = (CheckBox) findViewById(R.id.checkBoxFirstColumn12);

        colorBlue = (CheckBox) findViewById(R.id.checkBoxColorBlue);
        colorOrange = (CheckBox) findViewById(R.id.checkBoxColorOrange);
        colorGreen = (CheckBox) findViewById(R.id.checkBoxColorGreen);
        colorRose = (CheckBox) findViewById(R.id.checkBoxColorRose);
        colorViolet = (CheckBox) findViewById(R.id.checkBoxColorViolet);
        colorBrown = (CheckBox) findViewById(R.id.checkBoxColorBrown);
        colorSlate = (CheckBox) findViewById(R.id.checkBoxColorSlate);
        colorWhite = (CheckBox) findViewById(R.id.checkBoxColorWhite);
        colorRed = (CheckBox) findViewById(R.id.checkBoxColorRed);
        colorAqua = (CheckBox) findViewById(R.id.checkBoxColorAqua);
        colorYellow = (CheckBox) findViewById(R.id.checkBoxColorYellow);
        colorBlack = (CheckBox) findViewById(R.id.checkBoxColorBlack);

        cableCountLabel = (TextView) findViewById(R.id.textViewCountTopLabel);
        cableLengthLabel = (TextView) findViewById(R.id.textViewCountBottomLabel);

        // This order, Blue, Orange, Green, Brown, Slate, White, Red, Black, Yellow, Violet, Rose,
        // Aqua, differs from the order the boxes are found above, and it is the order the colour
        // ids and getCableData's indices follow.
        colorChecks = new ArrayList();
        colorChecks.add(colorBlue);
        colorChecks.add(colorOrange);
        colorChecks.add(colorGreen);
        colorChecks.add(colorBrown);
        colorChecks.add(colorSlate);
        colorChecks.add(colorWhite);
        colorChecks.add(colorRed);
        colorChecks.add(colorBlack);
        colorChecks.add(colorYellow);
        colorChecks.add(colorViolet);
        colorChecks.add(colorRose);
        colorChecks.add(colorAqua);

        routeSpinner = (Spinner) findViewById(R.id.spinnerRouteOwner);
        extraSection = (LinearLayout) findViewById(R.id.linearLayoutExtraSection);
        // 8 is View.GONE. getCableData shows the section again, with 0, when it loads a record
        // whose owned flag is not "T".
        extraSection.setVisibility(8);
        ownerCheck = (CheckBox) findViewById(R.id.checkBoxOwner);
        ownerCheck.setOnCheckedChangeListener(new CableColorCheckListener(this, 12));


        extraInput = (EditText) findViewById(R.id.editTextNewCableName);
        TextInputLayout extEdit = (TextInputLayout) findViewById(R.id.editTextNewCableNameHolder);
        extraCheck = (CheckBox) findViewById(R.id.checkBoxAddCustomCableName);
        // extraInput sits inside extEdit. getCableData checks extraCheck when a record has a
        // custom name, and that change goes through this listener.
        extraCheck.setOnCheckedChangeListener(new VisibilityToggleListener(extEdit, 0));

        checkedLabels = new ArrayList();

        // List position is the fibre position: character i of the "T"/"F" strings in getCableData
        // maps to box i. checkFirstCount also counts from the start of this list.
        primaryChecks = new ArrayList();
        primaryChecks.add(primaryCheck1);
        primaryChecks.add(primaryCheck2);
        primaryChecks.add(primaryCheck3);
        primaryChecks.add(primaryCheck4);
        primaryChecks.add(primaryCheck5);
        primaryChecks.add(primaryCheck6);
        primaryChecks.add(primaryCheck7);
        primaryChecks.add(primaryCheck8);
        primaryChecks.add(primaryCheck9);
        primaryChecks.add(primaryCheck10);
        primaryChecks.add(primaryCheck11);
        primaryChecks.add(primaryCheck12);

        secondaryCheck1 = (CheckBox) findViewById(R.id.checkBoxSecondColumn1);
        secondaryCheck2 = (CheckBox) findViewById(R.id.checkBoxSecondColumn2);
        secondaryCheck3 = (CheckBox) findViewById(R.id.checkBoxSecondColumn3);
        secondaryCheck4 = (CheckBox) findViewById(R.id.checkBoxSecondColumn4);
        secondaryCheck5 = (CheckBox) findViewById(R.id.checkBoxSecondColumn5);
        secondaryCheck6 = (CheckBox) findViewById(R.id.checkBoxSecondColumn6);
        secondaryCheck7 = (CheckBox) findViewById(R.id.checkBoxSecondColumn7);
        secondaryCheck8 = (CheckBox) findViewById(R.id.checkBoxSecondColumn8);
        secondaryCheck9 = (CheckBox) findViewById(R.id.checkBoxSecondColumn9);
        secondaryCheck10 = (CheckBox) findViewById(R.id.checkBoxSecondColumn10);
        secondaryCheck11 = (CheckBox) findViewById(R.id.checkBoxSecondColumn11);
        secondaryCheck12 = (CheckBox) findViewById(R.id.checkBoxSecondColumn12);

        secondaryChecks = new ArrayList();
        secondaryChecks.add(secondaryCheck1);
        secondaryChecks.add(secondaryCheck2);
        secondaryChecks.add(secondaryCheck3);
        secondaryChecks.add(secondaryCheck4);
        secondaryChecks.add(secondaryCheck5);
        secondaryChecks.add(secondaryCheck6);
        secondaryChecks.add(secondaryCheck7);
        secondaryChecks.add(secondaryCheck8);
        secondaryChecks.add(secondaryCheck9);
        secondaryChecks.add(secondaryCheck10);
        secondaryChecks.add(secondaryCheck11);
        secondaryChecks.add(secondaryCheck12);

        tertiaryCheck1 = (CheckBox) findViewById(R.id.checkBoxThirdColumn1);
        tertiaryCheck2 = (CheckBox) findViewById(R.id.checkBoxThirdColumn2);
        tertiaryCheck3 = (CheckBox) findViewById(R.id.checkBoxThirdColumn3);
        tertiaryCheck4 = (CheckBox) findViewById(R.id.checkBoxThirdColumn4);
        tertiaryCheck5 = (CheckBox) findViewById(R.id.checkBoxThirdColumn5);
        tertiaryCheck6 = (CheckBox) findViewById(R.id.checkBoxThirdColumn6);
        tertiaryCheck7 = (CheckBox) findViewById(R.id.checkBoxThirdColumn7);
        tertiaryCheck8 = (CheckBox) findViewById(R.id.checkBoxThirdColumn8);
        tertiaryCheck9 = (CheckBox) findViewById(R.id.checkBoxThirdColumn9);
        tertiaryCheck10 = (CheckBox) findViewById(R.id.checkBoxThirdColumn10);
        tertiaryCheck11 = (CheckBox) findViewById(R.id.checkBoxThirdColumn11);
        tertiaryCheck12 = (CheckBox) findViewById(R.id.checkBoxThirdColumn12);

        tertiaryChecks = new ArrayList();
        tertiaryChecks.add(tertiaryCheck1);
        tertiaryChecks.add(tertiaryCheck2);
        tertiaryChecks.add(tertiaryCheck3);
        tertiaryChecks.add(tertiaryCheck4);
        tertiaryChecks.add(tertiaryCheck5);
        tertiaryChecks.add(tertiaryCheck6);
        tertiaryChecks.add(tertiaryCheck7);
        tertiaryChecks.add(tertiaryCheck8);
        tertiaryChecks.add(tertiaryCheck9);
        tertiaryChecks.add(tertiaryCheck10);
        tertiaryChecks.add(tertiaryCheck11);
        tertiaryChecks.add(tertiaryCheck12);

        // Each column's boxes get a listener carrying the column number, 0, 1 or 2.
        for (final CheckBox box : (ArrayList<CheckBox>) primaryChecks) {
            box.setOnCheckedChangeListener(new CableCheckBoxListener(box, 0));
        }

        for (final CheckBox box : (ArrayList<CheckBox>) secondaryChecks) {
            box.setOnCheckedChangeListener(new CableCheckBoxListener(box, 1));
        }

        for (final CheckBox box : (ArrayList<CheckBox>) tertiaryChecks) {
            box.setOnCheckedChangeListener(new CableCheckBoxListener(box, 2));
        }

        cableNameField = (EditText) findViewById(R.id.editTextCableName);
        notesInput = (EditText) findViewById(R.id.editTextCableNotes);
        dateInput = (EditText) findViewById(R.id.editTextCableDate);

        int dday, dmonth, dyear;
        // dateInput is read right after it is found, so it holds only the text the layout gives
        // it. Text longer than 8 characters is split on "-" as day, month and year, and the month
        // is lowered by 1 because Calendar counts months from 0. Otherwise today's date is used.
        if (dateInput.getText().toString().length() > 8) {
            String laidDate = dateInput.getText().toString();
            String[] laidArray = laidDate.split("-");
            calendar = Calendar.getInstance();
            int day = Integer.parseInt(laidArray[0]);
            int month = Integer.parseInt(laidArray[1]) - 1;
            int year = Integer.parseInt(laidArray[2]);

            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.YEAR, year);
            dday = calendar.get(Calendar.DAY_OF_MONTH);
            dmonth = calendar.get(Calendar.MONTH);
            dyear = calendar.get(Calendar.YEAR);

        } else {
            calendar = Calendar.getInstance();

            // In edit mode the box is left empty for getCableData to fill, but the picker still
            // starts on today.
            if (!isEditMode) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

                String dateString = dateFormat.format(calendar.getTime());
                dateInput.setText(dateString);
            }
            dday = calendar.get(Calendar.DAY_OF_MONTH);
            dmonth = calendar.get(Calendar.MONTH);
            dyear = calendar.get(Calendar.YEAR);
        }

        // The picker opens on the day, month and year worked out above, and DateSetListener is its
        // date-set listener.
        datePicker = new DatePickerDialog(this, new DateSetListener(this, 0), dyear, dmonth, dday);

        //limit the number of characters in the text boxes
        CharFilterProvider fprovider = new CharFilterProvider();
        // The caps are 13 characters for the name, 400 for the notes and 20 for the date.
        InputFilter[] nFilter = fprovider.createInputFilters(13);
        cableNameField.setFilters(nFilter);
        InputFilter[] adFilter = fprovider.createInputFilters(400);
        notesInput.setFilters(adFilter);
        InputFilter[] mFilter = fprovider.createInputFilters(20);
        dateInput.setFilters(mFilter);

        // One handler class serves the date box (0), the add button (1) and the cancel button (2).
        dateInput.setOnClickListener(new AddCableClickHandler(this, 0));
        primaryButton = (Button) findViewById(R.id.buttonAddCable);
        secondaryButton = (Button) findViewById(R.id.buttonCancelAddCable);

        primaryButton.setOnClickListener(new AddCableClickHandler(this, 1));
        secondaryButton.setOnClickListener(new AddCableClickHandler(this, 2));

        // getCableData looks up a record's colour text in lineTypeNames to choose the typeSpinner
        // position.
        typeNames = getResources().getStringArray(R.array.string_array_line_type);
        lineTypeNames.clear();
        while (i < typeNames.length) {
            lineTypeNames.add(typeNames[i]);
            ++i;
        }

        // typeSpinner shows lineTypeNames directly, so a spinner position equals an index into
        // that list, which getCableData relies on.
        ArrayAdapter typeAdapter = new ArrayAdapter(this, R.layout.spinner_item_layout_list, lineTypeNames);
        typeAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
        typeSpinner = (Spinner) findViewById(R.id.spinnerCableTypes);
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setOnItemSelectedListener(new ItemSelectionHandler(0));

        cableSpinner = (Spinner) findViewById(R.id.spinnerCableSize);
        // The size and count spinners share one listener class, told apart by ids 0 and 1.
        cableSpinner.setOnItemSelectedListener(new CableItemSelectedListener(this, 0));

        String[] typeArray = getResources().getStringArray(R.array.string_array_number_of_cables);
        ArrayAdapter countAdapter = new ArrayAdapter(this, R.layout.spinner_item_layout_list, typeArray);
        countAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
        countSpinner = (Spinner) findViewById(R.id.spinnerCableCountSelection);
        countSpinner.setAdapter(countAdapter);
        countSpinner.setOnItemSelectedListener(new CableItemSelectedListener(this, 1));

        colorBlue.setOnCheckedChangeListener(new CableColorCheckListener(this, 0));
        colorOrange.setOnCheckedChangeListener(new CableColorCheckListener(this, 1));
        colorGreen.setOnCheckedChangeListener(new CableColorCheckListener(this, 2));
        colorBrown.setOnCheckedChangeListener(new CableColorCheckListener(this, 3));
        colorSlate.setOnCheckedChangeListener(new CableColorCheckListener(this, 4));
        colorWhite.setOnCheckedChangeListener(new CableColorCheckListener(this, 5));
        colorRed.setOnCheckedChangeListener(new CableColorCheckListener(this, 6));
        colorBlack.setOnCheckedChangeListener(new CableColorCheckListener(this, 7));
        colorYellow.setOnCheckedChangeListener(new CableColorCheckListener(this, 8));
        colorViolet.setOnCheckedChangeListener(new CableColorCheckListener(this, 9));
        colorRose.setOnCheckedChangeListener(new CableColorCheckListener(this, 10));
        colorAqua.setOnCheckedChangeListener(new CableColorCheckListener(this, 11));

        // The lists must exist before cableAdapter is bound to cableLabels below.
        cableIds = new ArrayList();
        cableLabels = new ArrayList();
        cableCodes = new ArrayList();

        cableAdapter = new ArrayAdapter(AddCableActivity.contextRef, R.layout.spinner_item_layout_list,
                cableLabels);
        cableAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
        cableSpinner.setAdapter(cableAdapter);
        cableAdapter.notifyDataSetChanged();

        routeAdapter = new ArrayAdapter(AddCableActivity.contextRef, R.layout.spinner_item_layout_list, routeItems);
        routeAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
        routeSpinner.setAdapter(routeAdapter);
        routeAdapter.notifyDataSetChanged();

        cableLabels.clear();
        cableIds.clear();
        cableCodes.clear();

        // The loader is hidden again in populateSpinnerCableTypes when the reply is handled.
        LoadingIndicator loader = MainActivity.progressHelper;
        loader.show(activityRef);
        String url = "GetAllCableTypes?orgId=" + orgId;

        String regex = MainActivity.baseUrl + url;
        String result = regex.replaceAll(" ", "%20");
        // The array carries the URL with spaces encoded as %20, "receive", and the name of the
        // static method that takes the reply.
        new ServerRequestTask(AddCableActivity.contextRef).execute(new String[]{result, "receive", "populateSpinnerCableTypes"});

        // The record is requested after the cable types; getCableData needs cableIds to find the
        // size spinner position.
        if (isEditMode) {// retrieve and load cable data into the form
            TextView title = (TextView) this.findViewById(R.id.textViewAddCableTitle);
            title.setText(this.getResources().getString(R.string.string_edit_cable));
            LoadingIndicator loadingIndicator = MainActivity.progressHelper;
            loadingIndicator.show(this);
            regex = "GetOneRouteCable?orgId=" + orgId + "&routeCableId=" + routeCableId;
            String routeCableUrl = MainActivity.baseUrl + regex;
            result = routeCableUrl.replaceAll(" ", "%20");
            new ServerRequestTask(this).execute(new String[]{result, "receive", "getCableData"});
        }
    }

    /**
     * Allows at most maxSelectable colours at once. A check made when the count is already at the
     * limit is undone right away. checkedLabels keeps the checked names in the order they were
     * checked. For example, with maxSelectable 2 and Blue and Red checked, checking Green is
     * reverted. maxSelectable starts at 0 in onCreate.
     */
    public static void toggleColorSelection(final AddCableActivity activity, final CheckBox box, final boolean isChecked,
            final String colorName) {
        if (isChecked && AddCableActivity.checkedCount >= AddCableActivity.maxSelectable) {
            box.setChecked(false);
        } else if (isChecked) {
            // In both branches checkedCount and checkedLabels change together; a refused check
            // changes neither.
            int newCount = AddCableActivity.checkedCount + 1;
            AddCableActivity.checkedCount = newCount;
            AddCableActivity.checkedLabels.add(colorName);
        } else {
            int newCount = AddCableActivity.checkedCount - 1;
            AddCableActivity.checkedCount = newCount;
            AddCableActivity.checkedLabels.remove(colorName);
        }
    }

    /**
     * Handles the cable-type reply. Rows are split on "&&" and fields on "#": field 0 is the id,
     * fields 1 and 2 form the label and field 4 is the code. For example, "3#A#B#x#C" adds label
     * "A - B", id "3" and code "C". Rows are appended to the lists onCreate emptied. A reply that
     * is exactly "0", or is empty, adds nothing and shows the not-found message.
     */
    public static void populateSpinnerCableTypes(final String response) {

        // Hides the loader shown in onCreate before the request.
        LoadingIndicator loader = MainActivity.progressHelper;
        loader.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            String[] customerRows = response.split("&&");
            int i = 0;
            int rowCount = customerRows.length;
            while (i < rowCount) {
                String custString = customerRows[i].toString();
                String[] cArray = custString.split("#");
                AddCableActivity.cableLabels.add(cArray[1] + " - " + cArray[2]);
                AddCableActivity.cableIds.add(cArray[0]);
                AddCableActivity.cableCodes.add(cArray[4]);
                // The spinner sees each new row only after notifyDataSetChanged, which runs once
                // per row here.
                AddCableActivity.cableAdapter.notifyDataSetChanged();
                ++i;
            }
        } else {
            Toast.makeText(AddCableActivity.contextRef,
                    contextRef.getResources().getString(R.string.string_customer_not_found),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads one "#"-separated record: 2 name, 3 comma-separated colours (also matched as a line
     * type), 4 date, 5 owned flag "T", 6 notes, 7/9/10 per-column fibre strings, 8 cable type id,
     * 12 custom name ("0" for none), 13 cable count (1-based), 15 owner id (the owner list's key).
     */
    public static void getCableData(final String response) {
        // Hides the loader shown by the edit branch of onCreate.
        LoadingIndicator loader = MainActivity.progressHelper;
        loader.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            // The reply is one record, not "&&" rows. A record of 15 fields or fewer changes
            // nothing and shows no message.
            String[] cableArray = response.split("#");
            if (cableArray.length > 15) {
                cableTypeId = Integer.parseInt(cableArray[8]);
                cableNameField.setText(cableArray[2]);
                // indexOf compares the whole field, so a colour list such as "Blue,Red" is found
                // only if that exact text is a line-type name; otherwise i is -1.
                int i = lineTypeNames.indexOf(cableArray[3]);
                String[] cTypes = cableArray[3].split(",");
                typeSpinner.setSelection(i);
                dateInput.setText(cableArray[4]);
                selectedType = cableArray[4];
                // Both branches load the owner list. Only a record not marked "T" shows the extra
                // section, 0 being View.VISIBLE, and keeps field 15 in ownerName.
                if (cableArray[5].matches("T")) {
                    ownerCheck.setChecked(true);
                    AddCableActivity.getCableOwners();
                } else {
                    ownerCheck.setChecked(false);
                    extraSection.setVisibility(0);
                    ownerName = cableArray[15];
                    AddCableActivity.getCableOwners();
                }
                notesInput.setText(cableArray[6]);
                int clen = cableArray[7].length();
                // colorCount counts the characters that are neither "F" nor whitespace. For
                // example, "TTF FT" loses the F's and the space to leave "TTT", so colorCount is
                // 3.
                colorCount = cableArray[7].replaceAll("F", "").replaceAll("\\s", "").length();
                i = 0;
                // In the first column only "T", character 84, checks a box, and other characters
                // leave the box as it is. Character i maps to primaryChecks position i, so the
                // string can be at most 12 characters long.
                while (i < clen) {
                    if (cableArray[7].charAt(i) == 84) {
                        ((CheckBox) primaryChecks.get(i)).setChecked(true);
                    }
                    ++i;
                }

                if (cableArray.length > 9) {
                    clen = cableArray[9].length();
                    i = 0;
                    while (i < clen) {
                        // In the second and third columns the rule is reversed: "F", character 70,
                        // unchecks a box and any other character checks it.
                        if (cableArray[9].charAt(i) == 70) {
                            ((CheckBox) secondaryChecks.get(i)).setChecked(false);
                        } else {
                            ((CheckBox) secondaryChecks.get(i)).setChecked(true);
                        }
                        ++i;
                    }
                }

                if (cableArray.length > 10) {
                    clen = cableArray[10].length();
                    i = 0;
                    while (i < clen) {
                        if (cableArray[10].charAt(i) == 70) {
                            ((CheckBox) tertiaryChecks.get(i)).setChecked(false);
                        } else {
                            ((CheckBox) tertiaryChecks.get(i)).setChecked(true);
                        }
                        ++i;
                    }
                }

                // A custom name of "0" means none and leaves the check box and the text field
                // untouched.
                if (cableArray.length > 12) {
                    String extraC = cableArray[12];
                    if (!extraC.equals("0")) {
                        extraCheck.setChecked(true);
                        extraInput.setText(extraC);
                    }
                }

                // cableIds holds ids as strings, so the numeric id is turned back into text for
                // indexOf. The result is -1 when the id is not among the loaded types, and also
                // when the cable types have not been loaded yet.
                int cableIndex = cableIds.indexOf("" + cableTypeId);
                selectedCableTypeIndex = cableIndex;
                cableTypeFlag = 1;
                cableSpinner.setSelection(cableIndex);
                // Field 13 is a count starting at 1, and spinner positions start at 0, so a count
                // of 2 selects position 1.
                countSpinner.setSelection(Integer.parseInt(cableArray[13]) - 1);
                // maxSelectable must be set before the colour boxes are checked below, or
                // toggleColorSelection would undo them. For example, "Blue,Red" sets the limit to 2 and
                // checks Blue and Red.
                maxSelectable = cTypes.length;
                if (cTypes.length > 0) {
                    for (clen = 0; clen < cTypes.length; ++clen) {
                        String item = cTypes[clen];
                        // Indices follow the order of colorChecks. An unknown name gives -1 and
                        // checks nothing, but it still counts toward maxSelectable.
                        switch (item) {
                            case "Aqua":
                                i = 11;
                                break;
                            case "Black":
                                i = 7;
                                break;
                            case "Blue":
                                i = 0;
                                break;
                            case "Brown":
                                i = 3;
                                break;
                            case "Green":
                                i = 2;
                                break;
                            case "Orange":
                                i = 1;
                                break;
                            case "Red":
                                i = 6;
                                break;
                            case "Rose":
                                i = 10;
                                break;
                            case "Slate":
                                i = 4;
                                break;
                            case "Violet":
                                i = 9;
                                break;
                            case "White":
                                i = 5;
                                break;
                            case "Yellow":
                                i = 8;
                                break;
                            default:
                                i = -1;
                                break;
                        }

                        // Each setChecked here fires the box's change listener just as a tap
                        // would.
                        switch (i) {
                            case 0: {
                                colorBlue.setChecked(true);
                                break;
                            }
                            case 1: {
                                colorOrange.setChecked(true);
                                break;
                            }
                            case 2: {
                                colorGreen.setChecked(true);
                                break;
                            }
                            case 3: {
                                colorBrown.setChecked(true);
                                break;
                            }
                            case 4: {
                                colorSlate.setChecked(true);
                                break;
                            }
                            case 5: {
                                colorWhite.setChecked(true);
                                break;
                            }
                            case 6: {
                                colorRed.setChecked(true);
                                break;
                            }
                            case 7: {
                                colorBlack.setChecked(true);
                                break;
                            }
                            case 8: {
                                colorYellow.setChecked(true);
                                break;
                            }
                            case 9: {
                                colorViolet.setChecked(true);
                                break;
                            }
                            case 10: {
                                colorRose.setChecked(true);
                                break;
                            }
                            case 11: {
                                colorAqua.setChecked(true);
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            Toast.makeText(AddCableActivity.contextRef,
                    contextRef.getResources().getString(R.string.string_customer_not_found),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empties both owner lists, then sends a Volley GET for the owners of MainActivity.orgId
     * through AppController's shared queue. PurchaseResponseHandler(3) receives the reply and
     * ResponseHandler(4) the error. getCableData calls this for every record it loads, and the
     * lists are static, hence the clearing.
     */
    public static void getCableOwners() {

        AddCableActivity.routeOwnerIds.clear();
        AddCableActivity.routeItems.clear();

        LoadingIndicator loader = MainActivity.progressHelper;
        loader.show(activityRef);
        String host = MainActivity.baseUrl;
        String url = "GetCableOwner?orgId=" + MainActivity.orgId;

        String regex = host + url;
        String result = regex.replaceAll(" ", "%20");
        loader.show(activityRef);
        PurchaseResponseHandler listener = new PurchaseResponseHandler(3);
        ResponseHandler errListener = new ResponseHandler(4);
        StringRequest request = new StringRequest(Request.Method.GET, result, listener, errListener);
        // Unlike the cable-type and record requests, this one goes through Volley's queue rather
        // than ServerRequestTask.
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Handles the reply to a save. A reply that is exactly "0", or is empty, shows the failure
     * message and leaves the form open; any other reply shows the success message, refreshes and
     * finishes.
     */
    public static void onCableSaved(final String response) {
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            Toast.makeText(AddCableActivity.contextRef,
                    contextRef.getResources().getString(R.string.string_cable_added), Toast.LENGTH_SHORT)
                    .show();
            // In split mode nothing is reloaded here. DeferredTask2 with id 0 runs 400 ms later,
            // after finish has already been called.
            if (AddCableActivity.isSplitMode) {
                new Handler().postDelayed(new DeferredTask2(0), 400);
                activityRef.finish();
            } else {
                // The flags are tested in this order, map, route list, cluster routes, so when
                // several are set only the first counts. Every branch reloads the cables of
                // routeId.
                if (AddCableActivity.isMapVisible) {
                    ViewCablesUnderRoute.fetchCables(routeId);
                    MainActivity.fetchRouteDetails(routeId);
                    new Handler().postDelayed(new DeferredTask2(1), 400);
                } else if (AddCableActivity.isRouteFragmentVisible) {
                    ViewCablesUnderRoute.fetchCables(routeId);
                    // The route list reloads each list whose mode flag is set, so both may reload.
                    if (RouteListFragment.allRoutesMode) {
                        RouteListFragment.fetchAllRoutes();
                    }
                    if (RouteListFragment.orphanMode) {
                        RouteListFragment.fetchOrphanRoutes();
                    }
                } else if (AddCableActivity.isClusterRoutesVisible) {
                    ViewCablesUnderRoute.fetchCables(routeId);
                    ShowRoutesUnderCluster.loadRoutes();
                } else {
                    ViewCablesUnderRoute.fetchCables(routeId);
                }
                activityRef.finish();
            }
            // Returning here skips the failure message below.
            return;
        }
        Toast.makeText(AddCableActivity.contextRef,
                contextRef.getResources().getString(R.string.string_failed_to_add_cable),
                Toast.LENGTH_SHORT).show();
    }
}
