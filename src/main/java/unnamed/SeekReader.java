package unnamed;

import java.io.IOException;

/**
 * The format-specific step of a binary-search seek (ExtractorState): peeks at the input around
 * the current position and reports where the target timestamp lies relative to it.
 */
public interface SeekReader {
    SeekResult search(ExtractorInput input, long targetTimestamp) throws IOException;

    /** Called once a search ended, so the reader can drop its scan buffer. */
    void onSearchFinished();
}
