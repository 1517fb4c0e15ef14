/*
 * A small dialog-style screen for creating an MSO or renaming one. It reads isEditMode, msoId and
 * msoName from the extras, limits the name field with filters from CharFilterProvider, and passes
 * cancel and save clicks to MsoClickListener with codes 0 and 1. In edit mode it changes its title
 * and pre-fills the name.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.CharFilterProvider;
import app.listeners.MsoClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class AddMSOActivity extends Activity{

    public AddMSOActivity activity;
    public AddMSOActivity context;
    public boolean editMode = false;
    public EditText msoNameInput;
    public long msoId = 0;
    /**
     * Defaults to empty, so edit mode without a msoName extra shows an empty field.
     */
    public String msoName = "";
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mso);
        
        //disable dismissing the alert when touched outside
        setFinishOnTouchOutside(false);
        
        //init variables and objects
        context = this;
        activity = this;
        
        //get passed params if any
        Bundle extras = getIntent().getExtras();
        
        if(extras.containsKey("isEditMode")){
            editMode = extras.getBoolean("isEditMode");
        }
        
        if(extras.containsKey("msoId")){
            // Read with getInt, so the id must be sent as an int extra; a value stored under this
            // key with another type gives 0.
            msoId = extras.getInt("msoId");
        }
        
        if(extras.containsKey("msoName")){
            msoName = extras.getString("msoName");
        }
        
        //get objects
        msoNameInput = (EditText) findViewById(R.id.msoNameInput);
        //set filter
        CharFilterProvider filterProvider = new CharFilterProvider();
        InputFilter[] filters = filterProvider.createInputFilters(50);
        msoNameInput.setFilters(filters);
        
        //get buttons
        Button cancelBtn = (Button) findViewById(R.id.msoCancelBtn);
        Button saveBtn = (Button) findViewById(R.id.msoSaveBtn);
        
        //set click listeners
        cancelBtn.setOnClickListener(new MsoClickListener(this, 0));
        saveBtn.setOnClickListener(new MsoClickListener(this, 1));
        
        //determine intent context
        if(editMode){
            TextView title = (TextView)findViewById(R.id.msoActivityTitle);
            title.setText("Edit MSO");
            msoNameInput.setText(msoName);
        }
    }
}
