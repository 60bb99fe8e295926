/*
 * Array-backed binary min-heap of HeapItem in which every item records its own array slot, so
 * removeAt can take out any item by index. The element count lives in a volatile field that is
 * read and written through Unsafe at SIZE_OFFSET, which is looked up once in the static
 * initializer. offer and removeAt keep heap order with siftUp, swap and an inline sift-down, and
 * they attach or detach the owner on each item.
 */
package unnamed;

import java.util.Arrays;

public abstract class PriorityHeap {
    public static final long SIZE_OFFSET;

    public HeapItem[] heap;
    private volatile int _size$volatile;

    public final void offer(HeapItem heapItem) {
        // this is passed as a HeapOwner, so a subclass must implement that interface or this cast
        // fails.
        heapItem.setHeap((HeapOwner)this);
        HeapItem[] items = this.heap;
        if (items == null) {
            // Capacity starts at 4 and doubles whenever it is full: 4, 8, 16.
            this.heap = items = new HeapItem[4];
        } else if (this.size() >= items.length) {
            items = Arrays.copyOf(items, this.size() * 2);
            this.heap = items;
        }
        int index = this.size();
        // Size grows before the item is placed, so size() already counts it during siftUp.
        UnsafeHolder.UNSAFE.putIntVolatile(this, SIZE_OFFSET, index + 1);
        items[index] = heapItem;
        heapItem.index = index;
        this.siftUp(index);
    }

    public final HeapItem removeAt(int index) {
        int parent;
        int child;
        HeapItem[] items = this.heap;
        // Decrementing first makes size() the index of the last occupied slot. The target is
        // swapped there, and the moved former last item is sifted up or down. The heap must be
        // non-empty and index must be below the old size.
        UnsafeHolder.UNSAFE.putIntVolatile(this, SIZE_OFFSET, this.size() - 1);
        if (index < this.size()) {
            this.swap(index, this.size());
            parent = (index - 1) / 2;
            boolean movedUp = false;
            if (index > 0) {
                HeapItem current = items[index];
                HeapItem parentItem = items[parent];
                if (current.compareTo(parentItem) < 0) {
                    this.swap(index, parent);
                    this.siftUp(parent);
                    movedUp = true;
                }
            }
            if (!movedUp) {
                // Sift the moved item down towards the smaller child
                while ((child = 2 * index + 1) < this.size()) {
                    HeapItem[] currentItems = this.heap;
                    int right = child + 1;
                    if (right < this.size()) {
                        HeapItem rightItem = currentItems[right];
                        HeapItem leftItem = currentItems[child];
                        if (rightItem.compareTo(leftItem) < 0) {
                            child = right;
                        }
                    }
                    HeapItem current = currentItems[index];
                    HeapItem childItem = currentItems[child];
                    if (current.compareTo(childItem) <= 0) break;
                    this.swap(index, child);
                    index = child;
                }
            }
        }
        // The removed item now sits in the old last slot, which is cleared so the array no longer
        // references it.
        HeapItem removed = items[this.size()];
        removed.setHeap((HeapOwner)null);
        removed.index = -1;
        items[this.size()] = null;
        return removed;
    }

    public final void siftUp(int index) {
        int parent;
        HeapItem[] items;
        while (index > 0) {
            items = this.heap;
            Comparable parentItem = items[parent = (index - 1) / 2];
            HeapItem current = items[index];
            if (parentItem.compareTo(current) <= 0) break;
            this.swap(index, parent);
            index = parent;
        }
    }

    public final int size() {
        return UnsafeHolder.UNSAFE.getIntVolatile(this, SIZE_OFFSET);
    }

    public final void swap(int first, int second) {
        HeapItem[] items = this.heap;
        HeapItem secondItem = items[second];
        HeapItem firstItem = items[first];
        items[first] = secondItem;
        items[second] = firstItem;
        secondItem.index = first;
        firstItem.index = second;
    }

    /**
     * Throws the given Throwable unchecked, so the static initializer can propagate a checked
     * reflection failure without wrapping it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        try {
            SIZE_OFFSET = UnsafeHolder.UNSAFE.objectFieldOffset(PriorityHeap.class.getDeclaredField("_size$volatile"));
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
}
