package tasks;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.uploader.UploadTask;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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
        // filePath is the picture's URI as UploadImage holds it (file:///...), or a plain path
        File file = new File(Uri.parse(filePath).getPath());
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("my_file", file.getName(), RequestBody.create(file, MediaType.parse("image/jpeg")))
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
        } catch (IOException e) {
            Log.e("Upload Error", "Error during file upload", e);
        }
        new Handler(Looper.getMainLooper()).post(new UploadTask(result, 0));
    }
}
