/*
 * Parser exception that keeps a copy of the sniff failures. When there are any, it appends them to
 * the message after a "sniff failures:" line; with none, the base message is returned unchanged.
 */
package unnamed;

import java.util.AbstractCollection;

public final class SniffException extends ParserException {
    public final ApiConnectionState sniffFailures;

    public SniffException(String message, RegularImmutableList failures) {
        super(message, null, false, 1);
        this.sniffFailures = ApiConnectionState.copyOf(failures);
    }

    @Override
    public final String getMessage() {
        String message = super.getMessage();
        AbstractCollection sniffFailures2 = this.sniffFailures;
        return sniffFailures2.isEmpty() ? message : new StringBuilder(message).append("\nsniff failures: ").append((Object) sniffFailures2).toString();
    }

}
