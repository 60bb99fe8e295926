package unnamed;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.http.StreamProxyService;
import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;

/**
 * One Runnable for several posted tasks; kind picks the task and target is cast to its owner.
 * 4: sizes a shown PropertyDialog. 5: keeps an FfmpegAviFallbackView's state in step every
 * 500 ms while it plays. 8: stops a StreamProxyService once no stream of its mode remains.
 * 9: lays a SearchToolBar out again after its search field was shown or hidden.
 */
public final class IndexedListener implements Runnable {
    public final int kind;
    public final Object target;

    public IndexedListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                PropertyDialog dialog = (PropertyDialog) target;
                if (dialog.dialog != null && dialog.dialog.isShowing()) {
                    ViewDialogUtils.sizeDialogAfterLayout(dialog.dialog, R.dimen.dialog_max_width);
                }
                return;
            }
            case 5: {
                FfmpegAviFallbackView view = (FfmpegAviFallbackView) target;
                view.syncPlayerState();
                if (view.running && !view.paused && !view.closed) {
                    view.postDelayed(this, 500L);
                }
                return;
            }
            case 8: {
                StreamProxyService service = (StreamProxyService) target;
                if (!StreamProxyServer.cleanupAndCheckActive()
                        || !StreamProxyServer.hasStreamOfType(service.getServiceMode())) {
                    service.stopSelf();
                }
                return;
            }
            case 9:
                ((SearchToolBar) target).requestLayout();
                return;
            default:
                throw new IllegalStateException("Unknown task kind " + kind);
        }
    }
}
