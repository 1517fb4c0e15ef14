/*
 * Holds the views of one ColoredItemAdapter row, so a recycled row reuses them instead of looking
 * them up again.
 */
package app.listeners;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ColoredItemViewHolder {
    public TextView numberView;
    public TextView nameView;
    public TextView codeView;
    public TextView statusView;
    public TextView detailView;
    public RelativeLayout rowLayout;
}
