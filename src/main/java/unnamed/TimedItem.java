/*
 * Holds one file node together with a fixed long timestamp.
 */
package unnamed;

public final class TimedItem {
    public final long timestamp;
    public final FileNode item;

    public TimedItem(long timestamp, FileNode fileItem) {
        this.timestamp = timestamp;
        this.item = fileItem;
    }
}
