package unnamed;

import com.hierynomus.mssmb2.SMB2FileId;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A share connected on a session: its path (shareName), config and tree id, and what its requests
 * carry: the negotiated dialect, the session and tree ids and the configured timeouts.
 */
public final class SmbTreeConnection {
    /** A directory query's statuses: success, and the ends of a listing (STATUS_NO_MORE_FILES, STATUS_NO_SUCH_FILE). */
    public static final StatusFilter statusHandler = status -> NtStatusUtils.isSuccess(status)
            || status == 0x80000006L || status == SmbErrors.STATUS_NO_SUCH_FILE;

    public final SmbSession session;
    public final SmbPath shareName;
    public final TreeConfig config;
    public final Dialect dialect;
    public final long sessionId;
    public final long treeId;
    public final long readTimeout;
    public final long transactTimeout;
    /** The credits a directory query's answer may take: one per 64 KiB of the transact size. */
    public final int bufferSize;

    public SmbTreeConnection(SmbSession session, SmbPath shareName, TreeConfig config) {
        this.session = session;
        this.shareName = shareName;
        this.config = config;
        NegotiatedProtocol negotiated = session.transport.negotiation.result;
        this.dialect = negotiated.sessionHeader;
        this.sessionId = session.sessionId;
        this.treeId = config.treeId;
        this.readTimeout = config.settings.timeoutMillis;
        this.transactTimeout = config.settings.timeoutMillis;
        this.bufferSize = Math.max(1, Math.min(config.settings.maxTransactSize, negotiated.maxTransactSize) / 65536);
    }

    /**
     * Sends request and waits up to timeout ms for its response. A status that filter rejects is
     * thrown as SmbStatusException naming the request (name) and its target.
     */
    public final PlainData sendReceive(PlainData request, String name, Object target, StatusFilter filter, long timeout) {
        PlainData response;
        try {
            response = session.send(request).future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (IOException e) {
            throw new SmbTransportException(e);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            throw new SmbTransportException(new IOException(name + " of " + target + " got no answer", e));
        }
        Smb2Header header = (Smb2Header) response.getHeader();
        if (!filter.accepts(header.status)) {
            throw new SmbStatusException(header, name + " failed for " + target);
        }
        return response;
    }

    /** Sends CLOSE for an open file handle; the answer is not waited for. */
    public final void closeHandle(SMB2FileId handle) {
        Dialect dialect = session.transport.negotiation.result.sessionHeader;
        try {
            session.send(new CloseRequest(dialect, session.sessionId, config.treeId, handle));
        } catch (IOException e) {
            throw new SmbTransportException(e);
        }
    }
}
