package unnamed;

import java.lang.reflect.Method;

import javax.el.FunctionMapper;

/**
 * Maps no functions: every prefix:name resolves to null (FunctionMapper's resolveFunction is abstract in the
 * served EL API).
 */
public final class ExpressionFunctionMapper extends FunctionMapper {
    @Override
    public Method resolveFunction(String prefix, String localName) {
        return null;
    }
}
