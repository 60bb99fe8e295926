package unnamed;

import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a view tree depth-first, in pre-order: every view given by the root iterator, each
 * followed by all of its descendants.
 */
public final class ViewTreeIterator implements Iterator<View> {
    public final ArrayList<Iterator<View>> stack = new ArrayList<>();
    public Iterator<View> iterator;

    public ViewTreeIterator(Iterator<View> rootIterator) {
        this.iterator = rootIterator;
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public View next() {
        if (!iterator.hasNext()) {
            throw new NoSuchElementException();
        }
        View item = iterator.next();
        Iterator<View> children = item instanceof ViewGroup ? new ViewGroupChildIterator((ViewGroup) item) : null;
        if (children != null && children.hasNext()) {
            stack.add(iterator);
            iterator = children;
        } else {
            // Climbs back to the nearest ancestor level that still has views to give.
            while (!iterator.hasNext() && !stack.isEmpty()) {
                iterator = stack.remove(stack.size() - 1);
            }
        }
        return item;
    }
}
