package unnamed;

/**
 * Joins a message and a value.
 */
public final class TextConcat {

    private TextConcat() {
    }

    public static String concat(Object message, Object value) {
        return String.valueOf(message) + value;
    }
}
