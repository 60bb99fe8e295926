package unnamed;

import android.text.InputFilter;
import android.widget.TextView;

/**
 * Emoji handling of one TextView once EmojiCompat is configured, done by emoji2's helper:
 * checkable is the all-caps state, multiSelect whether emoji are replaced.
 */
public final class EmojiDelegate {
	public final androidx.emoji2.viewsintegration.EmojiTextViewHelper helper;
	/** Whether emoji are replaced; kept here while EmojiCompat is not configured yet. */
	public boolean multiSelect = true;

	public EmojiDelegate(TextView textView) {
		helper = new androidx.emoji2.viewsintegration.EmojiTextViewHelper(textView, false);
	}

	public void setCheckable(boolean checkable) {
		helper.setAllCaps(checkable);
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
		helper.setEnabled(multiSelect);
	}

	public InputFilter[] setFilters(InputFilter[] filters) {
		return helper.getFilters(filters);
	}
}
