package unnamed;

/** The configured request timeout and the largest read, write and transact sizes. */
public final class SessionSettings {
    public long timeoutMillis;
    public int maxReadSize;
    public int maxWriteSize;
    public int maxTransactSize;
}
