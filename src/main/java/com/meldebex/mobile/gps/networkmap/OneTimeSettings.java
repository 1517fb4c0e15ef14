/*
 * Shows and edits app settings. Marker and GPS preferences come from the "saveddata"
 * SharedPreferences, and two loss values are fetched from the server for the current organisation.
 * Server replies reach the static onSettingsLoaded and onSettingsSaved, which use static fields
 * set in onCreate, so onCreate must run before any reply arrives. Save and reset are handled by
 * SettingsClickListener, and the range seek bar by SeekBarHandler.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.ServerRequestTask;
import app.listeners.SeekBarHandler;
import app.listeners.SettingsClickListener;

import app.maps.listener.UrlBuilder;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class OneTimeSettings extends AppCompatActivity {

    public Spinner markerZoomSpinner, gpsSensitivitySpinner;
    public TextView nearByRangeLabel;
    public SeekBar nearByRangeSeekBar;
    public CheckBox addInfoCheckBox;
    public CheckBox addJnCheckBox;

    public static OneTimeSettings appContext;
    public static OneTimeSettings activityInstance;
    /**
     * Static so the static reply callbacks can write the two server values into them.
     */
    public static EditText primaryField, secondaryField;


    /**
     * Reads a '#'-separated settings reply: field 1 goes to primaryField and field 2 to
     * secondaryField. "0" or an empty reply shows a settings error.
     */
    public static void onSettingsLoaded (String response) {
        MainActivity.progressHelper.hide();

        if (!response.matches("0") && !response.isEmpty()) {
            String[] settings = response.split("#");

            secondaryField.setText(settings[2]);
            primaryField.setText(settings[1]);
        } else {
            Toast.makeText(appContext, appContext.getResources().getString(R.string.settings_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Any reply other than "0" or empty counts as a saved change: a confirmation is shown and the
     * screen closes.
     */
    public static void onSettingsSaved (String response) {
        MainActivity.progressHelper.hide();

        if (!response.matches("0") && !response.isEmpty()) {

            Toast.makeText(appContext, appContext.getResources().getString(R.string.loss_settings_update_message), Toast.LENGTH_LONG).show();

            activityInstance.finish();
        } else {
            Toast.makeText(appContext, appContext.getResources().getString(R.string.settings_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        appContext = this;
        activityInstance = this;

        try {
            getSupportActionBar().setTitle(getResources().getString(R.string.title_settings));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.drawable.ic_action_settings);
        } catch (NullPointerException n){
            n.printStackTrace();
        }

        primaryField = (EditText) findViewById(R.id.primarydatatosend);
        secondaryField = (EditText) findViewById(R.id.secondarydatatosend);

        addInfoCheckBox = (CheckBox) findViewById(R.id.markerTextChecker);
        addJnCheckBox = (CheckBox) findViewById(R.id.markerJnChecker);

        markerZoomSpinner = (Spinner) findViewById(R.id.zoomSpinner);
        ArrayAdapter<CharSequence> zooms = ArrayAdapter.createFromResource(this, R.array.zoom_array, R.layout.simple_spinner_item);
        zooms.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        markerZoomSpinner.setAdapter(zooms);

        gpsSensitivitySpinner = (Spinner) findViewById(R.id.gpsSensitivitySpinner);
        ArrayAdapter<CharSequence> sensitivity = ArrayAdapter.createFromResource(this, R.array.sensitivity_level_array, R.layout.simple_spinner_item);
        sensitivity.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        gpsSensitivitySpinner.setAdapter(sensitivity);

        nearByRangeLabel = (TextView) findViewById(R.id.nearByRangeLabel);
        nearByRangeSeekBar = (SeekBar) findViewById(R.id.nearByRangeSeek);
        nearByRangeSeekBar.setOnSeekBarChangeListener(new SeekBarHandler(this, 0));

        Button saveSettings = (Button) findViewById(R.id.buttonsaveSettings);
        saveSettings.setOnClickListener(new SettingsClickListener(this,0));

        Button resetSettings = (Button) findViewById(R.id.buttondefaultSettings);
        resetSettings.setOnClickListener(new SettingsClickListener(this,1));

        // Defaults apply when nothing is stored: info marker text on, Jn marker text off, zoom 10,
        // sensitivity 1 and range 4. With the default zoom, the spinner selects position 10 - 9 =
        // 1.
        SharedPreferences savedData = appContext.getSharedPreferences("saveddata", 0);
        boolean isAddInfoTextMarker = savedData.getBoolean("isAddInfoTextMarker",true);
        boolean isAddJnTextMarker = savedData.getBoolean("isAddJnTextMarker",false);
        int markerZoom = savedData.getInt("markerZoom", 10);
        int gpsSensitivity = savedData.getInt("gpsSensitivity", 1);
        int nearByRange = savedData.getInt("nearByRange", 4);

        // Zoom spinner entries start at level 9
        markerZoomSpinner.setSelection(markerZoom-9);
        // The stored sensitivity is used directly as a spinner position, so the default 1 selects
        // the second entry.
        gpsSensitivitySpinner.setSelection(gpsSensitivity);
        addInfoCheckBox.setChecked(isAddInfoTextMarker);
        addJnCheckBox.setChecked(isAddJnTextMarker);
        nearByRangeSeekBar.setProgress(nearByRange);

        // Requests the organisation's general loss values, tagged "loadGeneralSettings"; the reply
        // callbacks hide the progress indicator again.
        MainActivity.progressHelper.show(this);
        ServerRequestTask getGeneralSettings = new ServerRequestTask(this);
        getGeneralSettings.execute(UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, "GetGeneralLossVal?orgId="+MainActivity.orgId, " ", "%20"), "receive", "loadGeneralSettings");
    }
}
