/*
 * Runs the positive action of several confirmation and input dialogs, picking the action by mode
 * and reading its inputs from target and argument, whose types depend on the mode. Mode 0 applies
 * a language choice. Modes 1, 2, 3, 4, 5 and 7 send server requests: a password reset, deleting a
 * cable owner, an MSO entry, an organisation or a patrol, and adding folder space. Mode 6 writes
 * typed text to a file on external storage and starts its upload; mode 8 and the default share
 * content through an intent. Query values that can hold user text go through encodeQueryValue,
 * while numeric ids are concatenated directly.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.ChangeLanguageActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ManageCableOperator;
import com.meldebex.mobile.gps.networkmap.ManageMSO;
import com.meldebex.mobile.gps.networkmap.ManageOrganizations;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.TextInputActivity;
import com.meldebex.mobile.gps.networkmap.ViewPatrolingAsList;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import app.callbacks2.ListResponseListener;
import app.net.errors.CallbackHandler;
import app.map.MapFragment;
import app.ui.ActivityLauncher;
import app.ui.Refreshable;
import app.core.AppContainer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DialogActionListener4 implements android.content.DialogInterface.OnClickListener {

    public final int mode;
    public final Object target;
    public final Object argument;

    /**
     * General constructor: target and argument must already have the classes the chosen mode casts
     * them to, or onClick throws ClassCastException.
     */
    public DialogActionListener4(int mode, Object target, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Mode 4, removing an organisation: argument is the password field and target is the item to
     * remove.
     */
    public DialogActionListener4(EditText editText, JunctionItem junctionItem) {
        this.mode = 4;
        this.argument = editText;
        this.target = junctionItem;
    }

    /**
     * Mode 5, adding folder space: argument is the password field and target is the size field;
     * the item parameter is not stored.
     */
    public DialogActionListener4(EditText editText, EditText sizeText, JunctionItem junctionItem) {
        this.mode = 5;
        this.argument = editText;
        this.target = sizeText;
    }

    /**
     * Percent-encodes a value as UTF-8 for a query string. URLEncoder writes spaces as "+", which
     * is rewritten to "%20"; a literal "+" has already become "%2B", so it is untouched. Example:
     * "a b&c" becomes "a%20b%26c". null becomes the text "null", and if UTF-8 were unsupported the
     * raw text is returned.
     */
    private static String encodeQueryValue(Object value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditText passwordField;
        Object args = this.target;
        Object inputField = this.argument;
        switch (mode)
        {
            case 0:
                try {
                    // target is the ChangeLanguageActivity and argument the language code; any
                    // failure is only printed.
                    ChangeLanguageActivity.setAppLanguage((ChangeLanguageActivity)args,(String) inputField);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
            {
                String loginIdVal = LoginActivity.username;
                LoginActivity instance = (LoginActivity)args;
                // Unlike the other requests, this URL uses its own fixed host rather than
                // MainActivity.baseUrl; only the login id is encoded.
                String url = "http://service.example/Fibber/" + "SetForgotPassword?loginId=".concat(encodeQueryValue((String)inputField));
                url = url.replaceAll(" ", "%20");
                instance.getClass();
                LoginActivity.LH.show(LoginActivity.loginActivity);
                ServerRequestTask task = new ServerRequestTask(instance);
                // The reply is handled by ServerRequestTask on the login screen under the
                // "resetPasswordLogin" tag, while the loader is shown on
                // LoginActivity.loginActivity.
                String taskParams[] = {url, "receive", "resetPasswordLogin"};
                task.execute(taskParams);
            }
            break;
            case 2:
            {
                JunctionItem item = (JunctionItem)inputField;
                JunctionItem junctionItem = item;
                long junctionnameId = junctionItem.id;
                String junctionName = item.name;
                boolean refreshPending = ManageCableOperator.refreshPending;
                ManageCableOperator instance1 = (ManageCableOperator)args;
                instance1.getClass();
                MainActivity.progressHelper.show(instance1.hostActivity);
                // The id is cast to int, so a long outside int range would wrap. The name and
                // login id are encoded, while orgId is inserted as is.
                String url = "DeleteCableOwnerById?orgId=" + MainActivity.orgId + "&loginId=" + encodeQueryValue(LoginActivity.username) + "&cableOwnerId=" + (int) junctionnameId + "&cableOwnerName=" + encodeQueryValue(junctionName);
                url = MainActivity.baseUrl + url;
                url = url.replaceAll(" ", "%20");
                MainActivity.progressHelper.show(instance1);
                // Success goes to ListResponseListener mode 11 with the ManageCableOperator screen
                // and errors go to RequestResultHandler mode 6; the request joins the app-wide
                // Volley queue.
                StringRequest request = new StringRequest(
                        Request.Method.GET,
                        url, new ListResponseListener(instance1, 11), new RequestResultHandler(6));
                {
                    AppController.getInstance().addToRequestQueue(request);
                }
            }
            break;
            case 3:
            {
                JunctionItem item = (JunctionItem)inputField;
                JunctionItem junctionItem = item;
                long junctionnameId = junctionItem.id;
                String junctionName = item.name;
                boolean refreshPending = ManageMSO.refreshPending;
                ManageMSO instance1 = (ManageMSO)args;
                instance1.getClass();
                MainActivity.progressHelper.show(instance1.hostActivity);
                // This has the same shape as the cable-owner delete, with the id sent as msoId and
                // the name as msoName.
                String url = "DeleteMsoListById?orgId=" + MainActivity.orgId + "&msoId=" + (int) junctionnameId + "&loginId=" + encodeQueryValue(LoginActivity.username) + "&msoName=" + encodeQueryValue(junctionName);
                url = MainActivity.baseUrl + url;
                url = url.replaceAll(" ", "%20");
                MainActivity.progressHelper.show(instance1);
                // Success goes to CallbackHandler mode 15 and errors go to RequestResultHandler
                // mode 7.
                StringRequest request = new StringRequest(
                        Request.Method.GET,
                        url,new CallbackHandler(instance1, 15), new RequestResultHandler(7));
                {

                    AppController.getInstance().addToRequestQueue(request);
                }
            }
            break;
            case 4:
            {
                passwordField = (EditText)inputField;
                String eneteredPassword = passwordField.getText().toString();
                // The typed password must equal the one kept from login; otherwise nothing is sent
                // and only a toast is shown.
                if (eneteredPassword.equals(LoginActivity.password)) {
                    JunctionItem item = (JunctionItem)args;
                    final long junctionItem = item.id;
                    String query[] = new String[3];
                    Object object = ManageOrganizations.adapter;
                    MainActivity.progressHelper.show(ManageOrganizations.activity);
                    // orgId here is the removed item's id, not MainActivity.orgId; orgName carries
                    // LoginActivity.accountType and masterOrgId carries LoginActivity.accessLevel.
                    String url = "RemoveOrganizationById?orgId=" + (int) junctionItem + "&userId=" + LoginActivity.resultCode + "&sessionId=" + encodeQueryValue(LoginActivity.sessionId) + "&loginId=" + encodeQueryValue(LoginActivity.username) + "&orgName=" + encodeQueryValue(LoginActivity.accountType) + "&masterOrgId=" + LoginActivity.accessLevel;
                    url = MainActivity.baseUrl + url;
                    url = url.replaceAll(" ", "%20");
                    query[0] = url;
                    query[1] = "send";
                    query[2] = "deleteOrgFromMaster";
                    ServerRequestTask networkTask = new ServerRequestTask(ManageOrganizations.instance);
                    networkTask.execute(query);
                } else {
                    String title = "Incorrect Password";
                    Toast toast3 = Toast.makeText(ManageOrganizations.instance, title, Toast.LENGTH_SHORT);
                    toast3.show();
                    break;
                }
            }
            break;
            case 5:
            {
                EditText inputField1 = (EditText)inputField;
                EditText target1 = (EditText)args;
                passwordField = inputField1;
                String junctionItem = passwordField.getText().toString();
                String inputText = target1.getText().toString();
                // The password is checked first, then the size: an empty size or exactly "0" is
                // rejected before parsing.
                if (junctionItem.equals(LoginActivity.password)) {
                    if (!(inputText.length() > 0) || inputText.equals("0")) {
                        String title = "Invalid Size";
                        Toast toast = Toast.makeText(ManageOrganizations.instance, title, Toast.LENGTH_SHORT);
                        toast.show();
                        break;
                    } else {
                        // Trimming happens after the empty and "0" checks; a value that is still
                        // not an integer, such as "1.5" or "ten", gets the same Invalid Size
                        // toast.
                        inputText = inputText.trim();
                        int junctionnameId;
                        try {
                            junctionnameId = Integer.parseInt(inputText);
                        } catch (NumberFormatException e) {
                            Toast.makeText(ManageOrganizations.instance, "Invalid Size", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        Object object = ManageOrganizations.adapter;
                        MainActivity.progressHelper.show(ManageOrganizations.activity);
                        String url = "AddFolderSpace?orgId=" + MainActivity.orgId + "&folderSpace=" + junctionnameId;
                        url = MainActivity.baseUrl + url;
                        url = url.replaceAll(" ", "%20");
                        // The reply goes to NetworkResponseHandler mode 8 and errors go to
                        // RequestResultHandler mode 8.
                        StringRequest request = new StringRequest(Request.Method.GET, url, new NetworkResponseHandler(8), new RequestResultHandler(8));

                        {
                            AppController.getInstance().addToRequestQueue(request);
                        }
                    }

                } else {
                    String title = "Incorrect Password";
                    Toast.makeText(ManageOrganizations.instance, title, Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case 6:
            {
                EditText inputname = (EditText)inputField;
                String TextFileName = inputname.getText().toString();
                boolean inputValue = TextFileName.equals("");
                TextInputClickListener target = (TextInputClickListener)args;
                if (!inputValue) {
                    // Only letters, digits, dots, question marks and spaces pass, so "report 1" is
                    // accepted and "report_1" is refused. The typed name is used only as the
                    // display name passed to the upload.
                    if (TextFileName.contains("'") || TextFileName.contains("\"") || !TextFileName.matches("[a-zA-Z0-9.? ]*")) {
                        TextInputActivity.showConfirmDialog(target.activity, "Error", "Special Characters Not allowed... Enter Valid name");
                    } else {
                        EditText applicationcontext2 = target.activity.textInput;
                        String content = applicationcontext2.getText().toString();
                        String sTimestamp = target.activity.recordId;
                        try {
                            // The stored file name is built from orgId, the activity's recordId
                            // and the current local time; for example, orgId 12 and recordId 7
                            // give "12_7_<yyyyMMddHHmmss>.txt".
                            String role = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
                            String filename = MainActivity.orgId + "_" + sTimestamp + "_" + role + ".txt";
                            String fileText = TextFileName.concat(".txt");
                            // The folder NetworkMap/FolderTextFiles under external storage is
                            // created, with its parents, when it is missing.
                            File files = new File(Environment.getExternalStorageDirectory() + File.separator + "NetworkMap" + File.separator + "FolderTextFiles");
                            if (!files.exists()) {
                                files.mkdirs();
                            }
                            File textFile = new File(files, filename);
                            FileWriter fWr = new FileWriter(textFile);
                            fWr.append(content);
                            fWr.flush();
                            fWr.close();

                            // pendingText is set to the full path of the file just written, and
                            // the file's size is read back from disk below.
                            target.activity.pendingText = files + File.separator + filename;
                            if (target.activity.pendingText != null) {
                                // size in KB, anything below 1 KB counts as 1
                                double fSize = (new File(target.activity.pendingText)).length() / 1024.0;

                                // Worked sizes: 300 bytes gives 0.29, which is raised to 1; 2048
                                // bytes gives 2.0; an empty file stays 0 because the check needs a
                                // size above 0.
                                if (fSize > 0 && fSize < 1) {
                                    fSize = 1;
                                }
                                TextInputActivity.fileSize = String.valueOf(fSize);
                                // fileSize is published through a static on TextInputActivity
                                // before the upload starts with the typed name plus ".txt", the
                                // stored file name and the record id.
                                target.activity.uploadFolderData(fileText, filename, sTimestamp);
                            } else {
                                Toast.makeText(target.activity.getApplicationContext(), target.activity.getResources().getString(R.string.file_not_exists), Toast.LENGTH_LONG).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(target.activity.getApplicationContext(), "Unable to save text file", Toast.LENGTH_LONG).show();
                        }

                    }
                } else {
                    TextInputActivity.showConfirmDialog(target.activity, "Alert", "Enter valid Text file name");
                }
            }
            break;
            case 7:
            {
                JunctionItem item = (JunctionItem)inputField;
                JunctionItem junctionItem = item;
                final long junctionnameId = junctionItem.id;
                boolean refreshPending = ViewPatrolingAsList.refreshPending;
                ViewPatrolingAsList instance1 = (ViewPatrolingAsList)args;
                instance1.getClass();
                MainActivity.progressHelper.show(instance1.activity);
                // Deletes a patrol by the item's id; success goes to ListResponseListener mode 19
                // and errors go to ResponseHandler mode 7.
                String url = "DeletePatrol?orgId=" + MainActivity.orgId + "&id=" + (int) junctionnameId + "&loginId=" + encodeQueryValue(LoginActivity.username);
                url = MainActivity.baseUrl + url;
                url = url.replaceAll(" ", "%20");
                MainActivity.progressHelper.show(instance1);
                StringRequest request = new StringRequest(
                        Request.Method.GET,
                        url, new ListResponseListener(instance1, 19), new ResponseHandler(7));
                {
                    AppController.getInstance().addToRequestQueue(request);
                }
            }
            break;
            case 8:
            {
                MapFragment mapFragment = (MapFragment)args;
                Intent shareIntent = (Intent)inputField;
                // argument is a ready-built Intent started from the MapFragment, and the dialog is
                // dismissed explicitly afterwards.
                mapFragment.startActivity(shareIntent);
                dialog.dismiss();
            }
            break;
            default:
            {
                // Default: argument is the text to share. It goes into a plain-text ACTION_SEND
                // intent, wrapped in a chooser titled "Share via" and launched from the
                // Refreshable's activity.
                Refreshable refreshable = (Refreshable)args;
                refreshable.getClass();
                AppContainer appContainer = AppContainer.instance;
                ActivityLauncher launcher = appContainer.launcher;
                String content = (String)inputField;
                String chooserTitle = "Share via";
                String type = content;
                Intent intent = new Intent("android.intent.action.SEND");
                intent = intent.setType("text/plain");
                intent = intent.putExtra("android.intent.extra.TEXT", type);
                intent = android.content.Intent.createChooser(intent, chooserTitle);
                ActivityLauncher.launch(refreshable.activity, intent);
            }
            break;
        }

    }
}
