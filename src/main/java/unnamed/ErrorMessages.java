package unnamed;

/** Failures of parsing media, with their message. */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    public static void fail(String message) throws ParserException {
        throw ParserException.fromMessage(message);
    }
}
