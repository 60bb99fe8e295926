package unnamed;

/**
 * The search controller of a PhoneToolBar: host is the screen whose search it drives. A screen
 * that goes away clears host when it is still the one set.
 */
public final class ToolBarSearchController {
    public ToolbarHost host;
}
