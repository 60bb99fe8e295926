package unnamed;

/** Message text from parts. */
public final class MessageBuilder {
    public static String build(Object... parts) {
        return StringConcat.concat(parts);
    }
}
