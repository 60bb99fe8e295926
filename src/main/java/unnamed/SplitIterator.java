package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the parts of a text between separators; each part is trimmed of the chars the
 * splitter's trimmer matches. A separator found where a part starts with nothing before it is
 * skipped, so it never gives an empty first part.
 */
public abstract class SplitIterator implements Iterator {
    public final CharSequence toSplit;
    public final CharEscaper trimmer;
    public int offset;
    /** 0: the next part is not computed yet, 1: it is ready, 2: no parts are left. */
    private int state;
    private String next;

    protected SplitIterator(TaggedValueHolder splitter, CharSequence toSplit) {
        this.trimmer = (CharEscaper) splitter.primary;
        this.toSplit = toSplit;
    }

    /** The index where the next separator at or after start begins, or -1 if there is none. */
    public abstract int separatorStart(int start);

    /** The index just after the separator that begins at separatorPosition. */
    public abstract int separatorEnd(int separatorPosition);

    /** An iterator that splits at every char the matcher matches. */
    public static SplitIterator onMatcher(TaggedValueHolder splitter, CharSequence toSplit, CharEscaper separator) {
        return new SplitIterator(splitter, toSplit) {
            @Override
            public int separatorStart(int start) {
                for (int i = start; i < toSplit.length(); i++) {
                    if (separator.matches(toSplit.charAt(i))) {
                        return i;
                    }
                }
                return -1;
            }

            @Override
            public int separatorEnd(int separatorPosition) {
                return separatorPosition + 1;
            }
        };
    }

    @Override
    public boolean hasNext() {
        if (state == 0) {
            next = computeNext();
            state = next == null ? 2 : 1;
        }
        return state == 1;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        state = 0;
        String part = next;
        next = null;
        return part;
    }

    private String computeNext() {
        int nextStart = offset;
        while (offset != -1) {
            int start = nextStart;
            int end;
            int separatorPosition = separatorStart(offset);
            if (separatorPosition == -1) {
                end = toSplit.length();
                offset = -1;
            } else {
                end = separatorPosition;
                offset = separatorEnd(separatorPosition);
            }
            if (offset == nextStart) {
                // An empty separator match: move on by one char so the search advances.
                offset++;
                if (offset > toSplit.length()) {
                    offset = -1;
                }
                continue;
            }
            while (start < end && trimmer.matches(toSplit.charAt(start))) {
                start++;
            }
            while (end > start && trimmer.matches(toSplit.charAt(end - 1))) {
                end--;
            }
            return toSplit.subSequence(start, end).toString();
        }
        return null;
    }
}
