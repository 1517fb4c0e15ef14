/*
 * Handles a dialog button in one of four ways chosen by mode: recomputing cable loss in the
 * network design, requesting an organization validity extension, sending a patrol delete request
 * through Volley, or queueing a picture download. The three Object fields are cast on each click
 * to the types the chosen mode needs, so a listener built with mismatched arguments fails with
 * ClassCastException when clicked. Loss recomputation reads and resets static fields of
 * AdvancedNetworkDesign and AdvDesignView rather than instance state.
 */
package app.listeners;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.map.CallbackDispatcher;
import app.map.PatrollingFilterFragment;
import app.maps.listener.UrlBuilder;
import app.net.errors.CallbackHandler;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.internal.ads.Cb;
import com.meldebex.mobile.gps.networkmap.AdvDesignView;
import com.meldebex.mobile.gps.networkmap.AdvancedDesignDeviceDetails;
import com.meldebex.mobile.gps.networkmap.AdvancedNetworkDesign;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ManageOrganizations;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import java.util.ArrayList;

/**
 * Dialog click listener whose behaviour depends on the mode:
 *   0 → apply the entered length and the selected loss value to the design
 *   1 → extend an organization's validity
 *   2 → delete patrols by date
 *   other → store a picture through DownloadManager
 */
public final class DialogActionListener2 implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * Per mode, target/first/second hold: 0 the device details activity, the length EditText and
     * the RadioGroup; 1 a JunctionItem and the password and days EditTexts; 2 the filter fragment
     * and the date and user id strings; otherwise the Cb target, the file URL and the file name.
     */
    public final Object first;
    public final Object second;
    public final Object target;

    public DialogActionListener2(Object target, Object a, Object b, int m) {
        mode = m;
        this.target = target;
        this.first = a;
        this.second = b;
    }

    /**
     * Fixes mode 1: the item's id becomes the orgId sent with the extension request.
     */
    public DialogActionListener2(EditText passText, EditText daysText, JunctionItem item) {
        mode = 1;
        this.first = passText;
        this.second = daysText;
        this.target = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                AdvancedDesignDeviceDetails device = (AdvancedDesignDeviceDetails) target;
                EditText inputPath = (EditText) first;
                RadioGroup radioGroupPath = (RadioGroup) second;

                // An empty length field does nothing at all, not even closing the device screen; a
                // non-numeric one shows a toast and returns before any shared state is touched.
                if (!inputPath.getText().toString().isEmpty()) {
                    float initCableLength = 0;
                    try {
                        initCableLength = Float.parseFloat(inputPath.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(device.self, device.getResources().getString(R.string.str_invalid_number), Toast.LENGTH_LONG).show();
                        return;
                    }

                    int selected = 0;
                    // getCheckedRadioButtonId returns -1 when nothing is checked, so that case
                    // falls back to index 0; the checked id itself is used as the index into the
                    // comma-separated values.
                    if (radioGroupPath.getChildCount() > 0) {
                        selected = radioGroupPath.getCheckedRadioButtonId();
                        if (selected < 0)
                            selected = 0;
                    }

                    // These statics are cleared before each recomputation so totals from an
                    // earlier click don't accumulate.
                    AdvancedNetworkDesign.totalLoss = 0;
                    AdvancedNetworkDesign.hasLossWarning = false;
                    AdvancedNetworkDesign.affectedNodes = new ArrayList<>();

                    if (AdvDesignView.selectedSprite != null) {
                        // A selected node in value mode 1 blocks the length update
                        if (AdvDesignView.selectedSprite.valueMode == 1) {
                            AdvancedNetworkDesign.hasLossWarning = true;
                        }

                        AdvancedNetworkDesign.affectedNodes.add(AdvDesignView.selectedSprite);

                        LinkDiagramRenderer root = AdvDesignView.selectedSprite;
                        // Example: valuesText "0.5,1.2,3.0" with index 1 adds 1.2 to totalLoss
                        // before sumLoss is called with the selected sprite.
                        String[] arr = root.valuesText.split(",");

                        float cLen = Float.parseFloat(arr[selected]);
                        AdvancedNetworkDesign.totalLoss += cLen;

                        AdvancedNetworkDesign.sumLoss(AdvDesignView.selectedSprite);
                    }

                    // Only sprites whose note is "-999" are updated: with totalLoss at 1.2 after
                    // sumLoss and an entered length of 10, each gets totalValue 11.2;
                    // refreshDesign runs once per matching sprite.
                    if (!AdvancedNetworkDesign.hasLossWarning) {
                        for (LinkDiagramRenderer sp : AdvDesignView.sprites) {
                            if (sp.note.equals("-999")) {
                                sp.totalValue = AdvancedNetworkDesign.totalLoss + initCableLength;
                                sp.formatValues();
                                AdvancedNetworkDesign.refreshDesign();
                            }
                        }
                    } else {
                        Toast.makeText(AdvancedNetworkDesign.context, AdvancedNetworkDesign.context.getResources().getString(R.string.str_rfu_device_remove_failure), Toast.LENGTH_LONG).show();
                    }
                    // The device screen closes whether the loss was applied or the warning toast
                    // was shown.
                    device.finish();
                }
                break;
            case 1:
                EditText passwordField = (EditText) first;
                EditText daysField = (EditText) second;

                String password = passwordField.getText().toString();
                final String numDays = daysField.getText().toString();

                // The days field must be non-empty and the password must equal the one held by
                // LoginActivity; the days text is not checked for being numeric here.
                if (numDays.length() > 0) {
                    if (password.equals(LoginActivity.password)) {
                        MainActivity.progressHelper.show(ManageOrganizations.activity);
                        StringBuilder builder = new StringBuilder("ExtendMasterOrgValidity?orgId=");
                        // The orgId parameter comes from the JunctionItem's id; the finished URL
                        // is sent by ServerRequestTask tagged "extendValidityFromMaster" after the
                        // progress indicator is shown.
                        UrlBuilder.appendWithValue(builder, ((JunctionItem) target).id, "&numDays=", numDays, "&loginId=");
                        String query = builder.append(LoginActivity.username)
                                .append("&masterOrgId=")
                                .append(LoginActivity.accessLevel).toString();
                        String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, query, " ", "%20");
                        new ServerRequestTask(ManageOrganizations.instance).execute(url, "send", "extendValidityFromMaster");
                    } else {
                        Toast.makeText(ManageOrganizations.instance, "Incorrect Password", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ManageOrganizations.instance, "Enter number of days to extend", Toast.LENGTH_SHORT).show();
                }
                break;

            case 2:
                // Delete the patrols of a user on a date
                PatrollingFilterFragment filterFragment = (PatrollingFilterFragment) target;
                String selectedDate = (String) first;
                String patrolUserId = (String) second;

                LoadingIndicator indicator = MainActivity.progressHelper;
                indicator.show(filterFragment.getActivity());
                String endpoint = "DeletePatrolByDate?orgId=" + MainActivity.orgId
                        + "&userId=" + patrolUserId
                        + "&rDate=" + selectedDate
                        + "&loginId=" + LoginActivity.username;
                String deleteUrl = UrlBuilder.concat(new StringBuilder(), MainActivity.baseUrl, endpoint);
                // Volley GET: CallbackHandler(filterFragment, 27) receives the response body and
                // CallbackDispatcher(15) receives errors; nothing in this method hides the
                // progress indicator shown above.
                StringRequest deleteRequest = new StringRequest(
                    Request.Method.GET,
                    deleteUrl,
                    new CallbackHandler(filterFragment, 27),
                    new CallbackDispatcher(15));
                AppController.getInstance().addToRequestQueue(deleteRequest);
                break;
            default:
                // Store the picture through the Android DownloadManager
                Cb previewScreen = (Cb) target;
                DownloadManager dm = (DownloadManager) previewScreen.v.getSystemService(Context.DOWNLOAD_SERVICE);
                try {
                    String fileUrl  = (String) first;
                    String fileName = (String) second;
                    // The file lands in the shared public Pictures directory under the given name,
                    // is made visible to the media scanner, and posts a notification that stays
                    // after completion.
                    DownloadManager.Request req = new DownloadManager.Request(Uri.parse(fileUrl));
                    req.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, fileName);
                    s1.D_2 log = o1.i_2.B.c;
                    req.allowScanningByMediaScanner();
                    req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    dm.enqueue(req);
                } catch (IllegalStateException e) {
                    previewScreen.p("Could not store picture.");
                }
                break;
        }
    }
}
