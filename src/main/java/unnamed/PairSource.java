package unnamed;

/** Holds the key and value lists that a PairListView shows as entries. */
public final class PairSource {
    public PairData data;
}
