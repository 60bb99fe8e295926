/*
 * Wraps a socket channel as a ChannelWrapper whose read methods pass straight through to the
 * channel field and return its byte counts, which is -1 at end of stream.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.AbstractSelectableChannel;

public final class SocketChannelWrapper extends ChannelWrapper {
    public SocketChannel channel;

    public SocketChannelWrapper(AbstractSelectableChannel channel) throws IOException {
        super(channel);
    }

    @Override
    public final int read(ByteBuffer byteBuffer) throws IOException {
        return this.channel.read(byteBuffer);
    }

    @Override
    public final long read(ByteBuffer[] byteBuffer) throws IOException {
        return this.channel.read(byteBuffer);
    }

    @Override
    public final long read(ByteBuffer[] byteBuffer, int i, int i2) throws IOException {
        return this.channel.read(byteBuffer, i, i2);
    }
}
