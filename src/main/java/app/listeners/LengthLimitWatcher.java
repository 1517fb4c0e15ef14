/*
 * Keeps an EditText to at most 50 characters and free of the characters @#&!%(). Before each
 * change the old text is saved, and if the new text contains any of those characters the whole
 * field is put back to it, so typing # after abc leaves abc.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class LengthLimitWatcher implements TextWatcher {

	public final EditText editText;
	public String previousText;

	public LengthLimitWatcher(final EditText editText) {
		this.editText = editText;
		previousText = "";
	}

	@Override
	public final void afterTextChanged(final Editable editable) {

		final int maxLength = 50;
		// Longer text, such as a 60-character paste, is cut to its first 50 characters.
		if (editable.length() > maxLength) {
			final CharSequence maxEditable = editable.subSequence(0, maxLength);
			editText.setText(maxEditable);
		}
	}

	@Override
	public final void beforeTextChanged(final CharSequence characterSequence, final int start,
		final int count, final int after) {
		previousText = characterSequence.toString();
	}

	@Override
	public final void onTextChanged(final CharSequence characterSequence, final int start, final int before,
		final int count) {
		for (int i = 0; i < characterSequence.length(); i++) {
			if ("@#&!%()".contains(String.valueOf(characterSequence.charAt(i)))) {
				final String restoredText = previousText;
				editText.setText(restoredText);
				previousText = restoredText;
				// After the rollback, the cursor is placed at the end.
				editText.setSelection(restoredText.length());
			}
		}
	}
}
