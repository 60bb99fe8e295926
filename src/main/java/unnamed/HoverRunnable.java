package unnamed;

/**
 * Runs 200 ms after the pointer entered item of menu (AppServices.postItemAction): the submenu
 * open after menu, if any, closes, then item is performed without closing menu, so its own
 * submenu opens.
 */
public final class HoverRunnable implements Runnable {
    public final AppServices owner;
    public final ShowingMenuInfo next;
    public final MenuEntry item;
    public final MenuGroup menu;

    public HoverRunnable(AppServices owner, ShowingMenuInfo next, MenuEntry item, MenuGroup menu) {
        this.owner = owner;
        this.next = next;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
        CascadingPopup popup = (CascadingPopup) owner.delegate;
        if (next != null) {
            popup.shouldCloseImmediately = true;
            next.menu.close(false);
            popup.shouldCloseImmediately = false;
        }
        if (item.enabled) {
            menu.performItemAction(item, 4);
        }
    }
}
