package unnamed;

public final class CharacterSplittingIterator extends SplittingIteratorBase {

    public final MediaBufferInfo splitter;

    public CharacterSplittingIterator(MediaBufferInfo splitter, TaggedValueHolder trimmer, CharSequence sequence) {
        super(trimmer, sequence);
        this.splitter = splitter;
    }

    @Override // unnamed.SplittingIteratorBase
    public final int findSeparatorEnd(int position) {
        return position + 1;
    }

    @Override // unnamed.SplittingIteratorBase
    public final int findSeparatorStart(int start) {
        SingleCharMatcher matcher = (SingleCharMatcher) this.splitter.matcher;
        CharSequence sequence = this.sequence;
        int length = sequence.length();
        AppUtils2.checkPositionIndex(start, length);
        for (int i = start; i < length; i++) {
            if (matcher.matches(sequence.charAt(i))) {
                return i;
            }
        }
        return -1;
    }
}
