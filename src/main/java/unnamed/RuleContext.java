package unnamed;

/**
 * What a {@link Condition} is evaluated against.
 */
public interface RuleContext {
}
