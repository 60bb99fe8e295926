package unnamed;

import com.hierynomus.smbj.auth.AuthenticationContext;

/** A connection to an SMB server (smbj's Connection in transport); login() opens a session. */
public final class Connection implements AutoCloseable {
    public static final Logger2 LOGGER = LoggerFactory.getLogger(Connection.class);
    public final com.hierynomus.smbj.connection.Connection transport;
    /** The app's own SMB2 session layer, when used: the session and the requests awaiting answers. */
    public SmbSession session;
    public final OutstandingRequests requests = new OutstandingRequests();

    public Connection(com.hierynomus.smbj.connection.Connection transport) {
        this.transport = transport;
    }

    /** An empty user name logs in anonymously, "Guest" with no password as guest. */
    public final TreeConnector login(CueLine login) {
        AuthenticationContext context;
        if (login.username == null || login.username.isEmpty()) {
            context = AuthenticationContext.anonymous();
        } else {
            context = new AuthenticationContext(login.username, login.password, login.domain);
        }
        return new TreeConnector(transport.authenticate(context));
    }

    @Override
    public final void close() throws Exception {
        transport.close();
    }
}
