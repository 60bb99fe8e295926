/*
 * A SpannableStringBuilder seeded with the given text that adds no behaviour of its own.
 */
package unnamed;

import android.text.SpannableStringBuilder;

public final class CharSequenceBuilder extends SpannableStringBuilder {

    public CharSequenceBuilder(CharSequence text) {
        super(text);
    }
}
