package unnamed;

/** Runs an action on a value; it may fail with any exception. */
public interface Consumer3 {
    void accept(Object value) throws Exception;
}
