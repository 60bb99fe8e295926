package unnamed;

/**
 * A request to make one entry active.
 */
public final class KeyRequest {
    public final EntryKey key;

    public KeyRequest(EntryKey key) {
        this.key = key;
    }
}
