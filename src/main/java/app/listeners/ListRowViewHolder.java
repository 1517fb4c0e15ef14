/*
 * Holds the six views of one list row, found once at inflation and kept in the row's view tag by
 * ListItemAdapter.
 */
package app.listeners;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ListRowViewHolder {

    public RelativeLayout rowLayout;
    public TextView addressView;
    public TextView codeView;
    public Button actionButton;
    public TextView nameView;
    public TextView statusView;
}
