package unnamed;

import java.nio.channels.SelectionKey;

/**
 * Pairs a ChannelWrapper with the selection key it is registered under.
 */
public final class KeyAttachment {
    public final ChannelWrapper channel;
    public final SelectionKey key;

    public KeyAttachment(ChannelWrapper nioChannel, SelectionKey selectionKey) {
        this.channel = nioChannel;
        this.key = selectionKey;
    }
}
