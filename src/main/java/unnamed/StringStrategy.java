/*
 * Provides a SplitIterator that finds each separator by a character-by-character search from a
 * given position and reports where that separator ends.
 */
package unnamed;

import java.util.Iterator;

/**
 * Splits at every occurrence of a fixed separator string.
 */
public final class StringStrategy implements SplitStrategy {
    public final String separator;

    public StringStrategy(String separator) {
        this.separator = separator;
    }

    @Override
    public Iterator iterator(TaggedValueHolder splitter, CharSequence toSplit) {
        return new SplitIterator(splitter, toSplit) {
            @Override
            public int separatorStart(int start) {
                int separatorLength = separator.length();
                // Positions run from start to the last index where the whole separator still fits.
                // With ", " in "a, b" from 0, position 1 matches and is returned; -1 means no
                // further separator.
                positions:
                for (int p = start, last = toSplit.length() - separatorLength; p <= last; p++) {
                    for (int i = 0; i < separatorLength; i++) {
                        if (toSplit.charAt(i + p) != separator.charAt(i)) {
                            continue positions;
                        }
                    }
                    return p;
                }
                return -1;
            }

            @Override
            public int separatorEnd(int separatorPosition) {
                // For that match the end is 3, where the next piece begins.
                return separatorPosition + separator.length();
            }
        };
    }
}
