package unnamed;

import androidx.media3.exoplayer.FormatHolder;

// Always ready, and every read reports the end of the stream
public final class NoOpChannel implements ChannelIn {
    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void checkError() {
    }

    @Override
    public final int skip(long position) {
        // Nothing is ever skipped, so zero is always returned.
        return 0;
    }

    @Override
    public final int read(FormatHolder formatInfo, Sink sink, int readFlags) {
        sink.flags = 4;
        return -4;
    }
}
