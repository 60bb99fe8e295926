/*
 * Handles audio focus changes for the fallback video view. Gaining focus resumes playback only
 * after a transient loss that interrupted playing and only if the view is not closed. Any loss
 * pauses the view, and a permanent loss also abandons focus.
 */
package unnamed;

import android.media.AudioManager;

import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;

public final class FfmpegAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final FfmpegAviFallbackView view;

    public FfmpegAudioFocusListener(FfmpegAviFallbackView ffmpegAviFallbackView) {
        this.view = ffmpegAviFallbackView;
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int i) {
        FfmpegAviFallbackView ffmpegAviFallbackView = this.view;
        int i2 = FfmpegAviFallbackView.INITIAL_STATE;
        boolean z = false;
        // 1 is AUDIOFOCUS_GAIN; focusDucked is cleared before play, so resuming happens once per
        // transient loss.
        if (i == 1) {
            ffmpegAviFallbackView.audioFocused = true;
            if (ffmpegAviFallbackView.focusDucked) {
                if (!ffmpegAviFallbackView.closed) {
                    ffmpegAviFallbackView.focusDucked = false;
                    ffmpegAviFallbackView.play();
                    return;
                }
                return;
            }
            return;
        }
        // -2 and -3 are the transient losses; focusDucked records whether playback was running so
        // a later gain can resume it.
        if (i == -2 || i == -3) {
            z = true;
        }
        ffmpegAviFallbackView.audioFocused = false;
        ffmpegAviFallbackView.focusDucked = z && !ffmpegAviFallbackView.paused;
        ffmpegAviFallbackView.applyPaused(true);
        if (!z) {
            ffmpegAviFallbackView.abandonAudioFocus();
        }
    }
}
