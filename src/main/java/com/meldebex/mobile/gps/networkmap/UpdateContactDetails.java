/*
 * Shows a contact form filled from the intent's phone, mail and country extras. The phone and mail
 * values go into editable fields and the country into a read-only label. All views and values are
 * kept in static fields so the two ContactClickListener handlers, code 0 for save and code 1 for
 * close, can reach them. Every launch overwrites these statics with the newest instance.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.ContactClickListener;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class UpdateContactDetails extends AppCompatActivity {
    public static UpdateContactDetails currentActivity, activity;
    public static TextView countryView;
    public static String phone, mail, country;
    public static Button saveButton, closeButton;
    public static EditText phoneInput, mailInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_contact_details);
        //Initialize static variable
        activity=this;
        currentActivity =this;
        phoneInput=(EditText)findViewById(2131297419);
        mailInput=(EditText)findViewById(2131296855);
        countryView=(TextView)findViewById(2131296672);
        saveButton=(Button)findViewById(2131297796);
        closeButton=(Button)findViewById(2131296570);
        // Expects extras; missing keys give null, which the views show as empty text.
        Bundle bab = this.getIntent().getExtras();
        phone= bab.getString("phone");
        mail= bab.getString("mail");
        country= bab.getString("country");
        //Set values to the views
        phoneInput.setText(phone);
        mailInput.setText(mail);
        countryView.setText(country);
        saveButton.setOnClickListener(new ContactClickListener(this, 0));
        closeButton.setOnClickListener(new ContactClickListener(this, 1));
    }
}
