package unnamed;

/** Told that the thing it watches changed. */
public interface ChangeCallback {
    void onChanged();
}
