package unnamed;

/** Moves a video preview to the next or previous file. */
public interface PreviewNavigationListener {
    void onNext();

    void onPrevious();
}
