package unnamed;

/** Moves an audio preview to the next or previous playable file. */
public interface NavigationListener {
    void onNextRequested();

    void onPreviousRequested();
}
