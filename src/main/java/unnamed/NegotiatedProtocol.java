package unnamed;

/**
 * What client and server agreed on: the dialect (sessionHeader, also info) and the largest read,
 * write and transact sizes.
 */
public final class NegotiatedProtocol {
    public final Dialect sessionHeader;
    public final Dialect info;
    public final int maxReadSize;
    public final int maxWriteSize;
    public final int maxTransactSize;

    public NegotiatedProtocol(Dialect dialect, int maxReadSize, int maxWriteSize, int maxTransactSize) {
        this.sessionHeader = dialect;
        this.info = dialect;
        this.maxReadSize = maxReadSize;
        this.maxWriteSize = maxWriteSize;
        this.maxTransactSize = maxTransactSize;
    }
}
