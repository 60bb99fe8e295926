package unnamed;

/**
 * One segment of the path bar: the title shown for it and the path it opens. A segment taken
 * from the navigation tree keeps that tree row as its source.
 */
public final class BreadcrumbItem {
    public final String title;
    public final String path;
    public SelectionCallback source;

    public BreadcrumbItem(String title, String path) {
        this.title = title;
        this.path = path;
    }
}
