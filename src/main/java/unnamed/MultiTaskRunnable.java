/*
 * A single Runnable that does one of three jobs, chosen by kind. It resolves a cue track's source
 * path for a CueSheetPlayer, shows a failure message on an FfmpegAviFallbackView, or searches
 * subtitles for a VideoPreloader. target and payload are cast according to kind, so a caller must
 * pair them with the matching kind. index carries a request number, a session id or a value passed
 * to IndexRequest, depending on the job.
 */
package unnamed;

import android.text.TextUtils;

import com.jalsabex.app.R;
import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;

import java.util.List;

public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final int index;

    /**
     * A shortcut for the subtitle job; kind 2 reaches the default branch, as does every kind other
     * than 0 and 1.
     */
    public MultiTaskRunnable(VideoPreloader target, LightMediaContext payload, int index) {
        this.kind = 2;
        this.target = target;
        this.payload = payload;
        this.index = index;
    }

    public MultiTaskRunnable(int index, int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CueSheetPlayer cuePlayer = (CueSheetPlayer) target;
                int requestIndex = index;
                // The request is checked again after resolveSourcePath, so a request that became
                // stale while the path was resolving posts nothing.
                if (cuePlayer.isCurrentRequest(requestIndex)) {
                    String sourcePath =
                            cuePlayer.resolveSourcePath(((CueTrack) payload).file, requestIndex);
                    if (cuePlayer.isCurrentRequest(requestIndex)) {
                        // The resolved path goes back through cuePlayer.handler instead of being
                        // applied on this thread.
                        cuePlayer.handler.post(new DispatchRunnable4(this, sourcePath, 1));
                    }
                }
                return;
            case 1:
                FfmpegAviFallbackView fallbackView = (FfmpegAviFallbackView) target;
                // Runs only while the view is open and the session id still matches, so a failure
                // from an older session is dropped.
                if (!fallbackView.closed && index == fallbackView.sessionId) {
                    String errorMessage = (String) payload;
                    // A null or empty message is replaced by the localized failure string.
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage =
                                fallbackView
                                        .getResources()
                                        .getString(R.string.fileone_video_ffmpeg_avi_failed);
                    }
                    fallbackView.startingLabel.setText(errorMessage);
                    fallbackView.release();
                    PlayerEventListener3 listener = fallbackView.listener;
                    // With a listener attached, the listener reports the error; otherwise the view
                    // shows its own controls.
                    if (listener != null) {
                        listener.showError(errorMessage);
                    } else {
                        fallbackView.showControls();
                    }
                }
                return;
            default:
                LightMediaContext loadInfo = (LightMediaContext) payload;
                // The search runs before the released check, so the returned list may need cleanup
                // even when nothing uses it.
                List downloadedSubs = SubtitleSearch.searchSubtitles(loadInfo.item);
                VideoPreloader preloader = (VideoPreloader) target;
                IndexRequest result = new IndexRequest(loadInfo, index);
                // A released preloader gets no update, and its search results are cleaned up at
                // once.
                if (preloader.released) {
                    SubtitleSearch.cleanupFiles(downloadedSubs);
                } else if (!preloader.mainHandler.post(
                        new LoaderUpdateTask(preloader, result, downloadedSubs, true))) {
                    // post returned false, so the update task will never run and the list is
                    // cleaned up here instead.
                    SubtitleSearch.cleanupFiles(downloadedSubs);
                }
        }
    }
}
