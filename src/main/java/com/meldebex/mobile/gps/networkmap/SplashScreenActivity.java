package com.meldebex.mobile.gps.networkmap;

import app.listeners.GestureTouchListener;
import app.listeners.SplashClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Onboarding pager over a fixed image list; currentPage indexes imageIds.
 */
public class SplashScreenActivity extends Activity {
	public ImageView splashImage;
	public TextView skipLabel;
	public TextView beginLabel;
	public Button getStartedButton;
	public int[] imageIds;
	public int currentPage=0;
	public Animation fadeAnimation;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		fadeAnimation = AnimationUtils.loadAnimation(this, 2130771997);
		// Array order is page order. The last index, 5, is the page that shows the get-started
		// button.
		imageIds=new int[]{2131231291,2131231292,2131231293, 2131231296,2131231294,2131231295};
		currentPage=0;
		splashImage= (ImageView) findViewById(2131297901);
		splashImage.setImageResource(imageIds[0]);
		splashImage.setOnTouchListener(new GestureTouchListener(this, this));
		TextView splashGoButton = (TextView) findViewById(2131297902);
		splashGoButton.setOnClickListener(new SplashClickListener(this, 0));
		//Skip label
		skipLabel= (TextView) findViewById(2131297900);
		//At first no need to show skip button
		skipLabel.setVisibility(View.GONE);
		skipLabel.setOnClickListener(new SplashClickListener(this, 1));
		//Begin label display only at first page
		beginLabel= (TextView) findViewById(2131297903);
		beginLabel.setOnClickListener(new SplashClickListener(this, 2));
		getStartedButton=(Button) findViewById(2131297904);
		//At first hide the button
		getStartedButton.setVisibility(View.GONE);
		getStartedButton.setOnClickListener(new SplashClickListener(this, 3));
	}

	public static void showPage(SplashScreenActivity activity, int currentPage){
		// An index out of range finishes the activity. It is reset to 0, so the visibility updates
		// below still run as for page 0.
		if((currentPage<0 ||(currentPage>=activity.imageIds.length))){
			currentPage=0;
			//Finish this activity
			activity.finish();
		}
		else{
			// A failed animation or image load is logged and doesn't stop the label updates.
			try {
				//Run the animation when changing pages
				activity.splashImage.clearAnimation();
				activity.splashImage.startAnimation(activity.fadeAnimation);
				activity.splashImage.setImageResource(activity.imageIds[currentPage]);
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		// Page 0 shows the begin label; every later page shows skip instead.
		if(currentPage<=0){
			//Show the label that says begins
			activity.skipLabel.setVisibility(View.GONE);
			activity.beginLabel.setVisibility(View.VISIBLE);
		}
		else{
			//Show the skip button instead
			activity.skipLabel.setVisibility(View.VISIBLE);
			activity.beginLabel.setVisibility(View.GONE);
		}
		if(currentPage==activity.imageIds.length-1){
			//Display the getstarted button, as last page has reached
			activity.getStartedButton.setVisibility(View.VISIBLE);
		}
		else{
			//Hide the getstarted button
			activity.getStartedButton.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onDestroy(){
		if(splashImage!=null) {
			// Releases the drawable on pause and destroy. onResume reloads the image for
			// currentPage, so the view matches the page that was showing.
			splashImage.setImageDrawable(null);
		}
		super.onDestroy();
	}

	@Override
	public final void onPause(){
		if(splashImage!=null) {
			splashImage.setImageDrawable(null);
		}
		super.onPause();
	}

	@Override
	public final void onResume(){
		if(splashImage!=null) {
			splashImage.setImageResource(imageIds[currentPage]);
		}
		super.onResume();
	}
}
