package unnamed;

/** Immutable element lists of CBOR arrays. */
public final class CborArrays {
    private CborArrays() {
    }

    /** An immutable list of the items (copied). */
    public static ImmutableArray of(Object[] items) {
        if (items.length == 0) {
            return ImmutableArray.EMPTY;
        }
        return new ImmutableArray(items.length, items.clone());
    }
}
