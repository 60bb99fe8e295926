package unnamed;

/** The defaults a track fragment's samples share: blks is the index of their sample description. */
public final class FragmentDefaults {
    public int blks;
}
