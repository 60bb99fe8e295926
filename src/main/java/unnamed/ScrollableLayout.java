package unnamed;

/**
 * The view of a preview page (what a preview session's createView returns). A page may take
 * key scrolling, follow the host's lifecycle, and lay out inside the window insets; each step is
 * a no-op unless the page takes it.
 */
public interface ScrollableLayout {
    default void scrollUp() {
    }

    default void scrollDown() {
    }

    default void scrollLeft() {
    }

    default void scrollRight() {
    }

    default void onHostStart() {
    }

    default void onHostResume() {
    }

    default void onHostPause() {
    }

    default void onHostStop() {
    }
}
