package unnamed;

import com.hierynomus.mssmb2.SMB2FileId;

import java.io.IOException;

/** A share connected on a session: its path (shareName), config and tree id. */
public final class SmbTreeConnection {
    public final SmbSession session;
    public final SmbPath shareName;
    public final TreeConfig config;

    public SmbTreeConnection(SmbSession session, SmbPath shareName, TreeConfig config) {
        this.session = session;
        this.shareName = shareName;
        this.config = config;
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
