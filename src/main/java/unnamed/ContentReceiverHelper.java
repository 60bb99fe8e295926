/*
 * Pastes received clip content into a TextView's editable text. The first non-null item replaces
 * the current selection, and each later item is inserted after a newline at the cursor. A null
 * return tells the caller that everything was consumed, while content from source value 2 is
 * handed back untouched.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ContentInfoCompat;

public final class ContentReceiverHelper {
	public static ContentInfoCompat onReceiveContent(View view, ContentInfoCompat contentInfoCompat) {
		if (Log.isLoggable("ReceiveContent", 3)) {
			Log.d("ReceiveContent", "onReceive: " + contentInfoCompat);
		}
		ContentInfoCompat contentInfoImpl = contentInfoCompat;
		// Content from this source is not inserted here; returning it unchanged leaves it to the
		// caller.
		if (contentInfoImpl.getSource() == 2) {
			return contentInfoCompat;
		}
		ClipData clip = contentInfoImpl.getClip();
		int flags = contentInfoImpl.getFlags();
		TextView textView = (TextView) view;
		Editable editable = (Editable) textView.getText();
		Context context = textView.getContext();
		boolean z = false;
		for (int i = 0; i < clip.getItemCount(); i++) {
			ClipData.Item itemAt = clip.getItemAt(i);
			CharSequence coerceToText;
			// With flag bit 1 set, items are coerced to text and any styling is dropped by
			// converting Spanned results to String.
			if ((flags & 1) != 0) {
				coerceToText = itemAt.coerceToText(context);
				if (coerceToText instanceof Spanned) {
					coerceToText = coerceToText.toString();
				}
			} else {
				coerceToText = itemAt.coerceToStyledText(context);
			}
			if (coerceToText != null) {
				// Only the first item replaces the selection; later items go after it, each
				// preceded by a newline.
				if (!z) {
					int selectionStart = Selection.getSelectionStart(editable);
					int selectionEnd = Selection.getSelectionEnd(editable);
					// Clamping to 0 covers a missing selection (-1) and ordering covers a reversed
					// one. Example: start 5 and end 2 replace the range 2..5.
					int max = Math.max(0, Math.min(selectionStart, selectionEnd));
					int max2 = Math.max(0, Math.max(selectionStart, selectionEnd));
					Selection.setSelection(editable, max2);
					editable.replace(max, max2, coerceToText);
					z = true;
				} else {
					// Each insert moves the cursor past the inserted text, so the second insert
					// lands after the newline.
					editable.insert(Selection.getSelectionEnd(editable), "\n");
					editable.insert(Selection.getSelectionEnd(editable), coerceToText);
				}
			}
		}
		// Returned even if no item yielded text, so unconvertible content is not passed on.
		return null;
	}
}
