package unnamed;

/** Message text from parts. */
public final class Texts {
    public static String concat(Object... parts) {
        return StringConcat.concat(parts);
    }
}
