package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * A numbered segment of slots in a lock-free linked list. cleanedAndPointers counts the cleaned
 * slots in its low 16 bits and the pointers to the segment above them; a segment whose slots are
 * all cleaned is removed, unless it is the tail.
 */
public abstract class LinkedSegment extends BaseNode {
    public static final AtomicIntegerFieldUpdater<LinkedSegment> cleanedAndPointers =
            AtomicIntegerFieldUpdater.newUpdater(LinkedSegment.class, "cleanedAndPointersValue");

    public volatile int cleanedAndPointersValue;
    public volatile LinkedSegment prev;

    public LinkedSegment(long id, LinkedSegment prev, int pointers) {
        super(id);
        this.prev = prev;
        this.cleanedAndPointersValue = pointers << 16;
    }

    public abstract int getNumberOfSlots();

    /** Marks slot index cancelled. */
    public abstract void onCancellation(int index);

    @Override
    public boolean isRemoved() {
        return cleanedAndPointersValue == getNumberOfSlots() && next != null;
    }

    @Override
    public void cleanup() {
        remove();
    }

    /** Unlinks this segment: its nearest live neighbours are linked to each other. */
    public final void remove() {
        if (next == null) {
            // The tail stays, so the list keeps a place to append to.
            return;
        }
        LinkedSegment left = prev;
        while (left != null && left.isRemoved()) {
            left = left.prev;
        }
        Object right = next;
        while (right instanceof LinkedSegment && ((LinkedSegment) right).isRemoved()) {
            right = ((LinkedSegment) right).next;
        }
        if (right instanceof LinkedSegment) {
            ((LinkedSegment) right).prev = left;
        }
        if (left != null) {
            left.next = right;
        }
    }
}
