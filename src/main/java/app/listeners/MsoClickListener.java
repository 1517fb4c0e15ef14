/*
 * Handles the two buttons of the MSO form, chosen by mode: mode 0 validates the entered name and
 * sends it to the server, and any other value closes the form. In edit mode the request updates
 * the existing MSO by its id; otherwise it adds a new one. The reply goes to ListResponseListener
 * and errors go to PurchaseResponseHandler.
 */
package app.listeners;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.AddMSOActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import app.callbacks2.ListResponseListener;
import app.purchase.PurchaseResponseHandler;
import app.util.MessageUtils;
import app.maps.listener.UrlBuilder;

public final class MsoClickListener implements View.OnClickListener {
    public final int mode;
    public final AddMSOActivity activity;

    public MsoClickListener(AddMSOActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Only user types of 1 or lower may save; any other type gets a short toast and no
                // request is sent.
                if (LoginActivity.userType <= 1) {
                    // Encoding comes before the emptiness check, so the check sees the encoded
                    // text: an empty field is rejected, but a name made only of spaces becomes a
                    // run of %20 and passes.
                    String mso = Uri.encode(activity.msoNameInput.getText().toString());
                    if (!mso.isEmpty()) {
                        MainActivity.progressHelper.show(activity);
                        String url;
                        if (activity.editMode) {
                            url = "UpdateMsoList?orgId=" + MainActivity.orgId + "&msoId=" + activity.msoId +
                                    "&msoName=" + mso + "&loginId=" + LoginActivity.username;
                        } else {
                            url = "SetMsoList?orgId=" + MainActivity.orgId + "&msoName=" +
                                    mso + "&loginId=" + LoginActivity.username;
                        }
                        // Spaces in the joined URL become %20. The MSO name is already encoded.
                        String strReq = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, url, " ", "%20");
                        MainActivity.progressHelper.show(activity);
                        // Method 0 is GET in Volley, so every parameter travels in the query
                        // string built above.
                        StringRequest post = new StringRequest(0, strReq, new ListResponseListener(activity, 6),
                                new PurchaseResponseHandler(8));
                        MessageUtils.addRequest(0, -1, 1.0f, post, post);
                    } else {
                        // An empty name marks the input field with an error string and sends
                        // nothing.
                        activity.msoNameInput.setError(activity.getResources().getString(2131886886));
                    }

                } else {
                    Context context = activity.context;
                    Toast.makeText(context, context.getResources().getString(2131886114), Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                activity.finish();

        }
    }

}
