package unnamed;

/**
 * An error shown to the user in a dialog: the hint is the headline (what failed), the message the
 * detail (why). The code picks the dialog's kind: 1 info, 2 warning, anything else an error.
 */
public class ErrorWithHint extends Exception {
    public final int code;
    public final String hint;

    public ErrorWithHint(String message, int code, String hint) {
        super(message);
        this.code = code;
        this.hint = hint;
    }

    /**
     * An error whose headline is the given hint and whose detail is the cause's message (its class
     * name when it has none).
     */
    public static ErrorWithHint of(String hint, Throwable cause) {
        String message = "";
        if (cause != null) {
            message = cause.getMessage();
            if (message == null || message.isEmpty()) {
                message = cause.getClass().getSimpleName();
            }
        }
        ErrorWithHint error = new ErrorWithHint(message, 3, hint);
        if (cause != null) {
            error.initCause(cause);
        }
        return error;
    }

    /** Same as {@link #of}. */
    public static ErrorWithHint create(String hint, Throwable cause) {
        return of(hint, cause);
    }

    /** Same as {@link #of}. */
    public static ErrorWithHint build(String hint, Throwable cause) {
        return of(hint, cause);
    }

    /** Same as {@link #of}. */
    public static ErrorWithHint fromException(String hint, Throwable cause) {
        return of(hint, cause);
    }
}
