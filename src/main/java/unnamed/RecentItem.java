package unnamed;

/** One row of the recent access store. kind is 2 for a folder and 1 for a file. */
public final class RecentItem {
    public final String path;
    public final int kind;
    public final long time;
    public final String displayName;
    public final String type;

    public RecentItem(String path, int kind, long time, String displayName, String type) {
        this.path = path;
        this.kind = kind;
        this.time = time;
        this.displayName = displayName;
        this.type = type;
    }
}
