package unnamed;

/**
 * An element of a PriorityHeap: it knows the heap holding it and its index there (-1 when it is in
 * none), and orders against other items by compareTo.
 */
public abstract class HeapItem implements Comparable {
    public int index = -1;
    public HeapOwner heap;

    public void setHeap(HeapOwner heap) {
        this.heap = heap;
    }

    public HeapOwner getHeap() {
        return heap;
    }
}
