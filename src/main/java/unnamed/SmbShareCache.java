package unnamed;

/** The cached SMB share connections. */
public final class SmbShareCache {
    /** Disconnects every cached share and session. */
    public static void clear() {
        SessionRegistry.clear();
    }
}
