package unnamed;

/** Collects the decoded chunks handed to it, in order, in received. */
public class ByteSink {
    public final ByteBuffer2 received = new ByteBuffer2();

    /** Moves the chunk's bytes to the end of received, leaving the chunk empty. */
    public void accept(ByteBuffer2 chunk) {
        received.append(chunk);
    }
}
