/*
 * Screen for buying a web license, where the user enters a name, a key and a key confirmation.
 * Edits to the key go to a text watcher. showKeyValidation takes a reply string, marks the key
 * field and sets licenseValid. webuserBuyButton clears old errors, runs validateInputs, and
 * launches the billing purchase for itemSku if the inputs pass and purchaseReady is true. The
 * intent extras can override the default item and day count. handlePurchaseResponse saves purchase
 * data in the saveddata preferences and shows a result dialog.
 */
package com.meldebex.mobile.gps.networkmap;

import app.callbacks2.ListResponseListener;


import app.listeners.ClickHandler;
import app.listeners.CharFilterProvider;
import app.listeners.TextChangeWatcher;
import app.listeners.DialogClickListener2;

import app.graphics.ResponseHandler;

import app.purchase.PurchaseResponseHandler;

import billing.DataLoader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

public class BuyExtraWebLicense extends AppCompatActivity
{
	
	public static BuyExtraWebLicense activeInstance;
	public static DataLoader billingHelper;
	public static BuyExtraWebLicense contextInstance;
	/**
	 * Only showKeyValidation sets this; validateInputs rejects the form while it is false.
	 */
	public static boolean licenseValid=false;
	public static String purchaseId;
	public static String purchaseTime;
	public static String purchaseDevice;
	/**
	 * Default day count, replaced when the intent carries noOfDays.
	 */
	public static int extraDays=30;
	/**
	 * Product id that is passed to the purchase flow and saved as purchaseEvent; the item_sku
	 * extra replaces the default.
	 */
	public static String itemSku="extra_five_user";
	/**
	 * The fields are static so that the static validation methods can put errors on them.
	 */
	public static EditText nameEdit;
	public static EditText keyEdit;
	public static EditText confirmEdit;
	public static final ResponseHandler responseListener=new ResponseHandler(20);
	public final PurchaseResponseHandler buyListener=new PurchaseResponseHandler(19);
	public static final PurchaseResponseHandler errorListener=new PurchaseResponseHandler(20);
	/**
	 * Until this is true, webuserBuyButton validates the form but starts no purchase.
	 */
	public boolean purchaseReady=false;
	public Handler handler;
	public app.tasks.ClickHandler dismissTask;

	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webuser_payment);
		activeInstance=this;
		contextInstance=this;
		ArrayList names= new ArrayList();
		ArrayList userCounts= new ArrayList();
		ArrayList userNames= new ArrayList();
		ArrayList durations= new ArrayList();
		ArrayList subscriptionIds= new ArrayList();


		nameEdit=(EditText)findViewById(R.id.nameEdit);
		keyEdit=(EditText)findViewById(R.id.keyEdit);
		confirmEdit=(EditText)findViewById(R.id.confirmEdit);
		
		// getExtras returns null for an intent without extras, so this screen must be started with
		// extras.
		Bundle bundle=getIntent().getExtras();

		if(bundle.containsKey("daysToExpire"))
		{
			int daysToExpire=bundle.getInt("daysToExpire");
		}

		
		if(bundle.containsKey("item_sku"))
		{
			itemSku=bundle.getString("item_sku");
		}
		
		
		if(bundle.containsKey("noOfDays"))
		{
			// noOfDays arrives as a string; non-numeric text such as "30d" makes parseInt throw
			// NumberFormatException, which aborts onCreate.
			extraDays=Integer.parseInt(bundle.getString("noOfDays"));
		}
		
		setTitle("");
		CharFilterProvider charFilterProvider = new CharFilterProvider();
		
		
		final Button button=(Button)findViewById(R.id.cancel);
		button.setOnClickListener(new ClickHandler(this,3));
		String base64PublicKey=getResources().getString(R.string.base64EncodedPublicKey);
		billingHelper=new DataLoader(this, base64PublicKey);
		billingHelper.startSetup(new ListResponseListener(this,7));
		InputFilter[] filterArray= charFilterProvider.createInputFilters(50);
		nameEdit.setFilters(filterArray);
		keyEdit.addTextChangedListener(new TextChangeWatcher(this,3));
		// The no-argument Handler binds to the current thread's looper, which in onCreate is the
		// main thread.
		handler= new Handler();
		dismissTask=new app.tasks.ClickHandler(this,3);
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
	 * The success test here is broader than exactly "0" or empty: any reply that contains a 0
	 * counts, so "10" and "0.5" both lead to saving the data and the success dialog.
	 */
	public static void handlePurchaseResponse(String response)
	{
		MainActivity.progressHelper.hide();
		if(response.matches("0")||response.isEmpty()||response.contains("0"))
		{
			Context con=activeInstance;
			SharedPreferences savedValues=con.getSharedPreferences("saveddata", MODE_PRIVATE);
			SharedPreferences.Editor editor=savedValues.edit();
			editor.putString("purchases", purchaseId);
			editor.putString("purchaseTime", purchaseTime);
			editor.putString("purchaseDevice", purchaseDevice);
			// itemSku, rather than a fixed event name, is recorded as the purchase event.
			editor.putString("purchaseEvent", itemSku);
			editor.apply();
			showDialog(activeInstance.getResources().getString(R.string.payment_update_success_message), android.R.drawable.ic_dialog_alert, activeInstance.getResources().getString(R.string.payment_update_success_title), true);
		}
		else
		{
			showDialog(activeInstance.getResources().getString(R.string.payment_update_failed_message), R.drawable.ic_left_arrow,activeInstance.getResources().getString(R.string.payment_update_failed_title), false);
		}

	}

	public static void showDialog(String message,int iconId, String title, boolean finishRequired)
	{
		MaterialAlertDialogBuilder builder= new MaterialAlertDialogBuilder(activeInstance);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setIcon(iconId);
		builder.setPositiveButton(android.R.string.ok,new DialogClickListener2(1,finishRequired));
		builder.show();

	}

	/**
	 * A reply of exactly "0" marks the key invalid, and an empty reply shows a server error; both
	 * clear licenseValid. Exactly "1" shows the license-valid text in green with the arrow icon
	 * and sets licenseValid. Any other reply, such as "2", leaves the error and licenseValid
	 * unchanged.
	 */
	public static void showKeyValidation(String response)
	{

		if(response.matches("0")||response.isEmpty())
		{
			if(response.matches("0"))
			{
				keyEdit.setError(activeInstance.getResources().getString(R.string.invalid_key));
			}
			else
			{
				keyEdit.setError(activeInstance.getResources().getString(R.string.server_exception)); 
			}
			licenseValid=false;
		}
		else
		{
			// setError with an icon needs the drawable's bounds set first; the square size comes
			// from the errordrawableminwidth dimension.
			int errdLen= (int) activeInstance.getResources().getDimension(R.dimen.errordrawableminwidth);
			Drawable errd=activeInstance.getResources().getDrawable(R.drawable.ic_left_arrow); 
			try
			{
				errd.setBounds(0, 0, errdLen, errdLen);
				if(response.matches("1"))
				{
					keyEdit.setError(Html.fromHtml("<font color='green'>"+ activeInstance.getResources().getString(R.string.license_valid)+"</font>"),errd);
				licenseValid=true;
				}

			}
			catch(NullPointerException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks the fields in order and stops at the first failure, so only one error shows: the name
	 * must be non-empty, the key non-empty and at least 4 characters, the confirmation the same,
	 * and then licenseValid must be true. For the key "abc" it returns false with key_too_short.
	 */
	public static boolean validateInputs(String rawName, String password, String confirmPassword) 
	{
		String firstName = rawName;
		
		if (firstName.isEmpty()) 
		{
			nameEdit.setError(activeInstance.getResources().getString(R.string.enter_name));
			return false;
		}

		if (password.isEmpty()) 
		{
			keyEdit.setError(activeInstance.getResources().getString(R.string.enter_name));
			return false;
		}
		
		if (password.length() < 4) 
		{
			keyEdit.setError(activeInstance.getResources().getString(R.string.key_too_short));
			return false;
		}

		if (confirmPassword.isEmpty()) 
		{
			confirmEdit.setError(activeInstance.getResources().getString(R.string.enter_name));
			return false;
		}

		if (confirmPassword.length() < 4) 
		{
			confirmEdit.setError(activeInstance.getResources().getString(R.string.confirmkey_toshort));
			return false;
		}
		
        if (!licenseValid) 
		{
			keyEdit.setError(activeInstance.getResources().getString(R.string.invalid_key));
			return false;
		}

		return true;
	}

	/**
	 * Has the View-argument signature that an android:onClick handler needs. Clearing the old
	 * errors first means only current problems show. Any exception is swallowed without a message.
	 */
	public void webuserBuyButton(View v)
	{
		try
		{
			confirmEdit.setError(null);
			keyEdit.setError(null);
			final String name=nameEdit.getText().toString();
			final String key=keyEdit.getText().toString();
			final String confirm=confirmEdit.getText().toString();
			boolean validInput=validateInputs(name,key,confirm);
			if(validInput)
			{
				if(purchaseReady)
				{
					billingHelper.launchPurchaseFlow(this, itemSku, buyListener, itemSku);
				}
			}
		}
		
		catch(Exception e)
		{
			
		}

	}
	
}
