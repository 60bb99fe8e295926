package unnamed;

/**
 * Told by a PHorizontalScrollView whether its content is scrolled to the start and to the end.
 */
public interface OnScrollToEdgeListener {
    default void onScrollToEdge(boolean atStart, boolean atEnd) {
    }
}
