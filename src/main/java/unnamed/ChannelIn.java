package unnamed;

import androidx.media3.exoplayer.FormatHolder;

/**
 * A stream of samples a renderer reads from. Throwing a pending error, skipping and reading are
 * each known under two names (maybeThrowError/checkError, skipData/skip, readData/read); an
 * implementation overrides one name of each and the other leads to it.
 */
public interface ChannelIn {

    boolean isReady();

    default void maybeThrowError() {
        checkError();
    }

    default void checkError() {
        maybeThrowError();
    }

    /** Skips samples before positionUs and returns how many were skipped. */
    default int skipData(long positionUs) {
        return skip(positionUs);
    }

    default int skip(long positionUs) {
        return skipData(positionUs);
    }

    /** Reads a format into formatHolder or a sample into buffer; -4 means a sample was read. */
    default int readData(FormatHolder formatHolder, Sink buffer, int readFlags) {
        return read(formatHolder, buffer, readFlags);
    }

    default int read(FormatHolder formatHolder, Sink buffer, int readFlags) {
        return readData(formatHolder, buffer, readFlags);
    }
}
