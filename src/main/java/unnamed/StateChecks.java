package unnamed;

/** State assertions for the playback components. */
public final class StateChecks {
    private StateChecks() {
    }

    /** Throws IllegalStateException when the expression is false. */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /** For a state that the code never expects to reach. */
    public static void failUnexpectedState() {
        throw new IllegalStateException();
    }
}
