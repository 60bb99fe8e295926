package unnamed;

/** Starts a StringBuilder with a path. */
public final class PathBuilders {
    private PathBuilders() {
    }

    public static StringBuilder start(String path) {
        return new StringBuilder(path);
    }
}
