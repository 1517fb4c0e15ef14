/*
 * Handles the two buttons of the fiber calculation input screen: action 0 closes it, and any other
 * action validates the input and starts a loss calculation request. The request path reads the
 * loss text, the optional fiber length and the checked colour button. It then shows a looping
 * progress dialog held in MainActivity.progressHelper and sends a GetFiberTrackingLoss query
 * through ServerRequestTask in receive mode.
 */
package app.listeners;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.FiberCalInputActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import app.maps.listener.UrlBuilder;

public final class FiberCalClickListener implements View.OnClickListener {
    /**
     * 0 closes the screen; any other value runs the calculation.
     */
    public final int action;
    public final FiberCalInputActivity activity;

    public FiberCalClickListener(FiberCalInputActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        FiberCalInputActivity fiber = this.activity;
        switch (action){
            case 0:
                fiber.finish();
                break;
            default:
                EditText lengthField = FiberCalInputActivity.fiberLengthInput;
                String fiberLength;
                String dB = fiber.lossInput.getText().toString();
                // An empty length is sent as lossFactor 0 rather than blocking the request; only
                // the loss field is required.
                if(FiberCalInputActivity.fiberLengthInput.getText().toString().isEmpty()) {
                    fiberLength = "0";

                }else {
                        fiberLength = FiberCalInputActivity.fiberLengthInput.getText().toString();
                }


                final int buttonId = fiber.colorGroup.getCheckedRadioButtonId();
                // RadioGroup returns -1 when no button is checked, which leads to the select-one
                // toast.
                if (buttonId >= 0) {
                    if (!dB.isEmpty()) {
                        // The cable id and colour are looked up by the checked button's id, so
                        // counts and colors must hold an entry for each button id.
                        int count = (Integer) fiber.counts.get(buttonId);
                        int color = (Integer) fiber.colors.get(buttonId);
                        // Show the progress dialog, reusing the existing one when possible
                        LoadingIndicator helper = MainActivity.progressHelper;
                        FiberCalInputActivity owner = FiberCalInputActivity.instance;
                        Dialog current = helper.dialog;
                        // An existing dialog is reused and given this owner when it is already
                        // showing or when there is no owner activity; otherwise a new one is built
                        // and shown.
                        if (current != null && (current.isShowing() || owner == null)) {
                            helper.dialog.setOwnerActivity(owner);
                        } else {
                            Dialog dialog = new Dialog(owner);
                            helper.dialog = dialog;
                            dialog.getWindow().getCurrentFocus();
                            helper.dialog.requestWindowFeature(1);
                            // A colour of 0 is fully transparent, so only the layout's images are
                            // visible.
                            helper.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            helper.dialog.setContentView(R.layout.dialog_fiber_calculation);
                            helper.view1 = (ImageView) helper.dialog.findViewById(R.id.first_image);
                            helper.view2 = (ImageView) helper.dialog.findViewById(R.id.second_image);
                            helper.view3 = (ImageView) helper.dialog.findViewById(R.id.third_image);
                            helper.view4 = (ImageView) helper.dialog.findViewById(R.id.rotating_image);
                            Animation rotation = AnimationUtils.loadAnimation(owner.getApplicationContext(), 2130772005);
                            helper.view4.startAnimation(rotation);
                            Animation first = AnimationUtils.loadAnimation(owner.getApplicationContext(), 2130772020);
                            Animation second = AnimationUtils.loadAnimation(owner.getApplicationContext(), 2130772020);
                            Animation third = AnimationUtils.loadAnimation(owner.getApplicationContext(), 2130772020);
                            // Chain the three animations in a loop
                            first.setAnimationListener(new AnimationChainListener(helper, second, 0));
                            second.setAnimationListener(new AnimationChainListener(helper, third, 1));
                            third.setAnimationListener(new AnimationChainListener(helper, first, 2));
                            helper.view1.startAnimation(first);
                            // The user cannot cancel the dialog, so it stays up until other code
                            // dismisses it.
                            helper.dialog.setCancelable(false);
                            helper.dialog.setOwnerActivity(owner);
                            helper.dialog.show();
                        }
                        // For example, entries 12 and 3 for the checked button, loss "0.5" and an
                        // empty length give cableId=12&color=3&loss=0.5&lossFactor=0. The loss and
                        // length go into the query as typed.
                        String URL = "GetFiberTrackingLoss?orgId=" + MainActivity.orgId + "&cableId=" + count + "&color=" + color + "&loss=" + dB + "&lossFactor=" + fiberLength + "&loginId=" + LoginActivity.username;
                        String post_action = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, URL, " ", "%20");
                        new ServerRequestTask(FiberCalInputActivity.context).execute(new String[]{post_action, "receive", "startTrackingCalculationRequest"});
                    } else {
                        // An empty loss marks the field with an error and sends nothing.
                        fiber.lossInput.setError(fiber.getResources().getString(R.string.requiredMsg));
                    }
                } else {
                    Toast.makeText(FiberCalInputActivity.context, fiber.getResources().getString(R.string.selectAnyOne), Toast.LENGTH_LONG).show();
                }
        }
    }
}
