/*
 * Previews an image given as a URI string in the intent extras and, for a profile picture, starts
 * its upload at once. onCreate reads the extras, picks the upload endpoint, decodes a downscaled
 * bitmap into the preview and, when the image is a profile picture but not a broadcast image,
 * hides both buttons, shows the shared progress indicator and hands the file to a ServerTask on
 * the shared executor. Static fields expose the current activity and upload settings to listener
 * classes, and showAlert relies on onCreate having set activity.
 */
package com.meldebex.mobile.gps.networkmap;

import tasks.ServerTask;

import app.listeners.ActivityClickListener;
import app.listeners.ActivityFinishOnClickListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.uploader.ExecutorHolder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class UploadImage extends Activity {

    public ImageView imageView;

    /**
     * Both hold the same, most recently created activity; being static, they keep pointing at it
     * until the next onCreate.
     */
    public static UploadImage instance;
    public static UploadImage activity;

    public String filePath = null;

    public Button submitButton;
    public Button closeButton;
    /**
     * Static: onCreate sets it back to UploadImageSave, and a profile or broadcast extra replaces
     * it.
     */
    public static String uploadUrl = MainActivity.baseUrl+"UploadImageSave";
    /**
     * isProfilePic and isBroadcastImage are reset to false by every onCreate and then taken from
     * the extras; only profile true with broadcast false triggers the automatic upload.
     */
    public static boolean isProfilePic;

    public static boolean isBroadcastImage;

    /**
     * Needs activity to be set, so call it only after onCreate; the dialog is not cancelable, so
     * it closes only through its OK button, handled by ActivityFinishOnClickListener.
     */
    public static void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message).setTitle(title).setCancelable(false)
                .setPositiveButton(activity.getResources().getString(R.string.button_ok), new ActivityFinishOnClickListener());
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);

        setFinishOnTouchOutside(false);
        isProfilePic = false;
        isBroadcastImage = false;
        uploadUrl = MainActivity.baseUrl+"UploadImageSave";

        instance = this;
        activity = this;

        submitButton = (Button) findViewById(R.id.UIButtonSubmit);

        ProgressBar progressBar=(ProgressBar)findViewById(R.id.progressBar);
        imageView = (ImageView) findViewById(R.id.imgPreview);
        closeButton = (Button) this.findViewById(R.id.UIButtonClose);
        closeButton.setOnClickListener(new ActivityClickListener(this, 0));

        boolean isImage = true;
        Bundle extras = getIntent().getExtras();
        if(extras.containsKey("filePath"))
            filePath = extras.getString("filePath");
        if(extras.containsKey("imageName"))
            extras.getString("imageName");

        // The presence of the key alone selects the endpoint, whatever its boolean value; when
        // both keys are present the broadcast endpoint wins because it is assigned second.
        if(extras.containsKey("isProfilePic")){
            isProfilePic = extras.getBoolean("isProfilePic");
            uploadUrl = MainActivity.baseUrl+"UploadProfileImage";

        }
        if(extras.containsKey("isBroadcastImage")){
            isBroadcastImage = extras.getBoolean("isBroadcastImage");
            uploadUrl = MainActivity.baseUrl+"UploadBroadcastImage";

        }
        // Defaults to true, so a missing extra still shows the preview.
        isImage = extras.getBoolean("isImage", true);

        // Automatic-upload mode: progress is shown here, and in this class it is hidden again only
        // by the error path below.
        if(isProfilePic && !isBroadcastImage) {
            submitButton.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
            MainActivity.progressHelper.show(instance);
        }

        if(filePath != null){
            if(isImage) {
                imageView.setVisibility(View.VISIBLE);
                    // The first pass reads only the dimensions (inJustDecodeBounds) and allocates
                    // no pixels; that stream is consumed, so the full decode below opens a second
                    // one.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;

                    try {

                        Uri uri = Uri.parse(filePath);
                        InputStream boundsStream = getContentResolver().openInputStream(uri);
                        BitmapFactory.decodeStream(boundsStream, null, options);
                        closeQuietly(boundsStream);
                        BitmapFactory.Options options2 = new BitmapFactory.Options();
                        final int REQUIRED_SIZE = 800;

                        int scale1 = options.outHeight;
                        int scale2= options.outWidth;

                        // When either side exceeds 800, the halved sides are divided by doubling
                        // powers of two while both stay at least 800. For example, 2000x3000
                        // halves to 1000x1500, scale becomes 2, then 1000/2=500 stops the loop, so
                        // inSampleSize 2 yields about 1000x1500. Images no larger than 800 on both
                        // sides decode at full size.
                        if(scale1 > REQUIRED_SIZE || scale2 > REQUIRED_SIZE){
                            scale1= options.outHeight/2;
                            scale2= options.outWidth/2;

                            int scale=1;
                            while(scale1/scale >= REQUIRED_SIZE &&  scale2/scale >= REQUIRED_SIZE){
                                scale = scale*2;
                            }
                            options2.inSampleSize = scale;

                        }

                        InputStream decodeStream = getContentResolver().openInputStream(uri);
                        Bitmap bitmap = BitmapFactory.decodeStream(decodeStream, null, options2);
                        closeQuietly(decodeStream);

                        imageView.setImageBitmap(bitmap);
                        // The upload starts only after a successful preview decode, and it runs on
                        // ExecutorHolder.EXECUTOR rather than on the UI thread.
                        if(isProfilePic && !isBroadcastImage)
                        {
                            ExecutorHolder.EXECUTOR.execute(new ServerTask(1,filePath,uploadUrl));
                        }
                    } catch (FileNotFoundException | IllegalArgumentException e) {
                        // Failures from Uri.parse or openInputStream land here; outside
                        // automatic-upload mode they are only logged.
                        Log.e("UploadImage", e.toString());
                        if(isProfilePic && !isBroadcastImage) {
                            MainActivity.progressHelper.hide();
                            showAlert("", getResources().getString(R.string.file_not_found));
                        }
                    }
            }
        }
        else
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.file_not_found),Toast.LENGTH_LONG).show();
        // Set on every path, including when the file path is missing.
        submitButton.setOnClickListener(new ActivityClickListener(this, 1));
    }

    /**
     * Tolerates null; a close failure is logged and swallowed so it cannot abort onCreate.
     */
    private static void closeQuietly(InputStream stream) {
        if (stream == null)
            return;
        try {
            stream.close();
        } catch (IOException e) {
            Log.e("UploadImage", e.toString());
        }
    }
}
