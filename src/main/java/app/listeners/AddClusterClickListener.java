/*
 * Handles clicks on the cluster form. Action 0 copies the three text inputs into the activity's
 * draft fields, requires two of them to be non-empty, and sends either an UpdateCluster or a
 * SetClusterToOrg request through ServerRequestTask. Any other action closes the activity. The
 * activity's isEditMode flag decides the endpoint, and only the edit request carries clusterId.
 */
package app.listeners;

import android.net.Uri;
import android.view.View;

import com.meldebex.mobile.gps.networkmap.AddClustersActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

public final class AddClusterClickListener implements View.OnClickListener {
    public final int action;
    public final AddClustersActivity activity;

    public AddClusterClickListener(AddClustersActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AddClustersActivity addClustersActivity = this.activity;
        switch (this.action) {
            case 0:
                // The inputs cross over. draftCode takes the nameInput text and is sent as
                // clusterName, while draftName takes the codeInput text and is sent as
                // clusterCode.
                addClustersActivity.draftCode = addClustersActivity.nameInput.getText().toString();
                addClustersActivity.draftName = addClustersActivity.codeInput.getText().toString();
                addClustersActivity.draftDescription = addClustersActivity.descriptionInput.getText().toString();

                if (addClustersActivity.draftCode == null || addClustersActivity.draftName == null) {
                    break;
                }

                // An empty draftCode marks nameInput, since that is where its text came from. The
                // description may be empty and is sent as is.
                if (addClustersActivity.draftCode.isEmpty()) {
                    addClustersActivity.nameInput.setError(addClustersActivity.getResources().getString(R.string.empty_field));
                    break;
                }

                if (addClustersActivity.draftName.isEmpty()) {
                    addClustersActivity.codeInput.setError(addClustersActivity.getResources().getString(R.string.empty_field));
                    break;
                }
                // The progress display is shown on the static AddClustersActivity.savedActivity
                // rather than on this listener's own activity field.
                if (addClustersActivity.isEditMode) {
                    MainActivity.progressHelper.show(AddClustersActivity.savedActivity);
                    // The argument array holds the full URL with spaces replaced by %20, the mode
                    // "send" and the tag "editCluster". The tag differs from the create branch's
                    // "addCluster".
                    String[] eventUrl = {
                            (MainActivity.baseUrl + "UpdateCluster?orgId=" + MainActivity.orgId + "&clusterId="
                            + addClustersActivity.clusterId + "&clusterCode=" + Uri.encode(addClustersActivity.draftName)
                            + "&clusterName=" + Uri.encode(addClustersActivity.draftCode)
                            + "&clusterDesc=" + Uri.encode(addClustersActivity.draftDescription) + "&loginId="
                            + LoginActivity.username).replace(" ", "%20"),
                            "send",
                            "editCluster"
                    };

                    var
                            asynchClass = new ServerRequestTask(addClustersActivity)
                            ;
                    asynchClass.execute(eventUrl);
                } else {
                    MainActivity.progressHelper.show(AddClustersActivity.savedActivity);
                    String[] eventUrl = {
                            (MainActivity.baseUrl + "SetClusterToOrg?orgId=" + MainActivity.orgId + "&clusterCode="
                            + Uri.encode(addClustersActivity.draftName) + "&clusterName=" + Uri.encode(addClustersActivity.draftCode)
                            + "&clusterDesc=" + Uri.encode(addClustersActivity.draftDescription)
                            + "&loginId=" + LoginActivity.username).replace(" ", "%20"),
                            "send",
                            "addCluster"
                    };

                    var
                            asynchClass = new ServerRequestTask(addClustersActivity)
                            ;
                    asynchClass.execute(eventUrl);
                }
                // break leaves the switch without reaching finish, so the screen stays open after
                // a request is sent or a field is marked.
                break;
            default:
                addClustersActivity.finish();
        }
    }
}
