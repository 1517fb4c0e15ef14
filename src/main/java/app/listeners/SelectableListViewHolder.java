/*
 * Plain holder for one list row's four text views and its row layout, with no behaviour.
 */
package app.listeners;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class SelectableListViewHolder {
    public TextView idView;
    public TextView nameView;
    public TextView addressView;
    public TextView  statusView;
    public RelativeLayout rowLayout;
}
