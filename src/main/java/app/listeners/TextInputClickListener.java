/*
 * Click handler on the text input screen. Action 0 opens a dialog asking for a text file name,
 * with a plain-text field watched by InputWatcher2, and Ok and Cancel buttons handled by
 * DialogActionListener4 and DialogButtonListener under code 6; the Ok handler also receives this
 * listener and the field. Any other action closes the activity.
 */
package app.listeners;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.meldebex.mobile.gps.networkmap.TextInputActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class TextInputClickListener implements View.OnClickListener {

	public final int action;

	public final TextInputActivity activity;

	public TextInputClickListener(final TextInputActivity activity, final int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		switch (action) {
			case 0:
				final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
				builder.setTitle("Text file Name");
				final EditText input = new EditText(TextInputActivity.currentActivity);
				input.setInputType(InputType.TYPE_CLASS_TEXT);
				input.addTextChangedListener(new InputWatcher2(input, 1));
				builder.setView(input);
				builder.setPositiveButton("Ok", new DialogActionListener4(6, this, input));
				builder.setNegativeButton("Cancel", new DialogButtonListener(6));
				builder.show();
				break;
			default:
				this.activity.finish();
				break;
		}
	}
}
