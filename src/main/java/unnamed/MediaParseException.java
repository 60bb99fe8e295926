/*
 * Parse-error exception type whose three constructors pass a message, a cause, or both, straight
 * to MediaExceptionBase.
 */
package unnamed;

public final class MediaParseException extends MediaExceptionBase {
    public MediaParseException(String string) {
        super(string);
    }

    public MediaParseException(String string, Throwable throwable) {
        super(string, throwable);
    }

    public MediaParseException(Throwable throwable) {
        super(throwable);
    }
}
