package unnamed;

/**
 * A preview page drawn on a surface (audio player, zoomable image, PDF page): it hears when its
 * surface is shown, hidden, created and destroyed, when a touch gesture starts and ends, and
 * zoom steps.
 */
public interface SurfaceCallbacks extends ScrollableLayout {
    default void onSurfaceShown() {
    }

    default void onSurfaceHidden() {
    }

    default void onSurfaceCreated() {
    }

    default void onSurfaceDestroyed() {
    }

    default void onGestureStart() {
    }

    default void onGestureEnd() {
    }

    default void zoomIn() {
    }

    default void zoomOut() {
    }
}
