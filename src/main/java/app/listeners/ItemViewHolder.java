/*
 * Holds one list row's layout and four text views so an adapter can reuse them through the row's
 * tag.
 */
package app.listeners;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ItemViewHolder {

	public RelativeLayout rowLayout;
	public TextView idText;
	public TextView nameText;
	public TextView detailText;
	public TextView statusText;
}
