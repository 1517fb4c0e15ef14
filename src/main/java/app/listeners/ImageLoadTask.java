/*
 * Downloads a bitmap on a background thread from the URL given as the first execute argument and
 * puts it into an ImageView; mode decides how progress and failure are shown on each screen. All
 * four modes fetch the same way: they open the URL stream, decode it with BitmapFactory and return
 * null on any exception. onPreExecute shows the shared MainActivity.progressHelper for modes 2 and
 * 3, and onPostExecute hides it in modes 1 to 3 after handling the result.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import app.map.MapFragment;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ViewDrawingActivity;
import com.meldebex.mobile.gps.networkmap.ViewImageActivity;
import app.util.MessageUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * Extends the raw AsyncTask, so execute accepts any objects, but every mode casts them to String[]
 * and reads only index 0.
 */
public final class ImageLoadTask extends AsyncTask {
    /**
     * This field is public and set only by the ImageView constructor, so an instance made with the
     * int constructor needs imageView assigned before onPostExecute runs.
     */
    public ImageView imageView;
    public final int mode;

    public ImageLoadTask(ImageView imageView) {
        this.mode = 0;
        this.imageView = imageView;
    }

    public ImageLoadTask(int i) {
        this.mode = i;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (this.mode) {
            case 0:
                String[] strArr = (String[]) objArr;
                String url = strArr[0];
                Bitmap temp = null;
                try {
                    URL stream = new URL(url);
                    InputStream inputStream = stream.openStream();
                    try {
                        // decodeStream returns null for data that is not an image, so a null
                        // result covers both bad content and network errors; the finally block
                        // closes the stream either way.
                        temp = BitmapFactory.decodeStream(inputStream);
                    } finally {
                        inputStream.close();
                    }
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }
                return temp;
            case 1:
                String[] strArr2 = (String[]) objArr;
                String url2 = strArr2[0];
                Bitmap decodeStream = null;
                try {
                    URL urlobj = new URL(url2);
                    InputStream inputStream2 = urlobj.openStream();
                    try {
                        decodeStream = BitmapFactory.decodeStream(inputStream2);
                    } finally {
                        inputStream2.close();
                    }
                    return decodeStream;
                } catch (Exception e2) {
                    Log.e("Error", e2.getMessage());
                    e2.printStackTrace();
                    return decodeStream;
                }
            case 2:
                String[] strArr3 = (String[]) objArr;
                String url4 = strArr3[0];
                Bitmap decodeStream2 = null;
                try {
                    URL src = new URL(url4);
                    InputStream inputStream3 = src.openStream();
                    try {
                        decodeStream2 = BitmapFactory.decodeStream(inputStream3);
                    } finally {
                        inputStream3.close();
                    }
                    return decodeStream2;
                } catch (Exception e3) {
                    Log.e("Error", e3.getMessage());
                    e3.printStackTrace();
                    return decodeStream2;
                }
            default:
                String[] strArr4 = (String[]) objArr;
                String url6 = strArr4[0];
                Bitmap decodeStream3 = null;
                try {
                    InputStream inputStream4 = new URL(url6).openStream();
                    try {
                        decodeStream3 = BitmapFactory.decodeStream(inputStream4);
                    } finally {
                        inputStream4.close();
                    }
                    return decodeStream3;
                } catch (Exception e4) {
                    Log.e("Error", e4.getMessage());
                    // Only mode 3 and above hides the progress in this catch before returning
                    // null.
                    MainActivity.progressHelper.hide();
                    e4.printStackTrace();
                    return decodeStream3;
                }
        }
    }

    @Override
    public final void onPostExecute(Object bitmap) {
        switch (this.mode) {
            case 0:
                Bitmap bitmap2 = (Bitmap) bitmap;
                // In mode 0 a failed load leaves the view's current image in place.
                if (bitmap2 != null) {
                    this.imageView.setImageBitmap(bitmap2);
                    return;
                }
                return;
            case 1:
                Bitmap bitmap3 = (Bitmap) bitmap;
                MainActivity.progressHelper.hide();
                // Mode 1 reveals the view in both outcomes, but shows
                // ViewDrawingActivity.deleteButton only when a bitmap arrived; otherwise the
                // network_ex1 toast reports the failure.
                this.imageView.setVisibility(0);
                if (bitmap3 != null) {
                    ViewDrawingActivity.deleteButton.setVisibility(0);
                    this.imageView.setImageBitmap(bitmap3);
                    return;
                }
                Toast.makeText(ViewDrawingActivity.activityContext, ViewDrawingActivity.activityContext.getResources().getString(R.string.network_ex1), Toast.LENGTH_LONG).show();
                return;
            case 2:
                Bitmap bitmap4 = (Bitmap) bitmap;
                MainActivity.progressHelper.hide();
                // Mode 2 sets the result without a check, so a failed load clears the view to no
                // image.
                this.imageView.setImageBitmap(bitmap4);
                return;
            default:
                Bitmap bitmap5 = (Bitmap) bitmap;
                if (bitmap5 != null) {
                    this.imageView.setImageBitmap(bitmap5);
                    // Higher modes show MapFragment.errorDialog after a successful load; a failed
                    // load shows network_ex1 through MessageUtils.
                    MapFragment.errorDialog.show();
                    MainActivity.progressHelper.hide();
                    return;
                }
                MainActivity.progressHelper.hide();
                MessageUtils.showToast(MapFragment.hostActivity, R.string.network_ex1, MapFragment.hostActivity, 1);
                return;
        }
    }

    @Override
    public void onPreExecute() {
        switch (this.mode) {
            case 2:
                MainActivity.progressHelper.show(ViewImageActivity.currentActivity);
                super.onPreExecute();
                return;
            case 3:
                MainActivity.progressHelper.show(MapFragment.activityContext);
                super.onPreExecute();
                return;
            // Modes 0 and 1 show no progress here, although mode 1 still hides it in
            // onPostExecute.
            default:
                super.onPreExecute();
                return;
        }
    }
}
