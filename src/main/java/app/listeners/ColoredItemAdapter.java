/*
 * Binds a fixed RowItem array into list rows that show number, name, code, status and detail. The
 * number badge is coloured by the status text, and the row background by the shared selectedRows
 * flags. A ColoredItemViewHolder is stored as the view tag, so recycled views skip the
 * findViewById lookups. selectedRows is static, so every instance and any other code reading it
 * see one selection, and constructing a new adapter clears it.
 */
package app.listeners;

import android.app.Activity;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

public final class ColoredItemAdapter extends ArrayAdapter {

    public final RowItem[] items;
    public final Activity activity;
    public final int layoutId;
    /**
     * Keyed by row position, where true draws the row in MainActivity.colorHighlight; static, so
     * it outlives any one adapter.
     */
    public static final SparseBooleanArray selectedRows = new SparseBooleanArray();
    public static final SparseBooleanArray highlightedRows = new SparseBooleanArray();

    public ColoredItemAdapter(Activity activity, int layoutId, RowItem[] items) {
        super(activity, layoutId, items);
        this.layoutId = layoutId;
        this.activity = activity;
        this.items = items;

        // A new adapter starts with no selected rows, so positions set against an earlier array
        // don't carry over.
        if (selectedRows.size() > 0) {
            selectedRows.clear();
        }

    }

    @Override
    public final View getView(int row, View convertView, ViewGroup parental) {
        // A fresh holder is made on each call but kept only when a view is inflated; for a
        // recycled view it is replaced by the tag.
        ColoredItemViewHolder holder = new ColoredItemViewHolder();



        // No view to reuse: inflate one, look its children up once and store them as the tag for
        // later calls.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();

            convertView = inflater.inflate(this.layoutId, parental, false);

            holder.numberView = (TextView) convertView.findViewById(R.id.text_view);

            holder.nameView = (TextView) convertView.findViewById(R.id.subtitleTextView);

            holder.codeView = (TextView) convertView.findViewById(R.id.codeTextView);

            holder.statusView = (TextView) convertView.findViewById(R.id.status);


            holder.detailView = (TextView) convertView.findViewById(R.id.detailTextView);
            holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.main_layout);
            String deviceName = this.items[row].name;



            convertView.setTag(holder);


            // Indexes items directly by row, so row must be below items.length.
            holder.numberView.setText(Integer.toString(this.items[row].number));
            holder.nameView.setText(deviceName);
            holder.codeView.setText(items[row].code);
            holder.statusView.setText(items[row].status);
            holder.detailView.setText(items[row].detail);
            notifyDataSetChanged();
            Log.e("Second----->","---->"+holder.statusView.getText().toString());
            // Badge colour comes from the status prefix, compared with localized strings: a status
            // starting with the no-team text gets red, one starting with the pending text gets
            // orange, and anything else gets blue. The no-team check runs first, so it wins if
            // both texts would match.
            if (holder.statusView.getText().toString().startsWith(activity.getResources().getString(R.string.no_team_status))) {
                holder.numberView.setBackgroundResource(R.drawable.red_circle);
            }else  if (holder.statusView.getText().toString().startsWith(activity.getResources().getString(R.string.pending))) {

                holder.numberView.setBackgroundResource(R.drawable.orange_circle);
            }else{
                holder.numberView.setBackgroundResource(R.drawable.blue_circle);
            }
            // SparseBooleanArray.get returns false for rows never set, so unselected rows fall
            // through to colorAccent.
            if (selectedRows.get(row)) {

                holder.rowLayout.setBackgroundColor(MainActivity.colorHighlight);
            }
            else {
                holder.rowLayout.setBackgroundColor(MainActivity.colorAccent);
            }


            return convertView;
        } else {

            // Recycled view: reuse the holder from its tag and rebind every text and both colours,
            // because the view may still show another row's data.
            holder = (ColoredItemViewHolder) convertView.getTag();

            String deviceName = items[row].name;


            holder.numberView.setText(Integer.toString(items[row].number));
            holder.nameView.setText(deviceName);
            holder.codeView.setText(items[row].code);
            holder.statusView.setText(items[row].status);
            holder.detailView.setText(items[row].detail);
            notifyDataSetChanged();
            Log.e("First----->","---->"+holder.statusView.getText().toString());
            if (holder.statusView.getText().toString().startsWith(activity.getResources().getString(R.string.no_team_status))) {
                holder.numberView.setBackgroundResource(R.drawable.red_circle);
            }else if (holder.statusView.getText().toString().startsWith(activity.getResources().getString(R.string.pending))) {

                holder.numberView.setBackgroundResource(R.drawable.orange_circle);
            }else{
                holder.numberView.setBackgroundResource(R.drawable.blue_circle);
            }
            if (selectedRows.get(row)) {

                holder.rowLayout.setBackgroundColor(MainActivity.colorHighlight);
            }
            else {
                holder.rowLayout.setBackgroundColor(MainActivity.colorAccent);
            }



            return convertView;
        }

    }
}
