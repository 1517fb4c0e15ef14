/*
 * Groups the four text views and the layout of one list row so they can be held together; nothing
 * here sets them.
 */
package app.listeners;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class RowViews {
    public TextView titleView;
    public TextView subtitleView;
    public TextView valueView;
    public TextView detailView;
    public RelativeLayout rowLayout;
}
