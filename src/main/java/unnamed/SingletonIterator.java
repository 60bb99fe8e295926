/*
 * Iterates over exactly one element: hasNext is true until next has returned it once, and after
 * that next throws NoSuchElementException.
 */
package unnamed;

import java.util.NoSuchElementException;

/** A read-only iterator that yields one element once. */
public final class SingletonIterator extends AbstractIteratorBase {
    public final Object element;
    public boolean done;

    public SingletonIterator(Object element) {
        this.element = element;
    }

    @Override
    public boolean hasNext() {
        return !done;
    }

    @Override
    public Object next() {
        if (done) {
            throw new NoSuchElementException();
        }
        // Set before returning, so a null element still counts as yielded.
        done = true;
        return element;
    }
}
