/*
 * Iterates the map's circular node list, whose sentinel is map.header: next starts at the first
 * real node, and iteration ends when it wraps back to the header. lastReturned is the node that
 * remove deletes.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks a JsonMap's nodes in insertion order; subclasses choose what next gives of each node. */
public abstract class NodeIterator implements Iterator {
    public final JsonMap map;
    public MapNode next;
    public MapNode lastReturned;

    public NodeIterator(JsonMap map) {
        this.map = map;
        this.next = map.header.next;
    }

    @Override
    public final boolean hasNext() {
        return next != map.header;
    }

    public final MapNode nextNode() {
        if (next == map.header) {
            throw new NoSuchElementException();
        }
        lastReturned = next;
        next = next.next;
        return lastReturned;
    }

    @Override
    public final void remove() {
        if (lastReturned == null) {
            throw new IllegalStateException();
        }
        // Clearing lastReturned makes a second remove without an intervening nextNode throw,
        // rather than deleting twice.
        map.removeInternal(lastReturned, true);
        lastReturned = null;
    }
}
