package unnamed;

/**
 * Told by the delete confirmation once the deletion has started: the screen that asked lets go
 * of what it showed (a preview closes). Nothing by default.
 */
public interface DeleteListener {
    default void release() {
    }
}
