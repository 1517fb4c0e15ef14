/*
 * Only inflates the download layout; there is no other behavior.
 */
package com.meldebex.mobile.gps.networkmap;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DownloadPopup extends AppCompatActivity {


	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
	}
}
