package unnamed;

/**
 * HomeFragment2's handler of FavoritesChangedEvent (kind 5): the folder row is built again.
 */
public final class ChangeHandler implements EventCallback {
    public final int kind;
    public final HomeFragment2 fragment;

    public ChangeHandler(int kind, HomeFragment2 fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    public void onEvent(Object event) {
        fragment.refreshDirs();
    }
}
