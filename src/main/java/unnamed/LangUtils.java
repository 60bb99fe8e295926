package unnamed;

/** Comparisons of the int codes the zip code keeps its enum values as. */
public final class LangUtils {
    private LangUtils() {
    }

    /** Whether code is the one asked for (e.g. a compression method code, 2 for deflate). */
    public static boolean isHexChars(int code, int expected) {
        return code == expected;
    }
}
