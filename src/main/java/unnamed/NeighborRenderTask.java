package unnamed;

/** Renders a neighbour of the shown PDF page ahead of time, then trims the cache around the shown page. */
public final class NeighborRenderTask implements Runnable {
    public final PdfPageCache cache;
    public final int pageIndex;
    public final int width;
    public final int height;
    public final int centerIndex;

    public NeighborRenderTask(PdfPageCache cache, int pageIndex, int width, int height, int centerIndex) {
        this.cache = cache;
        this.pageIndex = pageIndex;
        this.width = width;
        this.height = height;
        this.centerIndex = centerIndex;
    }

    @Override
    public void run() {
        if (!cache.tryAcquire()) {
            return;
        }
        try {
            PageSize size = cache.getPageSize(pageIndex, width, height);
            if (size == null) {
                return;
            }
            PageKey key = new PageKey(pageIndex, size.width, size.height);
            // A null request only registers the key; the first registration renders it.
            if (cache.requestBitmap(key, null)) {
                cache.renderTile(key);
            }
            synchronized (cache.lock) {
                cache.evictFarFrom(centerIndex);
            }
        } finally {
            cache.release();
        }
    }
}
