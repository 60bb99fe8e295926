package unnamed;

/**
 * A coroutine context that is a single element, stored under its own key.
 */
public interface CoroutineElement extends CoroutineContext {

    CoroutineKey getKey();
}
