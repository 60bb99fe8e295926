package unnamed;

/** Boxes an int (cached Integer values for small numbers). */
public final class IntBoxing {
    public static Integer box(int value) {
        return Integer.valueOf(value);
    }
}
