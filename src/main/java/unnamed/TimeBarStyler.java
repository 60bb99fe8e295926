package unnamed;

import android.content.Context;
import android.graphics.Color;

import androidx.media3.ui.DefaultTimeBar;

/** The player time bar's look, shared by the ExoPlayer controls and the FFmpeg fallback view. */
public final class TimeBarStyler {
    private TimeBarStyler() {
    }

    /** Accent-coloured played part and scrubber, translucent white buffered and unplayed parts. A null bar is left alone. */
    public static void style(Context context, DefaultTimeBar timeBar) {
        if (timeBar == null) {
            return;
        }
        int accent = VideoControlsView.accentColor;
        timeBar.setPlayedColor(accent);
        timeBar.setScrubberColor(accent);
        timeBar.setBufferedColor(Color.argb(120, 255, 255, 255));
        timeBar.setUnplayedColor(Color.argb(60, 255, 255, 255));
    }
}
