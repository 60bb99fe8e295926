package unnamed;

/** What a tfhd box says: the track of the fragment and its default sample duration (0 when none). */
public final class FragmentHeader {
    public int trackId;
    public long defaultSampleDuration;
}
