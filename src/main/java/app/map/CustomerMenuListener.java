/*
 * Handles the popup menu for one customer row: dial the phone, edit the customer or junction,
 * confirm and delete the customer, or open the drawing screen. The seven-argument constructor
 * stores the row's data for those actions. The no-argument constructor instead fills the same
 * final fields with an 8-byte buffer, a deque and a g1_2, so that readBigEndianLong can decode
 * numbers. When LoginActivity.userType is above 1, edit and delete show a toast and do nothing
 * else.
 */
package app.map;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import com.google.android.gms.internal.measurement.g1_2;
import com.meldebex.mobile.gps.networkmap.AddCustomers;
import com.meldebex.mobile.gps.networkmap.DrawingActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import java.io.Serializable;
import java.util.ArrayDeque;

import app.util.MessageUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.appcompat.widget.PopupMenu;

public final class CustomerMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * phone, title and orgName are typed Serializable or Object so either constructor can assign
     * them. The menu constructor stores Strings here, and the other constructor stores an array, a
     * deque and a g1_2.
     */
    public final Serializable phone;
    public final Serializable title;
    public final Object orgName;
    /**
     * The CustomerListFragment that owns the row; onMenuItemClick casts it back.
     */
    public Object activity;
    /**
     * Passed to the edit screen as a String under jnId and to the drawing screen as a long under
     * junctionId.
     */
    public long junctionId;
    public int orgId;
    /**
     * 0 means the row has no customer, and the edit action then opens in junction edit mode.
     */
    public int customerId;

    public CustomerMenuListener(CustomerListFragment activity, String phone, long junctionId, String title, int orgId, String orgName, int customerId) {
        this.activity = activity;
        this.phone = phone;
        this.junctionId = junctionId;
        this.title = title;
        this.orgId = orgId;
        this.orgName = orgName;
        this.customerId = customerId;
    }

    // phone holds the byte buffer used by readBigEndianLong
    public CustomerMenuListener(){
        // readBigEndianLong needs this form because it casts phone to byte[], while the menu
        // constructor stores a String there. Here activity stays null and the ids stay 0.
        phone = new byte[8];
        title = new ArrayDeque();
        orgName = new g1_2(0);
    }
    /**
     * Calls f22.d with the buffer, offset 0, i8 and false, then folds the first i8 bytes most
     * significant first. Each byte is masked with 0xFF so it adds 0 to 255 instead of
     * sign-extending. Example: i8 = 2 with bytes 0x01, 0xFF gives 0x01, then 0x01FF = 511. i8 = 0
     * returns 0, i8 = 8 fills all 64 bits, and i8 above 8 overruns the buffer and throws
     * ArrayIndexOutOfBoundsException.
     */
    public long readBigEndianLong(com.google.android.gms.internal.ads.F_2 f22, int i8) {
        byte[] bArr = (byte[]) phone;
        f22.d(bArr, 0, i8, false);
        long j8 = 0;
        for (int i9 = 0; i9 < i8; i9++) {
            j8 = (j8 << 8) | ((long) (bArr[i9] & 0xFF));
        }
        return j8;
    }



    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();

        // Dial and edit start their activities through this fragment; delete reads its resources
        // and hands it to the confirm listener.
        CustomerListFragment customerFragment = (CustomerListFragment) activity;

        switch (id) {
            case R.id.menu_attend_alt_phone:
                 // ACTION_DIAL opens the dialer with the number filled in and places no call.
                 customerFragment.startActivity(
                        new Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:" + (String) this.phone)
                        )
                );
                return true;

            case R.id.menu_edit:
                // A userType above 1 only gets a toast. Returning true still reports the click as
                // handled.
                if (LoginActivity.userType > 1) {
                    MessageUtils.showToast(
                            CustomerListFragment.hostContext,
                            2131886114,
                            CustomerListFragment.hostContext,
                            0
                    );
                    return true;
                }
                MainActivity.routeIdsInMap = null;

                // For customerId 0 the intent carries isJnEditMode and no customerId; otherwise
                // customerId is added and isJnEditMode is absent.
                if(customerId==0) {
                    Intent intent2 = new Intent(CustomerListFragment.hostContext, AddCustomers.class);
                    intent2.putExtra("jnId", junctionId + "");
                    intent2.putExtra("orgId", orgId);
                    intent2.putExtra("isEditMode", true);
                    intent2.putExtra("isJnEditMode", true);
                    customerFragment.startActivity(intent2);
                }else {
                    Intent intent2 = new Intent(CustomerListFragment.hostContext, AddCustomers.class);
                    intent2.putExtra("jnId", junctionId + "");
                    intent2.putExtra("orgId", orgId);
                    intent2.putExtra("isEditMode", true);
                    intent2.putExtra("customerId", customerId);
                    customerFragment.startActivity(intent2);
                }

                return true;

            case R.id.menu_delete:
                if (LoginActivity.userType > 1) {
                    MessageUtils.showToast(
                            CustomerListFragment.hostContext,
                            2131886114,
                            CustomerListFragment.hostContext,
                            0
                    );
                    return true;
                }


                String message1 = customerFragment.getResources().getString(
                        2131886292
                );

                MaterialAlertDialogBuilder builder1 = new MaterialAlertDialogBuilder(
                        CustomerListFragment.hostContext
                );

                String title1 = CustomerListFragment.hostContext.getResources().getString(
                        2131886291
                );

                builder1.setTitle(title1);
                builder1.setMessage(message1);
                builder1.setIcon(R.drawable.ic_dialog_route);

                // The dialog only asks; DeleteConfirmListener2 sends the delete with this row's
                // customerId and orgId when the positive button is pressed.
                builder1.setPositiveButton(
                        android.R.string.yes,
                        new DeleteConfirmListener2(
                                customerFragment,
                                customerId,
                                orgId
                        )
                );

                // A null listener just dismisses the dialog and leaves the customer untouched.
                builder1.setNegativeButton(
                        android.R.string.no,
                        null
                );

                builder1.show();
                return true;

            case R.id.action_draw:
                // Started from hostContext rather than the fragment. title and orgName are cast
                // back to String, as stored by the menu constructor.
                Intent intent1 = new Intent( CustomerListFragment.hostContext, DrawingActivity.class);
                intent1.putExtra("junctionId", junctionId);
                intent1.putExtra("title", (String) title);
                intent1.putExtra("orgId", orgId);
                intent1.putExtra("orgName", (String) orgName);
                CustomerListFragment.hostContext.startActivity(intent1);
                return true;

            // Any other item is reported as not handled.
            default:
                return false;
        }
    }
}
