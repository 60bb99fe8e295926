package unnamed;

/**
 * Holds the value an {@link ExpressionVariableMapper} makes its expression from.
 */
public final class ValueSource {
    public Object value;
}
