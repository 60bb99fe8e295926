package unnamed;

/**
 * Told which item of a file menu panel was picked.
 */
public interface ClosedState {
    void onItemSelected(MenuItemAction action);
}
