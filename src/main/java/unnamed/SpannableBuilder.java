/*
 * Wraps a Spannable so that spans can be added or removed in place. Reads go straight to the
 * current delegate, while setSpan and removeSpan go through editable(). editable() swaps
 * precomputed text for a SpannableString copy the first time the text is changed; later writes
 * find a SpannableString already there and reuse it.
 */
package unnamed;

import android.text.PrecomputedText;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * A Spannable over the scanned text that marks it in place. Precomputed text cannot take new
 * spans, so it is copied into a SpannableString on the first change.
 */
public final class SpannableBuilder implements Spannable {
    public Spannable delegate;

    public SpannableBuilder(Spannable spannable) {
        this.delegate = spannable;
    }

    /**
     * After the swap, delegate no longer refers to the original precomputed text. Spans set from
     * then on are seen only through this wrapper or its delegate field.
     */
    private Spannable editable() {
        if (delegate instanceof PrecomputedText) {
            delegate = new SpannableString(delegate);
        }
        return delegate;
    }

    @Override
    public void setSpan(Object what, int start, int end, int flags) {
        editable().setSpan(what, start, end, flags);
    }

    @Override
    public void removeSpan(Object what) {
        editable().removeSpan(what);
    }

    /**
     * Reads never trigger the copy, so a text that is only queried stays precomputed.
     */
    @Override
    public <T> T[] getSpans(int start, int end, Class<T> type) {
        return delegate.getSpans(start, end, type);
    }

    @Override
    public int getSpanStart(Object tag) {
        return delegate.getSpanStart(tag);
    }

    @Override
    public int getSpanEnd(Object tag) {
        return delegate.getSpanEnd(tag);
    }

    @Override
    public int getSpanFlags(Object tag) {
        return delegate.getSpanFlags(tag);
    }

    @Override
    public int nextSpanTransition(int start, int limit, Class type) {
        return delegate.nextSpanTransition(start, limit, type);
    }

    @Override
    public int length() {
        return delegate.length();
    }

    @Override
    public char charAt(int index) {
        return delegate.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return delegate.subSequence(start, end);
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
