package unnamed;

/** A rendered PDF page in the page cache: the page and the size it was rendered at. */
public final class PageKey {
    public final int pageIndex;
    public final int width;
    public final int height;

    public PageKey(int pageIndex, int width, int height) {
        this.pageIndex = pageIndex;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PageKey)) {
            return false;
        }
        PageKey key = (PageKey) other;
        return pageIndex == key.pageIndex && width == key.width && height == key.height;
    }

    @Override
    public int hashCode() {
        return (pageIndex * 31 + width) * 31 + height;
    }
}
