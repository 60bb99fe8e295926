package unnamed;

/** A view that keeps its content clear of the window insets. */
public interface InsetsAware {
    void applyInsets(int left, int top, int right, int bottom);
}
