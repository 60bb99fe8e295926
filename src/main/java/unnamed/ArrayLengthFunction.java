/*
 * Reports the length of an ArrayHolder's data array as an int.
 */
package unnamed;

import java.util.function.ToIntFunction;

public final class ArrayLengthFunction implements ToIntFunction {
    @Override
    public final int applyAsInt(Object value) {
        // Any value that is not an ArrayHolder throws ClassCastException here.
        return ((ArrayHolder) value).data.length;
    }
}
