package unnamed;

/** A preview page that pages up and down and zooms its text. */
public interface PageController extends ScrollableLayout {
    void pageUp();

    void pageDown();

    void zoomIn();

    void zoomOut();

    /** True when the page can scroll in the direction (negative up, positive down). */
    boolean canScrollPage(int direction);
}
