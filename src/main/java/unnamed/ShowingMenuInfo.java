package unnamed;

/** A menu a cascading popup has on screen, with its position in the cascade. */
public final class ShowingMenuInfo {
    public final MenuGroup menu;
    public final int position;

    public ShowingMenuInfo(MenuGroup menu, int position) {
        this.menu = menu;
        this.position = position;
    }
}
