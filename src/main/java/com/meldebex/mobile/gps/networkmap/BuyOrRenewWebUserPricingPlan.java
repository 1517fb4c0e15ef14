/*
 * Screen that lists pricing plans for one of several purchase or renewal modes and reports server
 * updates. onCreate resets the static mode flags, reads them from the intent extras, and requests
 * the package type that matches the first true flag. addPlanView adds one clickable row per plan
 * to planContainer. startWebPurchase launches billing for selectedPlanCode once initialized is
 * true. requestExtendValidity and submitWebPayment send an update to the server.
 * handleRenewalResponse and handlePaymentResponse save the result through savePurchaseData and
 * show a dialog.
 */
package com.meldebex.mobile.gps.networkmap;

import app.callbacks2.ListResponseListener;

import app.listeners.ServerRequestTask;
import app.listeners.DialogClickListener2;
import app.listeners.ActionClickListener5;

import app.graphics.ResponseHandler;

import app.purchase.PurchaseResponseHandler;

import billing.DataLoader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

public class BuyOrRenewWebUserPricingPlan extends AppCompatActivity 
{
	/**
	 * Each onCreate replaces these static lists with new empty ones.
	 */
	public static ArrayList planCodes;
	public static ArrayList planPrices;
	public static ArrayList planNames;
	public static ArrayList planDescriptions;
	public static ArrayList planDurations;
	/**
	 * Both server updates send this as the noOfDays value. While it is unassigned, string
	 * concatenation puts "null" into the URL.
	 */
	public static String noOfDays;
	/**
	 * Product passed to billing and saved as the purchase event by both response handlers.
	 */
	public static String selectedPlanCode="";
	public static String userId="";
	public static String selectedPlan="";
	/**
	 * These mode flags are static, so onCreate resets every one of them before reading the extras;
	 * otherwise values from an earlier visit would carry over.
	 */
	public static boolean renewal=false;
	public static boolean appUserPurchase=false;
	public static boolean webPurchase=false;
	public static boolean designerPurchase=false;
	public static boolean designerRenewal=false;
	public static boolean fromManageUserPurchase=false;
	public static boolean appRenewal=false;
	public static boolean fromLogin=false;
	public static String purchaseUrl;
	public static BuyOrRenewWebUserPricingPlan appContext;
	public static BuyOrRenewWebUserPricingPlan activity;
	public static DataLoader billingHelper;
	public static String purchaseTime;
	public static String purchaseDevice;
	public static String pendingPurchaseData;
	public  final static ResponseHandler responseListener=new ResponseHandler(24);
	/**
	 * startWebPurchase does nothing until this is true.
	 */
	public boolean initialized=false;
	public final PurchaseResponseHandler purchaseListener=new PurchaseResponseHandler(21);
	public static final PurchaseResponseHandler errorListener=new PurchaseResponseHandler(24);
	public ArrayList planTitles,planIds,planDetails;
	public LinearLayout planContainer;
	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_select_user_plan);
		planContainer=(LinearLayout)findViewById(R.id.container);
		activity=this;
		appContext=this;
		renewal=false;
		appUserPurchase=false;
		webPurchase=false;
		designerPurchase=false;
		designerRenewal=false;
		fromManageUserPurchase=false;
		appRenewal=false;
		selectedPlan="";
		fromLogin=false;
		planCodes= new ArrayList();
		planPrices= new ArrayList();
		planDescriptions= new ArrayList();
		planNames= new ArrayList();
		planDurations= new ArrayList();
		planIds=new ArrayList();
		planDetails=new ArrayList();
		planTitles=new ArrayList();
		// getExtras returns null for an intent without extras, so this screen must be started with
		// extras.
		Bundle bundle=getIntent().getExtras();

		if(bundle.containsKey("userId"))
		{
			userId=bundle.getString("userId");
		}
		if(bundle.containsKey("isRenewal"))
		{
			renewal=bundle.getBoolean("isRenewal");
		}
		if(bundle.containsKey("userName"))
		{
			bundle.getString("userName");

		}
		if(bundle.containsKey("superadmin"))
		{
			bundle.getBoolean("superadmin");
		}

		if(bundle.containsKey("isWebPurchase"))
		{
			webPurchase=bundle.getBoolean("isWebPurchase");
		}
		if(bundle.containsKey("isAppUserPurchase"))
		{
			appUserPurchase=bundle.getBoolean("isAppUserPurchase");
		}
		if(bundle.containsKey("isAppRenewal"))
		{
			appRenewal=bundle.getBoolean("isAppRenewal");
		}
		if(bundle.containsKey("isFromLogin"))
		{
			fromLogin=bundle.getBoolean("isFromLogin");
		}
		

		if(bundle.containsKey("isDesignerPurchase"))
		{
			designerPurchase=bundle.getBoolean("isDesignerPurchase");
		}
		if(bundle.containsKey("isDesignerRenewal"))
		{
			designerRenewal=bundle.getBoolean("isDesignerRenewal");
		}
		if(bundle.containsKey("isFromManageUserUserPurchase"))
		{
			fromManageUserPurchase=bundle.getBoolean("isFromManageUserUserPurchase");
		}
		if(bundle.containsKey("ulogid"))
		{
			bundle.getString("ulogid");
		}

		// Only the first true flag picks the package type, in this order: app user purchase A,
		// renewal R, web purchase P, designer purchase D, designer renewal E, app renewal U. If
		// isRenewal and isWebPurchase are both true, R is loaded. If no flag is set, nothing is
		// requested and the list stays empty.
		if(appUserPurchase)
		{
			loadPackages("A");
		}
		else if(renewal)
		{
			loadPackages("R");
		}
		else if(webPurchase)
		{
			loadPackages("P");
		}
		else if(designerPurchase)
		{
			loadPackages("D");
		}
		else if(designerRenewal)
		{
			loadPackages("E");
		}
		else if(appRenewal)
		{
			loadPackages("U");
		}
	}

	public final void startWebPurchase()
	{
		if(initialized)
		{
			billingHelper.launchPurchaseFlow(this, selectedPlanCode, purchaseListener, selectedPlanCode);
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data))
		{
			super.onActivityResult(requestCode, resultCode, data);

		}
	}
	
	/**
	 * Shows the progress indicator and queues a GET (method 0) to GetPackages for the given type;
	 * for example, "D" appends packageType=D. Replies and errors go to listeners with codes 8 and
	 * 21.
	 */
	public final void loadPackages(String packageType)
	{
		MainActivity.progressHelper.show(activity);
		StringRequest request = new StringRequest(0,  (MainActivity.baseUrl + "GetPackages?packageType=".concat(packageType)).replace(" ","%20"),  new ListResponseListener(this,8), new ResponseHandler(21));
		AppController.getInstance().addToRequestQueue(request);

	}


	/**
	 * Builds the ExtendOrgValidityWeb call from the login state, userId and noOfDays, and escapes
	 * only spaces. purchaseUrl is kept in a static field because handleRenewalResponse saves it as
	 * the purchase record.
	 */
	public static void requestExtendValidity()
	{

		MainActivity.progressHelper.show(activity);
		String apipart="ExtendOrgValidityWeb?orgId="+LoginActivity.accessLevel+"&loginId="+LoginActivity.username+"&userId="+userId+"&noOfDays="+noOfDays;
		purchaseUrl=(MainActivity.baseUrl + apipart).replace(" ","%20");
		StringRequest request = new StringRequest(0, purchaseUrl,  new ResponseHandler(23), new PurchaseResponseHandler(23));
		AppController.getInstance().addToRequestQueue(request);
	}

	/**
	 * A reply of exactly "0" or an empty reply is taken as success: the data is saved and the
	 * success dialog is shown with finish true. Any other reply shows the failure dialog with
	 * false.
	 */
	public static void handleRenewalResponse(String response)
	{
		MainActivity.progressHelper.hide();
		if(response.matches("0")||response.isEmpty())
		{
			savePurchaseData(purchaseUrl, selectedPlanCode);
			showDialog(appContext.getResources().getString(R.string.payment_update_success_message), android.R.drawable.ic_dialog_alert, appContext.getResources().getString(R.string.payment_update_success_title), true);
		}
		else
		{
			showDialog(appContext.getResources().getString(R.string.payment_update_failed_message), R.drawable.ic_left_arrow, appContext.getResources().getString(R.string.payment_update_failed_title), false);

		}

	}

	/**
	 * Unlike the other requests, this one goes through ServerRequestTask instead of the Volley
	 * queue, with two extra strings after the URL. packageCode only goes into the URL; the saved
	 * event later comes from selectedPlanCode.
	 */
	public static void submitWebPayment(String packageCode)
	{

		String apiUrl="UpdateOrgOnWebPayment?orgId="+LoginActivity.accessLevel+"&loginId="+LoginActivity.username+"&noOfDays="+noOfDays+"&packageCode="+packageCode;
		MainActivity.progressHelper.show(activity);
		purchaseUrl=(MainActivity.baseUrl + apiUrl).replace(" ","%20");
		String[] params = {purchaseUrl, "send", "buyExtraWebUsersFromPurchasenew"};

		new ServerRequestTask(appContext).execute(params);	
	}


	/**
	 * Uses the same outcome rule as handleRenewalResponse.
	 */
	public static void handlePaymentResponse(String response)
	{
		MainActivity.progressHelper.hide();
		if(response.matches("0")||response.isEmpty())
		{
			savePurchaseData(purchaseUrl, selectedPlanCode);
			showDialog(appContext.getResources().getString(R.string.payment_update_success_message), android.R.drawable.ic_dialog_alert, appContext.getResources().getString(R.string.payment_update_success_title), true);
		}
		else
		{
			showDialog(appContext.getResources().getString(R.string.payment_update_failed_message), R.drawable.ic_left_arrow, appContext.getResources().getString(R.string.payment_update_failed_title), false);

		}

	}

	/**
	 * Stores the request URL under the purchases key, so the saved record is the server call
	 * rather than a store purchase id. Each call replaces the earlier values.
	 */
	public static void savePurchaseData(String url,String event)
	{
		Context con=appContext;
		SharedPreferences savedValues=con.getSharedPreferences("saveddata", MODE_PRIVATE);
		SharedPreferences.Editor editor=savedValues.edit();
		editor.putString("purchases", url);
		editor.putString("purchaseTime", purchaseTime);
		editor.putString("purchaseDevice", purchaseDevice);
		editor.putString("purchaseEvent", event);
		
		editor.apply();

	}

	/**
	 * Builds its dialog on the static appContext; the OK listener gets code 2 and the finish flag.
	 */
	public static void showDialog(String message,int iconId, String title, boolean finishRequired)
	{
		MaterialAlertDialogBuilder builder= new MaterialAlertDialogBuilder(appContext);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setIcon(iconId);
		builder.setPositiveButton(android.R.string.ok,new DialogClickListener2(2,finishRequired));
		builder.show();

	}


	/**
	 * Inflates one plan row into a new RelativeLayout parent with attachToRoot true, so the
	 * returned view is that parent. The row is then added to planContainer with -1 and -2,
	 * match-parent width and wrap-content height. The title is recorded in planTitles, and the id
	 * goes to the title bar's click listener.
	 */
	public static void addPlanView(final BuyOrRenewWebUserPricingPlan activity, String id, String planDescription, String planName)
	{

		RelativeLayout root= new RelativeLayout(activity);
		LayoutInflater inflater= LayoutInflater.from(activity);
		View view= inflater.inflate(R.layout.layout_plan_item, root, true);
		RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(-1,-2);
		TextView idLabelView=(TextView)view.findViewById(R.id.identifier);
		TextView planDescriptionView=(TextView)view.findViewById(R.id.planDescription);
		TextView titleTextView=(TextView)view.findViewById(R.id.title);
		idLabelView.setText(id);
		planDescriptionView.setText(planDescription);
		titleTextView.setText(planName);
		activity.planTitles.add(planName);
		RelativeLayout planTitleRoot =(RelativeLayout) view.findViewById(R.id.titleBar);

		planTitleRoot.setOnClickListener(new ActionClickListener5(2,activity,id));
		// If adding the row throws, the exception is logged and the row is left out of the list.
		try
		{
			activity.planContainer.addView(view,layoutParams);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.e("Error inflate", "E"+e.getMessage());
		}


	}

}
