package unnamed;

/** The font-style of SVG text. */
public enum SvgFontStyle {
    Normal
}
