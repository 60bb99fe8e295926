package unnamed;

/** A preview page view that takes every drag itself, so the preview pager does not page on it. */
public interface TouchPreviewView {
}
