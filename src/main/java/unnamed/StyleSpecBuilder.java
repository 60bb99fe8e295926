package unnamed;

/**
 * Sizes of the markdown table theme in pixels before the theme (StyleSpec) is made: the border
 * width (radius, -1 until set) and the cell padding.
 */
public final class StyleSpecBuilder {
    public int radius;
    public int padding;
}
