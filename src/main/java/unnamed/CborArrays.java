package unnamed;

/** Immutable element lists of CBOR arrays. */
public final class CborArrays {
    private CborArrays() {
    }

    /** An immutable list of the items (copied). */
    public static ApiConnectionState of(Object[] items) {
        if (items.length == 0) {
            return RegularImmutableList.EMPTY;
        }
        return new RegularImmutableList(items.length, items.clone());
    }
}
