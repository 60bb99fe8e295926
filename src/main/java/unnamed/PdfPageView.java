package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows one page of a PDF at a time, rendered by its {@link PdfPageCache}; scrolling down or up
 * (the page keys, through the cache's move, or a swipe up or down) turns to the next or previous
 * page.
 */
public final class PdfPageView extends ImageView implements SurfaceCallbacks {
    public PdfPageCache controller;
    /** The same cache, under the name the page release reads it. */
    public PdfPageCache pageCache;
    public volatile boolean detached;
    public int pageIndex;
    public Bitmap pageBitmap;
    /** The page last asked for, so a draw asks only once per page and size. */
    public PageKey requestedKey;
    /** A mostly vertical fling turns the page: up to the next one, down to the previous one. */
    public final GestureDetector swipeDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (Math.abs(velocityY) <= Math.abs(velocityX)) {
                return false;
            }
            if (velocityY < 0) {
                scrollDown();
            } else {
                scrollUp();
            }
            return true;
        }
    });

    public PdfPageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setController(PdfPageCache controller) {
        this.controller = controller;
        this.pageCache = controller;
    }

    /** Puts a delivered page on screen and pins it in the cache instead of the one it replaces. */
    public void showPage(Bitmap bitmap) {
        pageBitmap = bitmap;
        setImageBitmap(bitmap);
        PdfPageCache cache = controller;
        if (cache != null) {
            synchronized (cache.lock) {
                cache.secondaryBitmap = cache.primaryBitmap;
                cache.primaryBitmap = bitmap;
                cache.pinnedKey = requestedKey;
            }
        }
    }

    /** Forgets the page asked for, so the next draw asks again. */
    public void reset() {
        requestedKey = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        requestPage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** Asks the cache for the current page at the view's size; the render runs in the background. */
    public void requestPage() {
        PdfPageCache cache = controller;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (cache == null || detached || cache.renderer == null || width <= 0 || height <= 0) {
            return;
        }
        PageSize size = cache.getPageSize(pageIndex, width, height);
        if (size == null) {
            return;
        }
        PageKey key = new PageKey(pageIndex, size.width, size.height);
        if (key.equals(requestedKey)) {
            return;
        }
        requestedKey = key;
        RenderRequest request = new RenderRequest(this, pageIndex, width, height);
        if (cache.requestBitmap(key, request)) {
            cache.submitTask(() -> cache.renderTile(key));
        }
    }

    /** Turns to the given page when it exists. */
    public void showPageIndex(int index) {
        PdfPageCache cache = controller;
        if (cache == null || index < 0 || index >= cache.pageCount || index == pageIndex) {
            return;
        }
        pageIndex = index;
        requestedKey = null;
        invalidate();
    }

    @Override
    public void scrollDown() {
        showPageIndex(pageIndex + 1);
    }

    @Override
    public void scrollUp() {
        showPageIndex(pageIndex - 1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        super.onDetachedFromWindow();
    }
}
