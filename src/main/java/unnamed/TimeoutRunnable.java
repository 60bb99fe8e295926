package unnamed;

import android.view.View;

/**
 * Deferred step. Kind 6 opens a PDF page cache's renderer off the main thread and then, on the
 * view's thread, drops the loading state (showing the error view when the document cannot be
 * opened). Kind 7 ends both phases of an SMB server search (NSD and WS-Discovery) when its time is up.
 */
public final class TimeoutRunnable implements Runnable {
    public final Object owner;
    public final Object target;
    public final int kind;

    public TimeoutRunnable(Object owner, Object target, int kind) {
        this.owner = owner;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6: {
                PdfPageCache cache = (PdfPageCache) owner;
                boolean opened = cache.ensureRenderer();
                ((View) target).post(() -> {
                    cache.hideLoading();
                    if (!opened && cache.errorView != null) {
                        cache.errorView.setVisibility(View.VISIBLE);
                    } else {
                        ((View) target).invalidate();
                    }
                });
                break;
            }
            default: {
                SearchSession session = (SearchSession) target;
                ((SmbServerFinder) owner).onPhaseFinished(session, true, "timeout");
                ((SmbServerFinder) owner).onPhaseFinished(session, false, "timeout");
                break;
            }
        }
    }
}
