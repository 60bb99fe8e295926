/*
 * Pipeline stage that routes each incoming SMB2 response by message id. Ids still in the pending
 * request table, and oplock breaks sent with id -1, go on unchanged to the next stage; anything
 * else is logged and forwarded wrapped as an UnmatchedResponse.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Passes on responses to pending requests and oplock breaks; any other response is passed on as unmatched.
 */
public final class ResponseSequenceFilter extends FilterStage {

    public static final Logger2 logger = LoggerFactory.getLogger(ResponseSequenceFilter.class);

    public OutstandingRequests pendingRequests;

    public ResponseSequenceFilter(int i, boolean interval) {
        super(i, interval);
    }

    @Override
    public void handleResponse(MessageEnvelope envelope) throws IOException {
        PacketWrapper response = (PacketWrapper) envelope.header;
        PacketWrapper responseHeader = (PacketWrapper) envelope.header;
        long messageId = ((Smb2Header) response).messageId;
        OutstandingRequests pendingRequests = this.pendingRequests;
        Long key = messageId;
        // The read lock is held only for the containsKey check, so the request may complete or be
        // removed right after it.
        ReentrantReadWriteLock lock = (ReentrantReadWriteLock) pendingRequests.lock;
        lock.readLock().lock();
        boolean pending;
        try {
            pending = ((HashMap) pendingRequests.entries).containsKey(key);
        } finally {
            lock.readLock().unlock();
        }
        // Oplock breaks are matched by id -1 together with their command, since they answer no
        // request.
        if (pending
                || (((Smb2Header) responseHeader).messageId == -1
                        && ((Smb2Header) responseHeader).command == SmbCommand.SMB2_OPLOCK_BREAK)) {
            ((MapBase) next).handle(envelope);
        } else {
            logger.log("Received response with unknown sequence number << {} >>", messageId);
            ((MapBase) next).handle(new UnmatchedResponse(responseHeader));
        }
    }
}
