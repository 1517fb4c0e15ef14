/*
 * Runs fibre core tracing along one route. onCreate reads the title, route id and info-button flag
 * from the intent, wires four buttons to FibreTrackingClickListener codes 0 to 3, and collects
 * twelve colour radios and labels into parallel lists. It then sends two requests: the cables in
 * the route through ServerRequestTask, and the general loss value through a Volley StringRequest
 * handled by CallbackDispatcher 9 and CallbackHandler 10. onCablesReceived fills the cable list,
 * whose clicks go to ItemClickDispatcher 6. showCableStates swaps the list for the colour panel;
 * startTracking sends the trace request, and onStartTrackingResponse opens MainActivity. Static
 * fields hold the newest activity and its views so these static callbacks can reach them.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.RecordParser;
import app.listeners.CheckedChangeHandler;
import app.listeners.ItemClickDispatcher;
import app.listeners.SimpleItemAdapter;
import app.listeners.ActionRunnable2;
import app.listeners.FibreTrackingClickListener;
import app.listeners.ServerRequestTask;
import app.listeners.JunctionItem;

import app.callbacks.CallbackDispatcher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import androidx.appcompat.app.AppCompatActivity;

import app.maps.listener.UrlBuilder;

import java.util.ArrayList;

import app.net.errors.CallbackHandler;

public class FibreTrackingActivity extends AppCompatActivity
{
	/**
	 * Written by startTracking only when the loss factor is enabled, and not cleared in onCreate,
	 * so it keeps the last value built.
	 */
	public static String trackingLossUrl = "";
	public static ListView cableListView;
	/**
	 * Static, so a launch without a "title" extra shows the previous title or "Title".
	 */
	public static String title = "Title";
	/**
	 * Static fields: routeId keeps its previous value when the extra is missing, and the three
	 * colours are reloaded from resources in every onCreate.
	 */
	public static int cableIndex, lossColor, warningColor, normalColor, routeId;
	/**
	 * Both flags are reset to false in each onCreate. startTracking reads lossFactorEnabled to
	 * decide whether a loss value is required and whether to build the loss URL.
	 */
	public static boolean lossFactorEnabled, fromInfoButton;
	public RadioGroup colorGroup;
	/** Radio buttons and labels of the fibre core colours */
	public static ArrayList colorRadios, colorLabels;
	public CheckBox lossCheckBox;
	public EditText lossFactorInput, lossValue;
	public TextInputLayout lossFactorLayout, lossLayout;
	public static RelativeLayout trackingResultsLayout;
	public Button traceButton;
	/**
	 * Current cable rows; replaced with an empty array by resetCableList and filled by
	 * onCablesReceived.
	 */
	public static JunctionItem[] cables;
	public static SimpleItemAdapter cableAdapter;
	/** Values looked up by colour radio index. */
	public static int[] idToIndex;
	public static RadioButton colorRadio0, colorRadio1, colorRadio2, colorRadio3, colorRadio4, colorRadio5,
			colorRadio6, colorRadio7, colorRadio8, colorRadio9, colorRadio10, colorRadio11;
	public static TextView colorLabel0, colorLabel1, colorLabel2, colorLabel3, colorLabel4, colorLabel5,
			colorLabel6, colorLabel7, colorLabel8, colorLabel9, colorLabel10, colorLabel11;
	public static FibreTrackingActivity context;
	public static FibreTrackingActivity activity;
	public static FrameLayout footerView;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fibre_tracking_activity);
		context = this;
		activity = this;
		fromInfoButton = false;
		lossFactorEnabled = false;
		// indexForRadioId reads positions 0 to 11 of this resource array, so it must hold at least
		// twelve entries.
		idToIndex = activity.getResources().getIntArray(R.array.arrFibberColorToIndex);
		lossColor = activity.getResources().getColor(R.color.colorRed);
		warningColor = activity.getResources().getColor(R.color.pinkColor);
		normalColor = activity.getResources().getColor(R.color.colorBlue);

		Intent intent = getIntent();
		// getExtras must not be null here, because containsKey is called on it directly.
		Bundle b = intent.getExtras();
		if (b.containsKey("title"))
		{
			title = b.getString("title");
		}
		if (b.containsKey("routeId"))
		{
			routeId = b.getInt("routeId");
		}
		if (b.containsKey("isFromInfoButton"))
		{
			fromInfoButton = b.getBoolean("isFromInfoButton");
		}
		// Catches the NullPointerException thrown when the activity has no action bar.
		try
		{
			getSupportActionBar().setTitle(title);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setIcon(R.drawable.ic_back_modified);
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
		cableListView = findViewById(R.id.layerslist);
		colorGroup = findViewById(R.id.trackingColorGroup);
		trackingResultsLayout = findViewById(R.id.trackingresults);
		trackingResultsLayout.setVisibility(View.GONE);
		lossFactorInput = findViewById(R.id.lossFactorInput);
		lossFactorLayout = findViewById(R.id.lossFactorInputLayout);
		lossValue = findViewById(R.id.lossValue);
		lossLayout = findViewById(R.id.lossValueLayout);
		lossCheckBox = findViewById(R.id.chkLossProvision);
		Button cancelButton = findViewById(R.id.button_cancel);
		// One variable is reused for three buttons; the listener code (0, 1, 2) is what tells them
		// apart.
		cancelButton.setOnClickListener(new FibreTrackingClickListener(FibreTrackingActivity.this, 0));
		cancelButton = findViewById(R.id.button_trackingcancel);
		cancelButton.setOnClickListener(new FibreTrackingClickListener(FibreTrackingActivity.this, 1));
		cancelButton = findViewById(R.id.button_done);
		cancelButton.setOnClickListener(new FibreTrackingClickListener(FibreTrackingActivity.this, 2));
		traceButton = findViewById(R.id.btn_trace);
		traceButton.setOnClickListener(new FibreTrackingClickListener(FibreTrackingActivity.this, 3));
		colorRadio0 = findViewById(R.id.colorRadio0);
		colorRadio1 = findViewById(R.id.colorRadio1);
		colorRadio2 = findViewById(R.id.colorRadio2);
		colorRadio3 = findViewById(R.id.colorRadio3);
		colorRadio4 = findViewById(R.id.colorRadio4);
		colorRadio5 = findViewById(R.id.colorRadio5);
		colorRadio6 = findViewById(R.id.colorRadio6);
		colorRadio7 = findViewById(R.id.colorRadio7);
		colorRadio8 = findViewById(R.id.colorRadio8);
		colorRadio9 = findViewById(R.id.colorRadio9);
		colorRadio10 = findViewById(R.id.colorRadio10);
		colorRadio11 = findViewById(R.id.colorRadio11);
		// List position i matches character i of the state strings in showCableStates, so the
		// radio and label lists must stay in the same 0 to 11 order.
		colorRadios = new ArrayList<>();
		colorRadios.add(colorRadio0);
		colorRadios.add(colorRadio1);
		colorRadios.add(colorRadio2);
		colorRadios.add(colorRadio3);
		colorRadios.add(colorRadio4);
		colorRadios.add(colorRadio5);
		colorRadios.add(colorRadio6);
		colorRadios.add(colorRadio7);
		colorRadios.add(colorRadio8);
		colorRadios.add(colorRadio9);
		colorRadios.add(colorRadio10);
		colorRadios.add(colorRadio11);
		colorLabel0 = findViewById(R.id.colorLabel0);
		colorLabel1 = findViewById(R.id.colorLabel1);
		colorLabel2 = findViewById(R.id.colorLabel2);
		colorLabel3 = findViewById(R.id.colorLabel3);
		colorLabel4 = findViewById(R.id.colorLabel4);
		colorLabel5 = findViewById(R.id.colorLabel5);
		colorLabel6 = findViewById(R.id.colorLabel6);
		colorLabel7 = findViewById(R.id.colorLabel7);
		colorLabel8 = findViewById(R.id.colorLabel8);
		colorLabel9 = findViewById(R.id.colorLabel9);
		colorLabel10 = findViewById(R.id.colorLabel10);
		colorLabel11 = findViewById(R.id.colorLabel11);
		colorLabels = new ArrayList<>();
		colorLabels.add(colorLabel0);
		colorLabels.add(colorLabel1);
		colorLabels.add(colorLabel2);
		colorLabels.add(colorLabel3);
		colorLabels.add(colorLabel4);
		colorLabels.add(colorLabel5);
		colorLabels.add(colorLabel6);
		colorLabels.add(colorLabel7);
		colorLabels.add(colorLabel8);
		colorLabels.add(colorLabel9);
		colorLabels.add(colorLabel10);
		colorLabels.add(colorLabel11);
		// Listener code 3 handles changes to the loss-provision checkbox.
		lossCheckBox.setOnCheckedChangeListener(new CheckedChangeHandler(this, 3));
		//Get all Cable details present in the Route
		String urlForCables = "GetAllCablesInRouteForTrace?orgId=" + MainActivity.orgId +
				"&routeId=" + routeId;
		// A single progress dialog covers the cable request; onCablesReceived hides it.
		MainActivity.progressHelper.show(activity);
		ServerRequestTask networkTask = new ServerRequestTask(context);
		networkTask.execute(MainActivity.baseUrl + urlForCables, "receive", "allCablesForTracking");
		String urlGetLossVal = "GetGeneralLossVal?orgId=" + MainActivity.orgId;
		// The pattern is a single space, so only spaces are encoded as %20.
		String url = (MainActivity.baseUrl + urlGetLossVal).replaceAll(" ", "%20");
		StringRequest getGeneralLossVal =
				new StringRequest(Request.Method.GET,
						url,
						new CallbackDispatcher(
								this, 9
						),
						new CallbackHandler(
								this, 10
						));
		AppController.getInstance().addToRequestQueue(getGeneralLossVal);
	}

	/**
	 * Maps a radio view id to its position, with any unknown id falling back to 0 like
	 * colorRadio0, then returns the value stored at that position in idToIndex. Example:
	 * R.id.colorRadio3 gives position 3 and returns idToIndex[3].
	 */
	public static int indexForRadioId(FibreTrackingActivity context, int id)
	{
		int index;
		switch (id)
		{
			case R.id.colorRadio1:
				index = 1;
				break;
			case R.id.colorRadio2:
				index = 2;
				break;
			case R.id.colorRadio3:
				index = 3;
				break;
			case R.id.colorRadio4:
				index = 4;
				break;
			case R.id.colorRadio5:
				index = 5;
				break;
			case R.id.colorRadio6:
				index = 6;
				break;
			case R.id.colorRadio7:
				index = 7;
				break;
			case R.id.colorRadio8:
				index = 8;
				break;
			case R.id.colorRadio9:
				index = 9;
				break;
			case R.id.colorRadio10:
				index = 10;
				break;
			case R.id.colorRadio11:
				index = 11;
				break;
			default:
				index = 0;
				break;
		}
		return idToIndex[index];
	}

	/**
	 * If the loss factor is enabled and the loss value is blank, only an error is set and nothing
	 * is sent. Otherwise the trace request is sent with index as cableId, id as color and the
	 * direction, and with the loss factor enabled the loss URL is built and stored in
	 * trackingLossUrl but not sent here.
	 */
	public static void startTracking(FibreTrackingActivity context, int index, int id, int traceDirection)
	{
		String losValStr = context.lossValue.getText().toString();
		if (losValStr.isEmpty() && lossFactorEnabled)
		{
			context.lossValue.setError(context.getResources().getString(R.string.err_missing_loss_factor_or_value));
		}
		else
		{
			MainActivity.progressHelper.show(activity);
			//Start tracking
			String urlToTrackPath = "GetFibberTracking?orgId=" + MainActivity.orgId +
					"&cableId=" + index +
					"&color=" + id +
					"&dir=" + traceDirection +
					"&loginId=" + LoginActivity.username;
			String url = UrlBuilder.build(new StringBuilder(),
					MainActivity.baseUrl,
					urlToTrackPath,
					" ",
					"%20");
			ServerRequestTask networkTask = new ServerRequestTask(FibreTrackingActivity.context);
			networkTask.execute(url, "receive", "startTrackingRequest");
			if (lossFactorEnabled)
			{
				String lossFactStr = context.lossFactorInput.getText().toString();
				if (lossFactStr.isEmpty())
				{
					// A blank loss factor is sent as "0"; the loss value itself is always
					// non-blank on this path.
					lossFactStr = "0";
				}

				String urlToTraceEndPoints = "GetFiberTrackingLoss?orgId=" + MainActivity.orgId
						+ "&cableId=" + index
						+ "&color=" + id
						+ "&loss=" + losValStr
						+ "&lossFactor=" + lossFactStr
						+ "&devType=1"
						+ "&devTermId=0"
						+ "&devNo=0"
						+ "&jnId=0"
						+ "&loginId=" + LoginActivity.username;
				trackingLossUrl = urlToTraceEndPoints;
			}
		}
	}

	//Update List of Cables
	public static void onCablesReceived(String result)
	{
		// Clears the cable rows and any footer, so every reply starts from an empty list.
		resetCableList();
		MainActivity.progressHelper.hide();
		if (result.matches("0") || result.isEmpty())
		{
			// A reply of exactly "0" means the route has no cables and shows the footer message;
			// an empty reply is treated as a failed request.
			if (result.matches("0"))
			{
				resetCableList();
				// The footer is added only when none is present, so repeated "0" replies do not
				// stack messages.
				if (!(cableListView.getFooterViewsCount() >= 1))//add "no cables" message if list is empty
				{
					footerView = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.list_footer, null);
					// The footer is not selectable, and the adapter is set again after adding it,
					// because older Android versions only show footers added before setAdapter.
					cableListView.addFooterView(footerView, null, false);
					cableAdapter = new SimpleItemAdapter(context, R.layout.item, new JunctionItem[0]);
					cableListView.setAdapter(cableAdapter);
				}
			}
			else
			{
				Toast.makeText(context, context.getResources().getString(R.string.err_msg_request_failed),
						Toast.LENGTH_LONG).show();
			}
		}
		else if (result.length() > 0)
		{
			RecordParser parser = new RecordParser();
			cables = parser.parsePrimaryItems(result, context);
			cableAdapter = new SimpleItemAdapter(context, R.layout.item, cables);
			// List clicks go to ItemClickDispatcher code 6.
			cableListView.setOnItemClickListener(new ItemClickDispatcher(6));
			cableListView.setAdapter(cableAdapter);
		}
	}

	public static void resetCableList()
	{
		cables = new JunctionItem[0];
		cableAdapter = new SimpleItemAdapter(context, R.layout.item, cables);
		cableListView.setAdapter(cableAdapter);
		// The footer is removed only when it was inflated earlier and the list reports at least
		// one footer.
		if (cableListView.getFooterViewsCount() > 0)
		{
			if (footerView != null)
			{
				cableListView.removeFooterView(footerView);
			}
		}
	}

	//Once selected, populate the color/core list
	public static void showCableStates(String result)
	{
		MainActivity.progressHelper.hide();
		if (result.matches("0") || result.isEmpty())
		{
			Toast.makeText(context, context.getResources().getString(R.string.err_msg_request_failed),
					Toast.LENGTH_SHORT).show();
		}
		else
		{
			boolean setChecked = false;
			String[] parseCableState = result.split("#");
			// The colour panel is updated only when the reply has at least twelve '#' fields.
			// Field 7 marks which cores exist, field 9 marks warning cores, and field 10 marks
			// loss cores, one character per core; fields 9 and 10 must be at least as long as
			// field 7, which can be at most twelve characters.
			if (parseCableState.length > 11)
			{
				//Show which color/core status is supported or not in this PATH
				for (int i = 0, size = parseCableState[7].length(); i < size; i++)
				{
					// The first present core becomes the checked radio. Example: field 7 "TFT",
					// field 9 "FFT" and field 10 "TFF" check radio 0 with a red loss dot, hide
					// radio 1, and give radio 2 a pink warning dot.
					if (parseCableState[7].charAt(i) == 'T')
					{
						((RadioButton) colorRadios.get(i)).setVisibility(View.VISIBLE);
						((TextView) colorLabels.get(i)).setVisibility(View.VISIBLE);
						if (!setChecked)
						{
							((RadioButton) colorRadios.get(i)).setChecked(true);
							setChecked = true;
						}
					}
					else
					{
						((RadioButton) colorRadios.get(i)).setVisibility(View.GONE);
						((TextView) colorLabels.get(i)).setVisibility(View.GONE);
					}
					// Display successful tracking or loss issues in current layout
					String sym = " ";
					// A warning mark wins over a loss mark when both are 'T'.
					if (parseCableState[9].charAt(i) == 'T')
					{
						((TextView) colorLabels.get(i)).setTextColor(warningColor);
						sym += "\u25CF";
					}
					else if (parseCableState[10].charAt(i) == 'T')
					{

						((TextView) colorLabels.get(i)).setTextColor(lossColor);
						sym += "\u25CF";
					}
					else
					{
						((TextView) colorLabels.get(i)).setTextColor(normalColor);
						// Cores with neither mark show no dot and use the normal colour.
						sym = "";
					}

					((TextView) colorLabels.get(i)).setText(sym);
				}
			}
			// The list is hidden and the results panel shown even when the reply was too short to
			// update the radios.
			cableListView.setVisibility(View.GONE);
			trackingResultsLayout.setVisibility(View.VISIBLE);
		}
	}

	//Handle the start tracking response
	public static void onStartTrackingResponse(String result)
	{
		MainActivity.progressHelper.hide();
		if (result.matches("0") || result.isEmpty())
		{
			Toast.makeText(context, context.getResources().getString(R.string.err_msg_request_failed), Toast.LENGTH_SHORT).show();
		}
		else
		{
			Intent intent = new Intent(context, MainActivity.class);
			// The runnable is posted before startActivity but runs 500 ms later; the reply reaches
			// it only through ActionRunnable2, since the intent carries no extras.
			new Handler().postDelayed(new ActionRunnable2(result, 2), 500);
			context.startActivity(intent);
		}
	}

}
