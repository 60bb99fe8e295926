package unnamed;

/** Error thrown when an object runs into or establishes an invalid state. */
public final class InvalidStateFailure extends IllegalStateException {
    /**
     * Carries only a message; unchecked, so callers need not declare it.
     */
    public InvalidStateFailure(String str) {
        super(str);
    }
}
