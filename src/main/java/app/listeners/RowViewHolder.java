/*
 * Plain holder for one list row's layout and four text views, with no behaviour of its own.
 */
package app.listeners;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class RowViewHolder {

	public RelativeLayout rowLayout;
	public TextView idText;
	public TextView nameText;
	public TextView detailText;
	public TextView statusText;

}
