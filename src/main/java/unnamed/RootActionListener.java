package unnamed;

/** Hears the refresh action of the network list's first group header. */
public interface RootActionListener {
    void onDetachView();
}
