package unnamed;

import javax.el.FunctionMapper;

/**
 * Declares no members; all behaviour comes from FunctionMapper.
 */
public final class ExpressionFunctionMapper extends FunctionMapper {
}
