package unnamed;

/**
 * Told when a PopupMenu2 was dismissed.
 */
public interface DismissCallback {
    void call();
}
