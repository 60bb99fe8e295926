package unnamed;

/** Told when a storage permission request made for it has been answered. */
public interface ResultListener3 {
    void onResult();
}
