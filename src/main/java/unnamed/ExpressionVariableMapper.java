package unnamed;

import javax.el.ExpressionFactory;
import javax.el.VariableMapper;

public final class ExpressionVariableMapper extends VariableMapper {
    /**
     * The source value must be non-null, since its runtime class types the expression.
     */
    public ExpressionVariableMapper(ValueSource source) {
        ExpressionFactory exprFactory = ExpressionHolder.factory;
        Object value = source.value;
        Class tgtClass = value.getClass();
        exprFactory.createValueExpression(value, tgtClass);
    }
}
