package unnamed;

/**
 * A rule; it matches where its condition holds (see {@link RuleEvaluator}).
 */
public interface Rule extends Condition {
}
