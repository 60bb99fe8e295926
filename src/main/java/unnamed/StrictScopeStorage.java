package unnamed;

import java.util.logging.Logger;

/**
 * The strict scope checks' logger and the error that reports a scope left open: it carries the
 * stack recorded where the scope was opened.
 */
public final class StrictScopeStorage {
    public static final Logger logger = Logger.getLogger(StrictScopeStorage.class.getName());

    public static AssertionError leakError(ScopeOpenedTrace trace) {
        AssertionError error = new AssertionError("Thread [" + trace.threadName + "] opened a scope of " + trace.scope + " here:");
        error.setStackTrace(trace.getStackTrace());
        return error;
    }
}
