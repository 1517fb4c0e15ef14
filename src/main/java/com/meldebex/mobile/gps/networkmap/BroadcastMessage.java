/*
 * Screen for composing a broadcast with a title, a body, an image URL and an option checkbox. Its
 * views and buttons report to listener objects built with integer codes. onCreate publishes the
 * instance through static fields so that static helpers and outside listeners can reach it, then
 * shows the shared progress indicator and starts a URL check thread. In onActivityResult, request
 * 100 crops the image at cameraImageUri and request 200 crops the URI returned in the data.
 * Request 300, given a URI and a crop name, starts UploadImage. handleSendResult hides the
 * indicator, reports the outcome and closes the screen on success.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.CharFilterProvider;
import app.listeners.UrlCheckThread;
import app.listeners.DialogClickListener;
import app.listeners.BroadcastMessageClickListener;
import app.listeners.TaskDispatcher;

import storage.StoragePaths;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.yalantis.ucrop.UCrop;

import androidx.appcompat.app.AppCompatActivity;


import java.io.File;

public class BroadcastMessage extends AppCompatActivity 
{
	/**
	 * Static references to the latest instance give static methods such as handleSendResult and
	 * createCropIntent a Context; each onCreate overwrites them.
	 */
	public static BroadcastMessage activity;
	public static BroadcastMessage activeContext;
	public static ImageView broadcastImageView;
	public static TextView imageUrlLabel;
	public static String imageUrl="";
	public static boolean imageChanged=false;
	/**
	 * Set by createCropIntent to the crop file's name; the request-300 branch will not start an
	 * upload while it is still empty.
	 */
	public static String cropImageName="";
	public static File imageDirectory;
	/**
	 * Read by the request-100 branch as the image to crop; nothing in this class assigns it, so it
	 * has to be set before that result arrives.
	 */
	public static Uri cameraImageUri;
	public static Intent uploadIntent;
	public EditText titleEdit;
	public EditText bodyEdit;
	public EditText imageUrlEdit;
	public CheckBox optionCheckBox;
	public static String sampleMessages[];
	public ActivityResultLauncher<Intent> mCropLauncher;

	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_broadcast_message);
		
		activeContext=this;
		activity=this;

		// Reset on every creation so that a change flag from an earlier visit does not carry over.
		imageChanged=false;
		imageDirectory = StoragePaths.appDirectory;

		final String imgName= LoginActivity.username;
		imageUrl="http://images.example/bcast/bcast.png";
		sampleMessages = activeContext.getResources().getStringArray(R.array.broadcastMessages);
		
		// Registered during onCreate because the activity result API needs registration before the
		// activity starts; crop results go to TaskDispatcher with code 2.
		mCropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TaskDispatcher(this,2));
		// getSupportActionBar returns null when the theme has no action bar; catching the
		// NullPointerException lets the rest of the setup run.
		try
		{	
			getSupportActionBar().setTitle("Network Map");
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setIcon(android.R.drawable.sym_action_chat);
		}

		catch(NullPointerException e)
		{
			e.printStackTrace();
		}	

		imageUrlLabel=(TextView)findViewById(R.id.imageurllabel);
		broadcastImageView=(ImageView)findViewById(R.id.broadcastImageView);
		Dialog imageUrldialog=new Dialog(activeContext, android.R.style.Theme_Material_Light_NoActionBar_TranslucentDecor);
		broadcastImageView.setOnClickListener(new DialogClickListener(imageUrldialog,0));
		imageUrlLabel.setOnClickListener(new BroadcastMessageClickListener(this,0));
		final Button sendbtn=(Button)findViewById(R.id.sendbtn);
		sendbtn.setOnClickListener(new BroadcastMessageClickListener(this,1));
		Button cancelbtn=(Button)findViewById(R.id.cancelbtn);
		cancelbtn.setOnClickListener(new BroadcastMessageClickListener(this,2));
		titleEdit=(EditText)findViewById(R.id.titleEdit);
		bodyEdit=(EditText)findViewById(R.id.bodyEdit);
		imageUrlEdit=(EditText)findViewById(R.id.imageUrlEdit);
		imageUrlEdit.setText(imageUrl);


		CharFilterProvider charFilterProvider = new CharFilterProvider();
		// Only the title field gets these filters, which are built with the argument 50.
		InputFilter[] filterArray= charFilterProvider.createInputFilters(50);

		titleEdit.setFilters(filterArray);
		optionCheckBox=(CheckBox)findViewById(R.id.optionCheckBox);

		// handleSendResult is where this indicator is hidden again.
		MainActivity.progressHelper.show(BroadcastMessage.activity);
		
		 UrlCheckThread urlThread= new UrlCheckThread(0);
		 urlThread.start();
	}

	/**
	 * Any exception while building or launching the crop intent is logged and swallowed, so the
	 * user simply sees no crop screen.
	 */
	public final void startImageCrop(Uri sourceUri) 
	{
		try 
		{
			Intent intent = createCropIntent( sourceUri) ;
			mCropLauncher.launch(intent);

		} 
		catch (Exception e) 
		{
			Log.e("Error", "Error during image cropping: " + e.getMessage());
		}
	}

	/**
	 * Builds a uCrop intent from sourceUri that is locked to a 1:1 ratio, and records
	 * cropImageName as a side effect for the later upload. When imageDirectory exists the name is
	 * bcast.png, so each crop writes over the same file in StoragePaths.appDirectory.
	 */
	public static Intent createCropIntent(Uri sourceUri) 
	{
		File cropImageFilePath = null;
		if (imageDirectory.exists() || imageDirectory.exists()) 
		{
			cropImageFilePath = new File(imageDirectory.getPath() + File.separator + "bcast.png");
		}
		cropImageName=cropImageFilePath.getName();

		UCrop uCropBuilder = UCrop.of(sourceUri,
				Uri.fromFile(new File(StoragePaths.appDirectory,File.separator+ cropImageName)));

		// square crop
		uCropBuilder.withAspectRatio(1.0f, 1.0f);

		// activeContext must already be set by onCreate, because this static method has no Context
		// of its own.
		Intent intent = uCropBuilder.getIntent(activeContext);

		return intent;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (requestCode == 100) 
		{
			if (resultCode == RESULT_OK) 
			{
				Uri imageUri = cameraImageUri;
				startImageCrop(imageUri);
			}

			else if (resultCode != RESULT_CANCELED) 
			{
				Toast.makeText(activeContext,getResources().getString(R.string.unable_to_capture_image), Toast.LENGTH_SHORT).show();
			}
		}

		else if(requestCode==200)
		{
			if(resultCode==RESULT_OK)
			{
				Uri selectedImageUri = data.getData();
				startImageCrop(selectedImageUri);
			}
		}

		else if (requestCode == 300) 
		{
			if (resultCode == RESULT_OK) 
			{
				try 
				{
					Uri uri=data.getData();
					// The upload needs both the returned URI and a crop name. UploadImage receives
					// the URI as a string, along with flags that mark it as a broadcast and
					// profile image.
					if(uri!=null&&!cropImageName.isEmpty())
					{
						uploadIntent = new Intent(activeContext, UploadImage.class);
						uploadIntent.putExtra("filePath", uri.toString());
						uploadIntent.putExtra("isImage", true);
						uploadIntent.putExtra("imageName", cropImageName);
						uploadIntent.putExtra("isProfilePic", true);
						uploadIntent.putExtra("isBroadcastImage", true);
	
							startActivity(uploadIntent);
		
					}
					else
					{
						Log.e("Error", "Uri is null or cropImgName is empty.");
					}
				} 
				catch (Exception e) 
				{
					Log.e("Error is", "onActivityResult" + e.getMessage());
					e.printStackTrace();

				}
			}
		}

		// The superclass still sees every result, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * A result of "0" or an empty string counts as failure and leaves the screen open for another
	 * try; anything else counts as success and finishes the activity. matches needs the whole
	 * string to equal 0, so "10" counts as success.
	 */
	public static void handleSendResult(String result)
	{
		MainActivity.progressHelper.hide();
		if(result.matches("0")||result.isEmpty())
		{
			Toast.makeText(activeContext, "Failed to send",Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(activeContext, "Success",Toast.LENGTH_LONG).show();
			activity.finish();
		}
	}

	/**
	 * Creates imageDirectory and any missing parents when it is absent, logging exceptions instead
	 * of rethrowing them. It reads the static field set in onCreate, so it has to run after
	 * onCreate.
	 */
	public static void ensureImageDirectory() 
	{
		try 
		{
			if (!imageDirectory.exists()) 
			{
				
				imageDirectory.mkdirs();
			}
		} 

		catch (Exception e) 
		{
			Log.e("Error Creating Directories", " BroadcastMessage"+e.getMessage()); 
			e.printStackTrace();
		}
	}

	@Override
	public final void onBackPressed()
	{
		super.onBackPressed();
		// Finishes the activity through the static reference, which points at the most recently
		// created instance.
		activity.finish();
	}
}
