package unnamed;

/**
 * A storage volume found on the device: its mount path, the title shown for it, and whether it
 * is the primary (built-in) storage, removable, or excluded from the lists.
 */
public final class StorageEntry {
    public String path;
    public String title;
    public boolean primary;
    public boolean removable;
    public boolean excluded;
}
