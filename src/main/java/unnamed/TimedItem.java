package unnamed;

/**
 * Pairs an item with a timestamp; both fields are final.
 */
public final class TimedItem {
    public final long timestamp;
    public final FileItem item;

    public TimedItem(long timestamp, FileItem fileItem) {
        this.timestamp = timestamp;
        this.item = fileItem;
    }
}
