/*
 * A SplitIterator step for separators that are one character wide. separatorStart scans forward
 * for the first character the splitter's SingleCharMatcher accepts, and separatorEnd starts the
 * next piece right after it.
 */
package unnamed;

public final class CharacterSplittingIterator extends SplitIterator {

    public final MediaBufferInfo splitter;

    public CharacterSplittingIterator(MediaBufferInfo splitter, TaggedValueHolder trimmer, CharSequence sequence) {
        super(trimmer, sequence);
        this.splitter = splitter;
    }

    @Override // unnamed.SplitIterator
    public final int separatorEnd(int position) {
        // For "a,b", separatorStart(0) returns 1, and this returns 2, where "b" begins.
        return position + 1;
    }

    @Override // unnamed.SplitIterator
    public final int separatorStart(int start) {
        // splitter.value must be a SingleCharMatcher, or this cast throws.
        SingleCharMatcher matcher = (SingleCharMatcher) this.splitter.value;
        CharSequence sequence = this.toSplit;
        int length = sequence.length();
        AppUtils2.checkPositionIndex(start, length);
        for (int i = start; i < length; i++) {
            if (matcher.matches(sequence.charAt(i))) {
                return i;
            }
        }
        // -1 tells the caller that no separator is left after start.
        return -1;
    }
}
