package unnamed;

import androidx.media3.common.util.ParsableByteArray;

/**
 * Holds the bytes of the sample being written, so a track output can read the whole sample when it
 * is committed (SsaTrackOutput).
 */
public final class SampleHolder {
    public final ParsableByteArray buffer = new ParsableByteArray();
}
