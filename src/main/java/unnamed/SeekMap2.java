package unnamed;

import java.io.EOFException;

/**
 * Finds where to read next in a stream being seeked (OggSeekReader): a position to jump to, or a
 * negative value once the seek is done; gives the seek map when the length is known.
 */
public interface SeekMap2 {
    long findPosition(ExtractorInput input) throws EOFException, ParserException;

    SeekMap3 getSeekMap();

    void seek(long timeUs);
}
