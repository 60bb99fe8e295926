package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Passes on responses to pending requests and oplock breaks; any other response is passed on as unmatched.
 */
public final class ResponseSequenceFilter extends FilterStage {

    public static final Logger2 logger = LoggerFactory.getLogger(ResponseSequenceFilter.class);

    public ItemViewBinding pendingRequests;

    public ResponseSequenceFilter(int i, boolean interval) {
        super(i, interval);
    }

    @Override
    public void handleResponse(MessageEnvelope envelope) throws IOException {
        SmbPacket response = (SmbPacket) envelope.packet;
        SmbPacket responseHeader = (SmbPacket) envelope.packet;
        long messageId = ((PacketHeader) response).messageId;
        ItemViewBinding pendingRequests = this.pendingRequests;
        Long key = messageId;
        ReentrantReadWriteLock lock = (ReentrantReadWriteLock) pendingRequests.lock;
        // Only the lookup runs under the read lock; forwarding happens after it is released.
        lock.readLock().lock();
        boolean pending;
        try {
            pending = ((HashMap) pendingRequests.entries).containsKey(key);
        } finally {
            lock.readLock().unlock();
        }
        // A response goes on as is if its message id is pending, or if it is an oplock break with
        // message id -1.
        if (pending
                || (((PacketHeader) responseHeader).messageId == -1
                        && ((PacketHeader) responseHeader).command == SmbCommand.SMB2_OPLOCK_BREAK)) {
            ((MapBase) next).handle(envelope);
        } else {
            // Unknown ids are logged and passed on wrapped in UnmatchedResponse instead of being
            // dropped.
            logger.log("Received response with unknown sequence number << {} >>", messageId);
            ((MapBase) next).handle(new UnmatchedResponse(responseHeader));
        }
    }
}
