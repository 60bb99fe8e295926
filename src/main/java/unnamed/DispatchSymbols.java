package unnamed;

/** Marker values of the intercepted continuations' slots. */
public final class DispatchSymbols {
    /** The reusable slot is claimed by a thread that is setting it up. */
    public static final Object REUSABLE_CLAIMED = new Object() {
        @Override
        public String toString() {
            return "REUSABLE_CLAIMED";
        }
    };

    private DispatchSymbols() {
    }
}
