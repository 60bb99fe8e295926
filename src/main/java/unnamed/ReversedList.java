/*
 * Presents a FixedList in reverse order without copying it: view index i reads original index
 * size-1-i. The view follows the current size and contents of original, and reverse() returns
 * original itself.
 */
package unnamed;

public final class ReversedList<E> extends FixedList<E> {
    public final transient FixedList<E> original;

    public ReversedList(FixedList<E> list) {
        this.original = list;
    }

    private int reverseIndex(int index) {
        return original.size() - 1 - index;
    }

    private int reversePosition(int index) {
        // Maps a boundary position rather than an element index: position p becomes size - p, so
        // view position 0 matches original position size.
        return original.size() - index;
    }

    @Override
    public FixedList<E> reverse() {
        return original;
    }

    @Override
    public boolean contains(Object val) {
        return original.contains(val);
    }

    @Override
    public int indexOf(Object key) {
        // The first match in the view is the last match in the original: for [a, b, a],
        // lastIndexOf(a) is 2, which maps to 0.
        int index = original.lastIndexOf(key);
        return index >= 0 ? reverseIndex(index) : -1;
    }

    @Override
    public int lastIndexOf(Object key) {
        int index = original.indexOf(key);
        return index >= 0 ? reverseIndex(index) : -1;
    }

    @Override
    public FixedList<E> subList(int fromIndex, int toIndex) {
        Checks.checkPositionIndexes(
                fromIndex,
                toIndex,
                original.size());
        // With size 5, subList(1, 3) takes original positions 2 to 4 and reverses them. That gives
        // original elements 3 and 2, which are view indices 1 and 2.
        return original.subList(
                reversePosition(toIndex),
                reversePosition(fromIndex)).reverse();
    }

    @Override
    public E get(int index) {
        Checks.checkElementIndex(index, original.size());
        return original.get(reverseIndex(index));
    }

    @Override
    public int size() {
        return original.size();
    }
}
