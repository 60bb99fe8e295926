package unnamed;

/** Haptic feedback for scrolling: told when a scroll hits its limit and as it progresses. */
public interface ScrollFeedbackListener {
    void onScrollLimit(int inputDeviceId, int source, int axis, boolean isStart);

    void onScrollProgress(int inputDeviceId, int source, int axis, int deltaInPixels);
}
