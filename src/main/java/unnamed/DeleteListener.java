package unnamed;

/**
 * Told by the delete confirmation once the deletion has started. The preview stays open (the
 * deleted file leaves its list through the file events). Nothing by default.
 */
public interface DeleteListener {
    default void release() {
    }
}
