package unnamed;

/**
 * A listener's handle on the entry manager it was registered with.
 */
public final class ManagerHandle {
    public final EntryManager manager;

    public ManagerHandle(EntryManager manager) {
        this.manager = manager;
    }
}
