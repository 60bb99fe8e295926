package unnamed;

/**
 * The outcome handed to a ResultListener5 or a DeferredTask; the receivers read no member of it, they only act on
 * its arrival.
 */
public interface Result {
}
