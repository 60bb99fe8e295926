package unnamed;

/** Key of an element of a CoroutineContext; keys compare by identity unless they say otherwise. */
public interface CoroutineKey {
}
