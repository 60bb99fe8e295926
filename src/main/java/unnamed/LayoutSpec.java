package unnamed;

/** Sizes of the markdown theme in pixels, set before the theme (SubtitleFormat) is built; -1 means unset. */
public final class LayoutSpec {
    public int marginStart;
    public int marginEnd;
    public int cornerRadius;
    public int iconSize;
    public int padding;
    public int borderWidth;
}
