/*
 * Holds a selectable channel, switched to non-blocking mode, for subclasses reading into one
 * buffer or a range of buffers.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.spi.AbstractSelectableChannel;

/** A non-blocking selectable channel that subclasses read from. */
public abstract class ChannelWrapper {
    public final AbstractSelectableChannel selectable;

    public ChannelWrapper(AbstractSelectableChannel channel) throws IOException {
        this.selectable = channel;
        // Done before any read can happen; a failure here fails construction.
        channel.configureBlocking(false);
    }

    public abstract int read(ByteBuffer byteBuffer) throws IOException;

    public abstract long read(ByteBuffer[] byteBuffers) throws IOException;

    public abstract long read(ByteBuffer[] byteBuffers, int offset, int length) throws IOException;
}
