/*
 * Plays an image sequence stored as a directory whose "info" file lists the frames, drawing one
 * bitmap at a time, scaled down to fit and centred. setSrc resets all state, parses the list and
 * starts loading. loadNextFrame reuses a cached bitmap or launches a BitmapLoadTask. deliverFrame
 * holds a frame back through handler message 1 until the current frame's delay has passed, and
 * showFrame displays it; while state is 3, showFrame then requests the next frame. generation is
 * bumped on every source change or teardown and handed to each task, and detaching tears
 * everything down through cancelLoading.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

public final class FrameSequenceView extends View implements ScrollableLayout {
    /**
     * At most one load runs at a time. loadNextFrame returns while this is non-null, and setSrc,
     * pauseLoading and cancelLoading cancel and clear it.
     */
    public BitmapLoadTask loadTask = null;
    /**
     * FileSizeEntry items parsed from the info file; each entry's size field holds the frame delay
     * in milliseconds, not a byte count.
     */
    public final ArrayList frames = new ArrayList<>();
    public int frameWidth = 0;
    public int frameHeight = 0;
    public boolean sizeKnown = false;
    public Bitmap currentBitmap = null;
    /**
     * -1 means no frame has been shown since the last reset. loadNextFrame then starts at frame 0,
     * and deliverFrame shows without waiting.
     */
    public int currentIndex = -1;
    /**
     * Wall-clock time at which currentIndex was shown. deliverFrame uses it to work out how much
     * of that frame's delay remains.
     */
    public long lastFrameTime = -1;
    /**
     * Read by loadNextFrame as SoftReference<Bitmap> values keyed by frame index; clearCache
     * recycles whatever is still reachable.
     */
    public final RecentEntriesMap bitmapCache = new RecentEntriesMap(16, 0.75f, true);
    public boolean autoStart = false;
    /**
     * 1 after a reset (onDraw paints nothing), 2 after pauseLoading or a setSrc without autoStart,
     * 3 while playing; only 3 makes showFrame chain the next load.
     */
    public int state = 1;
    public final Paint paint = new Paint();
    public final Rect bounds = new Rect();
    /**
     * Incremented by each setSrc and cancelLoading; the value current at launch is passed to every
     * BitmapLoadTask.
     */
    public int generation;
    public String srcPath;
    public final LoaderHandler handler = new LoaderHandler(this);
    /**
     * Set by cancelLoading and cleared on attach; while it is true, loadNextFrame, showFrame and
     * deliverFrame return at once. It is volatile so that its writes are visible across threads.
     */
    public volatile boolean detached = false;

    public FrameSequenceView(Context context) {
        super(context);
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    /**
     * A null, empty or non-directory path is ignored and the current sequence keeps playing.
     * Otherwise the old sequence is torn down before parsing, so a failed parse leaves the view
     * drawing nothing.
     */
    public void setSrc(String src) {
        if (TextUtils.isEmpty(src)) return;

        File f = new File(src);
        if (!(f.exists() && f.isDirectory())) return;

        // Releases the hold taken by retain for the previous source, pairing with the retain
        // further down.
        if (!TextUtils.isEmpty(this.srcPath)) {
            GifFrameExtractor.release(getContext(), this.srcPath);
            this.srcPath = null;
        }
        // Bumped before the old task is cancelled, so any task already launched carries an older
        // generation than the view.
        this.generation++;
        if (this.loadTask != null && !this.loadTask.cancelled) this.loadTask.cancel();
        this.loadTask = null;
        // Drops any frame still waiting in the handler for its delay to expire.
        this.handler.removeMessages(1);
        recycleBitmap(this.currentBitmap);
        this.currentBitmap = null;
        clearCache();
        this.currentIndex = -1;
        this.lastFrameTime = -1;
        this.frameWidth = 0;
        this.frameHeight = 0;
        this.sizeKnown = false;
        this.state = 1;
        this.frames.clear();
        this.bitmapCache.clear();
        boolean loaded = false;
        // Each line of the "info" file holds a frame name and its delay in milliseconds;
        // reading stops at the first empty line.
        File infoFile = new File(StringConcat.concat(StringUtils.normalizePath(src), File.separator, "info"));
        if (infoFile.exists()) {
            try {
                boolean hasFrames = false;
                try (BufferedReader reader = new BufferedReader(new FileReader(infoFile))) {
                    String line = reader.readLine();
                    while (true) {
                        // readLine returns null at end of file, which isEmpty also treats as the
                        // end, so a file without a trailing blank line still loads.
                        if (TextUtils.isEmpty(line)) {
                            hasFrames = !this.frames.isEmpty();
                            break;
                        }
                        // Sequences with too many frames are rejected.
                        if (this.frames.size() >= 1000) {
                            // The check runs before every non-empty line, so exactly 1000 frames
                            // can load. A 1001st non-empty line, even an unparsable one, clears
                            // the list and leaves hasFrames false.
                            this.frames.clear();
                            break;
                        }
                        // Only lines with exactly two space-separated fields count. "a 40" parses,
                        // but "a 40 x" and "a  40" are skipped, because the double space yields an
                        // empty middle field.
                        String[] parts = line.split(" ");
                        if (parts != null && parts.length == 2) {
                            try {
                                String name = parts[0];
                                Long delay = Long.valueOf(parts[1]);
                                FileSizeEntry entry = new FileSizeEntry();
                                entry.name = name;
                                // Zero or negative delays fall back to 100 ms: "f 0" gets 100 and
                                // "f 40" gets 40. A non-numeric delay throws NumberFormatException
                                // and the line is skipped.
                                entry.size = delay != null && delay.longValue() > 0L ? delay.longValue() : 100L;
                                this.frames.add(entry);
                            } catch (NumberFormatException ignored) {
                            }
                        }
                        line = reader.readLine();
                    }
                }
                // Only a read that reached an empty line or end of file with at least one frame
                // counts; an I/O error leaves loaded false.
                loaded = hasFrames;
            } catch (Exception ignored) {
            }
        }
        if (loaded) {
            // The release in cancelLoading or the next setSrc runs only while srcPath is set, so
            // it pairs with this retain.
            GifFrameExtractor.retain(src);
            this.srcPath = src;
            this.sizeKnown = false;
            if (this.autoStart) {
                if (this.state != 3) {
                    this.state = 3;
                    this.loadNextFrame();
                }
            } else {
                // Without autoStart the first frame is still fetched and shown, but showFrame does
                // not chain further loads in state 2.
                this.state = 2;
                this.loadNextFrame();
            }
        }
    }

    /**
     * Full teardown used on detach. Afterwards frames is empty, so nothing plays after reattaching
     * until setSrc is called again.
     */
    public final void cancelLoading() {
        this.detached = true;
        this.generation++;
        // Cancels the task and pending frame messages; the state 2 it sets is overwritten with 1
        // below.
        this.pauseLoading();
        if (this.loadTask != null && !this.loadTask.cancelled) this.loadTask.cancel();
        this.loadTask = null;
        recycleBitmap(this.currentBitmap);
        this.currentBitmap = null;
        this.currentIndex = -1;
        this.frames.clear();
        clearCache();
        this.state = 1;
        // Removes every pending handler message, not only what 1, so no delayed frame arrives
        // after teardown.
        this.handler.removeCallbacksAndMessages(null);
        if (!TextUtils.isEmpty(this.srcPath)) {
            GifFrameExtractor.release(getContext(), this.srcPath);
            this.srcPath = null;
        }
    }

    /**
     * Does nothing when already in state 2. Otherwise it cancels the running task and any delayed
     * frame, keeping currentIndex so a later load continues with the following frame.
     */
    public final void pauseLoading() {
        if (this.state == 2) return;
        this.state = 2;
        if (this.loadTask != null && !this.loadTask.cancelled) this.loadTask.cancel();
        this.loadTask = null;
        this.handler.removeMessages(1);
    }

    public final void loadNextFrame() {
        if (this.detached) return;
        if (this.frames.isEmpty() || this.loadTask != null) return;

        int next = 0;
        // Advances one frame and wraps after the last: with 3 frames, currentIndex -1 gives 0, 0
        // gives 1, 1 gives 2, and 2 gives 0 again.
        if (this.currentIndex >= 0 && this.currentIndex < this.frames.size() - 1) {
            next = this.currentIndex + 1;
        }
        if (next < 0 || next >= this.frames.size()) return;

        FileSizeEntry entry = (FileSizeEntry) this.frames.get(next);
        // Captured before the task starts, so the task holds the generation in effect for this
        // source.
        int gen = this.generation;
        int targetW = getTargetSize(true);
        int targetH = getTargetSize(false);

        SoftReference ref = (SoftReference) this.bitmapCache.get(next);
        Bitmap cached = ref == null ? null : (Bitmap) ref.get();
        // A cached bitmap that is not recycled skips the task and goes straight to deliverFrame,
        // which still honours the current frame's delay.
        if (cached != null && !cached.isRecycled()) {
            deliverFrame(cached, next);
            return;
        }

        this.loadTask = new BitmapLoadTask(this, entry, targetW, targetH, gen, next);
        try {
            // If execute throws, loadTask is cleared so the next loadNextFrame call is not blocked
            // by it.
            this.loadTask.execute(new Void[0]);
        } catch (Exception e) {
            this.loadTask = null;
        }
    }

    /**
     * Returns the view's width or height, falling back to the screen size while the view has no
     * size; e.g. width 0 on a 1080-pixel-wide screen gives 1080. The result is 0 only when
     * resources or display metrics are missing, otherwise at least 1.
     */
    public final int getTargetSize(boolean width) {
        int size = width ? this.getWidth() : this.getHeight();
        if (size <= 0) {
            if (this.getResources() == null || this.getResources().getDisplayMetrics() == null) return 0;
            size = width ? this.getResources().getDisplayMetrics().widthPixels : this.getResources().getDisplayMetrics().heightPixels;
        }
        return Math.max(1, size);
    }

    public final void showFrame(Bitmap bitmap, int index) {
        if (this.detached) return;
        if (index < 0 || index >= this.frames.size()) return;

        // Index and time are recorded even for a null bitmap, so the new index's delay governs the
        // next delivery.
        this.currentIndex = index;
        this.lastFrameTime = System.currentTimeMillis();
        if (bitmap != null) {
            this.currentBitmap = bitmap;
            // A recycled bitmap returns before the next load is requested, so playback halts on
            // it.
            if (this.currentBitmap.isRecycled()) return;
            // The first bitmap after setSrc fixes the measured size, and requestLayout makes
            // onMeasure pick it up; later frames of other sizes are scaled in onDraw.
            if (!this.sizeKnown) {
                this.frameWidth = this.currentBitmap.getWidth();
                this.frameHeight = this.currentBitmap.getHeight();
                this.sizeKnown = true;
                this.requestLayout();
            }
            this.invalidate();
        }
        // Clears any other delayed frame so that only the frame just shown decides what comes
        // next.
        this.handler.removeMessages(1);
        if (this.state == 3) this.loadNextFrame();
    }

    @Override
    public final void onHostPause() {
    }

    @Override
    public final void onHostStop() {
    }

    @Override
    public final void onHostResume() {
    }

    @Override
    public final void onHostStart() {
    }

    public final void deliverFrame(Bitmap bitmap, int index) {
        if (this.detached) return;
        if (index < 0 || index >= this.frames.size()) return;

        // Example: the current frame has a 100 ms delay and was shown 30 ms ago, so this bitmap is
        // posted to the handler as message 1 (arg1 = index, obj = bitmap) 70 ms later. Once 100 ms
        // or more have passed, the bitmap is shown at once.
        long elapsed = System.currentTimeMillis() - this.lastFrameTime;
        long duration = 0;
        if (this.currentIndex >= 0 && this.currentIndex < this.frames.size()) {
            duration = ((FileSizeEntry) this.frames.get(this.currentIndex)).size;
        }
        // With no frame shown yet there is no delay to wait for, so the first frame appears
        // immediately.
        if (this.currentIndex < 0 || elapsed >= duration) {
            this.showFrame(bitmap, index);
        } else {
            Message msg = Message.obtain(this.handler, 1, index, 0, bitmap);
            this.handler.sendMessageDelayed(msg, duration - elapsed);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.detached = false;
        // A source set while detached has not loaded its first frame yet.
        if (this.currentIndex < 0) this.loadNextFrame();
    }

    @Override
    public final void onDetachedFromWindow() {
        this.cancelLoading();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        // Measures to the first frame's pixel size once known. For a 400×300 frame, UNSPECIFIED
        // gives 400, AT_MOST 320 gives 320, AT_MOST 500 gives 400, and EXACTLY uses the spec as
        // is; height follows the same rules.
        if (this.frameWidth > 0 && this.frameHeight > 0) {
            int width;
            switch (MeasureSpec.getMode(widthSpec)) {
                case MeasureSpec.UNSPECIFIED: {
                    width = this.frameWidth;
                    break;
                }
                case MeasureSpec.AT_MOST: {
                    width = MeasureSpec.getSize(widthSpec);
                    if (width >= this.frameWidth) {
                        width = this.frameWidth;
                    }
                    break;
                }
                case MeasureSpec.EXACTLY: {
                    width = MeasureSpec.getSize(widthSpec);
                    break;
                }
                default: {
                    width = this.frameWidth;
                }
            }
            int height;
            switch (MeasureSpec.getMode(heightSpec)) {
                case MeasureSpec.UNSPECIFIED:
                default: {
                    height = this.frameHeight;
                    break;
                }
                case MeasureSpec.EXACTLY: {
                    height = MeasureSpec.getSize(heightSpec);
                    break;
                }
                case MeasureSpec.AT_MOST: {
                    height = MeasureSpec.getSize(heightSpec);
                    if (height >= this.frameHeight) {
                        height = this.frameHeight;
                    }
                }
            }

            this.setMeasuredDimension(width, height);
        } else {
            // Until a frame has been shown, the default View measurement applies.
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (canvas == null) return;
        // Colour 0 is fully transparent, so a reset view or one without a bitmap paints nothing
        // visible.
        if (this.state == 1 || this.currentBitmap == null) {
            canvas.drawColor(0);
            return;
        }
        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();
        Bitmap bitmap = this.currentBitmap;
        if (bitmap.isRecycled()) return;
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float scale = 1.0f;
        // Scales down to fit, keeping the aspect ratio, and never scales up. A 400×100 bitmap in a
        // 200×200 view gets scale 0.5 and bounds (0, 75, 200, 125); a 100×50 bitmap keeps scale 1
        // and gets (50, 75, 150, 125).
        if (bitmapWidth > (float) viewWidth || bitmapHeight > (float) viewHeight) {
            scale = Math.min((float) viewWidth / bitmapWidth, (float) viewHeight / bitmapHeight);
        }
        float scaledWidth = bitmapWidth * scale;
        float scaledHeight = bitmapHeight * scale;
        int left = (int) (((float) viewWidth - scaledWidth) / 2.0f);
        int top = (int) (((float) viewHeight - scaledHeight) / 2.0f);
        int right = (int) (((float) viewWidth + scaledWidth) / 2.0f);
        int bottom = (int) (((float) viewHeight + scaledHeight) / 2.0f);
        this.bounds.set(left, top, right, bottom);
        // A null source rect draws the whole bitmap into bounds.
        canvas.drawBitmap(bitmap, null, this.bounds, this.paint);
    }

    /**
     * Null-safe and checks isRecycled, so a bitmap reached from both currentBitmap and the cache
     * is not recycled twice.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }

    public final void clearCache() {
        for (Object value : this.bitmapCache.values()) {
            // Soft references already cleared by the collector yield null and are skipped.
            Bitmap bitmap = value == null ? null : (Bitmap) ((SoftReference) value).get();
            recycleBitmap(bitmap);
        }
        this.bitmapCache.clear();
    }
}
