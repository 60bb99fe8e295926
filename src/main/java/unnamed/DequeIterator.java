/*
 * Walks a RingDeque's circular buffer from a snapshot of its head and tail, wrapping indices with
 * a power-of-two mask. next() throws ConcurrentModificationException when the deque's tail has
 * moved or a slot is null. remove() delegates to removeAt and then resyncs the snapshot.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

public final class DequeIterator implements Iterator<Object> {

    public final RingDeque deque;
    public int head;             // head index, inclusive
    public int tail;             // tail index, exclusive
    /**
     * A value of -1 means there is no element to remove, so remove() fails until next() succeeds
     * again.
     */
    public int lastReturned = -1;

    public DequeIterator(RingDeque deque) {
        this.deque = deque;
        this.head = deque.head;
        this.tail = deque.tail;
    }

    @Override
    public final boolean hasNext() {
        return head != tail;
    }

    @Override
    public final Object next() {
        if (head != tail) {
            Object[] buffer = deque.elements;
            Object result = buffer[head];
            if (deque.tail == tail && result != null) {
                lastReturned = head;
                // Masking wraps the index, e.g. with a buffer length of 8, head 7 advances to 8 &
                // 7 = 0.
                head = (head + 1) & (buffer.length - 1);
                return result;
            }
            throw new ConcurrentModificationException();
        }
        CodecFilter.throwNoSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        if (lastReturned >= 0) {
            if (deque.removeAt(lastReturned)) {
                // When removeAt returns true, head steps back one slot and tail is re-read, so
                // later tail checks in next() still pass.
                head = (head - 1) & (deque.elements.length - 1);
                tail = deque.tail;
            }
            lastReturned = -1;
            return;
        }
        StateChecks.failUnexpectedState();
    }
}
