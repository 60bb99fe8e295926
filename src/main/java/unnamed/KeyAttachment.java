package unnamed;

import java.nio.channels.SelectionKey;

/**
 * Pairs an NioChannel with the selection key it is registered under.
 */
public final class KeyAttachment {
    public final NioChannel channel;
    public final SelectionKey key;

    public KeyAttachment(NioChannel nioChannel, SelectionKey selectionKey) {
        this.channel = nioChannel;
        this.key = selectionKey;
    }
}
