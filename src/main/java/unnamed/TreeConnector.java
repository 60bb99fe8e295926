package unnamed;

import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.Share;

/** A logged-in SMB session (smbj's Session); connectTree() connects a share. */
public final class TreeConnector implements AutoCloseable {
    public final Session session;

    public TreeConnector(Session session) {
        this.session = session;
    }

    /** A disk share comes back as an Account2, any other (pipe, printer) as a plain ShareBase. */
    public final ShareBase connectTree(String name) {
        Share share = session.connectShare(name);
        return share instanceof DiskShare ? new Account2((DiskShare) share) : new ShareBase(share);
    }

    @Override
    public final void close() throws Exception {
        session.close();
    }
}
