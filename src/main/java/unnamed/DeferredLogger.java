/*
 * Keeps a class name and looks up the java.util.logging Logger for it on the first get call; later
 * calls return that same Logger.
 */
package unnamed;

import java.util.logging.Logger;

/** A java.util.logging Logger named after a class, created on first use. */
public final class DeferredLogger {
    private final String name;
    private volatile Logger logger;

    public DeferredLogger(Class owner) {
        this.name = owner.getName();
    }

    public Logger get() {
        Logger result = logger;
        if (result == null) {
            // The field is volatile and is read again under the lock, so concurrent first callers
            // do only one lookup.
            synchronized (this) {
                result = logger;
                if (result == null) {
                    result = Logger.getLogger(name);
                    logger = result;
                }
            }
        }
        return result;
    }
}
