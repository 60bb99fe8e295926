package unnamed;

import java.util.Iterator;

/** Failures met while walking a list whose items are not of the type the walker expects. */
public final class IteratorErrors {
    private IteratorErrors() {
    }

    /** The ClassCastException for the iterator's next item. */
    public static ClassCastException castFailure(Iterator iterator) {
        Object item = iterator.next();
        return new ClassCastException(item == null ? "null item" : item.getClass().getName() + " cannot be used here");
    }
}
