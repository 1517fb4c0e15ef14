/*
 * Help screen with a close button and a tap area that asks for a tutorial video, plus one action
 * run a second after creation. openVideo opens the returned id as a YouTube watch link, using the
 * static instance set in onCreate for toasts and for starting the viewer.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.HelpClickHandler;
import app.tasks.ClickHandler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class DrawingHelpActivity extends Activity{

	public static DrawingHelpActivity instance;

	public ImageView helpImage;
	public boolean autoPlay = true;

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawing_help);
		// Touching outside the window closes the activity when its window does not fill the
		// screen.
		setFinishOnTouchOutside(true);
		instance = this;

		Button closeButton = (Button) findViewById(R.id.activity_drawing_help_close);
		closeButton.setOnClickListener(new HelpClickHandler(this, 0));

		RelativeLayout playLayout = (RelativeLayout) findViewById(R.id.activity_map_help_visual_help);
		playLayout.setOnClickListener(new HelpClickHandler(this, 1));


		helpImage = (ImageView) findViewById(R.id.activity_drawing_help_image);

		// Runs the handler with code 6 once, one second after setup.
		new Handler().postDelayed(new ClickHandler(this, 6), 1000L);

	}

	public static void openVideo(String videoId) {
		MainActivity.progressHelper.hide();
		// "0" or an empty id shows the invalid-response toast; a launch failure shows the failure
		// toast.
		if (videoId.matches("0") || videoId.isEmpty()) {
			Toast.makeText(instance, instance.getResources().getString(R.string.invalid_response), Toast.LENGTH_SHORT).show();
		} else {
			try {
				Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId));
				instance.startActivity(launchIntent);
			} catch (Exception e) {
				Toast.makeText(instance, instance.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}
}
