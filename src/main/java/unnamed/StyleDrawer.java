package unnamed;

/**
 * The markdown table plugin, made with its theme. The first commit holds no table nodes or table
 * parser, so it has no renderer to register; it keeps the theme for them.
 */
public final class StyleDrawer implements Plugin {
    public final StyleSpec theme;

    public StyleDrawer(StyleSpec theme) {
        this.theme = theme;
    }
}
