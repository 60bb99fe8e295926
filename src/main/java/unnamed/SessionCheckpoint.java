/*
 * Pairs a session token with an offset; toString prints the offset with a fixed placeholder and
 * never the token.
 */
package unnamed;

public final class SessionCheckpoint {
    public final String sessionToken;
    public final long offset;

    public SessionCheckpoint(long offset, String sessionToken) {
        this.sessionToken = sessionToken;
        this.offset = offset;
    }

    @Override
    public final String toString() {
        return "Checkpoint{<encrypted-session>, offset=" + this.offset + '}';
    }
}
