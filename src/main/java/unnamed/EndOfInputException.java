package unnamed;

import java.io.EOFException;

/** The input ended before the value being read. */
public final class EndOfInputException extends EOFException {
    public EndOfInputException() {
        super("End of input");
    }
}
