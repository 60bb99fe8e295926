package unnamed;

/** Starts a StringBuilder with two parts. */
public final class NameBuilders {
    private NameBuilders() {
    }

    public static StringBuilder start(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
