/*
 * Turns each entry of items, cast to NavItem, into one TextView row showing its title with its
 * icon as the left compound drawable. Rows handed back as convertView are reused, so the padding,
 * gravity and text size are set only once per created view, and only the text and icon change per
 * position.
 */
package adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.storage.NavItem;

import java.util.ArrayList;

/** Adapter of the navigation drawer list: one row per NavItem, its icon left of its title. */
public final class NavListAdapter extends BaseAdapter {
    public Context context;
    public ArrayList items;

    @Override
    public int getCount() {
        // A null list counts as empty, so the drawer shows no rows until items is set.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            Context ctx = parent.getContext();
            // 12dp converted to pixels for this screen, e.g. 24 px at density 2.0; the start
            // padding and the icon gap are twice that, 48 px.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, ctx.getResources().getDisplayMetrics());
            row = new TextView(ctx);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad * 2, pad, pad, pad);
            row.setCompoundDrawablePadding(pad * 2);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        NavItem item = (NavItem) this.items.get(position);
        row.setText(item.title);
        // A non-positive iconRes becomes 0, which clears the left drawable, so a recycled row
        // never keeps the previous item's icon.
        row.setCompoundDrawablesWithIntrinsicBounds(item.iconRes > 0 ? item.iconRes : 0, 0, 0, 0);
        return row;
    }
}
