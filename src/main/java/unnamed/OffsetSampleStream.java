/*
 * Delegates to another ChannelIn while moving its timeline by startPosition. Skip targets are
 * shifted back before delegating, and timestamps of read buffers are shifted forward; readiness
 * and error checks pass through unchanged.
 */
package unnamed;

import androidx.media3.exoplayer.FormatHolder;

public final class OffsetSampleStream implements ChannelIn {
    public final long startPosition;

    public final ChannelIn source;

    public OffsetSampleStream(ChannelIn source, long startPosition) {
        this.source = source;
        this.startPosition = startPosition;
    }

    @Override
    public boolean isReady() {
        return source.isReady();
    }

    @Override
    public void maybeThrowError() {
        source.maybeThrowError();
    }


    @Override
    public int skipData(long positionUs) {
        // Example: startPosition 1,000,000 and positionUs 1,500,000 make the source skip to
        // 500,000.
        return source.skipData(positionUs - startPosition);
    }

    @Override
    public int readData(FormatHolder formatHolder, Sink buffer, int readFlags) {
        int result = source.readData(formatHolder, buffer, readFlags);
        // Shift the buffer's time by this stream's offset
        if (result == -4) {
            // Only a -4 result shifts timeUs.
            buffer.timeUs += startPosition;
        }
        return result;
    }


}
