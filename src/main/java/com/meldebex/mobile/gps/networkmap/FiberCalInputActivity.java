/*
 * Builds the fibre-calculation input screen from a '#'-separated marker record passed in the
 * launching intent: it shows the box title and length, and adds one radio button plus one colour
 * swatch for each core colour in the record. It then asks the server for the general loss value,
 * and onLossValueReceived writes the reply's second '#' field into fiberLengthInput. onSaveResult
 * dismisses the progress dialog, then either shows a failure toast or replaces the map's pin
 * markers with the reply and closes the screen. The static context, instance and fiberLengthInput
 * let these static callbacks reach the most recently created activity, so onCreate must run before
 * either callback.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.FiberCalClickListener;
import app.listeners.ServerRequestTask;

import app.map.MapFragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.maps.listener.UrlBuilder;

import java.util.ArrayList;

public class FiberCalInputActivity extends Activity
{
	/**
	 * Raw marker record from the "markerData" extra; onCreate calls isEmpty on it, so the extra
	 * must be supplied.
	 */
	public String markerData;
	/** LossInput box */
	public EditText lossInput;
	/** Fiber length input text box */
	public static EditText fiberLengthInput;
	/** Select Colour */
	public RadioGroup colorGroup;

	/** Colour legend param */
	public LinearLayout colorLegend;

	/**
	 * Set to the newest activity in onCreate; onSaveResult finishes the screen through it.
	 */
	public static FiberCalInputActivity instance;
	//Title with box name and its length
	public TextView titleView;
	/**
	 * Same object as instance; static callbacks use it to build toasts and read string resources.
	 */
	public static FiberCalInputActivity context;
	/** Core Counts */
	public ArrayList counts;

	/** Colours */
	public ArrayList colors;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fiber_cal_input_activity);
		context = this;
		instance = this;
		counts = new ArrayList();
		colors = new ArrayList();
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// The intent must carry extras, since getExtras is used without a null check.
		if (b.containsKey("markerData"))
		{
			markerData = b.getString("markerData");
		}
		lossInput = findViewById(R.id.loss_input_value);
		fiberLengthInput = findViewById(R.id.traveled_length_value);
		titleView = findViewById(R.id.markerName);
		Button cancelButton = findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(new FiberCalClickListener(FiberCalInputActivity.this, 0));
		Button doneButton = findViewById(R.id.button_done);
		doneButton.setOnClickListener(new FiberCalClickListener(FiberCalInputActivity.this, 1));
		colorLegend = findViewById(R.id.colorsColumn);
		colorGroup = findViewById(R.id.colorGroup);
		if (!markerData.isEmpty())
		{
			// The -1 limit keeps trailing empty fields. Fields 0 and 2 are never read, and the
			// record needs at least eight fields because index 7 is read outside the try. Example
			// "a#Box A#b#2.5#…" gives the title "Box A" and the length "2.5 Km".
			String[] markedData = markerData.split("#", -1);
			String title = markedData[1];             //box title
			String len = markedData[3] + " Km";      // length (distance)
			String colorId = markedData[4];      //color value array
			String colorCounts = markedData[5];     //color count array
			String colorNames = markedData[6];     //color name array
			String[] coreDetails = markedData[7].split(",");  //core details array
			titleView.setText(title + "\n" + len);
			try
			{
				int i = 0;
				String[] colorPosIndex = colorId.split(",");
				String[] colorCountsString = colorCounts.split(",");
				String[] colorNamesString = colorNames.split("@");
				// Counts, names and details are matched to colour values by position i, so all
				// lists must share one order. A missing detail counts as empty; a shorter count or
				// name list throws ArrayIndexOutOfBoundsException, which stops adding rows, and
				// rows already added stay.
				for (String coloId : colorPosIndex)
				{
					int cID = Integer.parseInt(coloId);
					// The arguments go in as (position, count, colour value, name, detail); the
					// name lands in the parameter called coreCount and becomes the button text.
					// Example: i=1 with colours "5,7", counts "4,8" and names "Blue@Red" adds a
					// button with id 1 labelled "Red", count 8, colour value 7.
					addColorRow(i, Integer.parseInt(colorCountsString[i]), cID, colorNamesString[i], i < coreDetails.length ? coreDetails[i] : "");
					i++;
				}
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				e.toString();
			}
		}
		// Stays visible until onLossValueReceived hides it.
		MainActivity.progressHelper.show(FiberCalInputActivity.this);
		String urlGetLossVal = "GetGeneralLossVal?orgId=" + MainActivity.orgId;
		ServerRequestTask networkTask = new ServerRequestTask(FiberCalInputActivity.this);
		String url = UrlBuilder.build(new StringBuilder(),
				MainActivity.baseUrl,
				urlGetLossVal,
				" ",
				"%20");
		networkTask.execute(url, "receive", "loadLossPerKmFibreCal");
	}

	/**
	 * The button id is set to index, so the checked id of colorGroup is also the position of the
	 * matching entries in counts and colors, which are appended in step here. The swatch takes
	 * coreId directly as its ARGB background colour. A detail of "I" draws a red dot, "D" a pink
	 * dot, any other non-empty value a blue dot, and an empty detail no dot.
	 */
	public final void addColorRow(int index, int countCoreFlag, int coreId, String coreCount, String coreDetails)
	{
		RadioButton button = new RadioButton(context);
		button.setText(coreCount);
		button.setId(index);
		counts.add(countCoreFlag);
		colors.add(coreId);
		// Converting 14 from pixels returns 14 unchanged; setTextSize then reads that number as
		// scaled pixels.
		int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 14, getResources().getDisplayMetrics());
		int coreColor = getResources().getColor(R.color.colorBlue);//default color
		String coreLiveDeadIcon = "";
		if (!coreDetails.isEmpty())
		{
			if (coreDetails.equals("I"))
			{
				coreColor = getResources().getColor(R.color.colorRed);
			}
			else if (coreDetails.equals("D"))
			{
				coreColor = getResources().getColor(R.color.pinkColor);
			}
			else
			{
				coreColor = getResources().getColor(R.color.colorBlue);
			}
			coreLiveDeadIcon = " " + "\u25CF";
		}
		TextView tag = new TextView(context);
		tag.setBackgroundColor(coreId);
		tag.setText(coreLiveDeadIcon);
		tag.setTextColor(coreColor);
		tag.setTextSize(textSize);
		tag.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		textParams.gravity = Gravity.CENTER;
		final float buttonHeightInDp = 30,
				sideMarginInDp = 5, rotatedBoxSideMarginInDp = 5;
		// 30 dp uses the system display density; at density 2.0 this gives 60 px. The margins
		// below follow the same rule, 5 dp giving 10 px.
		int layoutHeightInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, buttonHeightInDp,
				Resources.getSystem().getDisplayMetrics());
		int layoutSideMarginInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sideMarginInDp, Resources.getSystem().getDisplayMetrics());
		int boxLayoutSideMarginInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rotatedBoxSideMarginInDp, Resources.getSystem().getDisplayMetrics());
		// Sets the layout margins
		textParams.setMargins(boxLayoutSideMarginInPixels, boxLayoutSideMarginInPixels, boxLayoutSideMarginInPixels, boxLayoutSideMarginInPixels);
		textParams.height = layoutHeightInPixels;
		RadioGroup.LayoutParams radioButtonParams = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		radioButtonParams.setMargins(layoutSideMarginInPixels, layoutSideMarginInPixels, layoutSideMarginInPixels, layoutSideMarginInPixels);
		radioButtonParams.height = layoutHeightInPixels;
		// The button and the swatch go into two parallel columns; the shared 30 dp height keeps
		// each swatch beside its button.
		colorGroup.addView(button, radioButtonParams);
		colorLegend.addView(tag, textParams);
	}

	/**
	 * The four view animations are cleared before the dismiss, and any exception there is only
	 * printed. A reply of exactly "0", or an empty one, shows a toast and leaves the screen open;
	 * any other reply finishes the screen, even when adding the markers fails.
	 */
	public static void onSaveResult(String response)
	{
		if (MainActivity.progressHelper.dialog != null && MainActivity.progressHelper.dialog.isShowing())
		{
			try
			{
				MainActivity.progressHelper.view1.clearAnimation();
				MainActivity.progressHelper.view2.clearAnimation();
				MainActivity.progressHelper.view3.clearAnimation();
				MainActivity.progressHelper.view4.clearAnimation();
				MainActivity.progressHelper.dialog.dismiss();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		if (response.matches("0") || response.isEmpty())
		{
			Toast.makeText(context, context.getResources().getString(R.string.err_msg_request_failed), Toast.LENGTH_SHORT).show();
		}
		else
		{
			try
			{
				MapFragment.clearPinMarkers(); // Clear all old Pin Markers
				MapFragment.addMarkers(response);
			}
			catch (Exception e)
			{
				e.toString();
				Toast.makeText(context, context.getResources().getString(R.string.data_loading_error),
						Toast.LENGTH_SHORT).show();
			}
			instance.finish();
		}
	}

	/**
	 * Hides the progress dialog, then copies field 1 of the '#'-split reply, e.g. "x#0.35" puts
	 * "0.35" into fiberLengthInput. A non-empty reply with no '#' throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void onLossValueReceived(String result)
	{
		MainActivity.progressHelper.hide();
		if (result.matches("0") || result.isEmpty())
		{
			Toast.makeText(context, context.getResources().getString(R.string.err_msg_unable_to_load_loss_values),
					Toast.LENGTH_LONG).show();
		}
		else
		{
			String[] resultArray = result.split("#");
			String value = resultArray[1];
			fiberLengthInput.setText(value);
		}
	}
}
