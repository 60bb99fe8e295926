package unnamed;

/** A menu shown by a cascading popup: it can close, and perform one of its items. */
public interface MenuGroup {
    /** Closes this menu, and with closeAllMenus its parents too. */
    void close(boolean closeAllMenus);

    /** Performs item; flag 4 keeps the menu open (a submenu opens beside it). True when handled. */
    boolean performItemAction(MenuEntry item, int flags);
}
