/*
 * Holds the six child views of one patrol list row; it is saved as the row's tag so that recycled
 * rows skip findViewById.
 */
package app.listeners;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ItemListViewHolder {

    public TextView detailView;
    public TextView statusView;
    public TextView subtitleView;
    public TextView titleView;
    public RelativeLayout background;
    public ImageView iconView;
}
