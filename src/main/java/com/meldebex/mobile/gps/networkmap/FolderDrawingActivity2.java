/*
 * Provides a drawing canvas that is saved as a PNG under a timestamped name and then either handed
 * to marker creation or registered again on the server. onCreate copies the marker-related extras
 * onto the static markerIntent for AddMarkerActivity, builds the file path from orgId, markerId
 * and a timestamp, and wires up the tool buttons. In drawing edit mode it also loads the existing
 * image from serverPath. In normal mode, saving passes the file details to the marker screen and
 * finishes this one. In edit mode it sends a delete request for drawingId, and onDeleteResponse
 * then calls registerFolderFile with a file name based on the title. State is kept in static
 * fields that each onCreate resets, so they describe the most recently created screen.
 */
package com.meldebex.mobile.gps.networkmap;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.listeners.AlertDialogClickListener;
import app.listeners.FolderDrawingResponseListener;
import app.listeners.ServerRequestTask;
import app.listeners.ActionClickListener4;

import storage.StoragePaths;

import app.callbacks.CallbackDispatcher;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;

import androidx.appcompat.app.AppCompatActivity;

import app.maps.listener.UrlBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.util.MessageUtils;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

import app.net.errors.CallbackHandler;

public class FolderDrawingActivity2 extends AppCompatActivity
		implements View.OnClickListener {

	/**
	 * Static and reassigned in each onCreate, so it refers to the most recently created screen's
	 * canvas.
	 */
	public static DrawingView drawingView;
	public ImageButton pencilButton;
	public ImageButton eraserButton;
	public ImageButton newDrawingButton;
	public ImageButton saveButton;
	public ImageButton selectedPaintButton;

	public static Intent markerIntent;
	public static String markerId;
	public static String folderPath = "";
	public static String serverPath;
	public static String drawingTitle;
	public static String drawingId;

	public static String fileSizeKb;
	public static String drawingFilePath;
	public static String uniqueName;
	public static boolean drawingEditMode;

	/**
	 * Incremented on each pencil click and not reset by onCreate.
	 */
	public static int strokeCount;
	public static FolderDrawingActivity2 activity;
	public static FolderDrawingActivity2 instance;
	/**
	 * Built once when the instance is constructed, so it uses the value MainActivity.baseUrl has
	 * at that moment.
	 */
	public final String uploadUrl = UrlBuilder.concat(new StringBuilder(), MainActivity.baseUrl, "UploadFolderDrawing");

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder_drawing);
		activity = this;
		instance = this;
		// Static fields outlive any one instance, so each is reset here before the extras are
		// read.
		folderPath = "";
		serverPath = "";
		drawingTitle = "";
		drawingId = "";
		drawingEditMode = false;
		markerIntent = new Intent(instance, AddMarkerActivity.class);
		new HashMap<>();
		// Default marker id, used in the file name when no markerId extra is given.
		markerId = "renamehere";
		Bundle extras = getIntent().getExtras();
		if (extras.containsKey("isEditMode")) {
			extras.getBoolean("isEditMode");
			markerIntent.putExtra("isEditMode", extras.getBoolean("isEditMode"));
		}
		// Only the presence of the key is checked; the value forwarded is always true.
		if (extras.containsKey("isMapVisible")) {
			markerIntent.putExtra("isMapVisible", true);
		}
		if (extras.containsKey("markertype")) {
			markerIntent.putExtra("markertype", extras.getInt("markertype"));
		}
		if (extras.containsKey("incidentId")) {
			markerIntent.putExtra("incidentId", extras.getInt("incidentId"));
		}
		if (extras.containsKey("latitude")) {
			markerIntent.putExtra("latitude", extras.getDouble("latitude"));
		}
		if (extras.containsKey("longitude")) {
			markerIntent.putExtra("longitude", extras.getDouble("longitude"));
		}
		if (extras.containsKey("markermapstring")) {
			markerIntent.putExtra("markermapstring", extras.getString("markermapstring"));
		}
		if (extras.containsKey("orgId")) {
			markerIntent.putExtra("orgId", extras.getInt("orgId"));
		}
		if (extras.containsKey("orgName")) {
			markerIntent.putExtra("orgName", extras.getString("orgName"));
		}
		if (extras.containsKey("markerTypeFromPopUp")) {
			markerIntent.putExtra("markerTypeFromPopUp",
					extras.getInt("markerTypeFromPopUp"));
		}
		if (extras.containsKey("subMarkerTypeFromPopUp")) {
			markerIntent.putExtra("subMarkerTypeFromPopUp",
					extras.getInt("subMarkerTypeFromPopUp"));
		}
		if (extras.containsKey("markerId")) {
			markerId = extras.getString("markerId");
		}
		if (extras.containsKey("existingFileName")) {
			extras.getString("existingFileName");
		}
		if (extras.containsKey("serverPath")) {
			serverPath = extras.getString("serverPath");
		}
		if (extras.containsKey("isDrawingEditMode")) {
			drawingEditMode = extras.getBoolean("isDrawingEditMode");
		}
		if (extras.containsKey("title")) {
			drawingTitle = extras.getString("title");
		}
		if (extras.containsKey("drawingId")) {
			drawingId = extras.getString("drawingId");
		}
		File storageDirectory = StoragePaths.drawingDirectory;
		if (!storageDirectory.exists()) {
			storageDirectory.mkdirs();
		}
		// With orgId 5 and no markerId extra, the name is 5_renamehere_ followed by the
		// yyyyMMddHHmmss timestamp and .PNG. Two saves in the same second from the same marker
		// would produce the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		String timestamp = dateFormat.format(new Date());
		String fileName = MainActivity.orgId + "_" + markerId + "_" + timestamp + ".PNG";
		// folderPath keeps the trailing slash, so folderPath + uniqueName equals drawingFilePath.
		String[] filePathParts = new String[]{storageDirectory.getAbsolutePath() + "/", fileName};
		drawingFilePath = filePathParts[0] + filePathParts[1];
		folderPath = filePathParts[0];
		uniqueName = filePathParts[1];
		drawingView = findViewById(R.id.draw);
		pencilButton = findViewById(R.id.brush_pencil_btn);
		newDrawingButton = findViewById(R.id.brush_new_btn);
		eraserButton = findViewById(R.id.brush_erase_btn);
		saveButton = findViewById(R.id.brush_save_btn);
		LinearLayout paintLayout = (LinearLayout) findViewById(R.id.paint_colors);
		// The first colour swatch starts out selected; paintClicked later moves the pressed
		// drawable away from it.
		selectedPaintButton = (ImageButton) paintLayout.getChildAt(0);
		selectedPaintButton.setImageDrawable(getResources().getDrawable(R.drawable.paint_pressed));
		pencilButton.setOnClickListener(this);
		newDrawingButton.setOnClickListener(this);
		eraserButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		pencilButton.setBackgroundColor(Color.BLUE);
		if (drawingEditMode) {
			// Load the existing drawing from the server into the canvas
			ServerRequestTask imageTask = new ServerRequestTask();
			imageTask.target = drawingView;
			imageTask.execute(new String[]{serverPath});
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Expects an ImageButton swatch whose tag is a colour string. Clicking the swatch that is
	 * already selected does nothing; otherwise the tag's colour goes to the canvas and the pressed
	 * drawable moves from the old swatch to the new one.
	 */
	public void paintClicked(View view) {
		if (view != selectedPaintButton) {
			ImageView imageView = (ImageButton) view;
			String colorTag = view.getTag().toString();
			drawingView.setColor(colorTag);
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.paint_pressed));
			selectedPaintButton.setImageDrawable(getResources().getDrawable(R.drawable.paint));
			selectedPaintButton = (ImageButton) view;
		}
	}

    @Override
    public void onClick(View view) {
		if (view.getId() == R.id.brush_pencil_btn) {
			pencilButton.setBackgroundColor(Color.BLUE);
			eraserButton.setBackgroundColor(Color.TRANSPARENT);
			drawingView.initPaint();
			// In edit mode, each pencil selection switches the colour back to black.
			if (drawingEditMode) {
				drawingView.setColor("#000000");
			}
			strokeCount++;
		}
		if (view.getId() == R.id.brush_erase_btn) {
			pencilButton.setBackgroundColor(Color.TRANSPARENT);
			eraserButton.setBackgroundColor(Color.BLUE);
			// In edit mode the eraser draws in white instead of switching the view into erase
			// mode.
			if (drawingEditMode) {
				drawingView.setColor("#FFFFFF");
			} else {
				drawingView.setErase(true);
			}
			drawingView.setBrushSize(drawingView.getLastBrushSize());
		}
		if (view.getId() == R.id.brush_new_btn) {
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
			builder.setTitle("New drawing");
			builder.setMessage("Start new drawing (you will lose the current drawing)?");
			// The dialog's choices are handled by AlertDialogClickListener with codes 8 (yes) and
			// 9 (no).
			builder.setPositiveButton("Yes", new AlertDialogClickListener(8));
			builder.setNegativeButton("No", new AlertDialogClickListener(9));
			builder.show();
		}
		if (view.getId() == R.id.brush_save_btn) {
			// The drawing cache supplies the canvas bitmap and is destroyed only after a
			// successful save.
			drawingView.setDrawingCacheEnabled(true);
			Bitmap drawingBitmap = drawingView.getDrawingCache();
			boolean saved = false;
			try {
				FileOutputStream outputStream = new FileOutputStream(drawingFilePath);
				// PNG is lossless, so Bitmap.compress ignores the quality value of 95.
				boolean compressed = drawingBitmap.compress(Bitmap.CompressFormat.PNG, 95, outputStream);
				outputStream.close();
				// saved becomes true only if compress succeeded and close did not throw. On
				// failure no message is shown and the cache stays enabled.
				saved = compressed;
			} catch (IOException exception) {
				exception.printStackTrace();
			}
			if (saved) {
				if (drawingFilePath != null) {
					File drawingFile = new File(drawingFilePath);
					// Size in kilobytes as text; for example, 2560 bytes gives "2.5".
					double fileSize = (double) drawingFile.length() / 1024.0;
					fileSizeKb = String.valueOf(fileSize);
					if (drawingEditMode) {
						// Remove the previous version on the server before registering the new file
						String serverFileId = drawingId;
						MainActivity.progressHelper.show(activity);
						StringBuilder deleteUrlBuilder = new StringBuilder();
						deleteUrlBuilder.append("DeleteFolderFile?id=").append(serverFileId).append("&orgId=")
								.append(MainActivity.orgId).append("&loginId=").append(LoginActivity.username);
						String deleteUrl = deleteUrlBuilder.toString();
						String fullDeleteUrl = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, deleteUrl, " ", "%20");
						// The response goes to FolderDrawingResponseListener and errors go to
						// CallbackDispatcher with code 11. The follow-up registration happens in
						// onDeleteResponse.
						StringRequest deleteRequest = new StringRequest(0, fullDeleteUrl, new FolderDrawingResponseListener(this), new CallbackDispatcher(this, 11));
						MessageUtils.addRequest(0, -1, 1.0F, deleteRequest, deleteRequest);
					} else {
						// Passes the directory and the file name separately, together with the
						// size in kilobytes and type "D", then starts the marker screen and
						// finishes this one.
						markerIntent.putExtra("fileSavePath", folderPath);
						markerIntent.putExtra("fileSize", fileSizeKb);
						markerIntent.putExtra("uniqueName", uniqueName);
						markerIntent.putExtra("typeOFile", "D");
						startActivity(markerIntent);
						activity.finish();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.location_missing),
							Toast.LENGTH_LONG).show();
				}
				drawingView.destroyDrawingCache();
			}
		}
    }

	/**
	 * Posts the PNG at drawingFilePath as a multipart form to uploadUrl, together with orgId,
	 * loginId and the current latitude and longitude. The call blocks until the reply arrives, so
	 * it has to run off the main thread. It returns the response body, or null if building or
	 * sending fails. The client's connection manager is shut down whether or not the request
	 * succeeds.
	 */
	public final String uploadFile() {
		String responseBody = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(uploadUrl);
		try {
			StringBody commentPart = new StringBody("Acme First Comment");
			MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
			entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			entityBuilder.addPart("my_file", new FileBody(new File(drawingFilePath)));
			entityBuilder.addPart("fileup1", commentPart);
			entityBuilder.addPart("orgId", new StringBody(String.valueOf(MainActivity.orgId)));
			entityBuilder.addPart("loginId", new StringBody(LoginActivity.username));
			entityBuilder.addPart("gps", new StringBody(MainActivity.latitude + "," + MainActivity.longitude));
			httpPost.setEntity(entityBuilder.build());
			System.out.println("Requesting : " + httpPost.getRequestLine());
			// BasicResponseHandler returns the body for 2xx statuses and otherwise throws
			// HttpResponseException, a ClientProtocolException, which the catch below handles so
			// that null is returned.
			responseBody = httpClient.execute(httpPost, new BasicResponseHandler());
			System.out.println("responseBody : " + responseBody);
		} catch (UnsupportedEncodingException exception) {
			exception.printStackTrace();
		} catch (ClientProtocolException exception) {
			exception.printStackTrace();
		} catch (IOException exception) {
			exception.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return responseBody;
	}

	/**
	 * Requires a non-null response. matches("0") needs the whole string to be "0", so "0" or an
	 * empty reply shows an error alert, while "00" counts as success. On success, a
	 * ServerRequestTask is started with this activity and code 1.
	 */
	public final void onSaveResponse(String response) {
		MainActivity.progressHelper.hide();
		if (response.matches("0") || response.isEmpty()) {
			FolderDrawingActivity2 folderActivity = instance;
			String title = folderActivity.getResources().getString(R.string.error);
			String message = folderActivity.getResources().getString(R.string.error_occurred);
			showAlert(title, message);
		} else {
			try {
				ServerRequestTask networkTask = new ServerRequestTask(this, 1);
				networkTask.execute();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	/**
	 * Uses the same failure test as onSaveResponse. On success, the new file is registered under
	 * the old drawing's title; for example, the title "Sketch" gives "Sketch.PNG", with the newly
	 * generated uniqueName and the current markerId.
	 */
	public final void onDeleteResponse(String response) {
		MainActivity.progressHelper.hide();
		if (response.matches("0") || response.isEmpty()) {
			FolderDrawingActivity2 folderActivity = instance;
			String title = folderActivity.getResources().getString(R.string.error);
			String message = folderActivity.getResources().getString(R.string.error_occurred);
			showAlert(title, message);
		} else {
			try {
				Log.e("Response Delete", " File fro server" + response);
				String existingFileName = drawingTitle + ".PNG";
				registerFolderFile(existingFileName, uniqueName, markerId);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	/**
	 * Queues a GET to SetFolderData with fileType 2. fileName and loginId are URI-encoded here,
	 * while markerId, uniqueName and fileSizeKb are appended as they are, with only spaces turned
	 * into %20. fileSizeKb is set by a save, so a save must come first. Responses go to
	 * CallbackHandler with code 12 and errors go to FolderDrawingResponseListener.
	 */
	public final void registerFolderFile(String existingFileName, String uniqueName, String markerId) {
		MainActivity.progressHelper.show(activity);
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("SetFolderData?orgId=").append(MainActivity.orgId).append("&fileType=2&fileName=").append(Uri.encode(existingFileName))
				.append("&locationMarkerId=").append(markerId).append("&fileUniqueName=").append(uniqueName)
				.append("&loginId=").append(Uri.encode(LoginActivity.username)).append("&fileSize=").append(fileSizeKb);
		String url = urlBuilder.toString();
		url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, url, " ", "%20");
		Log.e("api_req", url);
		StringRequest request = new StringRequest(0, url, new CallbackHandler(this, 12), new FolderDrawingResponseListener(this));
		MessageUtils.addRequest(0, -1, 1.0F, request, request);
	}

	/**
	 * The dialog cannot be cancelled, so it closes only through the OK button, which is handled by
	 * ActionClickListener4 with code 3.
	 */
	public final void showAlert(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setTitle(title).setCancelable(false).setPositiveButton(getResources().getString(R.string.ok),
				new ActionClickListener4(this, 3));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
