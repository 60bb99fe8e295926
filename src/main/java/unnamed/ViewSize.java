package unnamed;

/** A width and height in pixels; valid only when both are positive. */
public final class ViewSize {
    public static final ViewSize EMPTY = new ViewSize(0, 0);

    public final int width;
    public final int height;

    public ViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean isValid() {
        return width > 0 && height > 0;
    }
}
