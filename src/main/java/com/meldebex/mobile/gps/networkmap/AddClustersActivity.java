/*
 * Shows a form for creating a cluster, or for editing one whose id, code, name and description
 * arrive as intent extras. Two static references to the current activity let the static handlers
 * onClusterCreated and onClusterUpdated show a toast, refresh ClusterFragment's cluster list and
 * close the form when the reply succeeds. AddClusterClickListener receives this activity, with
 * code 0 for save and 1 for cancel. In edit mode only the user-written part of the stored
 * description is put back into the description field.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.AddClusterClickListener;
import app.listeners.CharFilterProvider;
import app.map.ClusterFragment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class AddClustersActivity extends Activity {
	
	public static AddClustersActivity currentActivity;
	
//EDIT MODE VARIABLES
	public boolean isEditMode = false;
	public int clusterId;
	public String clusterCode;
	public String clusterName;
	public String clusterDescription;
	
//USER INTERFACE ELEMENTS
	public EditText descriptionInput;
	public EditText nameInput;
	public EditText codeInput;
	
	public static AddClustersActivity savedActivity;
	
	public String draftName;
	public String draftCode;
	public String draftDescription;
	
	public static void onClusterCreated(String data){
		MainActivity.progressHelper.hide();
		
		// A reply of exactly "0", or an empty one, is a failure: the form stays open and shows a
		// failure toast. On success the order is toast, then refetch, then finish.
		if (!data.matches("0") && !data.isEmpty()){

			Toast.makeText(currentActivity, 
					currentActivity.getResources().getString(R.string.string_save_success),
					Toast.LENGTH_LONG)
					.show();
			
			ClusterFragment.fetchClusters();
			savedActivity.finish();
		} else {
			Toast.makeText(currentActivity, 
					currentActivity.getResources().getString(R.string.string_cluster_save_fail),
					Toast.LENGTH_LONG)
					.show();
		}
	}
	
	/**
	 * Same flow as onClusterCreated, differing only in its success and failure messages.
	 */
	public static void onClusterUpdated(String data){
		MainActivity.progressHelper.hide();
		
		if (!data.matches("0") && !data.isEmpty()){

			Toast.makeText(currentActivity, 
					currentActivity.getResources().getString(R.string.string_update_success),
					Toast.LENGTH_LONG)
					.show();
			
			ClusterFragment.fetchClusters();
			savedActivity.finish();
		} else {
			Toast.makeText(currentActivity, 
					currentActivity.getResources().getString(R.string.string_update_fail),
					Toast.LENGTH_LONG)
					.show();
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_add_clusters);
		this.setFinishOnTouchOutside(false);
		
//FETCH PASSED DATA
		Bundle extras = this.getIntent().getExtras();
		
		if (extras.containsKey("isEditMode")){
			isEditMode = extras.getBoolean("isEditMode");
		}
		
		if (extras.containsKey("clusterId")){
			clusterId = extras.getInt("clusterId");
		}
		
		if (extras.containsKey("clusterCode")){
			clusterCode = extras.getString("clusterCode");
		}
		
		if (extras.containsKey("clusterName")){
			clusterName = extras.getString("clusterName");
		}
		
		if (extras.containsKey("clusterDes")){
			clusterDescription = extras.getString("clusterDes");
		}
		
//SAVE ACTIVITY REFERENCES
		savedActivity = this;
		currentActivity = this;
		
//DECLARE LAYOUT ELEMENTS
		descriptionInput = (EditText)findViewById(R.id.clusterDescriptionInput);
		nameInput = (EditText)findViewById(R.id.clusterNameInput);
		codeInput = (EditText)findViewById(R.id.clusterCodeInput);
		
//INPUT FILTERS
		CharFilterProvider filterProvider = new CharFilterProvider();
		
		codeInput.setFilters(filterProvider.createInputFilters(10));
		nameInput.setFilters(filterProvider.createInputFilters(50));
		descriptionInput.setFilters(filterProvider.createInputFilters(400));
		
//SET SAVE BUTTON LISTENER
		Button saveButton = (Button)findViewById(R.id.saveClusterBtn);
		saveButton.setOnClickListener(new AddClusterClickListener(this, 0));
		
//UPDATE VIEWS FOR EDIT MODE
		TextView headerView = (TextView)findViewById(R.id.addClusterHeaderItemTextView);
		
		if (isEditMode){
			headerView.setText(getResources().getString(R.string.string_header_edit_cluster));
			
			nameInput.setText(clusterName);
			codeInput.setText(clusterCode);
			
//SPLIT DESCRIPTION
			String[] description = clusterDescription.split(getResources().getString(R.string.
					string_uwg_number_prompt) + " : ");
			
			// Without the prompt the split yields one part and the description field stays empty;
			// without the separator, the whole text after the prompt is shown.
			if (description.length > 1){
				String[] details = description[1].split(currentActivity.getResources()
						.getString(R.string.cluster_description_separator));
				
				if (details.length > 1){
					descriptionInput.setText(details[0]);
				} else {
					descriptionInput.setText(description[1]);
				}
			}
		}
		
//SET CANCEL BUTTON CLICK LISTENER
		Button button_cancel = (Button)findViewById(R.id.cancelClusterBtn);
		button_cancel.setOnClickListener(new AddClusterClickListener(this, 1));
	}
}
