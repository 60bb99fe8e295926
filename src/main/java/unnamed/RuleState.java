package unnamed;

/**
 * The state a {@link Condition} is evaluated in.
 */
public interface RuleState {
}
