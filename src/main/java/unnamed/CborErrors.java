package unnamed;

/** Reports of non-canonical CBOR input. */
public final class CborErrors {
    private CborErrors() {
    }

    /** Refuses an argument value that was written with more bytes than it needs. */
    public static void reportNonCanonical(long value, String detail) throws CborValidationException {
        throw new CborValidationException("Integer value " + value + detail);
    }
}
