package unnamed;

/**
 * Receives the first sample number of a matched FLAC frame.
 */
public final class FlacFrameOutput {

    public long position;
}
