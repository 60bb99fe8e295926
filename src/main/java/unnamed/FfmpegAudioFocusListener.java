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
        int i2 = FfmpegAviFallbackView.DEFAULT_STATE;
        boolean z = false;
        // On focus gain, playback resumes only if an earlier transient loss asked for it and
        // resuming is not blocked.
        if (i == 1) {
            ffmpegAviFallbackView.hasAudioFocus = true;
            if (ffmpegAviFallbackView.resumeOnFocusGain) {
                if (!ffmpegAviFallbackView.resumeBlocked) {
                    ffmpegAviFallbackView.resumeOnFocusGain = false;
                    ffmpegAviFallbackView.setPaused(false);
                    return;
                }
                return;
            }
            return;
        }
        // -2 and -3 are the transient losses, including duck; both still pause. Resume is
        // scheduled only if the user had not paused. Any other loss also calls onFocusLost.
        if (i == -2 || i == -3) {
            z = true;
        }
        ffmpegAviFallbackView.hasAudioFocus = false;
        ffmpegAviFallbackView.resumeOnFocusGain = z && !ffmpegAviFallbackView.pausedByUser;
        ffmpegAviFallbackView.setPaused(true);
        if (!z) {
            ffmpegAviFallbackView.onFocusLost();
        }
    }
}
