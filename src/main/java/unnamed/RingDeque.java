package unnamed;

/**
 * A deque in a circular array whose length is a power of two: head is the index of the first element, tail the
 * index after the last (see {@link DequeIterator}).
 */
public final class RingDeque {
    public Object[] elements = new Object[16];
    public int head;
    public int tail;

    /**
     * Removes the element at index i by closing the gap from the nearer end. Returns true when the elements after
     * i moved back one slot (tail moved), false when those before it moved forward (head moved).
     */
    public boolean removeAt(int i) {
        int mask = elements.length - 1;
        if (((i - head) & mask) < ((tail - i) & mask)) {
            for (int j = i; j != head; j = (j - 1) & mask) {
                elements[j] = elements[(j - 1) & mask];
            }
            elements[head] = null;
            head = (head + 1) & mask;
            return false;
        }
        for (int j = i; ((j + 1) & mask) != tail; j = (j + 1) & mask) {
            elements[j] = elements[(j + 1) & mask];
        }
        tail = (tail - 1) & mask;
        elements[tail] = null;
        return true;
    }
}
