package unnamed;

/**
 * Single-method callback that receives an untyped result object.
 */
public interface ResultListener {
    void onResult(Object result);
}
