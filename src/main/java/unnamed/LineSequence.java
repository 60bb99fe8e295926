package unnamed;

import java.util.Iterator;

/**
 * Each iterator() call starts a fresh LineIterator over the same input.
 */
public final class LineSequence implements Iterable, lh2 {
    public final CharSource input;

    public LineSequence(CharSource charSource) {
        this.input = charSource;
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        return new LineIterator(this.input);
    }
}
