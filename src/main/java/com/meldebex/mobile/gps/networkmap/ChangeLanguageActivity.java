/*
 * Lets the user pick the app language from a spinner. onCreate preselects the saved "language"
 * preference. setAppLanguage applies a chosen code to the resources, saves it and closes both the
 * main screen and this one.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.ClickHandler;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.util.Locale;

public class ChangeLanguageActivity extends Activity {

	public Spinner languageSpinner;


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_language);

		languageSpinner = findViewById(R.id.languageSpinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.languageList, R.layout.spinner_item);
		languageSpinner.setAdapter(adapter);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

		Button applyBTn = findViewById(R.id.applyBtn);
		applyBTn.setOnClickListener(new ClickHandler(this, 5));

		SharedPreferences sharedPreferences = getSharedPreferences("saveddata",Context.MODE_PRIVATE);
		String selectedLanguage = sharedPreferences.getString("language", "en");

		// Spinner positions 1 to 6 must follow the order of R.array.languageList; "en" and any
		// unrecognised code keep position 0.
		if(selectedLanguage.equals("hi")){
			languageSpinner.setSelection(1);
		}
		if(selectedLanguage.equals("ml")){
			languageSpinner.setSelection(2);
		}
		if(selectedLanguage.equals("ru")){
			languageSpinner.setSelection(3);
		}
		if(selectedLanguage.equals("pt")){
			languageSpinner.setSelection(4);
		}
		if(selectedLanguage.equals("ta")){
			languageSpinner.setSelection(5);
		}
		if(selectedLanguage.equals("kn")){
			languageSpinner.setSelection(6);
		}
	}


	/**
	 * Changes the locale in the activity's resource configuration, then saves the code under
	 * "language" in "saveddata", the same key onCreate reads. It then finishes
	 * MainActivity.currentActivity and this activity, so both screens close after the change.
	 */
	public static void setAppLanguage(ChangeLanguageActivity activity, String appLanguage) {

		Locale locale = new Locale(appLanguage);
		Resources resources = activity.getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		Configuration configuration = resources.getConfiguration();
		configuration.locale = locale;
		resources.updateConfiguration(configuration, displayMetrics);

		SharedPreferences sharedPreferences = activity.getSharedPreferences("saveddata",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("language", appLanguage);
		editor.apply();

		MainActivity.currentActivity.finish();
		activity.finish();
	}
}
