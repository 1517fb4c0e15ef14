/*
 * Rows are inflated from layoutId, and their four TextViews are cached in a SimpleViewHolder set
 * as the tag. Each call fills them from items[row], whether the view is new or recycled.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldebex.mobile.gps.networkmap.R;

/**
 * Adapter over a fixed JunctionItem array. It binds four text fields per row and keeps no selection
 * state.
 */
public final class SimpleItemAdapter extends ArrayAdapter {

    public final Context context;
    public final JunctionItem[] items;
    public final int layoutId;

    public SimpleItemAdapter(Context context, int layoutId, JunctionItem[] cableItems) {
        super(context, layoutId, cableItems);
        this.layoutId = layoutId;
        this.context = context;
        this.items = cableItems;
    }

    @Override
    public final View getView(int row, View convertView, ViewGroup parent) {
        SimpleViewHolder holder;

        JunctionItem item;
        if (convertView == null) {
            // The context must be an Activity because inflation goes through its LayoutInflater;
            // any other Context throws ClassCastException here.
            Activity activity = (Activity) this.context;
            convertView = activity.getLayoutInflater().inflate(this.layoutId, parent, false);
            holder = new SimpleViewHolder();

            holder.numberView = (TextView) convertView.findViewById(R.id.text_view);
            holder.nameView = (TextView) convertView.findViewById(R.id.subtitleTextView);
            holder.codeView = (TextView) convertView.findViewById(2131297247);
            holder.detailView = (TextView) convertView.findViewById(2131297245);
            convertView.setTag(holder);

            // Indexes the array given to the constructor directly, so row must be below its
            // length; the number shows as decimal text.
            item = this.items[row];
            holder.numberView.setText(Integer.toString(item.number));
            holder.nameView.setText(item.name);
            holder.codeView.setText(item.code);
            holder.detailView.setText(item.details);

            return convertView;
        } else {
            // Recycled view: reuse its cached views and overwrite all four texts, so nothing from
            // the previous row remains.
            holder = (SimpleViewHolder) convertView.getTag();

            item = this.items[row];
            holder.numberView.setText(Integer.toString(item.number));
            holder.nameView.setText(item.name);
            holder.codeView.setText(item.code);
            holder.detailView.setText(item.details);

            return convertView;
        }

    }

}
