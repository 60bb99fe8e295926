/*
 * One segment in a linked list of semaphore waiter slots. Each slot in acquirers holds a waiter,
 * and cancelling a slot marks it CANCELLED.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends LinkedSegment {
    public final AtomicReferenceArray acquirers;

    public SemaphoreSegment(final long n, final SemaphoreSegment semaphoreSegment, final int n2) {
        super(n, semaphoreSegment, n2);
        // The array length equals getNumberOfSlots, so every slot index given to onCancellation
        // falls inside it.
        this.acquirers = new AtomicReferenceArray(SemaphoreConfig.SEGMENT_SIZE);
    }

    @Override
    public void onCancellation(final int n) {
        // The marker is written before the count is raised, so a slot is already marked when the
        // count reaches SEGMENT_SIZE.
        this.acquirers.set(n, SemaphoreConfig.CANCELLED);
        // Remove the segment once every slot has been cleaned.
        if (LinkedSegment.cleanedAndPointers.incrementAndGet(this) == SemaphoreConfig.SEGMENT_SIZE) {
            this.remove();
        }
    }

    @Override
    public int getNumberOfSlots() {
        return SemaphoreConfig.SEGMENT_SIZE;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SemaphoreSegment[id=");
        sb.append(super.id);
        sb.append(", hashCode=");
        sb.append(this.hashCode());
        sb.append(']');
        return sb.toString();
    }
}
