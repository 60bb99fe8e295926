package unnamed;

/**
 * Reads the payloads of one kind of tag into an output; AudioFormatInfo keeps the audio tags' state
 * on top of it.
 */
public class PayloadReader {
    public final int type;
    public final Object output;

    public PayloadReader(int type, Object output) {
        this.type = type;
        this.output = output;
    }
}
