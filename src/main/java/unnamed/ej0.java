package unnamed;

/** Key of the coroutine exception handler ({@link md}) of a context. */
public final class ej0 implements CoroutineKey {
    public static final ej0 k = new ej0();

    private ej0() {
    }
}
