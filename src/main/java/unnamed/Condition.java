package unnamed;

/**
 * A condition that holds or not for a rule context and state (see {@link NotCondition}).
 */
public interface Condition {
    boolean evaluate(RuleContext ruleContext, RuleState ruleState);
}
