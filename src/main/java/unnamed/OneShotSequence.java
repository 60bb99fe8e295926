/*
 * Kotlin Sequence that lets the wrapped sequence be iterated once. The first iterator() call
 * atomically takes the source and clears it, so even concurrent callers get at most one iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.sequences.Sequence;

public final class OneShotSequence implements Sequence {
    public final AtomicReference source;

    @Override
    public final Iterator iterator() {
        Sequence it = (Sequence) this.source.getAndSet(null);
        // Every later call finds null and goes to throwIllegalState.
        if (it == null) {
            TypedDispatcher.throwIllegalState("This sequence can be consumed only once.");
            return null;
        }
        return it.iterator();
    }

    public OneShotSequence(Sequence source) {
        this.source = new AtomicReference(source);
    }
}
