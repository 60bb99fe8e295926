/*
 * A StreamDecodeException that only passes its message to the superclass.
 */
package unnamed;

public final class StringTagException extends StreamDecodeException {

    public StringTagException(String message) {
        super(message);
    }
}
