/*
 * Responds to selections on the device form's spinners, with kind choosing which spinner is
 * served. For kind 0, the chosen position becomes a device code from the static deviceList, and
 * the code's icon is shown. For any other kind, the position sets the port count: the form is
 * rebuilt with a header row and one row per port, the static lists of row views are replaced, and
 * the group choices are refilled for that count. The static lists deviceNames, selectedIds,
 * deviceTypes and deviceList, along with deviceSpinner, are the state that DeferredTask mode 0
 * later fills, so index i in each list always refers to form row i.
 */
package app.listeners;

import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldebex.mobile.gps.networkmap.AddNewDevices;
import com.meldebex.mobile.gps.networkmap.DrawingActivity;

import java.util.ArrayList;

/**
 * One instance is made per spinner. Any kind other than 0 is treated as the port count spinner.
 */
public final class DeviceSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    /**
     * The activity whose views, resources and fields both branches change.
     */
    public final AddNewDevices devices;

    public DeviceSelectionListener(final AddNewDevices devices,final int kind) {
        this.kind = kind;
        this.devices = devices;
    }
    
    private final void onGroupNothingSelected(final AdapterView<?> adapterView) {
    }

    private final void onCountNothingSelected(final AdapterView<?> adapterView) {
    }

    
    @Override
    public final void onItemSelected(final AdapterView<?> parent, final View view,
                                     final int position, final long id) {
        final AddNewDevices devices = this.devices;
        switch (kind) {
            case 0:
                // The position indexes deviceList, which runs parallel to groupItems, the list
                // behind the group adapter. The two lists are always filled in pairs so that each
                // label's position matches its code.
                devices.spinnerPosition = (Integer) AddNewDevices.deviceList.get(position);
                devices.photoView.setImageResource(DrawingActivity.iconForType(devices.spinnerPosition));
                return;
           default:
				// Positions start at 0, so position 0 means one port, which is the input row
				// alone.
				AddNewDevices.deviceCount = position+1;
                if (AddNewDevices.deviceCount>0){
					if (devices.formLayout.getChildCount()>0) {
                        // Old rows are removed first. Without this, each new count would add rows
                        // beneath the old ones.
                        devices.formLayout.removeAllViews();
                    }
                    devices.formLayout.setVisibility(View.VISIBLE);
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The item params have zero
                    // width, so each row shares its width by weight.
                    final LinearLayout.LayoutParams rowMargins = new LinearLayout.LayoutParams(-1, -2);
                    rowMargins.setMargins(5, 5, 5, 5);
                    rowMargins.weight = 0.8f;
                    LinearLayout.LayoutParams itemMargins = new LinearLayout.LayoutParams(0, -2);
                    itemMargins.setMargins(5, 2, 2, 2);
                    itemMargins.weight = 0.8f;
                    LinearLayout.LayoutParams itemMarginsB = new LinearLayout.LayoutParams(0, -2);
                    itemMarginsB.setMargins(5, 2,2, 2);
                    itemMarginsB.weight = 1.0f;
                	// In a port row, the three main views get 0.315 each and the unit label gets
                	// 0.05, so the label takes about 5 percent of the row. In the header row, the
                	// two labels at 0.8 and the spinner at 1.0 give the spinner 1.0/2.6, about 38
                	// percent.
                	LinearLayout.LayoutParams itemMarginsC = new LinearLayout.LayoutParams(0, -2);
                    itemMarginsC.setMargins(5,2, 2, 2);
                    itemMarginsC.weight = 0.315f;
                    LinearLayout.LayoutParams itemMarginsD = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    itemMarginsD.setMargins(5, 2, 2, 2);
                    itemMarginsD.weight = 0.05f;
                    // Unit 0 is COMPLEX_UNIT_PX, so applyDimension returns the pixel size from
                    // getDimension unchanged. Every text in the form uses this size.
                    int px = (int)android.util.TypedValue.applyDimension(0, devices.getResources().getDimension(2131166039), devices.getResources().getDisplayMetrics());
                    // New lists are created on each rebuild, so they hold exactly one entry per
                    // current row, in row order, with index 0 for the input row.
                    AddNewDevices.deviceNames = new ArrayList<>();
                    AddNewDevices.selectedIds = new ArrayList<>();
                    AddNewDevices.deviceTypes = new ArrayList<>();
                    LinearLayout layout = new LinearLayout(devices);
                    final TextView PortLabelA = new TextView(devices);
                	PortLabelA.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
                    PortLabelA.setText(devices.getResources().getString(2131887018));
                    PortLabelA.setGravity(17);
                    PortLabelA.setTextColor(devices.getResources().getColor(2131099705));
                    final TextView PortLabelB = new TextView(devices);
                    PortLabelB.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
	                PortLabelB.setText(devices.getResources().getString(2131886269));
	                PortLabelB.setGravity(17);
	                PortLabelB.setTextColor(devices.getResources().getColor(2131099705));
                    // A new deviceSpinner replaces the static one on each rebuild, and
                    // DeferredTask mode 0 later sets its selection.
                    AddNewDevices.deviceSpinner = new Spinner(devices);
                    ArrayAdapter<CharSequence> adapterSpinner = ArrayAdapter.createFromResource(devices, 2130903045, 2131493168);
                    AddNewDevices.deviceSpinner.setAdapter(adapterSpinner);
                    adapterSpinner.setDropDownViewResource(2131493166);
                    layout.addView(PortLabelA, itemMargins);
                    layout.addView(PortLabelB, itemMargins);
                    layout.addView(AddNewDevices.deviceSpinner, itemMarginsB);
                    devices.formLayout.addView(layout, rowMargins);

                    for (int i = 0; i < AddNewDevices.deviceCount; i++){
                        layout = new LinearLayout(devices);
                		layout.setBackgroundResource(android.R.drawable.picture_frame);
                        EditText portName = new EditText(devices);
                        // Row 0 is named i/p and row i is named o/p followed by i. For example, a
                        // count of 3 gives i/p, o/p1 and o/p2.
                        if (i == 0){
                            portName.setText("i/p");
                        }else{
                            portName.setText("o/p"+i);
                        }
                        
                        portName.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
                        portName.setSingleLine(true);
                        Spinner typeSpinner = new Spinner(devices);
                        ArrayAdapter<CharSequence> adapterT = ArrayAdapter.createFromResource(devices, 2130903052, 2131493169);
                        typeSpinner.setAdapter(adapterT);
                        adapterT.setDropDownViewResource(2131493166);
                        EditText text = new EditText(devices);
                        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
                        text.setSingleLine(true);
                        // The value accepts a sign and a decimal point, and is limited to 10
                        // characters.
                        text.setKeyListener(new DigitsKeyListener(true, true));
                        text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
                        if (i == 0){
                            // The input row's value is disabled, which is why DeferredTask mode 0
                            // fills values only from row 1 onward.
                            text.setEnabled(false);
                        }
                        TextView metric = new TextView(devices);
                        metric.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
                 	    metric.setText("dB");
                        metric.setSingleLine(true);
                        AddNewDevices.deviceNames.add(portName);
                        AddNewDevices.selectedIds.add(text);
                        AddNewDevices.deviceTypes.add(typeSpinner);
                        layout.addView(portName, itemMarginsC);
                        layout.addView(typeSpinner, itemMarginsC);
                        layout.addView(text, itemMarginsC);
                        layout.addView(metric, itemMarginsD);
                        devices.formLayout.addView(layout, rowMargins);
                    }
                } else {
                    devices.getClass();
                }
                devices.groupItems.clear();
                AddNewDevices.deviceList.clear();
                // Each count maps to a fixed set of group codes, and counts that share a case get
                // the same set. For example, a count of 9 gives 503, 513, 523 and 533. Only counts
                // 1 to 17 add entries, and get(0) below needs at least one.
                switch(AddNewDevices.deviceCount){
                    
                    case 1:
                        devices.groupItems.add("Blue Curved Rectangle - 570");
                        AddNewDevices.deviceList.add(570);
                        devices.groupItems.add("Green Curved Rectangle 572");
                        AddNewDevices.deviceList.add(572);
                        devices.groupItems.add("Grey Hexagon - 580");
                       AddNewDevices.deviceList.add(580);
                        devices.groupItems.add("Orange Curved Rectangle - 581");
                        AddNewDevices.deviceList.add(581);
                        devices.groupItems.add("Yellow Curved Rectangle 582");
                        AddNewDevices.deviceList.add(582);
                        break;
                    case 2:
                        devices.groupItems.add("Orange Rectangle - 550");
                        AddNewDevices.deviceList.add(550);
                        devices.groupItems.add("Red Rectangle - 560");
                        AddNewDevices.deviceList.add(560);
                        devices.groupItems.add("Blue Curved Rectangle - 570");
                        AddNewDevices.deviceList.add(570);
                        devices.groupItems.add("Green Curved Rectangle 572");
                        AddNewDevices.deviceList.add(572);
                        devices.groupItems.add("Orange Curved Rectangle - 581");
                        AddNewDevices.deviceList.add(581);
                        devices.groupItems.add("Yellow Curved Rectangle 582");
                        AddNewDevices.deviceList.add(582);
                        break;
                    case 3:
                        devices.groupItems.add("Blue Rectangle - 500");
                        AddNewDevices.deviceList.add(500);
                        devices.groupItems.add("Green Rectangle - 510");
                        AddNewDevices.deviceList.add(510);
                        devices.groupItems.add("Yellow Rectangle - 520");
                        AddNewDevices.deviceList.add(520);
                        devices.groupItems.add("Purple Rectangle - 530");
                        AddNewDevices.deviceList.add(530);
                        devices.groupItems.add("Orange Rectangle - 551");
                        AddNewDevices.deviceList.add(551);
                        devices.groupItems.add("Red Rectangle - 561");
                        AddNewDevices.deviceList.add(561);
                        break;
                    case 4:
                        devices.groupItems.add("Blue Rectangle - 501");
                       AddNewDevices.deviceList.add(501);
                        devices.groupItems.add("Green Rectangle - 511");
                        AddNewDevices.deviceList.add(511);
                        devices.groupItems.add("Yellow Rectangle - 521");
                        AddNewDevices.deviceList.add(521);
                        devices.groupItems.add("Purple Rectangle - 531");
                        AddNewDevices.deviceList.add(531);
                        devices.groupItems.add("Orange Rectangle - 552");
                        AddNewDevices.deviceList.add(552);
                        devices.groupItems.add("Red Rectangle - 562");
                        AddNewDevices.deviceList.add(562);
                        break;
                    case 5:
                        devices.groupItems.add("Blue Rectangle - 501");
                        AddNewDevices.deviceList.add(501);
                        devices.groupItems.add("Green Rectangle - 511");
                        AddNewDevices.deviceList.add(511);
                        devices.groupItems.add("Yellow Rectangle - 521");
                        AddNewDevices.deviceList.add(521);
                        devices.groupItems.add("Purple Rectangle - 531");
                        AddNewDevices.deviceList.add(531);
                        devices.groupItems.add("Orange Rectangle - 552");
                        AddNewDevices.deviceList.add(552);
                        devices.groupItems.add("Red Rectangle - 562");
                        AddNewDevices.deviceList.add(562);
                        devices.groupItems.add("Blue Curved Rectangle - 571");
                        AddNewDevices.deviceList.add(571);
                        devices.groupItems.add("Green Curved Rectangle - 573");
                        AddNewDevices.deviceList.add(573);
                        break;
                    case 6:
                    case 7:
                        devices.groupItems.add("Blue Rectangle - 502");
                        AddNewDevices.deviceList.add(502);
                        devices.groupItems.add("Green Rectangle - 512");
                        AddNewDevices.deviceList.add(512);
                        devices.groupItems.add("Yellow Rectangle - 522");
                        AddNewDevices.deviceList.add(522);
                        devices.groupItems.add("Purple Rectangle - 532");
                        AddNewDevices.deviceList.add(532);
                        break;
					case 8:
                    case 9:
                    case 10:
                        devices.groupItems.add("Blue Rectangle - 503");
                        AddNewDevices.deviceList.add(503);
                        devices.groupItems.add("Green Rectangle - 513");
                        AddNewDevices.deviceList.add(513);
                        devices.groupItems.add("Yellow Rectangle - 523");
                        AddNewDevices.deviceList.add(523);
                        devices.groupItems.add("Purple Rectangle - 533");
                        AddNewDevices.deviceList.add(533);
                        break;
                    case 11:
                    case 12:
                    case 13:
                        devices.groupItems.add("Blue Rectangle - 504");
                        AddNewDevices.deviceList.add(504);
                        devices.groupItems.add("Green Rectangle - 514");
                        AddNewDevices.deviceList.add(514);
                        devices.groupItems.add("Yellow Rectangle - 524");
                        AddNewDevices.deviceList.add(524);
                        devices.groupItems.add("Purple Rectangle - 534");
                        AddNewDevices.deviceList.add(534);
                        break;
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                        devices.groupItems.add("Blue Rectangle - 505");
                        AddNewDevices.deviceList.add(505);
                        devices.groupItems.add("Green Rectangle - 515");
                        AddNewDevices.deviceList.add(515);
                        devices.groupItems.add("Yellow Rectangle - 525");
                        AddNewDevices.deviceList.add(525);
                        devices.groupItems.add("Purple Rectangle - 535");
                        AddNewDevices.deviceList.add(535);
                        break;
                }
                // groupItems is changed in place, so the adapter must be told before the spinner
                // shows the new list.
                devices.groupAdapter.notifyDataSetChanged();
                 // After a rebuild, the first code of the new set becomes the current device, and
                 // its icon is shown, just as a group selection would do.
                 devices.spinnerPosition = (Integer) AddNewDevices.deviceList.get(0);
                 devices.photoView.setImageResource(DrawingActivity.iconForType(devices.spinnerPosition));
                return;
        }
    }

    /**
     * No kind reacts when the selection is cleared.
     */
    @Override
    public final void onNothingSelected(final AdapterView<?> adapterView) {
        switch (kind) {
        }
    }
}
