/*
 * Renders PDF pages to bitmaps with PdfRenderer and caches them in an access-ordered map, guarded
 * together with pending renders and reference counts by one lock. requestBitmap serves a cached
 * bitmap, queues behind an in-flight render, or registers a new pending list and returns true.
 * renderTile then renders, stores and delivers the bitmap to every waiter outside the lock,
 * prefetching neighbouring pages. Each handed-out bitmap carries a reference count, and counted or
 * pinned bitmaps are never evicted. Active users are counted, so close tears down only after the
 * last release.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class PdfPageCache extends BaseMediaSession
{
  /**
   * Written by close() without the lock and read by tryAcquire and ensureRenderer, hence volatile.
   */
  public volatile boolean released;

  public final Object lock = new Object();
  // access-ordered, so iteration starts at the least recently used entry
  public final LinkedHashMap lruCache = new LinkedHashMap(4, 0.75f, true);
  /**
   * A present list means a render for that key is in flight; later requests for the key join it
   * instead of rendering again.
   */
  public final HashMap pendingRequests = new HashMap();
  /**
   * Outstanding holders per bitmap; any bitmap listed here counts as pinned in isPinned and
   * survives eviction.
   */
  public final HashMap bitmapRefCounts = new HashMap();
  public final AtomicInteger activeUsers = new AtomicInteger(0);

  public PdfRenderer renderer;
  public volatile int pageCount;

  /**
   * Zero or less means not yet computed; trimToSize fills it on first use.
   */
  public int maxCacheBytes;

  public Bitmap primaryBitmap;
  public Bitmap secondaryBitmap;
  /**
   * When set, releaseBitmap evicts by distance from this key's page rather than by size alone.
   */
  public PageKey pinnedKey;
  /** Shown in place of the page when the document cannot be opened. */
  public View errorView;

  public PdfPageCache(Context context, String path)
  {
    super(context, path);
  }

  /**
   * Tells the view that no bitmap came out of a render by posting an ActionRunnable2 with the
   * request's type; detached views are skipped and any exception is swallowed.
   */
  public static void postInvalidate(RenderRequest request)
  {
    if (request == null)
      return;

    PdfPageView pdfPageView = request.view;
    try
    {
      int reason = request.type;

      if (pdfPageView.detached)
        return;

      pdfPageView.post(new ActionRunnable2(reason, 1, pdfPageView));
    }
    catch (Exception e)
    {
      return;
    }

  }

  @Override
  public final boolean isFixedSize()
  {
    return true;
  }

  @Override
  public final boolean isCacheable()
  {
    return true;
  }

  /**
   * The second check covers close() running between the first check and the increment: release()
   * then undoes the increment and tears down if this was the last user. A true result obliges the
   * caller to call release() later.
   */
  public final boolean tryAcquire()
  {
    if (this.released)
      return false;

    this.activeUsers.incrementAndGet();

    if (this.released)
    {
      release();
      return false;
    }

    return true;
  }

  /**
   * With users still active, teardown waits for the last release().
   */
  public final void close()
  {
    this.released = true;
    if (this.activeUsers.get() == 0)
      evictAll();
  }

  /**
   * Waiting requests are dropped without notification, and all reference counts go, so no bitmap
   * stays pinned.
   */
  public final void evictAll()
  {
    synchronized (this.lock)
    {
      this.pendingRequests.clear();
      this.bitmapRefCounts.clear();

      Iterator iterator = this.lruCache.values().iterator();
      while (iterator.hasNext())
      {
        Bitmap bitmap = (Bitmap)iterator.next();
        if ((bitmap != null) && (!bitmap.isRecycled()))
          bitmap.recycle();
      }
      this.lruCache.clear();
      this.primaryBitmap = null;
      this.secondaryBitmap = null;

      if (this.renderer != null)
      {
        this.renderer.close();
        this.renderer = null;
      }
    }
  }

  /**
   * Fits the page into the bounds keeping its aspect ratio, enlarges it 1.6 times, then caps the
   * area. For example, 612x792 within 1080x1920 fits as is, becomes 979x1267 and, under the cap,
   * is returned. Null means the renderer could not open or the page failed.
   */
  public final PageSize getPageSize(int pageIndex, int maxWidth, int maxHeight)
  {
    synchronized (this.lock)
    {
      if (!ensureRenderer())
        return null;

      PdfRenderer.Page page = null;
      try
      {
        page = this.renderer.openPage(pageIndex);
        int width = page.getWidth();
        int height = page.getHeight();
        Point point;

        if ((width > 0) && (height > 0) && (maxWidth > 0) && (maxHeight > 0))
        {
          if ((width <= maxWidth) && (height <= maxHeight))
          {
            point = new Point(width, height);
          }
          else
          {
            // The tighter bound wins: 2000x3000 into 1080x1920 gives min(0.54, 0.64) = 0.54, so
            // 1080x1620.
            float scale = Math.min(maxWidth / (float)width, maxHeight / (float)height);
            int scaledWidth = Math.max(1, (int)(width * scale));
            int scaledHeight = Math.max(1, (int)(height * scale));
            point = new Point(scaledWidth, scaledHeight);
          }
        }
        else
        {
          // Non-positive page or bound sizes end as a 1x1 result after the zoom step's Math.max.
          point = new Point(0, 0);
        }

        float zoom = 1.6F;
        int zoomWidth = Math.max(1, Math.round(point.x * zoom));
        int zoomHeight = Math.max(1, Math.round(point.y * zoom));

        int width2 = Math.max(1, zoomWidth);
        int height2 = Math.max(1, zoomHeight);
        long pixels = (long)width2 * height2;
        long maxPixels = 7340032L;
        if (pixels > maxPixels)
        {
          // One square-root factor shrinks both sides equally, so the area lands at the cap and
          // flooring keeps it below. For example, 3200x4800 (15,360,000) scales by about 0.6913 to
          // 2212x3318.
          double scale = Math.sqrt((double)maxPixels / pixels);
          int finalWidth = Math.max(1, (int)Math.floor(width2 * scale));
          int finalHeight = Math.max(1, (int)Math.floor(height2 * scale));
          point = new Point(finalWidth, finalHeight);
        }
        else
        {
          point = new Point(width2, height2);
        }

        return new PageSize(point.x, point.y);
      }
      catch (Throwable t)
      {
        return null;
      }
      finally
      {
        if (page != null)
          page.close();
      }
    }
  }

  /**
   * Tears down only when the last user leaves after close() has already run.
   */
  public final void release()
  {
    if ((this.activeUsers.decrementAndGet() == 0) && (this.released))
      evictAll();
  }

  /**
   * Drops one holder's reference, then evicts, since the bitmap may have just become unpinned.
   */
  public final void releaseBitmap(Bitmap bitmap)
  {
    synchronized (this.lock)
    {
      releaseRef(bitmap);
      if (this.pinnedKey != null)
        evictFarFrom(this.pinnedKey.pageIndex);
      else
        trimToSize();
    }
  }

  /**
   * Callers in this class hold the lock; recycled bitmaps are not counted.
   */
  public final void retainBitmap(Bitmap bitmap)
  {
    if (bitmap.isRecycled())
      return;

    HashMap map = this.bitmapRefCounts;
    Integer count = (Integer)map.get(bitmap);
    map.put(bitmap, count != null ? Integer.valueOf(count.intValue() + 1) : Integer.valueOf(1));
  }

  /**
   * An unknown bitmap is a no-op; a count of 1 removes the entry, which unpins the bitmap.
   */
  public final void releaseRef(Bitmap bitmap)
  {
    HashMap map = this.bitmapRefCounts;
    Integer count = (Integer)map.get(bitmap);
    if (count == null)
      return;
    if (1 >= count.intValue())
      map.remove(bitmap);
    else
      map.put(bitmap, Integer.valueOf(count.intValue() - 1));
  }

  /**
   * Returns true only when it has just created the pending list for the key, so no render is in
   * flight yet. A cache hit or a joined render returns false; with a null request, a hit does
   * nothing.
   */
  public final boolean requestBitmap(PageKey key, RenderRequest request)
  {
    synchronized (this.lock)
    {
      if (this.released)
        return false;

      Bitmap bitmap = (Bitmap)this.lruCache.get(key);
      // Recycled entries are dropped so the page gets rendered again instead of served.
      if ((bitmap == null) || (bitmap.isRecycled()))
      {
        this.lruCache.remove(key);
        bitmap = null;
      }

      if (bitmap != null)
      {
        if (request != null)
        {
          retainBitmap(bitmap);
          deliverBitmap(request, bitmap);
          prefetchNeighbors(request.pageIndex, request.width, request.height);
        }
        return false;
      }

      List renderRequests = (List)this.pendingRequests.get(key);
      if (renderRequests != null)
      {
        if (request != null)
          renderRequests.add(request);
        return false;
      }

      ArrayList newRenderRequests = new ArrayList();
      if (request != null)
        newRenderRequests.add(request);
      this.pendingRequests.put(key, newRenderRequests);
      return true;
    }
  }

  /**
   * Renders under the lock, then hands the bitmap out in a second short lock section. A null
   * bitmap, from a failed renderer or render, makes every waiter get postInvalidate instead.
   */
  public final void renderTile(PageKey key)
  {
    Bitmap bitmap = null;
    boolean rendered = false;
    synchronized (this.lock)
    {
      if (ensureRenderer())
      {
        Bitmap cached = (Bitmap)this.lruCache.get(key);
        if ((cached == null) || (cached.isRecycled()))
        {
          this.lruCache.remove(key);
          cached = null;
        }
        bitmap = cached;

        if (bitmap == null)
        {
          PdfRenderer.Page page = null;
          try
          {
            page = this.renderer.openPage(key.pageIndex);
            bitmap = Bitmap.createBitmap(key.width, key.height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // -1 is opaque white (0xFFFFFFFF), filled before the page draws.
            canvas.drawColor(-1);
            page.render(bitmap, null, null, 1);

            if ((bitmap != null) && (!bitmap.isRecycled()))
            {
              Bitmap previous = (Bitmap)this.lruCache.put(key, bitmap);
              // A replaced bitmap is recycled only when nothing pins it; pinned holders keep using
              // it.
              if ((previous != null) && (previous != bitmap) &&
                  (!previous.isRecycled()) && (!isPinned(key, previous)))
              {
                previous.recycle();
              }
              // the new bitmap holds a reference of its own until every waiter has taken one
              retainBitmap(bitmap);
              rendered = true;
              // The fresh bitmap is pinned by its own reference here, so trimming evicts older
              // entries instead.
              trimToSize();
            }
          }
          catch (Throwable t)
          {
            if ((bitmap != null) && (!bitmap.isRecycled()))
              bitmap.recycle();
            bitmap = null;
          }
          finally
          {
            if (page != null)
              page.close();
          }
        }
      }
    }

    // 快照 pending 队列后只在锁内短暂取出，投递 UI 时不持 lock
    List waiting = null;
    synchronized (this.lock)
    {
      waiting = (List)this.pendingRequests.remove(key);
    }

    // rendered is false on a cache hit, where no reference of its own was taken, so there is
    // nothing to release.
    if ((waiting == null) || (waiting.isEmpty()))
    {
      if (rendered)
        releaseBitmap(bitmap);
      return;
    }

    Iterator iterator = waiting.iterator();
    while (iterator.hasNext())
    {
      RenderRequest waitingRequest = (RenderRequest)iterator.next();
      if (bitmap == null)
      {
        postInvalidate(waitingRequest);
      }
      else
      {
        // Each waiter gets its own reference before delivery; the view or deliverBitmap releases
        // it later.
        synchronized (this.lock)
        {
          retainBitmap(bitmap);
        }
        deliverBitmap(waitingRequest, bitmap);
        prefetchNeighbors(waitingRequest.pageIndex, waitingRequest.width, waitingRequest.height);
      }
    }

    // Released last so the count cannot reach zero while waiters are still being handed the
    // bitmap.
    if (rendered)
      releaseBitmap(bitmap);
  }

  /**
   * Whenever the bitmap cannot reach the view, the reference taken for this request is returned:
   * through the view's controller when detached or when posting fails, otherwise to this cache.
   */
  public final void deliverBitmap(RenderRequest request, Bitmap bitmap)
  {
    if (request == null)
      return;

    PdfPageView v = request.view;
    try
    {
      int t = request.type;
      int pageIndex = request.pageIndex;

      if (v.detached)
      {
        PdfPageCache c = v.controller;
        if (c != null)
          c.releaseBitmap(bitmap);
        return;
      }

      boolean success = v.post(new BitmapDeliveryRunnable(v, t, pageIndex, bitmap));
      if (!success)
      {
        PdfPageCache c = v.controller;
        if (c != null)
          c.releaseBitmap(bitmap);
      }
    }
    catch (Exception e)
    {
      releaseBitmap(bitmap);
    }
  }

  /**
   * Opens the renderer lazily. released is checked again after the file checks and after opening,
   * because close() can run meanwhile without the lock; a failing file calls close().
   */
  public final boolean ensureRenderer()
  {
    synchronized (this.lock)
    {
      if (this.released)
        return false;
      if (this.renderer != null)
        return true;

      ParcelFileDescriptor parcelFileDescriptor = null;
      try
      {
        if (TextUtils.isEmpty(path))
        {
          close();
          return false;
        }

        File file = new File(path);
        if ((!file.isFile()) || (!file.canRead()))
        {
          close();
          return false;
        }

        if (this.released)
          return false;

        parcelFileDescriptor = ParcelFileDescriptor.open(file, 268435456);
        if (this.released)
        {
          // the descriptor is closed in the finally block
          return false;
        }
        this.renderer = new PdfRenderer(parcelFileDescriptor);
        // the renderer owns the descriptor from here on
        parcelFileDescriptor = null;
        // A document without pages counts as unopenable.
        this.pageCount = this.renderer.getPageCount();
        if (this.pageCount <= 0)
        {
          close();
          return false;
        }

        // Page 0 must open, or the exception path closes the cache.
        PdfRenderer.Page page = this.renderer.openPage(0);
        try
        {
          Point point = new Point(page.getWidth(), page.getHeight());
        }
        finally
        {
          page.close();
        }

        return true;
      }
      catch (Exception e)
      {
        close();
        return false;
      }
      finally
      {
        if (parcelFileDescriptor != null)
        {
          try
          {
            parcelFileDescriptor.close();
          }
          catch (IOException ignored)
          {
          }
        }
      }
    }
  }

  /**
   * Fills in the byte limit on first use, then evicts least recently used unpinned bitmaps until
   * the total fits. For example, memory class 128 gives 128 * 1048576 / 5 = 26,843,545, inside the
   * clamp, so that is the limit.
   */
  public final void trimToSize()
  {
    int limit = this.maxCacheBytes;
    if (limit <= 0)
    {
      if (this.context == null)
      {
        limit = 18874368;
        this.maxCacheBytes = limit;
      }
      else
      {
        ActivityManager manager = (ActivityManager)this.context.getSystemService("activity");
        int memoryClass = (manager != null) ? manager.getMemoryClass() : 128;
        int dynamicLimit = memoryClass * 1048576 / 5;
        dynamicLimit = Math.max(18874368, Math.min(56623104, dynamicLimit));
        limit = dynamicLimit;
        this.maxCacheBytes = limit;
      }
    }

    // Each pass recounts live bitmaps and removes one entry; it stops when the total fits or every
    // entry is pinned.
    while (true)
    {
      int total = 0;
      Iterator iterator = this.lruCache.values().iterator();
      while (iterator.hasNext())
      {
        Bitmap bitmap = (Bitmap)iterator.next();
        if ((bitmap != null) && (!bitmap.isRecycled()))
          total += bitmap.getByteCount();
      }

      if (total <= limit)
        return;

      Iterator iterator2 = this.lruCache.entrySet().iterator();
      boolean found = false;
      while (iterator2.hasNext())
      {
        Map.Entry entry = (Map.Entry)iterator2.next();
        PageKey key = (PageKey)entry.getKey();
        Bitmap value = (Bitmap)entry.getValue();
        if (isPinned(key, value))
          continue;
        found = true;
        break;
      }

      if (!found)
        return;

      iterator2 = this.lruCache.entrySet().iterator();
      // Safe: found implies the map has at least one entry.
      Map.Entry candidate = (Map.Entry)iterator2.next();
      while (isPinned((PageKey)candidate.getKey(), (Bitmap)candidate.getValue()) && (iterator2.hasNext()))
        candidate = (Map.Entry)iterator2.next();

      if (isPinned((PageKey)candidate.getKey(), (Bitmap)candidate.getValue()))
        return;

      Bitmap toRemove = (Bitmap)candidate.getValue();
      iterator2.remove();
      if ((toRemove != null) && (!toRemove.isRecycled()))
        toRemove.recycle();
    }
  }

  /**
   * Bitmaps are compared by identity with the primary and secondary fields; a key matching
   * pinnedKey pins whatever bitmap it holds.
   */
  public final boolean isPinned(PageKey key, Bitmap bitmap)
  {
    return ((key != null) && (key.equals(this.pinnedKey))) ||
        (bitmap == this.primaryBitmap) ||
        (bitmap == this.secondaryBitmap) ||
        (this.bitmapRefCounts.containsKey(bitmap));
  }

  /**
   * Keeps unpinned pages within one of pageIndex regardless of size, so index 5 keeps 4, 5 and 6,
   * then trims the rest by size. Shown callers hold the lock.
   */
  public final void evictFarFrom(int pageIndex)
  {
    Iterator iterator = this.lruCache.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      PageKey key = (PageKey)entry.getKey();
      Bitmap bitmap = (Bitmap)entry.getValue();
      if (isPinned(key, bitmap))
        continue;
      int distance = Math.abs(key.pageIndex - pageIndex);
      if (distance <= 1)
        continue;
      iterator.remove();
      if ((bitmap != null) && (!bitmap.isRecycled()))
        bitmap.recycle();
    }
    trimToSize();
  }

  /**
   * Stepping by 2 visits only p-1 and p+1; for p = 0 with three pages, only page 1 is queued. A
   * task that cannot be submitted triggers eviction at once, and eviction runs again at the end.
   */
  public final void prefetchNeighbors(int p, int w, int h)
  {
    for (int i = p - 1; i <= p + 1; i += 2)
    {
      if ((i >= 0) && (i < this.pageCount))
      {
        boolean posted = submitTask(new NeighborRenderTask(this, i, w, h, p));
        if ((!posted) && (!this.released))
          synchronized (this.lock)
          {
            evictFarFrom(p);
          }
      }
    }

    synchronized (this.lock)
    {
      evictFarFrom(p);
    }
  }

  @Override
  public final void onStop()
  {
    super.onStop();
    // Teardown is deferred while users still hold the cache.
    close();
  }

  @Override
  public final SurfaceCallbacks createView(Context context)
  {
    PdfPageView v = new PdfPageView(context);
    v.setController(this);
    this.contentView = v;
    showLoading();
    // If the timeout task cannot be submitted, loading is hidden and the error view, when present,
    // is shown instead.
    boolean posted = submitTask(new TimeoutRunnable(this, v, 6));
    if (!posted)
    {
      hideLoading();
      if (this.errorView != null)
        this.errorView.setVisibility(View.VISIBLE);
    }
    return v;
  }

  /**
   * the preview's page keys (PreviewPagerAdapter.onKeyEvent) turn the page while there is one in
   * that direction; at either end the key is left to the pager
   */
  @Override
  public final boolean move(int direction)
  {
    // Only reports whether a page exists in that direction, without changing the page; for
    // example, index 0 with direction -1 gives -1, so false.
    if (!(this.contentView instanceof PdfPageView))
      return false;
    int index = ((PdfPageView) this.contentView).pageIndex + direction;
    return (index >= 0) && (index < this.pageCount);
  }

  @Override
  public final void next()
  {
    ((PdfPageView) this.contentView).scrollDown();
  }

  @Override
  public final void previous()
  {
    ((PdfPageView) this.contentView).scrollUp();
  }
}
