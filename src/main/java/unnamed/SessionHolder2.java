/*
 * Mutable holder for a connection, a token and a session, with a class logger.
 */
package unnamed;

public final class SessionHolder2 {
    public FileActionHandler connection;
    public String token;
    public Account2 session;
    public static final Logger2 LOG = Loggers.forClass(SessionHolder2.class);
}
