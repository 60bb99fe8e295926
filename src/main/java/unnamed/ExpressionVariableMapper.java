/*
 * Maps EL variable names to value expressions in a plain HashMap. setVariable stores or replaces
 * an entry and returns the expression it replaced, and resolveVariable returns null for any name
 * never set.
 */
package unnamed;

import java.util.HashMap;

import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.el.VariableMapper;

public final class ExpressionVariableMapper extends VariableMapper {
    /** The variables set so far, by name. */
    public final HashMap<String, ValueExpression> variables = new HashMap<>();

    /**
     * source.value must be non-null, because its class is read here.
     */
    public ExpressionVariableMapper(ValueSource source) {
        ExpressionFactory exprFactory = ExpressionHolder.factory;
        Object value = source.value;
        Class tgtClass = value.getClass();
        exprFactory.createValueExpression(value, tgtClass);
    }

    @Override
    public ValueExpression resolveVariable(String name) {
        return variables.get(name);
    }

    @Override
    public ValueExpression setVariable(String name, ValueExpression expression) {
        return variables.put(name, expression);
    }
}
