package unnamed;

/** A char matcher whose matches is cheap enough to call once per char. */
public abstract class BaseCharMatcher extends CharEscaper {
}
