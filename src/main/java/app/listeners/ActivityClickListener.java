/*
 * Handles one of two buttons on the image upload screen, with the mode given at construction
 * choosing the action. Mode 0 closes the screen. Any other value shows the progress indicator and
 * hands a ServerTask, built from the image's file path and the shared upload URL, to the shared
 * executor.
 */
package app.listeners;

import android.view.View;

import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.UploadImage;
import tasks.ServerTask;
import app.uploader.ExecutorHolder;

public final class ActivityClickListener implements View.OnClickListener {
    public final int mode;
    public final UploadImage image;

    public ActivityClickListener(UploadImage image, int mode) {
        this.mode = mode;
        this.image = image;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                image.finish();
                return;
            default:
                MainActivity.progressHelper.show(UploadImage.instance);
                Object executor = ExecutorHolder.EXECUTOR;
                String filePath = image.filePath;
                String uploadUrl = UploadImage.uploadUrl;
                ServerTask task = new ServerTask(1, filePath, uploadUrl);
                ExecutorHolder.EXECUTOR.execute(task);

        }
    }
}
