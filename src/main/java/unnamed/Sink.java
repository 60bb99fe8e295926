package unnamed;

/**
 * The buffer a sample stream reads one sample into: its flags (4 marks the end of the stream) and
 * its time.
 */
public class Sink {
    public int flags;
    public long timeUs;

    public final boolean getFlag(int flag) {
        return (this.flags & flag) == flag;
    }
}
