package unnamed;

/** Told when the scope that held it is cleared. */
public interface KeyUpdater {
    void onCleared();
}
