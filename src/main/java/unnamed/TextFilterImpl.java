/*
 * Runs text entering a TextView through EmojiCompat when the library has finished loading, and
 * returns the result as the replacement for the inserted range. While loading is still in
 * progress, it registers a FilterInitCallback that is built once from the view and this filter,
 * and it leaves the input unchanged. In the layout editor the text always passes through
 * untouched.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

public final class TextFilterImpl implements InputFilter {

    public final TextView textView;
    /**
     * Created on the first filter call that finds EmojiCompat still loading, then reused for later
     * registrations.
     */
    public FilterInitCallback callback;

    public TextFilterImpl(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // isInEditMode is true inside the layout preview, where the text is returned as typed.
        if (textView.isInEditMode()) {
            return source;
        }
        // State 1 processes right away; states 0 and 3 wait for the processor's callback
        switch (androidx.emoji2.text.EmojiCompat.get().getLoadState()) {
            case 1:
                // Returning source keeps the input unchanged, either when the view's own full text
                // is being set into an empty field or when there is nothing to process.
                if ((dend == 0 && dstart == 0 && dest.length() == 0 && source == textView.getText()) || source == null) {
                    return source;
                }
                // Cuts the source down to the inserted range, because the filter's return value
                // replaces only that range; for "abcdefg" with start 2 and end 5, the source
                // becomes "cde".
                if (start != 0 || end != source.length()) {
                    source = source.subSequence(start, end);
                }

                return androidx.emoji2.text.EmojiCompat.get().process(source, 0, source.length());
            case 0:
            case 3:
                androidx.emoji2.text.EmojiCompat manager = androidx.emoji2.text.EmojiCompat.get();
                FilterInitCallback callback = this.callback;
                if (null == callback) {
                    callback = this.callback = new FilterInitCallback(textView, this);
                }
                // Registration happens on every filter call in these states, but it always passes
                // the same callback object.
                manager.registerInitCallback(callback);
        }

        // Any other load state also reaches this line, so the text is kept as entered.
        return source;
    }

}
