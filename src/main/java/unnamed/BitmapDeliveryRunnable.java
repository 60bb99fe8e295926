package unnamed;

import android.graphics.Bitmap;

/**
 * Shows a rendered page on the main thread. The delivery's reference on the bitmap is dropped
 * here; the page stays pinned as the cache's primary bitmap while the view shows it.
 */
public final class BitmapDeliveryRunnable implements Runnable {
    public final PdfPageView view;
    public final int type;
    public final int pageIndex;
    public final Bitmap bitmap;

    public BitmapDeliveryRunnable(PdfPageView view, int type, int pageIndex, Bitmap bitmap) {
        this.view = view;
        this.type = type;
        this.pageIndex = pageIndex;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        PdfPageCache cache = view.controller;
        if (!view.detached && view.pageIndex == pageIndex && !bitmap.isRecycled()) {
            view.showPage(bitmap);
        }
        if (cache != null) {
            cache.releaseBitmap(bitmap);
        }
    }
}
