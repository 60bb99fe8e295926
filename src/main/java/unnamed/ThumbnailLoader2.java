/*
 * Serves several unrelated roles through two untyped fields, state and store. Their contents are
 * fixed by the constructor or factory that built the instance, and each method casts them to the
 * types its role needs. As the shared thumbnail loader from getInstance, the object maps each
 * ImageView to its pending request and caches bitmaps. loadAlbumIcon decodes up to four files on
 * an executor and loadImage hands single thumbnails to Glide. In another role, loadItems builds
 * side-navigation entries. The remaining methods forward player and connection calls to objects
 * held in the fields.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.FutureTarget;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.phone.views.PhoneToolBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class ThumbnailLoader2 implements VoidCallback,  PlayerEventListener3 {
   /**
    * Created lazily by getInstance with double-checked locking. It is volatile so a published
    * loader is seen fully built, and cancelAll resets it to null.
    */
   public static volatile ThumbnailLoader2 instance;
   /**
    * Guards both the creation and the reset of instance.
    */
   public static final Object instanceLock = new Object();
   /**
    * Content depends on the role: a request map, the application, a toolbar, a TrackSink array,
    * controls, an upload item, a name or an error listener.
    */
   public Object state;
   /**
    * Content depends on the role: a bitmap cache, a SideNavItem list, a dispatcher, a track-type
    * array, an activity, a Handler or an unmodifiable list.
    */
   public Object store;

   /**
    * Checks four required views in order, with id always naming the view being looked up. The
    * error therefore names the first missing view; for example, a present pager with no search
    * container reports search_info_container. The pager and search container are only checked for
    * presence.
    */
   public static ThumbnailLoader2 bind(View rootView) {
      int id = R.id.fragment_tv_container_pager;
      ViewPager2 viewPager = (ViewPager2) IntentFactory.findView(rootView, R.id.fragment_tv_container_pager);
      if (viewPager != null) {
         id = R.id.search_info_container;
         FrameLayout searchInfoContainer = (FrameLayout) IntentFactory.findView(rootView, R.id.search_info_container);
         if (searchInfoContainer != null) {
            id = R.id.television_status_bar;
            LinearLayout statusBar = (LinearLayout) IntentFactory.findView(rootView, R.id.television_status_bar);
            if (statusBar != null) {
               id = R.id.television_toolbar_container;
               PhoneToolBar toolbarContainer = (PhoneToolBar) IntentFactory.findView(rootView, R.id.television_toolbar_container);
               if (toolbarContainer != null) {
                  // The layout's root has to be a LinearLayout
                  LinearLayout root = (LinearLayout) rootView;
                  // The status bar goes into store and the toolbar into state through the
                  // two-object constructor.
                  return new ThumbnailLoader2(statusBar, toolbarContainer);
               }
            }
         }
      }

      String idName = rootView.getResources().getResourceName(id);
      TypeTagAdapter.failNull("Missing required view with ID: ".concat(idName));
      return null;
   }

   public static ThumbnailLoader2 getInstance() {
      if (instance == null) {
         synchronized (instanceLock) {
            if (instance == null) {
               ThumbnailLoader2 loader = new ThumbnailLoader2();
               loader.state = new ConcurrentHashMap();
               int maxMemKb = (int) (Runtime.getRuntime().maxMemory() / 1024L);
               // The cache size is a thirty-second of the heap limit in kilobytes, with a floor of
               // 1024. For example, a 256 MB limit gives 262144 / 32 = 8192.
               int maxSize = Math.max(1024, maxMemKb / 32);
               loader.store = new BitmapLruCache(maxSize);
               instance = loader;
            }
         }
      }

      return instance;
   }

   /**
    * Never returns null. A null context, an id of 0 or below, a thrown lookup or a null result all
    * give a transparent ColorDrawable.
    */
   public static Drawable loadDrawable(Context ctx, int resId) {
      Drawable result = null;
      if (ctx != null && resId > 0) {
         try {
            result = ctx.getDrawable(resId);
            if (result != null) {
               return result;
            }
         } catch (RuntimeException e) {
         }
      }

      return (Drawable)(result != null ? result : new ColorDrawable(0));
   }

   /**
    * A bitmap counts as usable only if it is non-null, not recycled and has a positive width and
    * height.
    */
   public static boolean isValidBitmap(Bitmap bitmap) {
      return bitmap != null && !bitmap.isRecycled() ? bitmap.getWidth() > 0 && bitmap.getHeight() > 0 : false;
   }

   /**
    * Only local paths are measured; empty or remote paths give 0, as does a missing file. The
    * value feeds the album cache key, so a changed file yields a new key.
    */
   public static long getFileSize(String path) {
      if (!TextUtils.isEmpty(path) && !FileNode.isRemotePath(path)) {
         return Math.max(0L, (new File(path)).length());
      } else {
         return 0L;
      }
   }

   /**
    * Same rules as getFileSize. A missing local file gives 0.
    */
   public static long getLastModified(String path) {
      if (!TextUtils.isEmpty(path) && !FileNode.isRemotePath(path)) {
         return Math.max(0L, (new File(path)).lastModified());
      } else {
         return 0L;
      }
   }

   public static void applyVisibility(ImageView target, String path, DelegatingHandler onLoaded, boolean loaded) {
      // Acts only while the view's tag still equals path, so a view rebound to another file keeps
      // its overlay. INVISIBLE hides the overlay but keeps its layout space.
      if (onLoaded != null && target != null && Objects.equals(path, target.getTag())) {
         View overlay = (((RecentFileViewHolder)onLoaded.target).overlayView);
         if (overlay != null) overlay.setVisibility(loaded ? View.VISIBLE : View.INVISIBLE);
      }
   }

   public static void recycleBitmap(Bitmap bitmap) {
      if (bitmap != null && !bitmap.isRecycled()) {
         try {
            bitmap.recycle();
         } catch (RuntimeException e) {
         }
      }

   }

   /**
    * Needs an instance whose store holds an int array of track types and whose state holds a
    * TrackSink array of the same order. It returns the sink at the first matching type, or logs a
    * warning and returns a DefaultResult.
    */
   public final TrackSink getTrackOutput(int trackType) {
      for(int i = 0; i < ((int[]) store).length; ++i) {
         if (trackType == ((int[]) store)[i]) {
            return ((TrackSink[]) state)[i];
         }
      }

      ObjectUtils.warn("BaseMediaChunkOutput", "Unmatched track of type: " + trackType);
      return new DefaultResult();
   }

   /**
    * This method and the other dispatcher overrides forward their call unchanged to the
    * VariantDispatcher held in store.
    */
   @Override
   public final void setEnabledState(boolean isEnabled) {
      ((VariantDispatcher) store).setEnabledState(isEnabled);
   }

   @Override
   public final void applyTrackSelection(ExternalSubtitle subtitle) {
      ((VariantDispatcher) store).applyTrackSelection(subtitle);
   }

   @Override
   public final void disableSubtitles() {
      ((VariantDispatcher) store).disableSubtitles();
   }

   @Override
   public final void call() {
      // store must be a MainActivity and state a one-element PopupMenu2 array. pendingTask is
      // cleared only while it is still that same object, so a newer task is left in place.
      if (((MainActivity)store).pendingTask == ((PopupMenu2[]) state)[0]) {
         ((MainActivity)store).pendingTask = null;
      }

   }

   @Override
   public final void reportTrack(AudioCodecInfo trackInfo) {
      ((VariantDispatcher) store).reportTrack(trackInfo);
   }

   /**
    * Adds an entry only if its file exists and its absolute path is not yet in paths. With
    * addFirstComment set, a non-primary entry goes to index 1, right after the first item, so each
    * such entry lands ahead of earlier ones. Any exception skips the entry.
    */
   public void addFile(StorageEntry dl, HashSet<String> paths, boolean addFirstComment) {
      if (dl != null) {
         String path = dl.path;
         if (!TextUtils.isEmpty(path)) {
            try {
               File file = new File(path);
               String absolutePath = file.getAbsolutePath();
               if (!paths.contains(absolutePath) && file.exists()) {
                  SideNavItem side = new SideNavItem(path, dl.title, dl);
                  if (addFirstComment && !dl.primary && ((ArrayList) this.store).size() > 0) {
                     ((ArrayList)this.store).add(1, side);
                  } else {
                     ((ArrayList)this.store).add(side);
                  }

                  paths.add(absolutePath);
               }
            } catch (Exception e) {
            }

         }
      }
   }

   @Override
   public final void resetFlag() {
      ((VariantDispatcher) store).resetFlag();
   }

   /**
    * Each pending request is flagged as cancelled before its executor future and Glide target are
    * cancelled. The request map and bitmap cache are then emptied.
    */
   public final void cancelAll() {
      Iterator iterator = ((ConcurrentHashMap) this.state).values().iterator();

      while(iterator.hasNext()) {
         ThumbnailRequest request = (ThumbnailRequest)iterator.next();
         request.cancelled = true;
         if (request.future != null) {
            request.future.cancel(true);
         }

         FutureTarget loadHandle = request.loadHandle;
         if (loadHandle != null) {
            loadHandle.cancel(true);
         }
      }

      ((ConcurrentHashMap) this.state).clear();
      ((BitmapLruCache) this.store).evictAll();
      if (FileManagerApplication.instance != null) {
         // Glide's memory clear must run on the main thread, so calls from other threads post a
         // TaskRunnable to the main looper instead.
         if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(FileManagerApplication.instance).clearMemory();
         } else {
            (new Handler(Looper.getMainLooper())).post(new TaskRunnable(8, FileManagerApplication.instance));
         }
      }

      synchronized(instanceLock) {
         // The next getInstance call then builds a fresh map and cache.
         instance = null;
      }

   }

   /**
    * The fallback view held in state is released before the error reaches the dispatcher.
    */
   @Override
   public final void showError(CharSequence error) {
      ((VideoControlsView) this.state).releaseFallbackView();
      ((VariantDispatcher) store).showError(error);
   }

   public void postCompletion(androidx.media3.exoplayer.DecoderCounters counters) {
      // Synchronizing on the counters makes their latest values visible before posting
      synchronized(counters) {
      }
      // store must be a Handler. Nothing is posted when it is null, as the Handler-and-listener
      // constructor leaves it when no listener is given.
      if (this.store != null) {
         Handler handler = (Handler)this.store;
         handler.post(new ActionRunnable4(this, counters, 1));
      }
   }

   public final void flushCommands() {
      ConnectionRequest connectionRequest = (ConnectionRequest) this.state;
      // Commands are sent only while the service is bound and its binder is alive. A
      // RemoteException is logged and not rethrown.
      if (connectionRequest.service != null && connectionRequest.service.asBinder().isBinderAlive()) {
         try {
            connectionRequest.service.flushCommandQueue((((ConnectionRequest) this.state).commandQueue));
         } catch (RemoteException e) {
            ObjectUtils.error("MCImplBase", "Error in sending flushCommandQueue", e);
         }
      }

   }

   @Override
   public final void enableAutoQuality() {
      ((VariantDispatcher) store).enableAutoQuality();
   }

   /**
    * Rebuilds the list in store in this order: the home item, then cached storage entries
    * (non-primary ones move to index 1), then disk entries appended at the end, then the recycle
    * bin on non-TV devices. state must be the application instance.
    */
   public void loadItems() {
      this.store = new ArrayList();
      // Unset flag: the pane's long-press menu (NavigationAdapter.showItemMenu) offers the device
      // info for a local entry without it, as for the recycle bin's clean.
      SideNavItem homeItem = new SideNavItem(R.string.mydevice, "ProxyHome", false);
      ((ArrayList) this.store).add(homeItem);
      // Shared by both passes, so a path already added from the cached list is not added again
      // from the disk list.
      HashSet<String> seenPaths = new HashSet();
      FileManagerApplication app = ((FileManagerApplication) this.state);
      List<StorageEntry> dls = AppContextHolder.loadCachedList(app);
      if (dls != null) {
         Iterator storageIterator = dls.iterator();

         while(storageIterator.hasNext()) {
            StorageEntry dl = (StorageEntry)storageIterator.next();
            this.addFile(dl, seenPaths, true);
         }
      }

      try {
         // A failure while reading or walking the disk list skips the remaining disk entries.
         List<StorageEntry> file = CharSequenceUtil.getList();
         Iterator diskIterator = file.iterator();

         while(diskIterator.hasNext()) {
            StorageEntry disk = (StorageEntry)diskIterator.next();
            this.addFile(disk, seenPaths, false);
         }
      } catch (Exception e) {
      }

      if (!AppUtils.isTvDevice(app)) {
         // The recycle directory is made ready before its entry is added.
         StorageUtils.ensureRecycleDir();
         SideNavItem recycleItem = new SideNavItem(R.string.recyclebin, StorageUtils.recycleDir, false);
         ((ArrayList) this.store).add(recycleItem);
      }

   }

   @Override
   public final void resetPlayback() {
      ((VariantDispatcher) store).resetPlayback();
   }

   @Override
   public final void setAutoMode() {
      ((VariantDispatcher) store).setAutoMode();
   }

   public final void loadAlbumIcon(ImageView imageView, List paths, String tag) {
      if (imageView != null && !TextUtils.isEmpty(tag)) {
         Context ctx = FileManagerApplication.instance;
         if (ctx != null) {
            // At most four non-empty paths are used. With none, the method returns and the view is
            // left as it is.
            ArrayList validPaths = new ArrayList(4);
            Iterator pathIterator = paths.iterator();

            while(pathIterator.hasNext()) {
               String path = (String)pathIterator.next();
               if (!TextUtils.isEmpty(path)) {
                  validPaths.add(path);
                  if (validPaths.size() == 4) {
                     break;
                  }
               }
            }

            if (validPaths.isEmpty()) {
               return;
            }

            try {
               // Any Glide request on the view is cleared first, so it cannot overwrite the album
               // icon later.
               Glide.with(imageView).clear(imageView);
            } catch (RuntimeException e) {
            }

            // An earlier album request for the same view is removed and cancelled before the new
            // one starts.
            ThumbnailRequest existing = (ThumbnailRequest) ((ConcurrentHashMap) this.state).remove(imageView);
            if (existing != null) {
               existing.cancelled = true;
               if (existing.future != null) {
                  existing.future.cancel(true);
               }

               FutureTarget loadHandle = existing.loadHandle;
               if (loadHandle != null) {
                  loadHandle.cancel(true);
               }
            }

            // The key is the tag plus "|size:modified" for each path. For example, tag "a" and one
            // 2048-byte file modified at 1000 give "a|2048:1000".
            StringBuilder keyBuilder = new StringBuilder(tag);
            Iterator keyIterator = validPaths.iterator();

            while(keyIterator.hasNext()) {
               String pathx = (String)keyIterator.next();
               keyBuilder.append('|').append(getFileSize(pathx)).append(':').append(getLastModified(pathx));
            }

            String cacheKey = keyBuilder.toString();
            Bitmap cached = (Bitmap) ((BitmapLruCache) this.store).get(cacheKey);
            // A cached bitmap is used only while the view's tag still equals tag and the bitmap is
            // usable. Otherwise the icon is decoded again.
            if (tag.equals(imageView.getTag()) && isValidBitmap(cached)) {
               imageView.setImageBitmap(cached);
            } else {
               int size = ctx.getResources().getDimensionPixelSize(R.dimen.album_icon_size);
               if (size <= 0) {
                  return;
               }

               // The request is registered before submission, so cancelAll or a later call for the
               // same view can find it and flag it.
               ThumbnailRequest request = new ThumbnailRequest(imageView, tag, cacheKey);
               ((ConcurrentHashMap) this.state).put(imageView, request);

               try {
                  request.future = FileManagerApplication.boundedExecutor.submit(new ThumbnailLoader(this, ctx, validPaths, size, request));
                  // A request flagged between registration and submission has its new future
                  // cancelled at once.
                  if (request.cancelled) {
                     request.future.cancel(true);
                  }
               } catch (RuntimeException e) {
                  ((ConcurrentHashMap) this.state).remove(imageView, request);
               }

            }
         }
      }
   }

   public final void loadThumbnail(Context ctx, FileNode node, ImageView view, int placeholderRes, DelegatingHandler onLoaded) {
      // A null node, or a node whose getters throw, gets the placeholder. The overlay is hidden
      // only if the view's tag is also null, because the path passed is null.
      if (node == null) {
         Drawable placeholder = loadDrawable(ctx, placeholderRes);

         try {
            view.setImageDrawable(placeholder);
         } catch (RuntimeException e) {
         }

         applyVisibility(view, null, onLoaded, false);
      } else {
         String path = null;
         long size = 0L;
         long modified = 0L;

         try {
            path = node.getPath();
            size = node.size;
            modified = node.getModifiedTime();
         } catch (RuntimeException e) {
            Drawable placeholder = loadDrawable(ctx, placeholderRes);

            try {
               view.setImageDrawable(placeholder);
            } catch (RuntimeException ignore) {
            }

            applyVisibility(view, null, onLoaded, false);
            return;
         }

         Drawable placeholderx = loadDrawable(ctx, placeholderRes);
         this.loadImage(path, size, modified, view, placeholderx, onLoaded);
      }
   }

   public final void loadImage(String path, long size, long modified, ImageView view, Drawable placeholder, DelegatingHandler onLoaded) {
      if (view != null) {
         // A pending album request on this view is cancelled, because the view is now used for a
         // single thumbnail.
         ThumbnailRequest request = (ThumbnailRequest) ((ConcurrentHashMap) this.state).remove(view);
         if (request != null) {
            request.cancelled = true;
            if (request.future != null) {
               request.future.cancel(true);
            }

            FutureTarget loadHandle = request.loadHandle;
            if (loadHandle != null) {
               loadHandle.cancel(true);
            }
         }

         RequestManager reqMgr;
         try {
            reqMgr = Glide.with(view);
         } catch (RuntimeException e) {
            try {
               view.setImageDrawable(placeholder);
            } catch (RuntimeException ignore) {
            }

            applyVisibility(view, path, onLoaded, false);
            return;
         }

         // An empty path clears any Glide request and shows the placeholder, so the view does not
         // keep an older image.
         if (TextUtils.isEmpty(path)) {
            reqMgr.clear(view);

            try {
               view.setImageDrawable(placeholder);
            } catch (RuntimeException e) {
            }

            applyVisibility(view, path, onLoaded, false);
         } else {
            Object cacheToken = view.getTag(R.id.view_tag_key);
            // A view tagged "VIDEO" or "EXTRAVIDEO" under view_tag_key is loaded as a video
            // thumbnail.
            boolean isVideo = "VIDEO".equals(cacheToken) || "EXTRAVIDEO".equals(cacheToken);
            if (!isVideo) {
               String lower = path.toLowerCase(Locale.ROOT);
               // Non-video SVG and SVGZ files are not decoded and keep the placeholder.
               if (lower.endsWith(".svg") || lower.endsWith(".svgz")) {
                  reqMgr.clear(view);

                  try {
                     view.setImageDrawable(placeholder);
                  } catch (RuntimeException e) {
                  }

                  applyVisibility(view, path, onLoaded, false);
                  return;
               }
            }

            // Both kinds are decoded to a square of the grid thumbnail size. The video model also
            // carries that size.
            int size2 = view.getResources().getDimensionPixelSize(R.dimen.grid_thumb_size);
            Object model;
            if (isVideo) {
               model = new VideoThumbnailModel(size2, size, modified, path);
            } else {
               model = new FileThumbnailModel(size, modified, path);
            }

            RequestBuilder requestOptions = reqMgr.asBitmap();
            RequestBuilder request2 = (RequestBuilder) requestOptions.load(model).override(size2, size2);
            DiskCacheStrategy strategy;
            // Video caches the fetched source data, while images cache the decoded, resized
            // result.
            if (isVideo) strategy = DiskCacheStrategy.DATA;
            else strategy = DiskCacheStrategy.RESOURCE;

            RequestBuilder request3 = (RequestBuilder) request2.diskCacheStrategy(strategy);
            // GIFs are shown as a single still frame.
            request3 = (RequestBuilder) request3.set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE);
            ((RequestBuilder) request3.placeholder(placeholder)).error(placeholder);
            // The completion listener is attached only when there is a handler to update the
            // overlay.
            if (onLoaded != null) {
               request3.listener(new ThumbnailRequestListener(view, path, onLoaded));
            }

            try {
               request3.into(view);
            } catch (RuntimeException e) {
               try {
                  view.setImageDrawable(placeholder);
               } catch (RuntimeException ignore) {
               }

               applyVisibility(view, path, onLoaded, false);
            }

         }
      }
   }

   @Override
   public final void setControlsVisible(boolean visible) {
      ((VideoControlsView) this.state).notifyControlsVisibility(visible);
   }

   /**
    * The two-object constructor stores controller in store and textRenderer in state. bind uses it
    * for the status bar and toolbar.
    */
   public ThumbnailLoader2(Object controller, Object textRenderer) {
      this.store = controller;
      this.state = textRenderer;
   }

   public ThumbnailLoader2() {
   }

   public ThumbnailLoader2(UploadSession session, CloudItem item) {
      boolean valid = session == null;
      // Exactly one of session and item must be non-null. For example, a session with no item
      // passes, while both null or both set log a warning and throw.
      if (valid == (item == null)) {
         Log2.warn("OneDrive upload result is ambiguous");
         throw null;
      } else {
         this.store = session;
         this.state = item;
      }
   }

   public ThumbnailLoader2(String name, List items) {
      // Keeps an unmodifiable copy of items, so later changes to the caller's list are not seen. A
      // null list becomes empty and a null name becomes "".
      this.store = Collections.unmodifiableList(items == null ? Collections.EMPTY_LIST : new ArrayList(items));
      this.state = name == null ? "" : name;
   }

   public ThumbnailLoader2(Handler handler, ErrorDispatcher listener) {
      // A handler is required only when a listener is given. Without a listener the handler is
      // dropped, so postCompletion posts nothing.
      if (listener != null) {
         Objects.requireNonNull(handler);
      } else {
         handler = null;
      }
      this.store = handler;
      this.state = listener;
   }
}
