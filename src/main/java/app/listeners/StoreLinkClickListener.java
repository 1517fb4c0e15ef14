/*
 * Dialog button handler with one of two actions fixed at construction. Action 0 opens this app's
 * store listing through a market URI, falling back to the web store page if no activity handles
 * that URI. Any other action imports the file at the activity's kmzUri when storage permission is
 * granted, and shows a toast otherwise.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.MainActivity;

public final class StoreLinkClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public StoreLinkClickListener(MainActivity activity, int action) {
        super();
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0: {
                Context context = this.activity;
                Uri marketUri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent marketIntent = new Intent("android.intent.action.VIEW", marketUri);
                marketIntent.addFlags(1208483840);

                try {
                    context.startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    Uri webUri = Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName());
                    Intent webIntent = new Intent("android.intent.action.VIEW", webUri);
                    context.startActivity(webIntent);
                    e.toString();
                }
                return;
            }

            default: {
                MainActivity activity = this.activity;
                if (MainActivity.hasStoragePermission()) {
                    try {
                        // A parse or import failure clears kmzUri and shows an error toast.
                        Uri kmzUri = Uri.parse(activity.kmzUri);
                        activity.importKmlFile(kmzUri);
                    } catch (Exception e) {
                        activity.kmzUri = "";
                        String message = MainActivity.activityInstance.getResources().getString(2131886984);
                        Toast.makeText(MainActivity.activityInstance, message, 1).show();
                    }
                } else {
                    // Without storage permission nothing is imported, and a message toast is shown
                    // instead.
                    String message = MainActivity.activityInstance.getResources().getString(2131886114);
                    Toast.makeText(MainActivity.activityInstance, message, 1).show();
                }
                return;
            }
        }

    }
}
