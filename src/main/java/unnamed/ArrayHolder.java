package unnamed;

/**
 * Holds an array; {@link ArrayLengthFunction} reads its length.
 */
public final class ArrayHolder {
    public Object[] data;
}
