/*
 * Lets the user pick one of a route's cables for a measurement. onCreate reads routeId and wires
 * the calculate button and the spinner to their handlers. It backs the spinner with the static
 * cableLabels list and requests the route's cables. populateCables fills cableLabels and cableIds
 * in step, so spinner position i names the cable whose id is cableIds.get(i).
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.ClickHandler;
import app.listeners.ServerRequestTask;
import app.listeners.SpinnerSelectionHandler;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

public class MeasureActivity extends Activity {
    public Spinner cableSpinner;
    public static ArrayList cableLabels, cableIds;
    public static ArrayAdapter cableAdapter;
    public EditText pathUnitTxt;
    public EditText atLengthTxt;
    public String selectedCableId = "0";
    public static MeasureActivity measureActivity;
    public int routeId = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure);
        measureActivity=this;
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null for an intent without extras, so this screen must be started with
        // some; routeId stays 0 when the key is missing.
        if(bundle.containsKey("routeId")){
            this.routeId = bundle.getInt("routeId");
        }
        cableIds = new ArrayList();
        cableLabels = new ArrayList();
        pathUnitTxt = (EditText) findViewById(R.id.pathUnitTxt);
        atLengthTxt = (EditText) findViewById(R.id.atLengthTxt);
        Button calcuateBtn = (Button) findViewById(R.id.measuBtn);
        calcuateBtn.setOnClickListener(new ClickHandler(this,8));
        cableSpinner = (Spinner) findViewById(R.id.cableSelectSpinner);
        cableSpinner.setOnItemSelectedListener(new SpinnerSelectionHandler(this,9));
        cableAdapter = new ArrayAdapter(this,R.layout.spinner_text_view_item,cableLabels);
        cableAdapter.setDropDownViewResource(R.layout.spinner_drop_item);
        cableSpinner.setAdapter(cableAdapter);
        cableAdapter.notifyDataSetChanged();
        fetchTheMeasureCablesByRoute(routeId);
    }

    /**
     * The lists are cleared first; a routeId of 0 or less sends no request and leaves the spinner
     * empty.
     */
    public void fetchTheMeasureCablesByRoute(long routeId){
        cableIds.clear();
        cableLabels.clear();
        if(routeId > 0){
            MainActivity.progressHelper.show(measureActivity);
            String url = "GetAllCablesInRoute?orgId="+MainActivity.orgId+"&routeId="+routeId;
            String myUrl = MainActivity.baseUrl+url;
            myUrl = myUrl.replaceAll(" ", "%20");
            new ServerRequestTask(measureActivity).execute(myUrl, "receive", "populateMeasureCables");
        }
    }

    /**
     * Each record needs at least three '#' fields: '7#Main#12' adds the label 'Main - 12' with id
     * '7' after the placeholder at position 0. '0' adds a single none-found entry with id '0', and
     * an empty reply adds nothing.
     */
    public static void populateCables(String response){
        MainActivity.progressHelper.hide();
        if(!response.matches("0") && !response.isEmpty()){
            String temp1[];
            cableLabels.add(measureActivity.getResources().getString(R.string.selectCable));
            cableIds.add("0");
            String[] deviceVals = response.split("&&");
            for (int i = 0; i < deviceVals.length; i++) {
                temp1 = deviceVals[i].split("#");
                cableLabels.add(temp1[1]+" - "+temp1[2]);
                cableIds.add(temp1[0]);
                cableAdapter.notifyDataSetChanged();
            }
        }else if(response.equals("0")){
            cableLabels.add(measureActivity.getResources().getString(R.string.noneFound));
            cableIds.add("0");
            cableAdapter.notifyDataSetChanged();
        }
    }
}
