/*
 * Handles the two buttons of the cable-owner screen. Mode 0 saves the typed owner name, and every
 * other mode closes the screen. A save first checks the user type and a non-empty name, then shows
 * the progress indicator. It then builds either an update URL for the existing owner or a create
 * URL for the organisation, and queues a GET whose reply goes to CallbackDispatcher.
 */
package app.listeners;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.AddCableOperator;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;

import app.callbacks.CallbackDispatcher;
import app.graphics.ResponseHandler;
import app.util.MessageUtils;
import app.maps.listener.UrlBuilder;

public final class CableOwnerClickListener implements View.OnClickListener {
    public final int mode;
    public final AddCableOperator operator;

    public CableOwnerClickListener(AddCableOperator operator, int mode) {
        this.mode = mode;
        this.operator = operator;
    }

    @Override
    public final void onClick(View v) {
        // Only mode 0 saves; any other mode simply finishes the activity.
        switch (mode) {
            default:
                operator.finish();
                break;
            case 0: {
                int userType = LoginActivity.userType;
                AddCableOperator operator = this.operator;
                String str;
                // Only user types up to 1 may save. Higher types get a toast and nothing is sent.
                if (userType <= 1) {
                    String trim = operator.nameInput.getText().toString().trim();
                    boolean bl = trim.isEmpty();
                    // A name that is empty after trimming is never sent, and the input shows an
                    // error instead. Trimming also means "  Acme  " is sent as "Acme".
                    if (!bl) {
                        LoadingIndicator loadingIndicator = MainActivity.progressHelper;
                        loadingIndicator.show(operator);
                        // In edit mode the request names the existing owner by operatorId.
                        // Otherwise it carries only the organisation, the name and the login id,
                        // so the server creates a new owner.
                        if (operator.isEditMode) {
                            StringBuilder builder = new StringBuilder();
                            // Only the owner name is URI-encoded here; the ids and login id are
                            // appended as they are.
                            builder.append("UpdateCableOwner?orgId=").append(MainActivity.orgId).append("&cableOwnerId=").append(operator.operatorId).append("&cableOwnerName=").append(Uri.encode(trim)).append("&loginId=").append(LoginActivity.username);
                            str = builder.toString();
                        } else {
                            StringBuilder builder = new StringBuilder("SetCableOwner?orgId=");
                            UrlBuilder.appendWithValue(builder, MainActivity.orgId, "&cableOwnerName=", Uri.encode(trim), "&loginId=");
                            str = builder.append(LoginActivity.username).toString();
                        }
                        // The query string is joined to MainActivity.baseUrl to form the request
                        // URL.
                        String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, str, " ", "%20");
                        loadingIndicator.show(operator);
                        // Method 0 is a GET. The reply goes to CallbackDispatcher type 3 and failures
                        // to ResponseHandler kind 4.
                        StringRequest request = new StringRequest(0, url, new CallbackDispatcher(operator, 3), new ResponseHandler(4));
                        MessageUtils.addRequest(0, -1, 1.0F, request, request);
                    } else {
                        operator.nameInput.setError(operator.getResources().getString(2131886886));
                    }
                } else {
                    Context activity = operator.selfActivity;
                    Toast.makeText(activity, activity.getResources().getString(2131886114), 0).show();
                }
                break;
            }
        }
    }
}
