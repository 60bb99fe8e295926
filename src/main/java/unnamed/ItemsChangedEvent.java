package unnamed;

/** Posted on the RxBus when the listing of node failed or changed, so the browser showing it reloads. */
public final class ItemsChangedEvent {
    public final FileNode node;

    public ItemsChangedEvent(FileNode node) {
        this.node = node;
    }
}
