package unnamed;

/**
 * Evaluates rules.
 */
public final class RuleEvaluator {
    private RuleEvaluator() {
    }

    /** Whether rule matches in ruleContext and ruleState. */
    public static boolean matches(RuleContext ruleContext, Rule rule, RuleState ruleState) {
        return rule.evaluate(ruleContext, ruleState);
    }
}
