package unnamed;

/**
 * Lenient %s formatting for messages.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    public static String format(String template, Object... args) {
        return NameUtils.formatMessage(template, args);
    }
}
