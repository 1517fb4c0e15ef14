package com.meldebex.mobile.gps.networkmap;

import android.os.Bundle;

import f.i_2;

/**
 * Shows the text_read layout only; no extras are read.
 */
public class TextReadActivity extends i_2 {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_read);
    }
}
