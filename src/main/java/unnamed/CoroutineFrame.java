package unnamed;

/** A frame of a suspended coroutine's call chain: the frame that called it, or null at the top. */
public interface CoroutineFrame {
    CoroutineFrame getCallerFrame();
}
