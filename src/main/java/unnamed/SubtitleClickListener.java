package unnamed;

import android.view.View;

import com.jalsabex.app.R;
import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;

/**
 * Click listener whose kind selects the owner: kind 1 is the new-folder dialog's neutral button
 * (closes the dialog), kind 2 the FFmpeg fallback view's subtitle button and kind 4 the video
 * view's subtitle button (both open the subtitle list, or tell that there is none).
 */
public final class SubtitleClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public SubtitleClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1:
                ((NewFolderDialog) owner).dismissSafely();
                return;
            case 2: {
                FfmpegAviFallbackView fallbackView = (FfmpegAviFallbackView) owner;
                fallbackView.showSubtitleMenu(fallbackView.getContext().getText(R.string.error_option_not_surport));
                return;
            }
            default: {
                VideoControlsView view = (VideoControlsView) owner;
                view.showTrackListDialog(view.getContext().getText(R.string.error_option_not_surport));
            }
        }
    }
}
