package unnamed;

import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;

/**
 * Runnables of several owners; kind picks the owner's type and the step.
 * 6: BrowserTransportFragment, posted after 200, 600 and 1500 ms: the server address and pairing
 *    code are read again, since the bound service may not have them at once.
 * 5: FfmpegAviFallbackView, the long-press timeout of a held button passed: the press is reset.
 * 3: PopupMenu2, a picked row's delay passed (showDelayed): the menu closes.
 */
public final class SeekHideTask implements Runnable {
    public final int kind;
    public final Object target;

    public SeekHideTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                ((FfmpegAviFallbackView) target).clearPressState();
                return;
            case 6:
                ((BrowserTransportFragment) target).updateUrl();
                return;
            case 3:
                ((PopupMenu2) target).dismiss(true);
                return;
            default:
                return;
        }
    }
}
