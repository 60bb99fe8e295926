package unnamed;

import androidx.media3.common.util.ParsableByteArray;

/**
 * The buffer a stream extractor assembles each packet in (BaseExtractor), big enough for the
 * largest packet of one page.
 */
public final class ScratchBuffer {
    public final ParsableByteArray packetArray = new ParsableByteArray(new byte[65025], 0);
}
