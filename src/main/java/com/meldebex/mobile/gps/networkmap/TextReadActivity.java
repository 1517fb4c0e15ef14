/*
 * Shows the activity_text_read layout only, with no extras, state or listeners.
 */
package com.meldebex.mobile.gps.networkmap;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TextReadActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_read);
    }
}
