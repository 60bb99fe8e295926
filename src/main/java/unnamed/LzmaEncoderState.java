/*
 * Mutable state fields plus two ParsableByteArray buffers, one sized by
 * ActivityUtils.INITIAL_BYTES and one of 4 bytes; the constructor passes 13 and the sink to
 * MapBase.
 */
package unnamed;

import androidx.media3.common.util.ParsableByteArray;

public final class LzmaEncoderState extends MapBase {
    public int stateIndex;
    public boolean matchFlag;
    public boolean repFlag;
    public int repIndex;

    public final ParsableByteArray literalProbs = new ParsableByteArray(ActivityUtils.INITIAL_BYTES);
    public final ParsableByteArray positionProbs = new ParsableByteArray(4);

    public LzmaEncoderState(TrackSink sink) {
        super(13, sink);
    }
}
