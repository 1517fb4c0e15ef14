package app.listeners;

import android.content.Intent;
import android.view.View;

import com.meldebex.mobile.gps.networkmap.AddCustomers;
import com.meldebex.mobile.gps.networkmap.AddDeviceDecription;
import com.meldebex.mobile.gps.networkmap.AdvDesignView;
import com.meldebex.mobile.gps.networkmap.GameView;

/**
 * Long-press handler. Kind 0: a customer row of AddDeviceDecription (the row's view id is the
 * customer id) opens AddCustomers to edit it. Kinds 1 and 2: a long press on AdvDesignView or
 * GameView arms touchPending, so the next touch picks a terminal/slot to link. The no-argument
 * form serves the dashboard chart and carries the series selection read when it was set up.
 */
public final class ChartLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final Object target;
    public Object seriesSelection;

    public ChartLongClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public ChartLongClickListener() {
        this.kind = -1;
        this.target = null;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (kind) {
            case 0: {
                AddDeviceDecription activity = (AddDeviceDecription) target;
                int customerId = view.getId();
                Intent intent = new Intent(activity, AddCustomers.class);
                intent.putExtra("jnId", AddDeviceDecription.jnId);
                intent.putExtra("orgId", AddDeviceDecription.orgId);
                intent.putExtra("deviceId", activity.deviceId);
                intent.putExtra("deviceUid", activity.deviceUid);
                intent.putExtra("isEditMode", true);
                intent.putExtra("customerId", customerId);
                Object record = activity.customerDetails == null ? null : activity.customerDetails.get(customerId);
                if (record != null) {
                    intent.putExtra("customerData", (String) record);
                }
                activity.startActivity(intent);
                return true;
            }
            case 1:
                ((AdvDesignView) target).touchPending = true;
                return true;
            case 2:
                ((GameView) target).touchPending = true;
                return true;
            default:
                // Dashboard chart: the press is consumed only when a series point was selected.
                return seriesSelection != null;
        }
    }
}
