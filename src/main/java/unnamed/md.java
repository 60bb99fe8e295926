package unnamed;

/** A context's handler of the uncaught failures of its coroutines (key {@link ej0#k}). */
public interface md extends CoroutineElement {
    void r(Throwable exception);
}
