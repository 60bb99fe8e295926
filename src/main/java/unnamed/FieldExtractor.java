/*
 * Returns the value field of a ValueHolder argument; any other type fails the cast.
 */
package unnamed;

import java.util.function.Function;

public final class FieldExtractor implements Function {
    @Override
    public final Object apply(Object obj) {
        return ((ValueHolder) obj).value;
    }
}
