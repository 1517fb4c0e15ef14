/*
 * Dialog button listener that finishes the activity stored in UploadImage.instance, whichever
 * button was pressed.
 */
package app.listeners;

import android.content.DialogInterface;

import com.meldebex.mobile.gps.networkmap.UploadImage;

public final class ActivityFinishOnClickListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      UploadImage.instance.finish();
   }
}
