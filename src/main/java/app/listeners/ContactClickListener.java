/*
 * Button listener for the contact details form: action 0 validates the phone and email fields and
 * sends an UpdateContact GET request with them, while any other action closes the screen. Results
 * of the request go to a ListResponseListener of kind 17 and errors to a RequestResultHandler of
 * kind 23.
 */
package app.listeners;

import android.net.Uri;
import android.view.View;

import app.maps.listener.UrlBuilder;
import app.callbacks2.ListResponseListener;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.UpdateContactDetails;
import com.meldebex.mobile.gps.networkmap.app.AppController;

public final class ContactClickListener implements View.OnClickListener {

    public final UpdateContactDetails details;

    public final int action;

    public ContactClickListener(UpdateContactDetails details,int action) {
        super();
        this.action = action;
        this.details = details;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {

            case 0:

                // Inputs are read from static fields of UpdateContactDetails, not through the
                // details instance.
                String phone = UpdateContactDetails.phoneInput.getText().toString();
                String email = UpdateContactDetails.mailInput.getText().toString();
                String country = UpdateContactDetails.countryView.getText().toString();
                UpdateContactDetails activity = this.details;

                // Email and phone each need at least 4 characters; each failure marks its own
                // field (with the one text both share).
                if (email.length() < 4) {
                    // Email is checked first, so when both are short only the email field shows an
                    // error: "ab" as email and "12" as phone marks only email.
                    UpdateContactDetails.mailInput.setError(UpdateContactDetails.currentActivity.getResources().getString(R.string.invalid_phone_no));

                } else if (phone.length() < 4) {
                    UpdateContactDetails.phoneInput.setError(UpdateContactDetails.currentActivity.getResources().getString(R.string.invalid_phone_no));

                } else {
                    // The progress indicator is shown before the request is queued; nothing here
                    // hides it.
                    MainActivity.progressHelper.show(UpdateContactDetails.currentActivity);
                    // Phone and email are URL-encoded before they are appended.
                    StringBuilder query = new StringBuilder("UpdateContact?")
                            .append("orgId=")
                            .append(MainActivity.orgId).append("&")
                            .append("loginId=")
                            .append(LoginActivity.username).append("&")
                            .append("orgPhone=")
                            .append(Uri.encode(phone)).append("&")
                            .append("orgEmail=")
                            .append(Uri.encode(email));

                    // The query is joined to the base URL by UrlBuilder.build, which is also given
                    // a space and "%20".
                    String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, query.toString(), " ", "%20");
                    // Method 0 is Volley's GET.
                    StringRequest request = new StringRequest(0, url,
                            new ListResponseListener(activity,17),
                            new RequestResultHandler(23));

                    AppController.getInstance().addToRequestQueue(request);
                }
                break;
            default:
                this.details.finish();
                break;
        }
    }
}
