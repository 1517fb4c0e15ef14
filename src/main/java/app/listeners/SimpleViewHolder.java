/*
 * Caches the four TextViews of one SimpleItemAdapter row.
 */
package app.listeners;

import android.widget.TextView;

public final class SimpleViewHolder {
    public TextView numberView;
    public TextView nameView;
    public TextView codeView;
    public TextView detailView;
}
