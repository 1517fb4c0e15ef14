package tasks;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.uploader.UploadTask;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Okio;

/**
 * Background job run on ExecutorHolder.EXECUTOR. Kind 1 uploads the image at filePath to
 * uploadUrl as a multipart POST and hands the server's reply (null on failure) to UploadTask
 * kind 0 on the main thread, as the marker uploads of ActionRunnable2 do.
 */
public final class ServerTask implements Runnable {
    public final int kind;
    public final String filePath;
    public final String uploadUrl;

    public ServerTask(int kind, String filePath, String uploadUrl) {
        this.kind = kind;
        this.filePath = filePath;
        this.uploadUrl = uploadUrl;
    }

    @Override
    public void run() {
        String result = null;
        // filePath is the picture's URI as UploadImage holds it (file:///... or the FileProvider's
        // content://...), read through the content resolver as UploadImage reads it
        Uri uri = Uri.parse(filePath);
        try (InputStream in = AppController.getInstance().getContentResolver().openInputStream(uri)) {
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("my_file", uri.getLastPathSegment(), RequestBody.create(Okio.buffer(Okio.source(in)).readByteArray(), MediaType.parse("image/jpeg")))
                    .addFormDataPart("orgId", String.valueOf(MainActivity.orgId))
                    .addFormDataPart("loginId", String.valueOf(LoginActivity.username))
                    .build();
            Request request = new Request.Builder().url(uploadUrl.replace(" ", "%20")).post(body).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (response.isSuccessful()) {
                    result = response.body() != null ? response.body().string() : "";
                } else {
                    Log.e("Upload Error", "Request failed with code: " + response.code());
                }
            }
        } catch (IOException e) {
            Log.e("Upload Error", "Error during file upload", e);
        }
        new Handler(Looper.getMainLooper()).post(new UploadTask(result, 0));
    }
}
