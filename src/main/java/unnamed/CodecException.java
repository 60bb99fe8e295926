package unnamed;

/** A codec could not produce its output, e.g. the data failed its check. */
public class CodecException extends Exception {
    public CodecException(String message) {
        super(message);
    }
}
