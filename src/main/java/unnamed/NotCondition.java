/*
 * Negates a list of rules. evaluate is true only when no rule matches, so an empty list evaluates
 * to true, and toString renders the list as not([...]).
 */
package unnamed;

import java.util.List;

public final class NotCondition implements Condition {
    public List conditions;

    @Override
    public final boolean evaluate(RuleContext ruleContext, RuleState ruleState) {
        for (Rule rule : (List<Rule>) this.conditions) {
            if (RuleEvaluator.matches(ruleContext, rule, ruleState)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final String toString() {
        String string = String.valueOf(this.conditions);
        return "not(" + string + ")";
    }
}
