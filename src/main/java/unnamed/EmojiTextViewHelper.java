/*
 * Passes TextView emoji settings on to an EmojiDelegate, but only once EmojiCompat is configured.
 */
package unnamed;

import android.text.InputFilter;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiTextViewHelper extends AppUtils {
	public final EmojiDelegate delegate;

	public EmojiTextViewHelper(final TextView textView) {
		delegate = new EmojiDelegate(textView);
	}

	@Override
	public void setCheckable(boolean checkable) {
		if (!EmojiCompat.isConfigured()) {
			// Before configuration, the checkable flag is dropped.
			return;
		}

		delegate.setCheckable(checkable);
	}

	@Override
	public void setMultiSelect(boolean multiSelect) {
		if (!EmojiCompat.isConfigured()) {
			// Records the flag directly on the delegate without running its setMultiSelect logic.
			delegate.multiSelect = multiSelect;
		} else {
			delegate.setMultiSelect(multiSelect);
		}
	}

	@Override
	public InputFilter[] setFilters(InputFilter[] filters) {
		if (!EmojiCompat.isConfigured()) {
			// Filters come back unchanged until EmojiCompat is configured.
			return filters;
		} else {
			return delegate.setFilters(filters);
		}
	}
}
