package unnamed;

/** The text emphasis (ruby annotation) of a {@link TextStyle}; inherited by a style that has none. */
public final class StyleAnnotation {
}
