package unnamed;

/** The markdown table theme: border width and cell padding in pixels, taken from its builder. */
public final class StyleSpec {
    public final int borderWidth;
    public final int cellPadding;

    public StyleSpec(StyleSpecBuilder builder) {
        this.borderWidth = builder.radius;
        this.cellPadding = builder.padding;
    }
}
