package unnamed;

/**
 * Public mutable fields, read and written directly by callers.
 */
public final class LzmaEncoderState extends MapBase {
    public int stateIndex;
    public boolean matchFlag;
    public boolean repFlag;
    public int repIndex;

    public final ByteReader literalProbs = new ByteReader(ActivityUtils.INITIAL_BYTES);
    public final ByteReader positionProbs = new ByteReader(4);

    public LzmaEncoderState(TrackSink sink) {
        super(13, sink);
    }
}
