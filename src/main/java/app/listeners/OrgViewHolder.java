/*
 * Caches the five views of one row; OrgListAdapter keeps it in the row's tag for reuse.
 */
package app.listeners;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class OrgViewHolder {
    public TextView detailView;
    public RelativeLayout rowLayout;
    public TextView subtitleView;
    public TextView titleView;
    public TextView numberView;
}
