package unnamed;

import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;

/** Posted from the native status callback: shows the status text, unless the player was released since. */
public final class StatusTask implements Runnable {
    public final FfmpegAviFallbackView view;
    public final int token;
    public final String text;

    public StatusTask(FfmpegAviFallbackView view, int token, String text) {
        this.view = view;
        this.token = token;
        this.text = text;
    }

    @Override
    public void run() {
        if (view.closed || token != view.sessionId) {
            return;
        }
        view.startingLabel.setText(text);
    }
}
