/*
 * Applies one entry of the FFmpeg view's subtitle menu: onClick sets the view's subtitle flags and
 * chosen subtitle for the mode, tells the view's listener if one is set, then closes the popup,
 * starts a subtitle load and schedules auto-hide.
 */
package unnamed;

import android.view.View;

import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;

/**
 * One entry of the FFmpeg view's subtitle menu: mode 1 automatic choice, mode 2 off, mode 3 the
 * given external subtitle. The choice is loaded and reported to the view's listener.
 */
public final class SubtitleItemClickListener implements View.OnClickListener {
    public final FfmpegAviFallbackView view;
    public final int mode;
    public final ExternalSubtitle subtitle;

    public SubtitleItemClickListener(FfmpegAviFallbackView view, int mode, ExternalSubtitle subtitle) {
        this.view = view;
        this.mode = mode;
        this.subtitle = subtitle;
    }

    @Override
    public void onClick(View pressed) {
        FfmpegAviFallbackView view = this.view;
        PlayerEventListener3 listener = view.listener;
        switch (mode) {
            case 1:
                view.subtitlesEnabled = true;
                view.autoSubtitleSelected = true;
                // The automatic choice is the first track in the view's list, or null when that
                // list is empty.
                view.selectedSubtitle = view.subtitleTracks.isEmpty() ? null : (ExternalSubtitle) view.subtitleTracks.get(0);
                if (listener != null) {
                    listener.enableAutoQuality();
                }
                break;
            case 2:
                view.subtitlesEnabled = false;
                // Off leaves selectedSubtitle as it was and only clears the two flags.
                view.autoSubtitleSelected = false;
                if (listener != null) {
                    listener.disableSubtitles();
                }
                break;
            // Every mode other than 1 or 2 takes the subtitle given at construction.
            default:
                view.subtitlesEnabled = true;
                view.autoSubtitleSelected = false;
                view.selectedSubtitle = subtitle;
                if (listener != null) {
                    listener.applyTrackSelection(subtitle);
                }
                break;
        }
        // These steps run for every mode, after the view's fields above are set.
        view.dismissPopup();
        view.startSubtitleLoad();
        view.scheduleAutoHide();
    }
}
