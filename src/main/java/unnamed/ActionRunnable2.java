/*
 * Deferred task that does one of two jobs, chosen by an action code. Code 0 asks a preview pager
 * adapter to prefetch around an index, unless the adapter has been destroyed. Any other code
 * releases the bitmap shown by a PDF page view.
 */
package unnamed;

import android.graphics.Bitmap;

public final class ActionRunnable2 implements Runnable {
    // 0: prefetch around the index in a pager adapter, otherwise: release the page bitmap of a page view
    public final int action;

    /**
     * Holds a PreviewPagerAdapter for action 0 and a PdfPageView for any other action, because run
     * casts it to match the code.
     */
    public final Object target;

    public final int index;

    public ActionRunnable2(int index, int action, Object target) {
        this.action = action;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                PreviewPagerAdapter previewPagerAdapter = (PreviewPagerAdapter) this.target;
                if (!previewPagerAdapter.destroyed) {
                    previewPagerAdapter.prefetchAround(this.index);
                }
                return;
            default:
                // The release is skipped when the view has since been bound to another page, so a
                // late task never clears a newer bitmap.
                if (this.index == ((PdfPageView) this.target).pageIndex) {
                    Bitmap bitmap = ((PdfPageView) this.target).pageBitmap;
                    ((PdfPageView) this.target).setImageBitmap(null);
                    ((PdfPageView) this.target).pageBitmap = null;
                    PdfPageCache pdfPageCache = ((PdfPageView) this.target).pageCache;
                    if (pdfPageCache != null) {
                        // Under the cache lock, only slots that still hold this exact bitmap are
                        // cleared, and the cache is then trimmed.
                        synchronized (pdfPageCache.lock) {
                            if (pdfPageCache.primaryBitmap == bitmap) {
                                pdfPageCache.primaryBitmap = null;
                            }
                            if (pdfPageCache.secondaryBitmap == bitmap) {
                                pdfPageCache.secondaryBitmap = null;
                            }
                            pdfPageCache.trimToSize();
                        }
                    }
                    ((PdfPageView) this.target).reset();
                    return;
                }
                return;
        }
    }
}
