package unnamed;

/** Hears the video controls being shown or hidden. */
public interface ControlsVisibilityListener {
    void onControlsVisibilityChanged(boolean visible);
}
