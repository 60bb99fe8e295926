package unnamed;

import java.util.Iterator;

/** An iterator that cannot remove: remove always fails. */
public abstract class AbstractIteratorBase implements Iterator {
    public AbstractIteratorBase() {
    }

    /** kind only tells the subclasses apart; it changes nothing here. */
    public AbstractIteratorBase(int kind) {
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
