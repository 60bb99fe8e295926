package unnamed;

/**
 * What a storage provider can do on the server side: copy and move items without downloading
 * them, and search.
 */
public final class ProviderCapabilities {
    public final boolean canCopy;
    public final boolean canMove;
    public final boolean canSearch;

    public ProviderCapabilities(boolean canCopy, boolean canMove, boolean canSearch) {
        this.canCopy = canCopy;
        this.canMove = canMove;
        this.canSearch = canSearch;
    }
}
