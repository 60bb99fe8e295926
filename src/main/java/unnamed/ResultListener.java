package unnamed;

/**
 * Single-method callback that receives an untyped result object.
 */
public interface ResultListener {
    void onResult(Object result);

    /** A list of results; more tells whether others follow. The list arrives as one result. */
    default void onResults(java.util.List results, boolean more) {
        onResult(results);
    }
}
