/*
 * Behaves as one of several background jobs, chosen by the mode its constructor sets. Modes 0 to 2
 * send an HTTP HEAD request for an image URL held in a static field, then either start an
 * ImageLoadTask or post a fallback drawable. Mode 3, set by the name constructor, takes tasks from
 * TaskPool and fires them until the sentinel arrives. Mode 4, set by the group constructor, and
 * any other unlisted mode drop to the lowest priority and wait until interrupted.
 */
package app.listeners;

import android.os.Process;
import android.util.Log;

import com.meldebex.mobile.gps.networkmap.BroadcastMessage;
import com.meldebex.mobile.gps.networkmap.LicenseDetails;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import tasks.TaskPool;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Background thread for URL and image checks, the task pool's watcher and an idle low-priority mode.
 */
public final class UrlCheckThread extends Thread {
    public final int mode;

    public UrlCheckThread(int mode) {
        super();
        this.mode = mode;
    }

    public UrlCheckThread(String name) {
        super(name);
        this.mode = 3;
    }

    public UrlCheckThread(ThreadGroup group, String name) {
        super(group, name);
        this.mode = 4;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                try {
                    // This setting is static and applies to every HttpURLConnection in the
                    // process; a redirect response is not 200, so it takes the fallback branch.
                    HttpURLConnection.setFollowRedirects(false);
                    Log.e("Called", "Load image");
                    HttpURLConnection imageConnection = (HttpURLConnection) new URL(BroadcastMessage.imageUrl).openConnection();
                    // A HEAD request checks that the image exists without downloading it; only an
                    // exact 200 counts.
                    imageConnection.setRequestMethod("HEAD");
                    if (imageConnection.getResponseCode() == 200) {
                        MainActivity.progressHelper.hide();
                        Log.e("FILE_EXISTS", "----------->trueeeeee");
                        BroadcastMessage.imageChanged = true;
                        (new ImageLoadTask(BroadcastMessage.broadcastImageView)).execute(new String[]{BroadcastMessage.imageUrl});
                    } else {
                        MainActivity.progressHelper.hide();
                        BroadcastMessage.imageChanged = false;
                        // The fallback is posted to the view because this runs off the UI thread.
                        BroadcastMessage.broadcastImageView.post(() -> BroadcastMessage.broadcastImageView.setImageResource(R.drawable.feedback_layout_background));
                        Log.e("FILE_EXISTS", "false");
                    }
                } catch (Exception e) {
                    // On any exception the progress indicator is hidden but the image and
                    // imageChanged are left as they were.
                    MainActivity.progressHelper.hide();
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    HttpURLConnection.setFollowRedirects(false);
                    HttpURLConnection profileConnection = (HttpURLConnection) new URL(LicenseDetails.profileUrl).openConnection();
                    profileConnection.setRequestMethod("HEAD");
                    if (profileConnection.getResponseCode() == 200) {
                        // Set before the load task starts, so readers see it while the image
                        // loads.
                        LicenseDetails.captureInProgress = true;
                        (new ImageLoadTask(LicenseDetails.profileImage)).execute(new String[]{LicenseDetails.profileUrl});
                    } else {
                        LicenseDetails.captureInProgress = false;
                        LicenseDetails.profileImage.post(() -> LicenseDetails.profileImage.setImageResource(R.drawable.enterprise_logo));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    HttpURLConnection.setFollowRedirects(false);
                    // Same check for the main screen's profile image, with the progress indicator
                    // hidden on every path.
                    HttpURLConnection userConnection = (HttpURLConnection) new URL(MainActivity.profileImageUrl).openConnection();
                    userConnection.setRequestMethod("HEAD");
                    if (userConnection.getResponseCode() == 200) {
                        MainActivity.progressHelper.hide();
                        (new ImageLoadTask(MainActivity.profileImage)).execute(new String[]{MainActivity.profileImageUrl});
                    } else {
                        MainActivity.progressHelper.hide();
                        MainActivity.profileImage.post(() -> MainActivity.profileImage.setImageResource(R.drawable.enterprise_logo));
                    }
                } catch (Exception e) {
                    MainActivity.progressHelper.hide();
                    e.printStackTrace();
                }
                break;
            case 3:
                while (true) {
                    try {
                        while (true) {
                            TaskPool task;
                            // awaitNext runs while holding the TaskPool.class lock; a null result
                            // just loops, and the sentinel clears its field and ends the thread.
                            synchronized (TaskPool.class) {
                                task = TaskPool.awaitNext();
                                if (task == null) {
                                    continue;
                                }
                                if (task == TaskPool.sentinel) {
                                    TaskPool.sentinel = null;
                                    return;
                                }
                            }
                            // The task fires outside the lock, so it does not block other users of
                            // TaskPool.class while it runs.
                            task.fire();
                        }
                    } catch (InterruptedException e) {
                    }
                }
            default:
                // Waits on its own monitor forever; an interrupt ends the wait, and run then
                // returns.
                Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
                synchronized (this) {
                    try {
                        while (true) {
                            this.wait();
                        }
                    } catch (InterruptedException e) {
                    }
                }
                break;
        }
    }
}
