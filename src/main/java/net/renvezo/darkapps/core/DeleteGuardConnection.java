/*
 * Input connection wrapper that first offers surrounding-text deletions on the TextView's editable
 * text to SurroundingTextDeleter, and passes them to the wrapped connection only when that returns
 * false. textView and state have to be assigned before the input method calls in.
 */
package net.renvezo.darkapps.core;

import android.text.Editable;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import java.util.Objects;

public final class DeleteGuardConnection extends InputConnectionWrapper {
	public TextView textView;
	public TextState state;

	public DeleteGuardConnection(InputConnection connection, boolean mutable) {
		super(connection, mutable);
	}

	@Override
	public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
		TextState state = this.state;
		Editable editable = textView.getEditableText();
		// requireNonNull throws NullPointerException when state was never set, before any text
		// is touched.
		Objects.requireNonNull(state);
		return SurroundingTextDeleter.delete(this, editable, beforeLength, afterLength, false)
				|| super.deleteSurroundingText(beforeLength, afterLength);
	}

	@Override
	public final boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
		TextState state = this.state;
		Editable editable = textView.getEditableText();
		Objects.requireNonNull(state);
		// Same path as above, with the final flag set to true for the code-point variant.
		return SurroundingTextDeleter.delete(this, editable, beforeLength, afterLength, true)
				|| super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
	}
}
