/*
 * Plays a GIF one frame at a time through Glide. Each frame load sends the FrameSequenceHolder
 * into a bitmap request sized to the GIF, and the result lands in a FrameRequest built with the
 * frame's delay. The FrameRequest feeds it back to onFrameReady. That method swaps in the new
 * frame, invalidates every registered FrameDrawable, counts completed loops, posts the replaced
 * request as message 2 and starts the next load. isRunning, isLoadPending, isCleared and pending
 * decide whether a finished frame is shown, held or handed off.
 */
package unnamed;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.Util;

import java.util.ArrayList;

public final class GifFrameLoader {
  public final ArrayList callbacks;
  public final RequestManager requestBuilder;
  public final BitmapPool bitmapPool;
  public final Handler mainHandler;
  public final FrameSequenceHolder frameSequence;
  public RequestBuilder requestBuilderRef;
  public boolean isRunning;
  public boolean isLoadPending;
  public boolean isCleared;
  public FrameRequest pending;
  public FrameRequest current;
  public FrameRequest next;
  public Bitmap firstFrame;
  public int frameSize;
  public int frameWidth;
  public int frameHeight;

  public GifFrameLoader(
      Glide glide, FrameSequenceHolder frameSequence, int width, int height, Bitmap firstFrame) {
    BitmapPool bitmapPool = glide.getBitmapPool();
    ContextWrapper contextWrapper = new ContextWrapper(glide.getContext());
    RequestManager requestManager = Glide.with(contextWrapper.getBaseContext());
    // Frame bitmaps skip the disk and memory caches, come from the animation pool and are sized to
    // width by height.
    RequestBuilder frameRequestBuilder = Glide.with(contextWrapper.getBaseContext())
        .asBitmap()
        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).useAnimationPool(true).skipMemoryCache(true).override(width, height));
    this.callbacks = new ArrayList();
    this.requestBuilder = requestManager;
    // The handler runs its callback on the main thread.
    Handler handler = new Handler(Looper.getMainLooper(), new MainHandlerCallback(this));
    this.bitmapPool = bitmapPool;
    this.mainHandler = handler;
    this.requestBuilderRef = frameRequestBuilder;
    this.frameSequence = frameSequence;
    // Installs the identity transform and records the first frame's byte size and dimensions.
    setFrameTransform(IdentityBitmapTransform.INSTANCE, firstFrame);
  }

  public final void startNextFrame() {
    // Returns early while stopped or while a load is in flight, so each call starts at most one
    // request.
    if (!isRunning || isLoadPending) return;

    // A frame that finished while stopped is shown before any new load starts.
    if (pending != null) {
      FrameRequest pendingFrame = pending;
      pending = null;
      onFrameReady(pendingFrame);
      return;
    }

    isLoadPending = true;
    FrameSequenceHolder decoder = frameSequence;
    FrameSequence holder = decoder.sequence;
    int frameCount = holder.frameCount;
    // The delay is that of the current frame index. It stays 0 when there are no frames or the
    // index is negative, and becomes -1 when the index is past the end. For example, index 2 with
    // delays [100, 50, 80] targets now plus 80 ms.
    int delay = 0;
    if (frameCount > 0) {
      int i = decoder.frameIndex;
      if (i >= 0) {
        if (i >= 0 && i < frameCount) {
          ArrayList frames = holder.frames;
          FrameInfo frameInfo = (FrameInfo) frames.get(i);
          delay = frameInfo.delay;
        } else {
          delay = -1;
        }
      }
    }

    long targetTime = SystemClock.uptimeMillis() + (long) delay;
    // Advances the index and wraps after the last frame: index 2 of 3 becomes 0.
    decoder.frameIndex = (decoder.frameIndex + 1) % decoder.sequence.frameCount;

    next = new FrameRequest(mainHandler, decoder.frameIndex, targetTime);

    RequestBuilder requestBuilder = this.requestBuilderRef;
    // A random signature makes every frame request distinct, so Glide does not serve an earlier
    // frame's cached result.
    double random = Math.random();
    ObjectKey key = new ObjectKey(random);
    RequestOptions opts = new RequestOptions().signature(key);
    requestBuilder = requestBuilder.apply(opts);
    requestBuilder = requestBuilder.load(decoder);

    requestBuilder.into(next);
  }

  public final void onFrameReady(FrameRequest nextRequest) {
    // Clears the in-flight flag first so the closing startNextFrame call can issue the next load.
    isLoadPending = false;
    if (isCleared) {
      // After clearing, the finished frame goes to the handler and no further load starts.
      mainHandler.obtainMessage(2, nextRequest).sendToTarget();
      return;
    }
    if (!isRunning) {
      // While stopped, the frame is parked in pending and delivered by the next startNextFrame
      // call.
      pending = nextRequest;
      return;
    }
    // A null resource skips display but still moves on to the next frame.
    if (nextRequest.resource != null) {
      Bitmap oldBitmap = firstFrame;
      // The initial bitmap goes back to the pool once a decoded frame replaces it.
      if (oldBitmap != null) {
        bitmapPool.put(oldBitmap);
        firstFrame = null;
      }
      FrameRequest oldRequest = current;
      current = nextRequest;

      ArrayList callbackList = callbacks;
      for (int i = callbackList.size() - 1; i >= 0; i--) {
        FrameDrawable drawable = (FrameDrawable) callbackList.get(i);
        Drawable.Callback drawableCallback = drawable.getCallback();
        Drawable.Callback callback = drawableCallback;

        // Walks up nested Drawable callbacks to find the outermost host. A drawable with no host
        // is stopped.
        while (callback instanceof Drawable) {
          callback = ((Drawable) callback).getCallback();
        }

        if (callback == null) {
          drawable.stop();
          drawable.invalidateSelf();
        } else {
          drawable.invalidateSelf();
          GifFrameLoader frameLoader = drawable.state.frameLoader;
          FrameRequest currentRequest = frameLoader.current;
          int currentFrame = 0;

          if (currentRequest != null) {
            currentFrame = currentRequest.index;
          } else {
            currentFrame = -1;
          }

          // A loop counts as complete when the shown frame is the last index, for example index 2
          // of 3 frames.
          if ((currentFrame == frameLoader.frameSequence.sequence.frameCount - 1)) {
            drawable.loopsCompleted += 1;
          }

          int loopCount = drawable.maxLoops;
          // A maxLoops value of -1 means the animation loops forever.
          if (loopCount != -1 && drawable.loopsCompleted >= loopCount) {
            drawable.stop();
          }
        }
      }

      if (oldRequest != null) {
        // The replaced request is posted only after the new one has become current.
        mainHandler.obtainMessage(2, oldRequest).sendToTarget();
      }
    }
    startNextFrame();
  }

  public final void setFrameTransform(Transformation transformation, Bitmap firstFrame) {
    Checks.checkNotNull("Argument must not be null", firstFrame);
    this.firstFrame = firstFrame;

    RequestOptions opts = new RequestOptions();
    RequestOptions transformOpts = opts.transform(transformation);
    // Later frame requests are built from this transformed builder.
    RequestBuilder newBuilder = requestBuilderRef.apply(transformOpts);

    requestBuilderRef = newBuilder;

    frameSize = Util.getBitmapByteSize(firstFrame);
    frameWidth = firstFrame.getWidth();
    frameHeight = firstFrame.getHeight();
  }
}
