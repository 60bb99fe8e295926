package unnamed;

/** Decoding a stream would need more memory (KiB) than its limit allows. */
public final class SourceOverflowException extends org.apache.commons.compress.MemoryLimitException {
    public SourceOverflowException(long memoryNeededInKb, int memoryLimitInKb, Exception cause) {
        super(memoryNeededInKb, memoryLimitInKb, cause);
    }
}
