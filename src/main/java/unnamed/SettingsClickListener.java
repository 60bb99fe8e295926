package unnamed;

import android.view.View;

/**
 * Click on the video view's visible settings button: opens the playback speed menu next to it
 * (the FFmpeg fallback, which has no speed, hides its settings button).
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final VideoControlsView view;

    public SettingsClickListener(int kind, VideoControlsView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        new PlaybackSpeedClickListener(view, v).onClick(v);
    }
}
