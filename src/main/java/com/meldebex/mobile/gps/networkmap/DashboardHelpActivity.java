/*
 * Help dialog for the dashboard. It closes on an outside touch, pins the current orientation, and
 * routes its close button, video button and background through HelpDialogClickListener. openVideo
 * takes a server reply and opens it as a video.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.HelpDialogClickListener;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class DashboardHelpActivity extends Activity {

	public static DashboardHelpActivity instance;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_help_view);
		setFinishOnTouchOutside(true);

		instance = this;
		// Locking to the orientation found at creation keeps the dialog from rotating while it is
		// open.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		Button closeBTn = findViewById(R.id.closeBtn);
		closeBTn.setOnClickListener(new HelpDialogClickListener(this, 0));

		Button videoHelpBtn = findViewById(R.id.viewHelpBtn);
		videoHelpBtn.setOnClickListener(new HelpDialogClickListener(this, 1));

		RelativeLayout mainLayout = findViewById(R.id.mainHelpView);
		mainLayout.setOnClickListener(new HelpDialogClickListener(this, 2));
	}

	/**
	 * "0" or empty shows an invalid-response toast. Any other reply is used as a video ID,
	 * appended to a YouTube watch address and opened with ACTION_VIEW. If starting that intent
	 * throws, a failure toast is shown instead.
	 */
	public static void openVideo(String responseText) {
		MainActivity.progressHelper.hide();

		if (responseText.matches("0") || responseText.isEmpty()) {
			Toast.makeText(instance, instance.getResources().getString(R.string.common_server_returned_invalid_response), Toast.LENGTH_SHORT).show();
		} else {
			try {
				Intent webIntent = new Intent(Intent.ACTION_VIEW);
				webIntent.setData(Uri.parse("https://www.youtube.com/watch?v=" + responseText));
				instance.startActivity(webIntent);
			} catch (Exception e) {
				Toast.makeText(instance, instance.getResources().getString(R.string.common_failed), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}
}
