package unnamed;

import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;

import java.util.List;

/**
 * Posted from the native audio-track callback: takes the stream list (AudioCodecInfo), the
 * native default stream, the stream actually decoded and whether that choice was automatic.
 */
public final class TracksAvailableTask implements Runnable {
    public final FfmpegAviFallbackView view;
    public final int token;
    public final List tracks;
    public final int defaultStreamIndex;
    public final int selectedStreamIndex;
    public final boolean automatic;

    public TracksAvailableTask(FfmpegAviFallbackView view, int token, List tracks, int defaultStreamIndex,
                               int selectedStreamIndex, boolean automatic) {
        this.view = view;
        this.token = token;
        this.tracks = tracks;
        this.defaultStreamIndex = defaultStreamIndex;
        this.selectedStreamIndex = selectedStreamIndex;
        this.automatic = automatic;
    }

    @Override
    public void run() {
        if (view.closed || token != view.sessionId) {
            return;
        }
        view.audioTracks = tracks;
        view.defaultAudioTrack = defaultStreamIndex;
        view.activeAudioTrack = selectedStreamIndex;
        view.autoAudioTrack = automatic;
    }
}
