/*
 * Runs one of several deferred tasks chosen by kind, with target and argument cast to the types
 * that kind expects, so a mismatched pair throws ClassCastException. Kind 0 delivers a future's
 * outcome to a FutureCallback, and 1 updates a file browser's bottom bar. Kind 2 restores a home
 * pager's selection, 3 requests content focus, and 4 fits a text size to the view's width. Kind 5
 * completes a background load request, and any other kind shows an SVG thumbnail's result in its
 * holder. toString has its own form only for kind 0.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.common.base.MoreObjects;
import com.google.common.util.concurrent.FutureCallback;

import com.jalsabex.app.R;
import com.jalsabex.phone.views.PRecyclerView;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class TaskRunnable5 implements Runnable {
    /**
     * kind picks the branch in run and decides which types target and argument must have.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * The two-argument form is kind 0, with the future stored as argument and the callback as
     * target.
     */
    public TaskRunnable5(Result3 future, FutureCallback callback) {
        this.kind = 0;
        this.argument = future;
        this.target = callback;
    }

    public TaskRunnable5(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                FutureCallback callback = (FutureCallback) this.target;
                Future future = (Future) this.argument;
                // A FutureBase that already records a failure reports it straight away, without
                // calling getUninterruptibly.
                if (future instanceof FutureBase) {
                    Throwable failure = ((FutureBase) future).getFailure();
                    if (failure != null) {
                        callback.onFailure(failure);
                        return;
                    }
                }

                Object result;
                // An ExecutionException is unwrapped, so the callback sees the task's own cause;
                // any other throwable from the get call is passed as is. onSuccess runs outside
                // the try, so an exception it throws is not routed to onFailure.
                try {
                    result = AppUtils.getUninterruptibly(future);
                } catch(ExecutionException e) {
                    callback.onFailure(e.getCause());
                    return;
                } catch(Throwable t) {
                    callback.onFailure(t);
                    return;
                }

                callback.onSuccess(result);
                return;
            }
            case 1: {
                FileBrowser fragment = (FileBrowser) this.target;
                // The bar is updated only while the browser shows a HomeItem and its bottom bar
                // exists.
                if (fragment.currentNode instanceof HomeItem) {
                    SelectionBottomBar display = fragment.bottomBar;
                    if (display != null) {
                        try {
                            // The argument must be a FragmentActivity in this kind.
                            Context context = (androidx.fragment.app.FragmentActivity) this.argument;
                            ArrayList items = FileUtils.blockDeviceNames;
                            String model;
                            try {
                                // If the formatted lookup fails, the raw Build.MODEL is shown
                                // instead, or an empty string when that is null.
                                model = context.getString(R.string.model, Build.MODEL);
                            } catch(Exception e) {
                                String buildModel = Build.MODEL;
                                model = buildModel != null ? buildModel : "";
                            }
                            TextView modelView = display.statusText;
                            if (modelView != null) {
                                modelView.setText(model);
                                display.showAudioInfo();
                            }

                            // Any exception thrown during this update is swallowed, leaving the
                            // bar as far as the update got.
                            fragment.bottomBar.showPending();
                        } catch(Exception ignored) {
                        }
                    }
                }

                return;
            }
            case 2: {
                PhoneHomeFragment fragment = (PhoneHomeFragment) this.target;
                // Nothing happens until isPagerReady accepts the pager given as argument.
                if (fragment.isPagerReady((ViewPager2) this.argument)) {
                    PageItem selected = fragment.selectedItem;
                    PageSelector selector = fragment.pageSelector;
                    // A stored selectedItem wins; otherwise the item for currentKey is selected.
                    // Both calls pass true and ignore any exception.
                    if (selected != null) {
                        if (selector != null) {
                            try {
                                selector.select(selected, true);
                            } catch(Exception ignored) {
                            }
                        }
                    } else {
                        try {
                            if (selector != null) {
                                selector.select(selector.itemFor(fragment.currentKey), true);
                            }
                        } catch(Exception ignored) {
                        }
                    }
                }

                return;
            }
            case 3: {
                PhoneContentFragment fragment = (PhoneContentFragment) this.target;
                // Focus is requested only if the fragment is not destroyed and is resumed, its
                // recycler view is still the argument, and the toolbar does not hold focus.
                if (!fragment.isDestroyed && fragment.recyclerView == (PRecyclerView) this.argument
                        && fragment.isResumed() && !fragment.isToolBarFocused()) {
                    fragment.requestContentFocus();
                }

                return;
            }
            case 4: {
                TvConsoleFragment fragment = (TvConsoleFragment) this.target;
                TextView textView = (TextView) this.argument;
                int availableWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                CharSequence text = textView.getText();
                // Shrink the text between 8sp and 14sp so it fits on one line
                if (availableWidth > 0 && !TextUtils.isEmpty(text)) {
                    // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so both bounds scale with the user's
                    // font-size setting.
                    float minSize = TypedValue.applyDimension(2, 8.0f, fragment.getResources().getDisplayMetrics());
                    float maxSize = TypedValue.applyDimension(2, 14.0f, fragment.getResources().getDisplayMetrics());
                    // The paint is set to the maximum size first, so the measurement below is
                    // taken at that size.
                    textView.getPaint().setTextSize(maxSize);
                    float measured = textView.getPaint().measureText(text.toString());
                    // The size is scaled by available width over measured width, then clamped.
                    // Example: 200 px available and a 400 px measure at a 42 px maximum give 21
                    // px, which is kept if above the minimum.
                    float fitted = measured > 0.0f ? availableWidth * maxSize / measured : maxSize;
                    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel values
                    // computed above.
                    textView.setTextSize(0, Math.max(minSize, Math.min(maxSize, fitted)));
                }

                return;
            }
            case 5: {
                LoadRequest request = (LoadRequest) this.target;
                Object data = this.argument;
                // A request that is cancelled or no longer active never publishes its data. It
                // only releases the loader's cancelling slot if it holds that slot, which lets
                // executePendingRequest start the next request.
                boolean isCancelled = request.cancelled.get();
                BackgroundLoader loader = request.loader;
                if (isCancelled) {
                    if (loader.cancellingRequest == request) {
                        SystemClock.uptimeMillis();
                        loader.cancellingRequest = null;
                        loader.executePendingRequest();
                    }
                } else if (loader.activeRequest != request) {
                    if (loader.cancellingRequest == request) {
                        SystemClock.uptimeMillis();
                        loader.cancellingRequest = null;
                        loader.executePendingRequest();
                    }
                } else if (!loader.abandoned) {
                    SystemClock.uptimeMillis();
                    loader.activeRequest = null;
                    androidx.lifecycle.MutableLiveData result = loader.result;
                    if (result != null) {
                        // On the main thread the value is set directly; otherwise it is posted,
                        // and values arriving before the post runs only replace the pending one.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            result.setValue(data);
                        } else {
                            result.postValue(data);
                        }
                    }
                }

                // Every path through this kind ends by setting the request's state to 3.
                request.state = 3;
                return;
            }
            default: {
                SvgThumbnailView svgThumbnailView;
                svgThumbnailView = (SvgThumbnailView) this.target;
                // Holding the view's monitor makes these reads exclusive with any other block
                // synchronized on the same view.
                synchronized(svgThumbnailView) {
                    SvgThumbnailView view = (SvgThumbnailView) this.target;
                    DocPreviewContainer holder = view.holder;
                    // A released view, or a holder that is missing or has no parent, gets nothing
                    // displayed; notifyDone still runs.
                    if (view.released || holder == null || holder.getParent() == null) {
                        ((SvgThumbnailView) this.target).notifyDone();
                        return;
                    }

                    Bitmap bitmap = ((SvgThumbnailView) this.target).bitmap;
                    // A usable bitmap shows the full content. Otherwise the view's text is shown,
                    // and if there is no text, the argument must be a Context: it supplies the
                    // loading-error string, shown with false.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        SvgThumbnailView current = (SvgThumbnailView) this.target;
                        holder.showContent(current.bitmap, current.text, current.hasPreview, current.pending);
                    } else {
                        SvgThumbnailView current = (SvgThumbnailView) this.target;
                        CharSequence text = current.text;
                        if (text != null) {
                            holder.showDocText(text, current.hasPreview);
                        } else {
                            holder.showDocText(((Context) this.argument).getString(R.string.error_in_loading), false);
                        }
                    }
                }

                ((SvgThumbnailView) this.target).notifyDone();
                return;
            }
        }
    }

    @Override
    public String toString() {
        switch(this.kind) {
            case 0: {
                // "TaskRunnable5{callback}", with the callback as an unnamed value.
                return MoreObjects.toStringHelper(TaskRunnable5.class.getSimpleName()).addValue(this.target).toString();
            }
            // Every kind but 0 uses Object's default string form.
            default: {
                return super.toString();
            }
        }
    }
}
