package unnamed;

/**
 * Multi-role holder: kind names the role and target the object it wraps (a ContentResolver for
 * kind 0, a MediaSessionService for kind 12 ...). In the hash-tree role blocks holds the
 * one-time signature chain values (byte[][]).
 */
public final class MessageWrapper {
    public final int kind;
    public Object target;
    public Object blocks;
    /** The current value, in the holder role (e.g. a transfer tracker's state). */
    public Object value;

    public MessageWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
