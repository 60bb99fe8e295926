package unnamed;

/**
 * The FFmpeg fallback view's listener inside a VideoControlsView: every event goes on to the
 * playback controller's callback, and a change of the controls' visibility is also announced by
 * the VideoControlsView (its navigation buttons and its own visibility listener).
 */
public final class FallbackViewListener implements PlayerEventListener3 {
    public VideoControlsView playerView;
    public PlayerEventListener3 callback;

    @Override
    public void setEnabledState(boolean playing) {
        callback.setEnabledState(playing);
    }

    @Override
    public void applyTrackSelection(ExternalSubtitle subtitle) {
        callback.applyTrackSelection(subtitle);
    }

    @Override
    public void disableSubtitles() {
        callback.disableSubtitles();
    }

    @Override
    public void reportTrack(AudioCodecInfo track) {
        callback.reportTrack(track);
    }

    @Override
    public void resetFlag() {
        callback.resetFlag();
    }

    @Override
    public void showError(CharSequence message) {
        callback.showError(message);
    }

    @Override
    public void enableAutoQuality() {
        callback.enableAutoQuality();
    }

    @Override
    public void resetPlayback() {
        callback.resetPlayback();
    }

    @Override
    public void setAutoMode() {
        callback.setAutoMode();
    }

    @Override
    public void setControlsVisible(boolean visible) {
        VideoControlsView view = playerView;
        if (view != null) {
            view.notifyControlsVisibility(visible);
        }
        callback.setControlsVisible(visible);
    }
}
