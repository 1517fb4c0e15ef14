/*
 * Change-password screen whose save button is handled by ClickHandler. The server reply arrives in
 * the static onPasswordChanged. On success it stores newPasswordValue as the login password, both
 * in memory and in the "saveddata" preferences, and closes the screen.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.ClickHandler;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ChangePassword extends AppCompatActivity {

	public EditText oldPasswordField;
	public EditText newPasswordField;
	public EditText confirmPasswordField;
	public static ChangePassword instance;
	public static ChangePassword activityInstance;
	public String savedPassword;
	/**
	 * Static so the response callback can read it; it must hold the submitted new password before
	 * the response is handled.
	 */
	public static String newPasswordValue;


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);

		instance = this;
		activityInstance = this;

		try {
			getSupportActionBar().setTitle(getResources().getString(R.string.actionbar_change_password));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setIcon(R.drawable.save_icon);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		oldPasswordField = findViewById(R.id.oldPasswordField);
		newPasswordField = findViewById(R.id.newPasswordField);
		confirmPasswordField = findViewById(R.id.confirmPasswordField);

		Button saveBtn = findViewById(R.id.saveBtn);
		saveBtn.setOnClickListener(new ClickHandler(this, 6));
	}

	/**
	 * "0" or empty means failure and keeps the screen open for another try. On success, both
	 * LoginActivity.password and the value saved under "password" in "saveddata" are replaced.
	 */
	public static void onPasswordChanged(String responseText) {
		MainActivity.progressHelper.hide();

		if (responseText.matches("0") || responseText.isEmpty()) {
			Toast.makeText(instance, instance.getResources().getString(R.string.common_failed), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(instance, instance.getResources().getString(R.string.common_updated_successfully), Toast.LENGTH_LONG).show();
			LoginActivity.password = newPasswordValue;

			SharedPreferences sharedPreferences = instance.getSharedPreferences("saveddata",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("password", newPasswordValue);
			editor.apply();
			
			activityInstance.finish();
		}
	}
}
