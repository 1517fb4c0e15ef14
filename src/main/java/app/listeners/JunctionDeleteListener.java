/*
 * Confirms a junction deletion behind a password prompt. On a click the typed text is checked: a
 * match queues a GET request to the delete endpoint on the app's shared Volley queue, and anything
 * else only shows an invalid-password toast.
 */
package app.listeners;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import app.maps.listener.UrlBuilder;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ShowJunctionsUnderCluster;
import com.meldebex.mobile.gps.networkmap.app.AppController;
import androidx.appcompat.app.AppCompatActivity;

public final class JunctionDeleteListener implements DialogInterface.OnClickListener {
    public final ShowJunctionsUnderCluster activity;
    public final EditText input;
    public final long junctionId;
    public final String junctionName;
    public final int orgId;

    public JunctionDeleteListener(ShowJunctionsUnderCluster activityInstance, EditText editText, long junctionId, String junctionName, int orgId, String extra) {
        this.activity = activityInstance;
        this.input = editText;
        this.junctionId = junctionId;
        this.junctionName = junctionName;
        this.orgId = orgId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The whole input must equal LoginActivity.password exactly, compared as plain text.
        if (input.getText().toString().equals(LoginActivity.password)) {
            String[] strArr = ShowJunctionsUnderCluster.statusNames;
            // Progress is shown here and left for JunctionFilterMenuListener or
            // ClusterMenuListener, which both receive the activity.
            MainActivity.progressHelper.show(activity.activity);
            // Only the login and junction name go through Uri.encode, and the ids and session are
            // appended as they are; for example, the name "JN 4" is sent as "JN%204".
            String baseUrl = "DeleteJunctionByJnId1?orgId=" + orgId + "&jnId=" + junctionId + "&userId=" + LoginActivity.resultCode + "&sessionId=" + LoginActivity.sessionId + "&loginId=" + Uri.encode(LoginActivity.username) + "&jnName=" + Uri.encode(junctionName);
            // Method 0 is Volley's Request.Method.GET; JunctionFilterMenuListener receives the
            // response body and ClusterMenuListener receives any error.
            StringRequest request = new StringRequest(0, UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, baseUrl, " ", "%20"), new JunctionFilterMenuListener(activity), new ClusterMenuListener(activity));
            AppController.getInstance().addToRequestQueue(request);
            return;
        }
        // A mismatch sends nothing to the server, and the toast uses the activity's context field.
        AppCompatActivity appActivity = activity.context;
        Toast.makeText(appActivity, appActivity.getResources().getString(R.string.invalid_password), Toast.LENGTH_SHORT).show();
    }
}
