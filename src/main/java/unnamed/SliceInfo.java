package unnamed;

/**
 * The header of one slice that SampleReader keeps (the current and the previous): whether the
 * slice type has been read, and whether the header is complete.
 */
public final class SliceInfo {
    public boolean hasType;
    public boolean valid;
}
