package unnamed;

/**
 * Supplies the coroutine context that coroutines launched from it run in.
 */
public interface ReaderProvider {
    CoroutineContext getCoroutineContext();
}
