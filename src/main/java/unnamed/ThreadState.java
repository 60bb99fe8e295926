package unnamed;

/** The state a ThreadLocalHolder of kind 0 gives each thread on first use; it starts empty. */
public final class ThreadState {
}
