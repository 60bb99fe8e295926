package unnamed;

/** Where SVG text is anchored to its position. */
public enum SvgTextAnchor {
    Start
}
