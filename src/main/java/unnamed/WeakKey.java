package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/** A map key held weakly; once collected it is put on the queue and get() returns null. */
public final class WeakKey extends WeakReference {
    public WeakKey(Object referent, ReferenceQueue queue) {
        super(referent, queue);
    }
}
