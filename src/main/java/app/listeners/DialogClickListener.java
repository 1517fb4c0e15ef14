/*
 * Handles clicks that open or close a shared Dialog. Actions 0 and 1 turn it into a cancellable
 * full-screen image viewer and start ImageLoadTask on its ImgFull view. Action 2 and any other
 * value dismiss it.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.meldebex.mobile.gps.networkmap.BroadcastMessage;
import com.meldebex.mobile.gps.networkmap.LicenseDetails;
import com.meldebex.mobile.gps.networkmap.R;

public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    public final Dialog dialog;

    public DialogClickListener(Dialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ImageView imageView;
                // The viewer opens only while BroadcastMessage.imageChanged is set; otherwise the
                // click does nothing. The image URL comes from the static
                // BroadcastMessage.imageUrl.
                if (BroadcastMessage.imageChanged) {
                    this.dialog.setCancelable(true);
                    this.dialog.setCanceledOnTouchOutside(true);
                    this.dialog.setContentView(R.layout.full_screen_image_viewer);
                    // The view is looked up after setContentView, because findViewById searches
                    // the layout just installed.
                    imageView = (ImageView) this.dialog.findViewById(R.id.ImgFull);
                    // execute this when the downloader must be fired
                    var downloader = new ImageLoadTask(imageView);
                    downloader.execute(BroadcastMessage.imageUrl);

                    this.dialog.show();
                }
                break;
            case 1:
                ImageView imageView1;
                // Same steps as action 0, gated by LicenseDetails.captureInProgress and loading
                // LicenseDetails.profileUrl.
                if (LicenseDetails.captureInProgress) {
                    this.dialog.setCancelable(true);
                    this.dialog.setCanceledOnTouchOutside(true);
                    this.dialog.setContentView(R.layout.full_screen_image_viewer);
                    imageView1 = (ImageView) this.dialog.findViewById(R.id.ImgFull);
                    // execute this when the downloader must be fired
                    var downloader = new ImageLoadTask(imageView1);
                    downloader.execute(LicenseDetails.profileUrl);

                    this.dialog.show();
                }
                break;
            case 2:
                this.dialog.dismiss();
                break;
            default:
                this.dialog.dismiss();
        }
    }
}
