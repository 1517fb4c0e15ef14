/*
 * Screen for buying extra users. onCreate fills a spinner from the orderOptions string array,
 * requests packages of type P from the server through the shared Volley queue, and starts the
 * billing helper's setup with the public key taken from resources. The buttons, the spinner and
 * the network replies go to listener objects built with integer codes. Billing results reaching
 * onActivityResult go to the billing helper first. When the server answers a purchase update,
 * handlePurchaseResponse either saves the purchase details in the saveddata preferences or not,
 * then shows a dialog whose OK button is told whether to finish.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.SpinnerSelectionHandler;
import app.listeners.DialogClickListener2;
import app.listeners.ExtraUsersClickListener;

import app.graphics.ResponseHandler;

import billing.DataLoader;

import app.purchase.PurchaseResponseHandler;

import app.net.errors.CallbackHandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.app.AppController;


import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

public class BuyExtraUsers extends Activity
{

	/**
	 * Static references to the latest instance give the static handlers and dialog a Context.
	 */
	public static BuyExtraUsers context;
	public static BuyExtraUsers activeInstance;
	public static int userCount=1;
	public static DataLoader billingHelper;
	public static String purchaseId;
	/**
	 * Written as purchaseEvent; its default is one of the three product ids in userOptions.
	 */
	public static String purchaseEventName="networkmap_add_five_users";
	/**
	 * handlePurchaseResponse stores these as they stand, and nothing in this class sets them.
	 */
	public static String purchaseTime;
	public static String purchaseDevice;
	public ArrayList userOptions;
	public Spinner planSpinner;
	public ArrayList planNames;
	public ArrayAdapter planAdapter;
	public boolean loaded=false;
	public final static ResponseHandler responseListener=new ResponseHandler(19);
	public final PurchaseResponseHandler clickListener=new PurchaseResponseHandler(17);
	public final static ResponseHandler errorListener=new ResponseHandler(17);

	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_buy_extra_users);
		context=this;
		activeInstance=this;
		// getExtras returns null when the intent carries no extras, so this screen must be started
		// with at least one extra.
		Bundle bundle=getIntent().getExtras();

		if(bundle.containsKey("daysToExpire"))
		{
			int daysToExpire=bundle.getInt("daysToExpire");
		}
		
		userOptions= new ArrayList();
		userOptions.add("networkmap_add_one_user");
		userOptions.add("networkmap_add_two_users");
		userOptions.add("networkmap_add_five_users");
		Button buyNow=(Button)findViewById(R.id.buynow);
		buyNow.setOnClickListener(new ExtraUsersClickListener(this,0));
		Button cancel=(Button)findViewById(R.id.cancel);
		cancel.setOnClickListener(new ExtraUsersClickListener(this,1));
		planSpinner=(Spinner)findViewById(R.id.numberSpinner);
		planSpinner.setOnItemSelectedListener(new SpinnerSelectionHandler(this,5));
		MainActivity.progressHelper.show(activeInstance);
		// Volley treats method 0 as GET. Replacing spaces with %20 is the only escaping applied to
		// the URL.
		StringRequest request = new StringRequest(0,  (MainActivity.baseUrl + "GetPackages?packageType=P").replace(" ","%20"),  new ResponseHandler(18), new PurchaseResponseHandler(18));
		AppController.getInstance().addToRequestQueue(request);
		planNames= new ArrayList();
		// The adapter is bound to planNames while the list is still empty; the
		// notifyDataSetChanged after the loop makes the spinner show the added items.
		planAdapter= new ArrayAdapter(this, R.layout.layout_planspinner_item, planNames);
		planAdapter.setDropDownViewResource(R.layout.layout_spinner_dropdown_item);
		planSpinner.setAdapter(planAdapter);
		planAdapter.notifyDataSetChanged();
		// This local array shadows the planNames field, which is why the loop uses this.planNames.
		String[] planNames= getResources().getStringArray(R.array.orderOptions);
		for(int z=0;	z<planNames.length;	z++)
		{
			this.planNames.add(planNames[z]);
		}
		planAdapter.notifyDataSetChanged();
		String base64PublicKey=getResources().getString(R.string.base64EncodedPublicKey);
		billingHelper=new DataLoader(this, base64PublicKey);
		billingHelper.startSetup(new CallbackHandler(this,7));
	}

	/**
	 * A reply of exactly "0" or an empty reply is taken as success: the purchase fields go into
	 * saveddata and the success dialog is shown with finishRequired true. Any other reply, for
	 * example "1", shows the failure dialog with false.
	 */
	public static void handlePurchaseResponse(String response)
	{
		MainActivity.progressHelper.hide();
		if(response.matches("0")||response.isEmpty())
		{
			Context con=context;
			SharedPreferences savedValues=con.getSharedPreferences("saveddata", MODE_PRIVATE);
			SharedPreferences.Editor editor=savedValues.edit();
			editor.putString("purchases", purchaseId);
			editor.putString("purchaseTime", purchaseTime);
			editor.putString("purchaseDevice", purchaseDevice);
			editor.putString("purchaseEvent", purchaseEventName);
			
			// apply commits asynchronously, but the in-memory preferences hold the new values at
			// once.
			editor.apply();
			showDialog(context.getResources().getString(R.string.payment_update_success_message), android.R.drawable.ic_dialog_alert, context.getResources().getString(R.string.payment_update_success_title), true);
		}
		else
		{
			showDialog(context.getResources().getString(R.string.payment_update_failed_message), R.drawable.ic_left_arrow, context.getResources().getString(R.string.payment_update_failed_title), false);
		}

	}

	/**
	 * Builds its dialog on the static context, so it needs onCreate to have run. The OK listener
	 * gets code 0 and the finish flag.
	 */
	public static void showDialog(String message,int iconId, String title, boolean finishRequired)
	{
		MaterialAlertDialogBuilder builder= new MaterialAlertDialogBuilder(context);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setIcon(iconId);
		builder.setPositiveButton(android.R.string.ok,new DialogClickListener2(0,finishRequired));
		builder.show();

	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// The billing helper gets first claim on every result; only results it does not handle
		// reach the superclass.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data))
		{
			super.onActivityResult(requestCode, resultCode, data);
			
		}
	}


}
