package unnamed;

/** Decides whether a preloading period may load more. */
public interface PreloadControl {
    boolean shouldContinueLoading(LoadParameters parameters);
}
