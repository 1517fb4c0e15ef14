/*
 * Uploads a pending file from the text input screen as a multipart POST on a background thread.
 * onPreExecute shows the progress indicator and disables the send button. doInBackground sends the
 * file with the login name, an orgId value and the current GPS position, and returns the response
 * body. onPostExecute restores the button and reports success or a server error. As with any
 * AsyncTask, it must be started on the UI thread.
 */
package app.listeners;

import android.os.AsyncTask;
import android.util.Log;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.TextInputActivity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.entity.mime.HttpMultipartMode;

public final class UploadTask extends AsyncTask<Void, Integer, String> {

    public final TextInputActivity activity;

    public UploadTask(final TextInputActivity activity) {
	this.activity = activity;
    }

    @Override
    public final String doInBackground(final Void[] params) {
	final HttpClient client = new DefaultHttpClient();
	String responseBody = null;

	final TextInputActivity activity = this.activity;
	// The POST goes to the activity's uploadFolderPath, and the file path comes from
	// TextInputActivity.getPendingText.
	final HttpPost post = new HttpPost(activity.uploadFolderPath);

	try {

	    final StringBody comment = new StringBody("Sample First Comment");
	    final MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
	    multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
	    final File fileToUpload = new File(TextInputActivity.getPendingText(activity));
	    multipartEntityBuilder.addPart("my_file" , new FileBody(fileToUpload));
	    multipartEntityBuilder.addPart("fileup1", comment);
	    multipartEntityBuilder.addPart("orgId", new StringBody(String.valueOf(LoginActivity.accessLevel)));
	    multipartEntityBuilder.addPart("loginId",  new StringBody(LoginActivity.username));
	    multipartEntityBuilder.addPart("gps",  new StringBody(MainActivity.latitude + "," + MainActivity.longitude));
	    final HttpEntity entity = multipartEntityBuilder.build();
	    post.setEntity(entity);
	    System.out.println("Requesting : " + post.getRequestLine());
	    // BasicResponseHandler throws for status codes of 300 or above, which lands in the
	    // ClientProtocolException branch and leaves the result null.
	    responseBody = client.execute(post, new BasicResponseHandler());
	    System.out.println("responseBody : " + responseBody);

	} catch (final UnsupportedEncodingException e) {
	    e.printStackTrace();
	} catch (final ClientProtocolException e) {
	    e.printStackTrace();
	} catch (final IOException e) {
	    e.printStackTrace();
	} finally {
	    // Shutting down the connection manager in finally releases connections whether or not the
	    // request failed.
	    client.getConnectionManager().shutdown();
	}

	return responseBody;
    }

    @Override
    public final void onPostExecute(final String result) {
	// Progress and the send button are restored first, on success or failure alike.
	MainActivity.progressHelper.hide();
	TextInputActivity.sendButton.setEnabled(true);

	// A failed request leaves no response body
	if (result != null && result.length() > 1) {
	    // A body must be longer than one character to count as success, so an empty or
	    // one-character reply shows the server error dialog.
	    activity.showAlert(activity.getResources().getString(R.string.success), "Text Uploaded Sucessfully..!");
	} else {
	    TextInputActivity.showConfirmDialog(activity, activity.getResources().getString(R.string.attention),
		    activity.getResources().getString(R.string.error_server));
	}

	Log.e("Result From Server", "is  ---" + result);
	super.onPostExecute(result);
    }

    @Override
    public final void onPreExecute() {
	MainActivity.progressHelper.show(TextInputActivity.primaryActivity);
	TextInputActivity.sendButton.setEnabled(false);
	super.onPreExecute();
    }

    @Override
    public final void onProgressUpdate(final Integer[] values) {

    }
}
