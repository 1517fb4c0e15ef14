/*
 * Handles item picks in three kinds of list, chosen by mode. Mode 0 handles the RenewWebUser list
 * of users. It works out a remaining-days count from the row's detail text, then either opens the
 * pricing screen, shows the days left, or asks a super admin for a day count. Mode 1 handles the
 * user-manual list: it downloads the picked PDF unless the file already exists, then dismisses the
 * picker. Any other mode forwards the pick to a dialog's own click listener.
 */
package app.listeners;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.BuyOrRenewWebUserPricingPlan;
import com.meldebex.mobile.gps.networkmap.RenewWebUser;
import com.meldebex.mobile.gps.networkmap.UserManualDownloadActivity;

import compat.DialogController;
import compat.DialogParams;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.maps.listener.UrlBuilder;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final Object target;
    public final Object secondary;

    /**
     * target and secondary are typed Object because their meaning depends on mode. In mode 0,
     * target is the RenewWebUser activity and secondary is a start-date string. In mode 1, target
     * is a Dialog. Otherwise, target is a DialogParams and secondary is a DialogController.
     */
    public ItemClickListener(int mode, Object target, Object secondary) {
        this.mode = mode;
        this.target = target;
        this.secondary = secondary;
    }

    /**
     * Builds a mode 1 listener: the dialog goes in target so that it can be dismissed after a
     * pick.
     */
    public ItemClickListener(DownloadImportTask downloadTask, Dialog dialog) {
        mode = 1;
        this.secondary = downloadTask;
        this.target = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (mode) {
            case 0: {
                Dialog dialog = new Dialog(RenewWebUser.activityRef, android.R.style.Theme_Material_Light_NoActionBar_TranslucentDecor);
                view.startAnimation(AnimationUtils.loadAnimation(RenewWebUser.activityRef.getApplicationContext(), 2130772004));
                // The row at the clicked position supplies the name, numeric user id, code and
                // detail text used below.
                RowItem rowItem = RenewWebUser.renewalOptions[position];
                String str = rowItem.name;
                int i = rowItem.userId;
                String str2 = rowItem.code;
                String str3 = rowItem.detail;
                // Only detail text containing ':' yields a day count. The piece after the first
                // ':' is taken as the end date.
                if (str3.contains(":")) {
                    str3 = str3.split(":")[1].trim();
                    String str4 = (String) this.secondary;
                    long days = 0;
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                        // Both dates are parsed as dd/MM/yyyy after '-' is turned into '/', so
                        // either separator is accepted. The millisecond difference is converted to
                        // whole days, truncating: 2,592,000,000 ms gives 30, and anything short of
                        // a full extra day adds nothing.
                        Date parse = simpleDateFormat.parse(str4.replaceAll("-", "/"));
                        Date parse2 = simpleDateFormat.parse(str3.replaceAll("-", "/"));
                        days = TimeUnit.DAYS.convert(parse2.getTime() - parse.getTime(), TimeUnit.MILLISECONDS);
                    } catch (ParseException e) {
                        // If either date fails to parse, days stays 0. pendingRequests then
                        // becomes 0 and the renewal path below proceeds.
                        e.printStackTrace();
                    }
                    // pendingRequests only changes when the detail holds ':'. Otherwise it keeps
                    // the value from an earlier pick.
                    RenewWebUser.pendingRequests = (int) days;
                }
                // The numeric user id is turned into a string so that it can go into the intent as
                // "userId".
                RenewWebUser.renewalType = UrlBuilder.concat(i, "");
                Intent intent = new Intent(RenewWebUser.activityRef, BuyOrRenewWebUserPricingPlan.class);
                intent.putExtra("userId", RenewWebUser.renewalType);
                intent.putExtra("userName", str);
                // A super admin's intent also carries the row's code as "ulogid".
                if (RenewWebUser.isFromSuperAdmin) {
                    intent.putExtra("superadmin", true);
                    intent.putExtra("ulogid", str2);
                }
                // Outside super-admin mode, fewer than 30 remaining days opens the pricing screen
                // marked as a designer or web renewal. With 30 or more days, a toast states the
                // days left and no screen opens.
                if (!RenewWebUser.isFromSuperAdmin) {
                    if (RenewWebUser.pendingRequests < 30) {
                        if (RenewWebUser.isDesignerRenewal) {
                            intent.putExtra("isDesignerRenewal", true);
                        } else {
                            intent.putExtra("isRenewal", true);
                        }
                        ((RenewWebUser) this.target).startActivity(intent);
                    } else if (RenewWebUser.isDesignerRenewal) {
                        Toast.makeText(RenewWebUser.activityRef, "Selected user have " + RenewWebUser.pendingRequests + " days of designer license remaining", 1).show();
                    } else {
                        Toast.makeText(RenewWebUser.activityRef, "Selected user have " + RenewWebUser.pendingRequests + " days of web license remaining", 1).show();
                    }
                } else {
                    // In super-admin mode no activity is started here. Instead a dialog asks for a
                    // number of days, and its OK button goes to ConfirmActionClickListener mode 1
                    // with the entry field.
                    View inflate = ((LayoutInflater) RenewWebUser.activityRef.getSystemService("layout_inflater")).inflate(2131493146, null);
                    EditText editText = (EditText) inflate.findViewById(2131296410);
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(RenewWebUser.activityRef, 2131951917);
                    builder.setView(inflate);
                    builder.setTitle("Enter No. of Days");
                    builder.setNegativeButton("Cancel", null);
                    final ConfirmActionClickListener confirmAction = new ConfirmActionClickListener(editText, 1);
                    builder.setPositiveButton("OK", confirmAction);
                    builder.create().show();
                }
                break;
            }
            case 1: {
                ItemClickListener listener1 = this;
                String summary = "http://www." + (String) UserManualDownloadActivity.pdfIds.get(position);
                String[] strArr2 = summary.split("/");
                String fileName = strArr2[strArr2.length - 1];
                File manualFile = new File(UserManualDownloadActivity.manualDirectory + "/" + fileName);
                // A file that already exists is not downloaded again; a message reports it
                // instead.
                if (manualFile.exists()) {
                    String pdfName = " \"" + fileName + "\" is Already downloaded...!\n Location : /sdcard/Network Map/User Manual";
                    UserManualDownloadActivity.showMessage("File Exists", pdfName);
                } else {
                    String[] urls = new String[] { summary };
                    // Each pick runs a task of its own (an AsyncTask runs once), and the progress dialog's cancel reaches it.
                    DownloadImportTask downloadTask = new DownloadImportTask(UserManualDownloadActivity.instance, UserManualDownloadActivity.instance);
                    UserManualDownloadActivity.instance.progressDialog.setOnCancelListener(new CancelListener(downloadTask, 0));
                    downloadTask.execute(urls);
                }
                ((Dialog) listener1.target).dismiss();
                break;
            }
            // Other modes forward the pick to the dialog's OnClickListener, with the position as
            // the chosen index.
            default: {
                DialogParams params = (DialogParams) this.target;
                DialogInterface.OnClickListener clickListener = params.onClickListener;
                DialogController controller = (DialogController) this.secondary;
                clickListener.onClick(controller.dialog, position);
                // Single-choice lists keep the dialog open after a pick, and all other lists
                // dismiss it.
                if (!params.isSingleChoice) {
                    controller.dialog.dismiss();
                }
                break;
            }
        }
    }

}
