package unnamed;

import javax.el.ExpressionFactory;

/**
 * The one expression factory the EL helpers share, made when first used.
 */
public final class ExpressionHolder {
    public static final ExpressionFactory factory = ExpressionFactory.newInstance();

    private ExpressionHolder() {
    }
}
