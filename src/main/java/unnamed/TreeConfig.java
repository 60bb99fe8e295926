package unnamed;

/** A connected share's tree id and the settings its requests use. */
public final class TreeConfig {
    public final SessionSettings settings;
    public final long treeId;

    public TreeConfig(SessionSettings settings, long treeId) {
        this.settings = settings;
        this.treeId = treeId;
    }
}
