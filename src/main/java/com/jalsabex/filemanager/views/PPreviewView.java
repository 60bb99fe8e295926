/*
 * Hosts a paged preview of a list of files and switches its chrome to match the type of the
 * current file. initialize() looks up the child views, builds a PreviewPagerAdapter over a
 * filtered copy of the list and registers this view as page, bus and adapter listener. From then
 * on each settled page goes through onPageSizeChanged() into updateForFile(), which picks video,
 * audio/playlist or plain-preview chrome. Buttons and the "more" menu all end in onResult().
 * Window insets kept in fields are applied by applyPadding(). releaseView() undoes the wiring and
 * is run again from onDetachedFromWindow().
 */
package com.jalsabex.filemanager.views;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsabex.app.R;
import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;
import com.jalsabex.phone.rx.RxBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.DropDownPopup;
import unnamed.ActivityUtils;
import unnamed.AudioPlayerView;
import unnamed.CallbackAdapter3;
import unnamed.CallbackHolder;
import unnamed.ControlsVisibilityListener;
import unnamed.DelayedAction;
import unnamed.DispatchRunnable;
import unnamed.DeleteConfirmDialog;
import unnamed.DeleteListener;
import unnamed.DisplayUtils;
import unnamed.ErrorWithHint;
import unnamed.FileNode;
import unnamed.FileOpenEvent;
import unnamed.FileUtils;
import unnamed.InsetsLock;
import unnamed.IntListener;
import unnamed.LocalFileNode;
import unnamed.MenuDismissListener;
import unnamed.MessageText;
import unnamed.NavigationListener;
import unnamed.ObjectUtils;
import unnamed.ParcelWriter;
import unnamed.PlaybackControls;
import unnamed.PlaybackFallbackListener;
import unnamed.PreviewLayoutChangeListener;
import unnamed.PreviewNavigationListener;
import unnamed.PreviewPagerAdapter;
import unnamed.PropertyDialog;
import unnamed.ResultListener6;
import unnamed.SavePositionRunnable;
import unnamed.SmbFileNode;
import unnamed.StorageUtils;
import unnamed.StringUtil;
import unnamed.TapDebouncer;
import unnamed.TaggedValueHolder;
import unnamed.TaskRunnable7;
import unnamed.Clipboard;
import unnamed.ViewDialogUtils;
import unnamed.ViewStateListener;
import unnamed.PreviewExtraController;
import unnamed.VideoControlsView;
import unnamed.VideoPreloader;
import unnamed.WindowBrightness;
import unnamed.WindowInsetsHelper;
import unnamed.BaseMediaSession;

/**
 * Full-screen preview host: a pager of files with a top bar (back, title, more) and a bottom
 * button row, switching between video, audio and plain-preview chrome. Once releaseView() has run,
 * every public entry point either checks released or isViewReady(), which stays false after
 * release.
 */
public class PPreviewView extends FrameLayout
        implements View.OnClickListener, PlaybackControls, IntListener,
        ResultListener6, DeleteListener, ControlsVisibilityListener,
        PreviewNavigationListener, PlaybackFallbackListener,
        NavigationListener, ViewStateListener, PreviewExtraController {

    public static final int defaultValue = 0;

    /**
     * Nulled by releaseView(); isViewReady() requires it, so a released view skips most work
     * through that check.
     */
    public Context context;

    /**
     * Holds only non-null FileNode entries; initialize() and setFiles() drop nulls while copying.
     * Set to null by releaseView().
     */
    public ArrayList previewFiles = new ArrayList();

    /**
     * The "more" menu while it is open. dismissMenu() sets it back to null, and
     * shouldPinControls() treats a non-null value as "menu open".
     */
    public DropDownPopup menuPopup;
    /**
     * Parent of descriptionView, found in initialize(); null when that parent is not a View.
     */
    public View descriptionContainer;
    public TextView descriptionView;
    public View backView;
    public View moreView;
    public PPreviewViewPager pager;
    /**
     * Replaced on each initialize() after the old one is detached and destroyed; destroyed and
     * nulled by releaseView().
     */
    public PreviewPagerAdapter adapter;
    /**
     * Subscription to FileOpenEvent on RxBus. runOnce() is called on it before it is replaced in
     * initialize() or dropped in releaseView(), so only the latest subscription is held here.
     */
    public TaggedValueHolder busSubscription;
    public LinearLayout buttonContainer;
    public View topArea;
    /**
     * Position in previewFiles of the shown page. clampIndex() keeps it in range after list
     * changes, and onPageSizeChanged() moves it as the pager settles on a page.
     */
    public int currentIndex;
    /**
     * Video controls this view is registered on as visibility, navigation and fallback listener;
     * swapped by attachControls() and cleared by detachControls().
     */
    public VideoControlsView controlsView;
    /**
     * Audio player view that has this view as its navigation listener; cleared whenever a
     * non-audio file is shown.
     */
    public AudioPlayerView navigationView;
    public PreviewLayoutChangeListener layoutChangeListener;
    /**
     * True while the top bar is shown (and, for plain previews, the bottom button row);
     * isFullScreen() returns this value.
     */
    public boolean chromeVisible;

    /**
     * Classifies back presses by time and mode in handleBack(). It is reset whenever a new file is
     * shown or the video controls appear, so timing from one file or state does not carry over.
     */
    public final TapDebouncer keyPressTracker = new TapDebouncer();
    /**
     * When a run of video files starts, chromeVisible is copied into savedChromeVisible once;
     * leaving video for another type restores it and clears this flag.
     */
    public boolean stateSaved;
    public boolean savedChromeVisible;
    /**
     * Integer.MIN_VALUE means "base padding not captured yet". savePaddings() fills these once
     * from the XML padding so the insets are always added to the original values, never to an
     * already-inset padding. releaseView() resets them so the next initialize() captures them again.
     */
    public int topChromePaddingLeft = Integer.MIN_VALUE;
    public int topChromePaddingTop = Integer.MIN_VALUE;
    public int topChromePaddingRight = Integer.MIN_VALUE;
    public int topChromePaddingBottom = Integer.MIN_VALUE;
    public int buttonPaddingLeft = Integer.MIN_VALUE;
    public int buttonPaddingTop = Integer.MIN_VALUE;
    public int buttonPaddingRight = Integer.MIN_VALUE;
    public int buttonPaddingBottom = Integer.MIN_VALUE;
    public int baseAudioPaddingTop = Integer.MIN_VALUE;
    /**
     * Last stored window insets. applyPadding() clamps them at 0 for the top bar and button row
     * but hands the raw values to the adapter.
     */
    public int insetLeft;
    public int insetTop;
    public int insetRight;
    public int insetBottom;
    /**
     * Window style token returned by DisplayUtils.applyDecorStyle() while a video is current.
     * Handing it back to applyWindowStyle() restores the previous style, after which it is nulled.
     */
    public InsetsLock windowInsets;
    /**
     * Posted after a removeCallbacks() of the same runnable, so at most one run is pending from
     * those call sites; removed in releaseView().
     */
    public final TaskRunnable7 layoutRunnable = new TaskRunnable7(5, this);
    /**
     * Posted by scheduleLayout(), on the pager when one exists, so releaseView() removes it from
     * both this view and the pager.
     */
    public final DelayedAction insetsRunnable = new DelayedAction(6, this);
    /**
     * Posted 800 ms after removeFiles() empties the list; removed in releaseView().
     */
    public final SavePositionRunnable hideRunnable = new SavePositionRunnable(8, this);
    /**
     * Set first thing in releaseView() and cleared at the start of initialize(); checked by
     * removeFiles(), setFiles(), onResult() and onSizeChanged().
     */
    public boolean released;

    public PPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Used for TV D-pad moves so that hidden, disabled or non-focusable buttons are skipped
     * instead of taking focus.
     */
    public static boolean isViewFocusable(View view) {
        return view != null
                && view.getVisibility() == View.VISIBLE
                && view.isEnabled()
                && view.isFocusable();
    }

    /**
     * Returns an empty string rather than null, both for a null file or name and when getName2()
     * throws, so callers can pass the result straight to setText() or a format string.
     */
    public static String getFileName(FileNode file) {
        try {
            String name = file == null ? null : file.getName2();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Null for a null file or when getPath() throws; callers compare paths by calling equals() on
     * a non-null result.
     */
    public static String getFilePath(FileNode file) {
        if (file == null) {
            return null;
        }
        try {
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isVideoFile(FileNode file) {
        return AppUtils.isVideoFile(FileUtils.getDisplayPath(file));
    }

    private Activity getActivity() {
        return ActivityUtils.findActivity(context);
    }

    /**
     * Before the first layout the top bar's height is 0, so the height is estimated from its
     * padding plus one icon row. Example: padding top 24, bottom 8, icon 48 gives 80.
     */
    private int getTopChromeHeight() {
        if (topArea == null) {
            return 0;
        }
        int height = topArea.getHeight();
        if (height > 0) {
            return height;
        }
        int childHeight = getTopChromeChildHeight();
        return topArea.getPaddingTop() + topArea.getPaddingBottom() + childHeight;
    }

    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the back button's fixed layout height when set, else the dimension
     * action_icon_chip_size.
     */
    private int getTopChromeChildHeight() {
        if (backView != null && backView.getLayoutParams() != null && backView.getLayoutParams().height > 0) {
            return backView.getLayoutParams().height;
        }
        return getResources().getDimensionPixelSize(R.dimen.action_icon_chip_size);
    }

    /**
     * Moves the pager content below the top bar for audio playback, or back to its base padding.
     * The base top padding is read once; enabled adds the top bar height. Example: base 0, top bar
     * 144 gives 144; disabled gives 0. It then resizes the audio player and queues another layout
     * pass 160 ms later.
     */
    private void setAudioPlayerContentInset(boolean enabled) {
        if (pager == null) {
            return;
        }
        if (pager != null && baseAudioPaddingTop == Integer.MIN_VALUE) {
            baseAudioPaddingTop = pager.getPaddingTop();
        }
        // Always computed from the captured base, so repeated calls never stack the top bar height
        // twice.
        int top = baseAudioPaddingTop + (enabled ? getTopChromeHeight() : 0);
        if (pager.getPaddingTop() != top) {
            pager.setPadding(pager.getPaddingLeft(), top, pager.getPaddingRight(), pager.getPaddingBottom());
        }
        updateNavigatorSize(0, 0);
        scheduleLayout(160L);
    }

    /**
     * Shows or hides the video top bar. In video mode the bottom button row is always hidden,
     * whatever the value of visible.
     */
    private void setVideoChromeVisible(boolean visible) {
        if (!isViewReady()) {
            return;
        }
        if (!visible) {
            dismissMenu();
            // On TV, hiding the chrome can leave focus on a view that is about to disappear. Focus
            // is moved when nothing has focus, when the top bar holds it, or when the controls
            // hold it.
            if (AppUtils.isTvDevice(context) && pager != null) {
                VideoControlsView controls = findControlsView();
                View focus = findFocus();
                if (focus == null || topArea.hasFocus() || (controls != null && controls.hasFocusInside())) {
                    // Move focus off the hidden chrome, preferring the video controls over the pager.
                    boolean focused = false;
                    if (controls != null) {
                        controls.setFocusable(true);
                        controls.setFocusableInTouchMode(true);
                        int descendant = controls.getDescendantFocusability();
                        // Blocking descendants makes the container itself take focus instead of
                        // one of its buttons; the finally block restores the previous setting even
                        // if requestFocus() throws.
                        controls.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        try {
                            focused = controls.requestFocus();
                        } finally {
                            controls.setDescendantFocusability(descendant);
                        }
                    }
                    // Falls back to the pager, in the same way, when the controls are absent or
                    // refuse focus.
                    if (!focused) {
                        pager.setFocusable(true);
                        pager.setFocusableInTouchMode(true);
                        int descendant = pager.getDescendantFocusability();
                        pager.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        try {
                            pager.requestFocus();
                        } finally {
                            pager.setDescendantFocusability(descendant);
                        }
                    }
                }
            }
        }
        // Padding is applied before visibility changes, so the top bar appears with the insets
        // already in place.
        applyPadding();
        topArea.setVisibility(visible ? View.VISIBLE : View.GONE);
        buttonContainer.setVisibility(View.GONE);
        chromeVisible = visible;
        // With the chrome hidden, D-pad up/down links from the pager are cleared so they cannot
        // target the hidden back button; with it shown, up from the pager and from the controls
        // goes to the back button.
        if (!visible) {
            setFocusLinks(true);
        } else if (pager != null) {
            pager.setNextFocusDownId(View.NO_ID);
            pager.setNextFocusUpId(R.id.preview_back);
            VideoControlsView controls = findControlsView();
            if (controls != null) {
                controls.setPreviewTopFocusId(R.id.preview_back);
            }
        }
    }

    /**
     * videoMode true removes both pager focus links. False links down to the forward button and up
     * to the back button, which matches the plain-preview layout with both bars shown.
     */
    public final void setFocusLinks(boolean videoMode) {
        if (pager == null) {
            return;
        }
        if (videoMode) {
            pager.setNextFocusDownId(View.NO_ID);
            pager.setNextFocusUpId(View.NO_ID);
        } else {
            pager.setNextFocusDownId(R.id.forward);
            pager.setNextFocusUpId(R.id.preview_back);
        }
    }

    /**
     * Picks the chrome for the file now on screen, in three branches. Video attaches the controls
     * and changes the window style. Audio/playlist attaches the audio navigator and keeps the top
     * bar. Anything else restores the saved chrome state and shows or hides both bars together.
     */
    public final void updateForFile(FileNode file) {
        if (!isViewReady()) {
            return;
        }
        // Back-press timing from the previous file must not decide what a back press does on this
        // one.
        keyPressTracker.reset();
        if (isVideoFile(file)) {
            // Any audio inset left from a previous audio page is removed before the video chrome
            // is set up.
            setAudioPlayerContentInset(false);
            if (navigationView != null) {
                navigationView.setNavigationListener(null);
                navigationView = null;
            }
            // Saved only on the first video of a run, so consecutive videos do not overwrite the
            // state from before the first one.
            if (!stateSaved) {
                savedChromeVisible = chromeVisible;
                stateSaved = true;
            }
            dismissMenu();
            attachControls();
            backView.setVisibility(View.VISIBLE);
            backView.setNextFocusRightId(R.id.more);
            descriptionView.setText(getFileName(file));
            showView(descriptionContainer);
            showView(descriptionView);
            showView(moreView);
            // The chrome follows the current visibility of the controls, and the window style is
            // switched for video.
            refreshVideoChrome();
            updateInsets();
            // Removing before posting keeps a single pending layout pass, even when files change
            // quickly.
            removeCallbacks(layoutRunnable);
            post(layoutRunnable);
            // The controls are not on screen until the view is attached: the top bar follows them then.
            post(new DispatchRunnable(5, this));
            return;
        }
        // Leaving video: listeners on the controls are dropped and the window style saved by
        // updateInsets() is restored.
        setAudioPlayerContentInset(false);
        detachControls();
        if (windowInsets != null) {
            DisplayUtils.applyWindowStyle(windowInsets);
            windowInsets = null;
            requestApplyInsets();
        }
        // Brings back the chrome state recorded when the first video of the run was shown.
        if (stateSaved) {
            chromeVisible = savedChromeVisible;
            stateSaved = false;
        }
        // Audio or playlist: the navigator is attached and showAudioFile() sets the chrome, so the
        // plain-preview steps below are skipped.
        if (AppUtils.isAudioOrPlaylist(FileUtils.getDisplayPath(file))) {
            attachNavigator();
            showAudioFile(file);
            return;
        }
        if (navigationView != null) {
            navigationView.setNavigationListener(null);
            navigationView = null;
        }
        showView(descriptionContainer);
        showView(descriptionView);
        backView.setVisibility(View.VISIBLE);
        backView.setNextFocusRightId(R.id.more);
        showView(moreView);
        // Plain preview: both bars follow chromeVisible, and the pager focus links are cleared
        // only while the bars are hidden.
        topArea.setVisibility(chromeVisible ? View.VISIBLE : View.GONE);
        buttonContainer.setVisibility(chromeVisible ? View.VISIBLE : View.GONE);
        setFocusLinks(!chromeVisible);
    }

    /**
     * Re-resolves the audio player from the current page. An old player, if different, is
     * unregistered first, so only one player calls back here; then the prev/next arrows, the size
     * and a delayed layout pass are refreshed.
     */
    public final void attachNavigator() {
        AudioPlayerView audioView = findNavigationView();
        if (navigationView != null && navigationView != audioView) {
            navigationView.setNavigationListener(null);
        }
        navigationView = audioView;
        if (navigationView != null) {
            navigationView.setNavigationListener(this);
            updateNavigationArrows();
            updateNavigatorSize(0, 0);
            scheduleLayout(160L);
        }
    }

    /**
     * Re-resolves the video controls from the current page and moves the three listeners from the
     * old instance, if different. The controls are pinned only on TV while the menu is open.
     * Prev/next enabled state goes to both the controls and their fallback view. The returned
     * value can still be the earlier controlsView when the current page has none.
     */
    public final VideoControlsView attachControls() {
        VideoControlsView videoControls = findControlsView();
        if (controlsView != null && controlsView != videoControls) {
            controlsView.setControlsVisibilityListener(null);
            controlsView.setPreviewNavigationListener(null);
            controlsView.setPlaybackFallbackListener(null);
        }
        controlsView = videoControls;
        if (controlsView != null) {
            controlsView.setControlsVisibilityListener(this);
            controlsView.setPreviewNavigationListener(this);
            controlsView.setPlaybackFallbackListener(this);
            controlsView.setPreviewTopFocusId(R.id.preview_back);
            controlsView.setControlsPinned(shouldPinControls());
            if (controlsView != null) {
                boolean prevEnabled = hasPreviousFile();
                boolean nextEnabled = hasNextFile();
                // Example: 3 files with currentIndex 0 gives prev false and next true.
                controlsView.prevEnabled = prevEnabled;
                controlsView.nextEnabled = nextEnabled;
                controlsView.updateNavButtons();
                FfmpegAviFallbackView fallback = controlsView.fallbackView;
                if (fallback != null) {
                    fallback.prevEnabled = prevEnabled;
                    fallback.nextEnabled = nextEnabled;
                    fallback.setNavEnabled(fallback.prevButton, prevEnabled);
                    fallback.setNavEnabled(fallback.nextButton, fallback.nextEnabled);
                }
            }
        }
        return controlsView;
    }

    /**
     * Looks only inside the bottom button row, so ids outside it are ignored; bindClick() and
     * unbindClick() are used in pairs in initialize() and releaseView().
     */
    public final void bindClick(int id) {
        if (buttonContainer != null) {
            View view = buttonContainer.findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    public final void unbindClick(int id) {
        if (buttonContainer != null) {
            View view = buttonContainer.findViewById(id);
            if (view != null) {
                view.setOnClickListener(null);
            }
        }
    }

    /**
     * Copies only when the file reports visibleInList; a throwing getter counts as "not allowed".
     * The clipboard receives a one-element list in copy mode, and each outcome is reported by a
     * toast.
     */
    public final void copyFile() {
        FileNode file = getCurPreviewFile();
        boolean canCopy = false;
        if (file != null) {
            try {
                canCopy = file.visibleInList;
            } catch (Exception ignored) {
            }
        }
        if (!canCopy) {
            if (context != null) {
                Toast.makeText(context, R.string.error_no_copy_permission, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Clipboard.setItems(Clipboard.MODE_COPY, Collections.singletonList(file));
        if (context != null) {
            Toast.makeText(context, R.string.copy_suc, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tears everything down once; a second call returns at once. Callbacks, listeners and the
     * window style are removed before the pager's adapter is cleared and the adapter destroyed, so
     * no queued work or callback reaches a half-released view. Afterwards isViewReady() is false.
     */
    public final void releaseView() {
        if (released) {
            return;
        }
        released = true;
        if (busSubscription != null) {
            busSubscription.runOnce();
            busSubscription = null;
        }
        // Undoes any brightness change made while previewing.
        WindowBrightness.restoreBrightness(context);
        removeCallbacks(hideRunnable);
        removeCallbacks(layoutRunnable);
        removeCallbacks(insetsRunnable);
        if (pager != null) {
            pager.removeCallbacks(insetsRunnable);
        }
        dismissMenu();
        detachControls();
        if (navigationView != null) {
            navigationView.setNavigationListener(null);
            navigationView = null;
        }
        // Restores the window style if a video was still current.
        if (windowInsets != null) {
            DisplayUtils.applyWindowStyle(windowInsets);
            windowInsets = null;
            requestApplyInsets();
        }
        if (pager != null && layoutChangeListener != null) {
            try {
                pager.removeCallbacks(insetsRunnable);
                pager.removeOnLayoutChangeListener(layoutChangeListener);
            } catch (Exception ignored) {
            }
            layoutChangeListener = null;
        } else {
            layoutChangeListener = null;
        }
        // Unhooked before the adapter is destroyed, so it does not call back during teardown.
        if (adapter != null) {
            adapter.listener = null;
        }
        if (backView != null) {
            backView.setOnClickListener(null);
        }
        if (moreView != null) {
            moreView.setOnClickListener(null);
        }
        unbindClick(R.id.forward);
        unbindClick(R.id.next);
        unbindClick(R.id.open);
        unbindClick(R.id.exit);
        unbindClick(R.id.recycle);
        // This view is removed from the pager's page listeners, extra-view controller and drag
        // state, so the pager holds no reference back here.
        if (pager != null) {
            ArrayList listeners = pager.onPageChangeListeners;
            if (listeners != null) {
                listeners.remove(this);
            }
            pager.setExtraViewController(null);
            pager.setAdapter(null);
            pager.reset();
            pager.dragTarget = null;
            pager.dragging = false;
            pager.dragCallback = null;
        }
        if (adapter != null) {
            adapter.destroy();
            adapter = null;
        }
        if (previewFiles != null) {
            previewFiles = null;
        }
        // View references are dropped; the padding sentinels are reset so the next initialize()
        // captures the base paddings again.
        context = null;
        pager = null;
        buttonContainer = null;
        descriptionView = null;
        descriptionContainer = null;
        backView = null;
        moreView = null;
        topArea = null;
        controlsView = null;
        topChromePaddingLeft = Integer.MIN_VALUE;
        topChromePaddingTop = Integer.MIN_VALUE;
        topChromePaddingRight = Integer.MIN_VALUE;
        topChromePaddingBottom = Integer.MIN_VALUE;
        buttonPaddingLeft = Integer.MIN_VALUE;
        buttonPaddingTop = Integer.MIN_VALUE;
        buttonPaddingRight = Integer.MIN_VALUE;
        buttonPaddingBottom = Integer.MIN_VALUE;
    }

    /**
     * Unpins before dropping the listeners so the controls are not left stuck on screen.
     */
    public final void detachControls() {
        if (controlsView != null) {
            controlsView.setControlsPinned(false);
            controlsView.setControlsVisibilityListener(null);
            controlsView.setPreviewNavigationListener(null);
            controlsView.setPlaybackFallbackListener(null);
            controlsView = null;
        }
    }

    /**
     * The field is cleared before dismiss() runs, so shouldPinControls() already reports "no menu"
     * while the controls are re-pinned below. Calling it with no menu open is harmless and only
     * refreshes the pin state.
     */
    public final void dismissMenu() {
        DropDownPopup menu = menuPopup;
        menuPopup = null;
        if (menu != null) {
            menu.dismiss();
        }
        VideoControlsView videoControls = findControlsView();
        if (videoControls != null) {
            videoControls.setControlsPinned(shouldPinControls());
        }
    }

    /**
     * Keeps the video controls on screen on TV while the "more" menu is open.
     */
    public final boolean shouldPinControls() {
        return AppUtils.isTvDevice(context) && menuPopup != null;
    }

    public final void savePaddings() {
        // Only the Top field is tested as the marker, since all four values are captured together.
        if (topArea != null && topChromePaddingTop == Integer.MIN_VALUE) {
            topChromePaddingLeft = topArea.getPaddingLeft();
            topChromePaddingTop = topArea.getPaddingTop();
            topChromePaddingRight = topArea.getPaddingRight();
            topChromePaddingBottom = topArea.getPaddingBottom();
        }
        if (buttonContainer != null && buttonPaddingTop == Integer.MIN_VALUE) {
            buttonPaddingLeft = buttonContainer.getPaddingLeft();
            buttonPaddingTop = buttonContainer.getPaddingTop();
            buttonPaddingRight = buttonContainer.getPaddingRight();
            buttonPaddingBottom = buttonContainer.getPaddingBottom();
        }
    }

    /**
     * Adds the insets to the base paddings. The top bar gets left, right and top; the button row
     * gets left, right and bottom. Example: base top 16, inset top 60 gives 76, but 16 for a
     * video, where the top inset is forced to 0. Base button bottom 8 with inset bottom 40 gives
     * 48.
     */
    public final void applyPadding() {
        savePaddings();
        int left = Math.max(0, insetLeft);
        int top = Math.max(0, insetTop);
        int right = Math.max(0, insetRight);
        int bottom = Math.max(0, insetBottom);
        FileNode file = getCurPreviewFile();
        if (isVideoFile(file)) {
            top = 0;
        }
        if (topArea != null) {
            topArea.setPadding(topChromePaddingLeft + left, topChromePaddingTop + top,
                    topChromePaddingRight + right, topChromePaddingBottom);
        }
        if (buttonContainer != null) {
            buttonContainer.setPadding(buttonPaddingLeft + left, buttonPaddingTop,
                    buttonPaddingRight + right, buttonPaddingBottom + bottom);
        }
        if (adapter != null) {
            adapter.setPreviewPadding(insetLeft, insetTop, insetRight, insetBottom);
        }
        // With audio chrome shown, the pager is again pushed below the top bar, whose height may
        // have just changed.
        if (AppUtils.isAudioOrPlaylist(FileUtils.getDisplayPath(getCurPreviewFile())) && chromeVisible) {
            setAudioPlayerContentInset(true);
        }
    }

    /**
     * D-pad seeking goes to the controls only while none of them is visible.
     */
    @Override
    public final boolean handleKeyUp(KeyEvent event) {
        VideoControlsView videoControls = findControlsView();
        return videoControls != null && !videoControls.isAnyControlVisible() && videoControls.handleDpadSeek(event);
    }

    @Override
    public final boolean handleMediaKey(KeyEvent event) {
        return adapter != null && adapter.onKeyEvent(event);
    }

    @Override
    public final boolean handleKeyDown(KeyEvent event) {
        // Lets the video controls handle the menu key before the TV chrome navigation below.
        VideoControlsView videoControls = findControlsView();
        return videoControls != null && videoControls.handleMenuKey(event);
    }

    /**
     * Media keys go to the controls only when focus is not already inside them.
     */
    @Override
    public final boolean dispatchTouchKey(KeyEvent event) {
        VideoControlsView videoControls = findControlsView();
        return videoControls != null && !videoControls.hasFocusInside() && videoControls.handleMediaKey(event);
    }

    /**
     * TV D-pad navigation inside the preview chrome. It only acts on key-down on a TV, with the
     * top bar visible. Keys that would move focus out of the chrome are consumed, so focus stays
     * within the top bar or the button row.
     */
    public final boolean handleKeyEvent(KeyEvent event) {
        if (handleKeyDown(event)) {
            return true;
        }
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN
                || !AppUtils.isTvDevice(context) || topArea == null || topArea.getVisibility() != View.VISIBLE) {
            return false;
        }
        int keyCode = event.getKeyCode();
        View focused = findFocus();
        // Top bar: down goes to the first available control; up is swallowed; left moves from more
        // to back; right moves from back to more. Left on back and right on more are swallowed.
        // Any other key is left for default handling.
        if (focused == backView || focused == moreView) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                focusFirstButton();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (focused == moreView && isViewFocusable(backView)) {
                    backView.requestFocus();
                    return true;
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (focused == backView && isViewFocusable(moreView)) {
                    moreView.requestFocus();
                }
                return true;
            }
            return false;
        }
        // Find the direct child of the button container that holds the focused view.
        View anchor = null;
        // The first walk checks that focus lies under the button row; the second finds the direct
        // child of the row that contains the focused view.
        if (buttonContainer != null && focused != null) {
            View current = focused;
            while (current != null && current != buttonContainer) {
                if (current.getParent() instanceof View) {
                    current = (View) current.getParent();
                } else {
                    current = null;
                }
            }
            if (current == buttonContainer && focused != buttonContainer) {
                View parent = focused;
                while (parent != null && parent.getParent() != buttonContainer) {
                    if (parent.getParent() instanceof View) {
                        parent = (View) parent.getParent();
                    } else {
                        parent = null;
                    }
                }
                anchor = parent;
            }
        }
        // Focus is outside both bars, so default dispatch handles the key.
        if (anchor == null) {
            return false;
        }
        // Up from the button row goes to the back button if it can take focus. Otherwise the key
        // is still consumed.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (isViewFocusable(backView)) {
                backView.requestFocus();
                return true;
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            return true;
        }
        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            return false;
        }
        // Steps past buttons that cannot take focus. Example: children [forward disabled, next,
        // open] with focus on next: LEFT tries index 0, skips it, reaches -1 and returns true,
        // leaving focus where it was.
        int step = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1;
        int index = buttonContainer.indexOfChild(anchor);
        while (true) {
            index += step;
            if (index < 0 || index >= buttonContainer.getChildCount()) {
                return true;
            }
            View next = buttonContainer.getChildAt(index);
            if (isViewFocusable(next)) {
                next.requestFocus();
                return true;
            }
        }
    }

    /**
     * Tries, in order, the video controls, the audio player's play button, then the first
     * focusable visible button in the bottom row.
     */
    public final void focusFirstButton() {
        VideoControlsView videoControls = findControlsView();
        if (videoControls != null && videoControls.requestControlsFocus()) {
            return;
        }
        AudioPlayerView audioView = findNavigationView();
        if (audioView != null && audioView.requestPlayFocus()) {
            return;
        }
        if (buttonContainer == null || buttonContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        for (int i = 0; i < buttonContainer.getChildCount(); i++) {
            View child = buttonContainer.getChildAt(i);
            if (isViewFocusable(child) && child.requestFocus()) {
                return;
            }
        }
    }

    /**
     * Posts on the pager when present, so both removeCallbacks() calls in releaseView() can cancel
     * it. Each call queues another run, so two calls with different delays give two layout passes.
     * A delay of zero or less posts at once.
     */
    public final void scheduleLayout(long delayMillis) {
        View target = pager == null ? this : pager;
        try {
            if (delayMillis <= 0L) {
                target.post(insetsRunnable);
            } else {
                target.postDelayed(insetsRunnable, delayMillis);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Decides what a back press does. Video mode means controls are found or the current file is
     * video, and only then is chrome visibility computed. The tracker's result, from the press
     * time and those two flags, selects the action. Action 0 hides the controls and chrome. Action
     * 1 shows a confirm-exit toast. Anything else closes the preview.
     */
    public final boolean handleBack() {
        VideoControlsView videoControls = findControlsView();
        boolean videoMode = videoControls != null || isVideoFile(getCurPreviewFile());
        boolean chromeVisible = false;
        if (videoMode) {
            chromeVisible = (topArea != null && topArea.isShown())
                    || (videoControls != null && videoControls.isAnyControlVisible());
        }
        int action = StringUtil.decodeAction(
                keyPressTracker.classify(SystemClock.elapsedRealtime(), videoMode, chromeVisible));
        switch (action) {
            case 0:
                if (videoControls != null) {
                    videoControls.hideControlsAndRefresh();
                }
                setVideoChromeVisible(false);
                return true;
            case 1:
                Toast.makeText(context, R.string.confirm_exit_playback, Toast.LENGTH_SHORT).show();
                return true;
            default:
                // performClick() is false when the back button has no listener, as after
                // releaseView(); hide() then finishes directly.
                if (backView != null && backView.performClick()) {
                    return true;
                }
                hide();
                return true;
        }
    }

    /** The host's back request: goes through the same steps as the back key. */
    public final void close() {
        handleBack();
    }

    /**
     * Requires an image file with a non-empty path that AppUtils2 does not report as undecodable.
     * An exception while checking the image type counts as false.
     */
    public final boolean canSetWallpaper() {
        FileNode file = getCurPreviewFile();
        String path = getFilePath(file);
        boolean imageFile = false;
        try {
            imageFile = FileUtils.isImageFile(file);
        } catch (Exception ignored) {
        }
        return imageFile && !TextUtils.isEmpty(path) && !AppUtils2.isUndecodableImage(path);
    }

    /**
     * Walks from currentIndex in steps of delta and returns the first audio file, or -1. Example:
     * [a.mp3, b.jpg, c.mp3] at 0 with delta 1 skips b and returns 2. A delta of 0 or an empty or
     * null list gives -1.
     */
    public final int findAdjacentIndex(int delta) {
        if (previewFiles == null || previewFiles.isEmpty() || delta == 0) {
            return -1;
        }
        int index = currentIndex;
        while (true) {
            index += delta;
            if (index < 0 || index >= previewFiles.size()) {
                return -1;
            }
            String path = FileUtils.getDisplayPath((FileNode) previewFiles.get(index));
            if (AppUtils.isAudioFile(path)) {
                return index;
            }
        }
    }

    /**
     * Looks for the previewer_id view inside the adapter's current page; null when it is not an
     * audio player.
     */
    public final AudioPlayerView findNavigationView() {
        if (adapter != null) {
            View group = adapter.currentGroup;
            if (group != null) {
                View view = group.findViewById(R.id.previewer_id);
                if (view instanceof AudioPlayerView) {
                    return (AudioPlayerView) view;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup for video. With no adapter, or no controls on the page, it falls back to the
     * last attached controlsView.
     */
    public final VideoControlsView findControlsView() {
        if (adapter == null) {
            return controlsView;
        }
        View group = adapter.currentGroup;
        if (group != null) {
            View view = group.findViewById(R.id.previewer_id);
            if (view instanceof VideoControlsView) {
                return (VideoControlsView) view;
            }
        }
        return controlsView;
    }

    /**
     * Sets the view up for a new file list. Views are looked up and the insets and layout
     * listeners installed first; the method then stops unless the activity is usable and every
     * view was found. After that it binds clicks, hides both bars, copies the non-null files,
     * replaces the adapter and registers for page changes and FileOpenEvent, before
     * refreshPreview() shows the start file.
     */
    public final void initialize(List files, int startIndex, List entries) {
        released = false;
        if (busSubscription != null) {
            busSubscription.runOnce();
            busSubscription = null;
        }
        buttonContainer = findViewById(R.id.preview_button_container);
        descriptionView = findViewById(R.id.preview_desc);
        descriptionContainer = descriptionView == null || !(descriptionView.getParent() instanceof View)
                ? null
                : (View) descriptionView.getParent();
        backView = findViewById(R.id.preview_back);
        moreView = findViewById(R.id.more);
        topArea = findViewById(R.id.top_area);
        pager = findViewById(R.id.preview_container);
        ObjectUtils.setMinTouchTarget(backView, getResources().getDimensionPixelSize(R.dimen.preview_back_touch_target_size));
        // On TV the default focus highlight is turned off for the back, more and bottom-row
        // buttons.
        if (backView != null && AppUtils.isTvDevice(context)) {
            backView.setDefaultFocusHighlightEnabled(false);
        }
        if (moreView != null && AppUtils.isTvDevice(context)) {
            moreView.setDefaultFocusHighlightEnabled(false);
        }
        if (buttonContainer != null) {
            for (int i = 0; i < buttonContainer.getChildCount(); i++) {
                View child = buttonContainer.getChildAt(i);
                if (child != null && AppUtils.isTvDevice(context)) {
                    child.setDefaultFocusHighlightEnabled(false);
                }
            }
        }
        // Base paddings are captured before the insets listener is installed, so they hold the
        // layout values rather than inset ones.
        if (topArea != null || buttonContainer != null) {
            savePaddings();
            WindowInsetsHelper.setCompatInsetsListener(this, new CallbackAdapter3(20, this));
            DisplayUtils.requestApplyInsets(this);
        }
        // Added only when none is held; releaseView() removes and nulls it, so a later
        // initialize() adds it again.
        if (pager != null && layoutChangeListener == null) {
            layoutChangeListener = new PreviewLayoutChangeListener(this);
            pager.addOnLayoutChangeListener(layoutChangeListener);
        }
        Activity activity = getActivity();
        if (!ActivityUtils.isUsable(activity) || !isViewReady()) {
            return;
        }
        bindClick(R.id.forward);
        bindClick(R.id.next);
        bindClick(R.id.open);
        bindClick(R.id.exit);
        bindClick(R.id.recycle);
        backView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        // Every initialize() starts with both bars hidden and no saved video state.
        topArea.setVisibility(View.GONE);
        buttonContainer.setVisibility(View.GONE);
        chromeVisible = false;
        stateSaved = false;
        savedChromeVisible = false;
        setFocusLinks(true);
        previewFiles.clear();
        if (files != null) {
            Iterator iterator = files.iterator();
            while (iterator.hasNext()) {
                FileNode file = (FileNode) iterator.next();
                if (file != null) {
                    previewFiles.add(file);
                }
            }
        }
        // Example: 3 files and startIndex 5 gives 2; a negative index gives 0.
        currentIndex = clampIndex(startIndex);
        // The old adapter is detached from the pager before it is destroyed.
        if (adapter != null) {
            adapter.listener = null;
            pager.setAdapter(null);
            adapter.destroy();
        }
        adapter = new PreviewPagerAdapter(activity, previewFiles, getPagerSize(), null, entries);
        // The video preloader is set only when the first file is an SMB file.
        if (!previewFiles.isEmpty() && previewFiles.get(0) instanceof SmbFileNode) adapter.preloader = new VideoPreloader(activity);
        adapter.listener = this;
        adapter.setPreviewPadding(insetLeft, insetTop, insetRight, insetBottom);
        // The adapter is set before setCurrentItem(), which needs items to move to.
        pager.setAdapter(adapter);
        if (!previewFiles.isEmpty()) {
            pager.setCurrentItem(currentIndex);
        }
        pager.setExtraViewController(this);
        // The pager's listener list is created on demand, and the contains() check keeps this view
        // from being added twice across calls.
        ArrayList listeners = pager.onPageChangeListeners;
        if (listeners == null) {
            listeners = new ArrayList();
            pager.onPageChangeListeners = listeners;
        }
        if (!listeners.contains(this)) {
            listeners.add(this);
        }
        busSubscription = RxBus.getInstance().subscribe(FileOpenEvent.class, new CallbackHolder(11, this));
        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);
        if (!previewFiles.isEmpty()) {
            AppUtils.showDamagedToast((FileNode) previewFiles.get(currentIndex), context);
        }
        refreshPreview();
    }

    /**
     * While a video is current, the decor style is applied once and its token kept; for any other
     * file a held token is handed back to restore the window and insets are requested again.
     */
    public final void updateInsets() {
        boolean video = isVideoFile(getCurPreviewFile());
        if (!video) {
            if (windowInsets != null) {
                DisplayUtils.applyWindowStyle(windowInsets);
                windowInsets = null;
                requestApplyInsets();
            }
        } else if (windowInsets == null) {
            windowInsets = DisplayUtils.applyDecorStyle(getActivity());
        }
    }

    /**
     * Content size inside the pager's padding, or 0x0 before it has been laid out. Example:
     * 1080x1920 with top padding 120 gives 1080x1800.
     */
    public final Point getPagerSize() {
        if (pager == null || pager.getWidth() <= 0 || pager.getHeight() <= 0) {
            return new Point(0, 0);
        }
        int width = Math.max(0, pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight());
        int height = Math.max(0, pager.getHeight() - pager.getPaddingTop() - pager.getPaddingBottom());
        return new Point(width, height);
    }

    /**
     * Audio chrome: the top bar is always shown, the button row hidden, and the pager pushed below
     * the bar. D-pad up from the pager or controls reaches the back button.
     */
    public final void showAudioFile(FileNode file) {
        if (!isViewReady()) {
            return;
        }
        applyPadding();
        descriptionView.setText(getFileName(file));
        showView(descriptionContainer);
        showView(descriptionView);
        backView.setVisibility(View.VISIBLE);
        backView.setNextFocusRightId(R.id.more);
        showView(moreView);
        topArea.setVisibility(View.VISIBLE);
        buttonContainer.setVisibility(View.GONE);
        chromeVisible = true;
        setAudioPlayerContentInset(true);
        updateNavigatorSize(0, 0);
        if (pager != null) {
            pager.setNextFocusDownId(View.NO_ID);
            pager.setNextFocusUpId(R.id.preview_back);
            VideoControlsView videoControls = findControlsView();
            if (videoControls != null) {
                videoControls.setPreviewTopFocusId(R.id.preview_back);
            }
        }
    }

    /**
     * The arrows are enabled only when another audio file exists in that direction, matching what
     * onNextRequested() and onPreviousRequested() will reach.
     */
    public final void updateNavigationArrows() {
        if (navigationView != null) {
            navigationView.hasPrevious = findAdjacentIndex(-1) >= 0;
            navigationView.hasNext = findAdjacentIndex(1) >= 0;
            navigationView.updateNavButtons();
        }
    }

    /**
     * The pager's content size takes precedence; width and height are used only when the pager has
     * no positive size yet. A player in embedded mode is left to size itself.
     */
    public final void updateNavigatorSize(int width, int height) {
        AudioPlayerView audioView = findNavigationView();
        if (audioView == null) {
            return;
        }
        int targetWidth = width;
        int targetHeight = height;
        if (pager != null) {
            int w = pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
            if (w > 0) {
                targetWidth = w;
            }
        }
        if (pager != null) {
            int h = pager.getHeight() - pager.getPaddingTop() - pager.getPaddingBottom();
            if (h > 0) {
                targetHeight = h;
            }
        }
        if (audioView.embeddedMode) {
            return;
        }
        audioView.updateLayout(targetWidth, targetHeight);
    }

    public final boolean hasPreviousFile() {
        // Example with 3 files: index 0 has no previous, index 2 has no next, and an index of 1
        // has both.
        return previewFiles != null && currentIndex > 0 && currentIndex < previewFiles.size();
    }

    public final boolean hasNextFile() {
        return previewFiles != null && currentIndex >= 0 && currentIndex < previewFiles.size() - 1;
    }

    /**
     * Removes every entry whose path is in paths and keeps currentIndex on the same file when
     * possible. Example: [a,b,c,d] at index 2 (c), removing a and d: d goes with no shift, a goes
     * and the index drops to 1, still c.
     */
    public final void removeFiles(List paths) {
        if (released || previewFiles == null || previewFiles.isEmpty() || paths == null || paths.isEmpty()) {
            return;
        }
        HashSet<String> removedPaths = new HashSet<String>();
        Iterator iterator = paths.iterator();
        while (iterator.hasNext()) {
            String path = (String) iterator.next();
            if (!TextUtils.isEmpty(path)) {
                removedPaths.add(path);
            }
        }
        if (removedPaths.isEmpty()) {
            return;
        }
        boolean removedCurrent = false;
        // Walking backwards means a removal never shifts an index not yet visited.
        for (int i = previewFiles.size() - 1; i >= 0; i--) {
            String path = getFilePath((FileNode) previewFiles.get(i));
            if (removedPaths.contains(path)) {
                if (adapter != null) {
                    adapter.forget(path);
                }
                previewFiles.remove(i);
                if (i < currentIndex) {
                    currentIndex--;
                }
                // Set for any removed entry, not only the current one; with nothing removed the
                // pager is left untouched.
                removedCurrent = true;
            }
        }
        if (!removedCurrent) {
            return;
        }
        if (adapter != null) {
            adapter.setItems(previewFiles, Collections.emptyList());
        }
        // An empty list shows "no file" and then closes the preview after 800 ms.
        if (previewFiles.size() == 0) {
            refreshPreview();
            try {
                removeCallbacks(hideRunnable);
                postDelayed(hideRunnable, 800L);
            } catch (Exception ignored) {
            }
            return;
        }
        // Needed when the removed entry was last: 3 files at index 2, remove c, and the index
        // becomes 1.
        currentIndex = clampIndex(currentIndex);
        if (pager != null) {
            pager.setCurrentItem(currentIndex, false);
        }
        refreshPreview();
    }

    /**
     * Updates the buttons and the description, then the chrome. The description is formatted as
     * name, 1-based position and count, so the third of five gives arguments name, 3 and 5. An
     * empty list or null entry shows no_file and calls updateForFile(null). Video and audio
     * branches later replace the text with the name alone.
     */
    public final void refreshPreview() {
        updateButtonEnabled();
        if (context == null || descriptionView == null) {
            return;
        }
        if (FileUtils.isNullOrEmpty(previewFiles)) {
            descriptionView.setText(context.getString(R.string.no_file));
            updateForFile(null);
            return;
        }
        int index = clampIndex(currentIndex);
        FileNode file = (FileNode) previewFiles.get(index);
        if (file == null) {
            descriptionView.setText(context.getString(R.string.no_file));
            updateForFile(null);
            return;
        }
        descriptionView.setText(context.getString(R.string.preview_desc,
                getFileName(file), index + 1, previewFiles.size()));
        updateForFile(file);
    }

    public final void updateButtonEnabled() {
        if (buttonContainer != null) {
            View forward = buttonContainer.findViewById(R.id.forward);
            View next = buttonContainer.findViewById(R.id.next);
            if (forward != null) {
                forward.setEnabled(hasPreviousFile());
            }
            if (next != null) {
                next.setEnabled(hasNextFile());
            }
        }
    }

    /**
     * Example: size 4 and index 9 gives 3; an empty or null list always gives 0.
     */
    public final int clampIndex(int index) {
        return previewFiles == null || previewFiles.isEmpty() || index < 0 ? 0 : Math.min(index, previewFiles.size() - 1);
    }

    /**
     * False after releaseView() or when initialize() could not find a view; most entry points
     * return early on false.
     */
    public final boolean isViewReady() {
        return context != null && buttonContainer != null && descriptionView != null
                && backView != null && moreView != null && topArea != null && pager != null;
    }

    /**
     * Opens the current file in another app only when the activity is usable and the file exists;
     * a throwing exists() counts as missing.
     */
    public final void openExternally() {
        Activity activity = getActivity();
        if (!ActivityUtils.isUsable(activity)) {
            return;
        }
        FileNode file = getCurPreviewFile();
        if (file == null) {
            return;
        }
        boolean exists = false;
        try {
            exists = file.exists();
        } catch (Exception ignored) {
        }
        if (!exists) {
            return;
        }
        getFilePath(file);
        ParcelWriter.openWith(activity, file);
    }

    /**
     * Video chrome follows the controls. When no controls are found the chrome is shown so the
     * user still has a way back.
     */
    public final void refreshVideoChrome() {
        if (!isViewReady() || !isVideoFile(getCurPreviewFile())) {
            return;
        }
        VideoControlsView videoControls = attachControls();
        boolean visible = videoControls == null || videoControls.isAnyControlVisible();
        setVideoChromeVisible(visible);
    }

    /**
     * TV only: keeps any visible, enabled focus. Otherwise it tries the visible controls' own
     * focus, then the controls container, the audio play button, the pager and finally the back
     * button, stopping at the first that succeeds.
     */
    public final boolean restoreFocus() {
        if (released || !AppUtils.isTvDevice(context)) {
            return false;
        }
        View focused = findFocus();
        if (focused != null && focused.isShown() && focused.isEnabled()) {
            return true;
        }
        VideoControlsView videoControls = findControlsView();
        if (videoControls != null) {
            if (videoControls.isAnyControlVisible() && videoControls.requestControlsFocus()) {
                return true;
            }
            videoControls.setFocusable(true);
            videoControls.setFocusableInTouchMode(true);
            int descendant = videoControls.getDescendantFocusability();
            videoControls.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            boolean controlsFocused;
            try {
                controlsFocused = videoControls.requestFocus();
            } finally {
                videoControls.setDescendantFocusability(descendant);
            }
            if (controlsFocused) {
                return true;
            }
        }
        AudioPlayerView audioView = findNavigationView();
        if (audioView != null && audioView.requestPlayFocus()) {
            return true;
        }
        if (pager != null) {
            pager.setFocusable(true);
            pager.setFocusableInTouchMode(true);
            if (pager.requestFocus()) {
                return true;
            }
        }
        return backView != null && backView.getVisibility() == View.VISIBLE && backView.requestFocus();
    }

    /**
     * Null for an empty list or an out-of-range index, so callers never index past the list.
     */
    public FileNode getCurPreviewFile() {
        if (previewFiles == null || previewFiles.isEmpty()) {
            return null;
        }
        int index = currentIndex;
        if (index < 0 || index >= previewFiles.size()) {
            return null;
        }
        return (FileNode) previewFiles.get(index);
    }

    /**
     * Replaces the list object, not its contents, and hands the new list and entries to the
     * existing adapter. Unlike initialize(), the chrome state is left as it is; refreshPreview()
     * then shows the clamped index.
     */
    public final void setFiles(List files, int index, List entries) {
        if (this.released) return;
        ArrayList arrayList = new ArrayList();
        if (files != null) {
            for (Object p : files) {
                if (p == null) continue;
                arrayList.add(p);
            }
        }
        this.previewFiles = arrayList;
        PreviewPagerAdapter pagerAdapter = this.adapter;
        if (pagerAdapter != null) {
            pagerAdapter.listener = this;
            pagerAdapter.setItems(arrayList, entries);
        }
        this.currentIndex = this.clampIndex(index);
        if (!this.previewFiles.isEmpty()) {
            PPreviewViewPager pPreviewViewPager = this.pager;
            if (pPreviewViewPager != null) {
                pPreviewViewPager.setCurrentItem(this.currentIndex);
            }
        }
        this.refreshPreview();
    }

    /**
     * The activity is looked up before releaseView(), which nulls the context it is found through.
     */
    @Override
    public final void hide() {
        Activity activity = this.getActivity();
        this.releaseView();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Runs the action of a menu item or button. The menu is dismissed first, even when the view is
     * released.
     */
    @Override
    public final void onResult(MessageText item) {
        this.dismissMenu();
        if (this.released) {
            return;
        }
        int id = item.kind;
        // The forward id moves to the previous file and next to the following one, through
        // toggleFullScreen() and play().
        if (id == R.id.forward) {
            this.toggleFullScreen();
            return;
        }
        if (id == R.id.next) {
            this.play();
            return;
        }
        if (id == R.id.exit) {
            this.hide();
            return;
        }
        if (id == R.id.open) {
            this.openExternally();
            return;
        }
        // Deletion needs canDelete. Off TV, a local file must share a volume with
        // StorageUtils.recycleDir, or the unsupported notice is shown instead of the dialog. This
        // view is the dialog's DeleteListener.
        if (id == R.id.recycle) {
            Activity activity = this.getActivity();
            if (!ActivityUtils.isUsable(activity)) return;
            FileNode fileNode = this.getCurPreviewFile();
            if (fileNode == null) return;
            boolean deletable = false;
            try {
                deletable = fileNode.canDelete;
            } catch (Exception ignored) {
            }
            if (!deletable) {
                if (this.context != null) {
                    Toast.makeText(this.context, R.string.can_delete_system_file, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            ArrayList list = new ArrayList();
            list.add(fileNode);
            if (!AppUtils.isTvDevice(activity) && fileNode instanceof LocalFileNode) {
                boolean sameVolume = false;
                try {
                    sameVolume = FileUtils.isSameVolume(fileNode.getPath(), StorageUtils.recycleDir);
                } catch (Exception ignored) {
                }
                if (!sameVolume) {
                    ParcelWriter.showUnsupported(activity, list);
                    return;
                }
            }
            try {
                new DeleteConfirmDialog(activity, list, this, false).show();
            } catch (Exception ignored) {
            }
            return;
        }
        if (id == R.id.set_wallpaper) {
            Activity activity = this.getActivity();
            // The view's own context is preferred over the activity.
            Context targetContext = activity;
            if (this.released || !ActivityUtils.isUsable(activity)) return;
            if (this.context != null) {
                targetContext = this.context;
            }
            InputStream stream = null;
            try {
                FileNode fileNode = this.getCurPreviewFile();
                if (fileNode == null) return;
                if (!this.canSetWallpaper()) {
                    Toast.makeText(targetContext,
                            fileNode instanceof SmbFileNode
                                    ? R.string.smb_set_wallpaper_failed
                                    : R.string.error_set_wallpaper_fail,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // The stream is closed in finally on both success and failure; any failure,
                // including from setStream(), shows an error dialog with the cause.
                stream = fileNode.openInput();
                WallpaperManager.getInstance(targetContext).setStream(stream);
                Toast.makeText(targetContext, R.string.set_wallpaper_suc, Toast.LENGTH_SHORT).show();
            } catch (Exception exception) {
                ViewDialogUtils.showErrorDialog(targetContext,
                        ErrorWithHint.of(targetContext.getString(R.string.error_set_wallpaper_fail), exception));
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return;
        }
        if (id == R.id.property) {
            Activity activity = this.getActivity();
            if (this.released || !ActivityUtils.isUsable(activity)) return;
            FileNode fileNode = this.getCurPreviewFile();
            if (fileNode == null) return;
            ArrayList list = new ArrayList();
            list.add(fileNode);
            // Properties are shown only for a file whose visible flag is set.
            if (this.context != null && list.size() > 0 && list.get(0) != null && ((FileNode) list.get(0)).visible) {
                try {
                    new PropertyDialog(activity, list, null).show6();
                } catch (Exception ignored) {
                }
            }
            return;
        }
        if (id == R.id.share) {
            Activity activity = this.getActivity();
            if (!ActivityUtils.isUsable(activity)) return;
            FileNode fileNode = this.getCurPreviewFile();
            if (fileNode == null) return;
            ArrayList list = new ArrayList();
            list.add(fileNode);
            ParcelWriter.shareFiles(activity, list);
            return;
        }
        if (id == R.id.copy) {
            this.copyFile();
            return;
        }
        // Both track actions re-resolve the controls from the current page and pass them the
        // not-supported text.
        if (id == R.id.audio_tracks) {
            VideoControlsView videoControls = this.attachControls();
            if (videoControls == null || this.context == null) return;
            videoControls.showAudioTrackSelection(this.context.getText(R.string.error_option_not_surport));
            return;
        }
        if (id == R.id.subtitle_tracks) {
            VideoControlsView videoControls = this.attachControls();
            if (videoControls == null || this.context == null) return;
            videoControls.showTrackListDialog(this.context.getText(R.string.error_option_not_surport));
            return;
        }
        // Zoom acts on the adapter's current loader; the menu offers these items only when that
        // loader is zoomable.
        if (id == R.id.preview_zoom_in) {
            if (this.adapter == null) return;
            BaseMediaSession loader = this.adapter.getCurrentLoader();
            if (loader == null) return;
            loader.zoomIn();
            return;
        }
        if (id != R.id.preview_zoom_out) return;
        if (this.adapter == null) return;
        BaseMediaSession loader = this.adapter.getCurrentLoader();
        if (loader == null) return;
        loader.zoomOut();
    }

    /**
     * Skipped on the first size after attach (old size 0x0) and for non-positive sizes. Video
     * re-applies insets and window style and queues a layout pass. Audio resizes the player and
     * queues passes at 160 and 360 ms. Other files store the position and refocus the current
     * page.
     */
    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        PreviewPagerAdapter pagerAdapter;
        if (!this.released && (oldWidth != 0 || oldHeight != 0) && (pagerAdapter = this.adapter) != null
                && width > 0 && height > 0) {
            pagerAdapter.updateSize(new Point(width, height));
            if (PPreviewView.isVideoFile(this.getCurPreviewFile())) {
                this.requestApplyInsets();
                this.applyPadding();
                this.updateInsets();
                Runnable runnable = this.layoutRunnable;
                this.removeCallbacks(runnable);
                this.post(runnable);
                return;
            }
            if (AppUtils.isAudioOrPlaylist(FileUtils.getDisplayPath(this.getCurPreviewFile()))) {
                this.requestApplyInsets();
                this.applyPadding();
                this.updateNavigatorSize(width, height);
                this.scheduleLayout(160L);
                this.scheduleLayout(360L);
                return;
            }
            AppConfig.lastPosition = this.currentIndex;
            this.requestApplyInsets();
            this.applyPadding();
            this.adapter.focusCurrentChild();
        }
    }

    /**
     * The back button closes the preview, "more" builds and shows the menu, and every other id is
     * passed to onResult() with that id.
     */
    @Override
    public final void onClick(View view) {
        if (view == null) {
            return;
        }
        if (R.id.more != view.getId()) {
            if (R.id.preview_back == view.getId()) {
                this.hide();
                return;
            }
            this.onResult(new MessageText(view.getId(), 0, true));
            return;
        }
        Activity activity = this.getActivity();
        if (this.context == null || !ActivityUtils.isUsable(activity)) {
            return;
        }
        this.dismissMenu();
        int menuWidth = this.context.getResources().getDimensionPixelSize(R.dimen.navigation_drop_down_list_width);
        this.menuPopup = new DropDownPopup(this.context, this, menuWidth);
        MenuDismissListener dismissListener = new MenuDismissListener(this);
        PopupWindow popupWindow = this.menuPopup.popupWindow;
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        // On TV the entry is labelled delete instead of recycle; it is enabled only when the file
        // can be deleted.
        int recycleTitle = AppUtils.isTvDevice(this.context) ? R.string.delete : R.string.recycle;
        FileNode currentFile = this.getCurPreviewFile();
        boolean deletable = false;
        if (currentFile != null) {
            try {
                deletable = currentFile.canDelete;
            } catch (Exception ignored) {
                deletable = false;
            }
        }
        this.menuPopup.addItem(new MessageText(R.id.recycle, recycleTitle, deletable));
        this.menuPopup.addItem(new MessageText(R.id.copy, R.string.copy, true));
        // For video, the track entries are enabled only when the controls report more than one
        // audio track or some subtitle option.
        if (PPreviewView.isVideoFile(this.getCurPreviewFile())) {
            VideoControlsView videoControls = this.findControlsView();
            boolean audioEnabled = videoControls != null && videoControls.hasMultipleAudioTracks();
            this.menuPopup.addItem(new MessageText(R.id.audio_tracks, R.string.fileone_video_settings_audio, audioEnabled));
            boolean subtitleEnabled = videoControls != null && videoControls.hasSubtitleOptions();
            this.menuPopup.addItem(new MessageText(R.id.subtitle_tracks, R.string.SUBTITLEFILE, subtitleEnabled));
        }
        if (this.adapter != null) {
            BaseMediaSession loader = this.adapter.getCurrentLoader();
            if (loader != null && loader.isZoomable()) {
                this.menuPopup.addItem(new MessageText(R.id.preview_zoom_in, R.string.preview_zoom_in, true));
                this.menuPopup.addItem(new MessageText(R.id.preview_zoom_out, R.string.preview_zoom_out, true));
            }
        }
        if (this.canSetWallpaper()) {
            this.menuPopup.addItem(new MessageText(R.id.set_wallpaper, R.string.set_wallpaper, true));
        }
        // Sharing is enabled only for local files that are readable and not directories.
        FileNode shareFile = this.getCurPreviewFile();
        boolean shareable = false;
        if (shareFile instanceof LocalFileNode) {
            try {
                shareable = !shareFile.directory && shareFile.readable;
            } catch (Exception ignored) {
                shareable = false;
            }
        }
        this.menuPopup.addItem(new MessageText(R.id.share, R.string.share, shareable));
        this.menuPopup.addItem(new MessageText(R.id.open, R.string.fileone_video_open_externally, true));
        this.menuPopup.addItem(new MessageText(R.id.property, R.string.property, true));
        int marginRight = this.context.getResources().getDimensionPixelSize(R.dimen.menu_margin_right_in_preview);
        int[] location = new int[2];
        boolean completed = false;
        try {
            view.getLocationInWindow(location);
            int top = location[1];
            DropDownPopup menu = this.menuPopup;
            // The adapter is filled from the collected items before showing. The anchor is checked
            // again after the refresh, since it must still be valid when the popup is placed.
            if (menu.isAnchorValid(view)) {
                DropDownPopup.MenuAdapter menuAdapter = menu.adapter;
                if (menuAdapter != null) {
                    // Copy the collected items into the list adapter before showing the popup.
                    ArrayList items = menu.items;
                    ArrayList adapterItems = menuAdapter.items;
                    adapterItems.clear();
                    if (items != null) {
                        adapterItems.addAll(items);
                    }
                    menu.adapter.notifyDataSetChanged();
                    if (menu.isAnchorValid(view)) {
                        try {
                            menu.popupWindow.showAtLocation(view, 53, marginRight, top);
                            menu.onShown();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
            // Any exception before this line leaves completed false, so finally dismisses the
            // half-built menu. A failure inside showAtLocation() is swallowed and still counts as
            // completed.
            completed = true;
        } catch (Exception exception) {
            return;
        } finally {
            if (!completed) {
                this.dismissMenu();
            }
        }
        // The menu field is now set, so on TV the controls are pinned while it is open.
        try {
            VideoControlsView videoControls = this.findControlsView();
            if (videoControls != null) {
                videoControls.setControlsPinned(this.shouldPinControls());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Releasing on detach means a preview removed without hide() still drops its listeners,
     * callbacks and window style.
     */
    @Override
    public final void onDetachedFromWindow() {
        this.releaseView();
        super.onDetachedFromWindow();
    }

    /**
     * After a rotation or similar change, insets, window style and page size are refreshed. Audio
     * pages also get two delayed layout passes.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.requestApplyInsets();
        this.applyPadding();
        this.updateInsets();
        PreviewPagerAdapter pagerAdapter = this.adapter;
        if (pagerAdapter != null) {
            pagerAdapter.updateSize(this.getPagerSize());
            this.adapter.focusCurrentChild();
        }
        if (AppUtils.isAudioOrPlaylist(FileUtils.getDisplayPath(this.getCurPreviewFile()))) {
            this.updateNavigatorSize(0, 0);
            this.scheduleLayout(160L);
            this.scheduleLayout(360L);
        }
    }

    /**
     * Moves to the previous file through toggleFullScreen(), then refreshes prev/next on the
     * controls and fallback view from the current index.
     */
    @Override
    public final void onPrevious() {
        this.toggleFullScreen();
        VideoControlsView videoControlsView = this.controlsView;
        if (videoControlsView != null) {
            boolean prevEnabled = this.hasPreviousFile();
            boolean nextEnabled = this.hasNextFile();
            videoControlsView.prevEnabled = prevEnabled;
            videoControlsView.nextEnabled = nextEnabled;
            videoControlsView.updateNavButtons();
            FfmpegAviFallbackView ffmpegAviFallbackView = videoControlsView.fallbackView;
            if (ffmpegAviFallbackView != null) {
                ffmpegAviFallbackView.prevEnabled = prevEnabled;
                ffmpegAviFallbackView.nextEnabled = nextEnabled;
                ffmpegAviFallbackView.setNavEnabled(ffmpegAviFallbackView.prevButton, prevEnabled);
                ffmpegAviFallbackView.setNavEnabled(ffmpegAviFallbackView.nextButton, ffmpegAviFallbackView.nextEnabled);
            }
        }
    }

    /**
     * Same as onPrevious() but moves forward through play().
     */
    @Override
    public final void onNext() {
        this.play();
        VideoControlsView videoControlsView = this.controlsView;
        if (videoControlsView != null) {
            boolean prevEnabled = this.hasPreviousFile();
            boolean nextEnabled = this.hasNextFile();
            videoControlsView.prevEnabled = prevEnabled;
            videoControlsView.nextEnabled = nextEnabled;
            videoControlsView.updateNavButtons();
            FfmpegAviFallbackView ffmpegAviFallbackView = videoControlsView.fallbackView;
            if (ffmpegAviFallbackView != null) {
                ffmpegAviFallbackView.prevEnabled = prevEnabled;
                ffmpegAviFallbackView.nextEnabled = nextEnabled;
                ffmpegAviFallbackView.setNavEnabled(ffmpegAviFallbackView.prevButton, prevEnabled);
                ffmpegAviFallbackView.setNavEnabled(ffmpegAviFallbackView.nextButton, ffmpegAviFallbackView.nextEnabled);
            }
        }
    }

    /**
     * Ctrl+C copies the current file; the event still goes on to super.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyEvent != null && keyEvent.isCtrlPressed() && KeyEvent.KEYCODE_C == keyCode) {
            this.copyFile();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * TV chrome navigation runs before normal key dispatch.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (this.handleKeyEvent(keyEvent)) {
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * In state 1 the adapter prefetches pages around the current index.
     */
    @Override
    public final void onPageChanged(int state) {
        if (state == 1) {
            PreviewPagerAdapter pagerAdapter = this.adapter;
            if (pagerAdapter != null) {
                pagerAdapter.prefetchAround(this.currentIndex);
            }
        }
    }

    /**
     * Called with the page the pager now shows. It updates the description, releases the previous
     * page's item, stores the index (also in AppConfig.lastPosition) and switches the chrome. An
     * out-of-range position is ignored. A null entry, or no context or description view, calls
     * updateForFile(null) and leaves the index unchanged.
     */
    @Override
    public final void onPageSizeChanged(int position) {
        if (this.previewFiles == null || position < 0 || position >= this.previewFiles.size()) {
            return;
        }
        FileNode fileNode = (FileNode) this.previewFiles.get(position);
        if (fileNode != null && this.context != null && this.descriptionView != null) {
            try {
                AppUtils.showDamagedToast(fileNode, this.context);
            } catch (Exception ignored) {
            }
            String string = this.context.getString(R.string.preview_desc, PPreviewView.getFileName(fileNode),
                    position + 1, this.previewFiles.size());
            this.descriptionView.setText(string);
            PreviewPagerAdapter pagerAdapter = this.adapter;
            if (pagerAdapter != null) {
                int previous = this.currentIndex;
                if (previous != position) {
                    pagerAdapter.releaseItem(previous);
                }
            }
            this.currentIndex = position;
            AppConfig.lastPosition = position;
            this.updateButtonEnabled();
            this.updateForFile(fileNode);
            return;
        }
        this.updateForFile(null);
    }

    @Override
    public final void release() {
    }

    /**
     * Moves focus to the first usable control.
     */
    @Override
    public final void stop() {
        this.focusFirstButton();
    }

    /**
     * Moves the pager one page forward when a next file exists.
     */
    @Override
    public final void play() {
        if (this.hasNextFile()) {
            PPreviewViewPager pPreviewViewPager = this.pager;
            if (pPreviewViewPager != null) {
                pPreviewViewPager.setCurrentItem(this.currentIndex + 1);
            }
        }
    }

    /**
     * Toggles the chrome for the current file type. Video shows controls and chrome only when both
     * are hidden, otherwise hides both. Audio simply shows its chrome again. Plain previews slide
     * both bars in or out and flip chromeVisible.
     */
    @Override
    public final void resetControls() {
        if (!this.isViewReady()) {
            return;
        }
        if (PPreviewView.isVideoFile(this.getCurPreviewFile())) {
            VideoControlsView videoControlsView = this.attachControls();
            boolean bl = videoControlsView != null && videoControlsView.isAnyControlVisible();
            if (!this.chromeVisible && !bl) {
                if (videoControlsView != null) {
                    videoControlsView.showControlsOrFallback();
                }
                this.setVideoChromeVisible(true);
                return;
            }
            if (videoControlsView != null) {
                videoControlsView.hideControlsAndRefresh();
            }
            this.setVideoChromeVisible(false);
            return;
        }
        if (AppUtils.isAudioOrPlaylist(FileUtils.getDisplayPath(this.getCurPreviewFile()))) {
            this.showAudioFile(this.getCurPreviewFile());
            return;
        }
        if (this.chromeVisible) {
            Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.translate_from_top_out);
            this.topArea.startAnimation(animation);
            this.topArea.setVisibility(View.GONE);
            animation = AnimationUtils.loadAnimation(this.context, R.anim.translate_from_bottom_out);
            this.buttonContainer.startAnimation(animation);
            this.buttonContainer.setVisibility(View.GONE);
            // Hidden bars take the focus links with them; showing them links the pager to the
            // buttons again.
            this.setFocusLinks(true);
        } else {
            this.topArea.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.translate_from_top_in);
            this.topArea.startAnimation(animation);
            this.buttonContainer.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(this.context, R.anim.translate_from_bottom_in);
            this.buttonContainer.startAnimation(animation);
            this.setFocusLinks(false);
        }
        this.chromeVisible = !this.chromeVisible;
    }

    /**
     * Keeps the video chrome in step with the controls. A hide is overridden while the controls
     * are pinned on TV, so they stay with the menu.
     */
    @Override
    public final void onControlsVisibilityChanged(boolean visible) {
        if (!this.isViewReady()) {
            return;
        }
        if (!PPreviewView.isVideoFile(this.getCurPreviewFile())) {
            return;
        }
        if (visible) {
            this.keyPressTracker.reset();
        }
        if (!visible && this.shouldPinControls()) {
            VideoControlsView videoControlsView = this.findControlsView();
            if (videoControlsView != null) {
                videoControlsView.showControlsOrFallback();
            }
            this.setVideoChromeVisible(true);
            return;
        }
        this.setVideoChromeVisible(visible);
    }

    /**
     * Gives focus to the back button.
     */
    @Override
    public final void show2() {
        View view = this.backView;
        if (view != null) {
            view.requestFocus();
        }
    }

    /**
     * True when there are no controls, or focus is outside them.
     */
    @Override
    public final boolean isShowing() {
        VideoControlsView videoControlsView = this.findControlsView();
        return videoControlsView == null || !videoControlsView.hasFocusInside();
    }

    /** A control of the player has focus: the pager leaves Space and the TV remote's CENTER to it. */
    @Override
    public final boolean hasFocusedControl() {
        VideoControlsView videoControlsView = this.findControlsView();
        return videoControlsView != null && videoControlsView.hasFocusInside();
    }

    /**
     * Moves the pager one page back when a previous file exists.
     */
    @Override
    public final void toggleFullScreen() {
        if (this.hasPreviousFile()) {
            PPreviewViewPager pPreviewViewPager = this.pager;
            if (pPreviewViewPager != null) {
                pPreviewViewPager.setCurrentItem(this.currentIndex - 1);
            }
        }
    }

    /**
     * Returns whether the chrome is currently shown.
     */
    @Override
    public final boolean isFullScreen() {
        return this.chromeVisible;
    }

    /**
     * Returns whether the current file is a video.
     */
    @Override
    public final boolean isPlayingAd() {
        return PPreviewView.isVideoFile(this.getCurPreviewFile());
    }

    /**
     * Skips to the next audio file, not simply the next page, then refreshes the arrows.
     */
    @Override
    public final void onNextRequested() {
        int index = this.findAdjacentIndex(1);
        if (index >= 0) {
            PPreviewViewPager pPreviewViewPager = this.pager;
            if (pPreviewViewPager != null) {
                pPreviewViewPager.setCurrentItem(index);
            }
        }
        this.updateNavigationArrows();
    }

    @Override
    public final void onPreviousRequested() {
        int index = this.findAdjacentIndex(-1);
        if (index >= 0) {
            PPreviewViewPager pPreviewViewPager = this.pager;
            if (pPreviewViewPager != null) {
                pPreviewViewPager.setCurrentItem(index);
            }
        }
        this.updateNavigationArrows();
    }

    /**
     * Runs the recycle action on the current file.
     */
    @Override
    public final void updateTime() {
        this.onResult(new MessageText(R.id.recycle, 0, true));
    }

    /**
     * Reacts only when the changed file is the one shown. For video on TV it gives the controls
     * focus if focus has been lost and the controls are not pinned. For an audio file it
     * re-attaches the player and updates its size.
     */
    @Override
    public final void onFileChanged(FileNode fileNode) {
        if (!this.isViewReady()) {
            return;
        }
        FileNode current = this.getCurPreviewFile();
        String string = PPreviewView.getFilePath(fileNode);
        String currentPath = PPreviewView.getFilePath(current);
        if (string != null && string.equals(currentPath)) {
            if (PPreviewView.isVideoFile(fileNode)) {
                VideoControlsView videoControls = this.attachControls();
                View focused = this.findFocus();
                if (videoControls != null && AppUtils.isTvDevice(this.context) && !videoControls.hasFocusInside()
                        && !this.shouldPinControls()
                        && (focused == null || !focused.isShown() || !focused.isEnabled())) {
                    videoControls.requestControlsFocus();
                }
                return;
            }
            if (AppUtils.isAudioFile(FileUtils.getDisplayPath(fileNode))) {
                this.attachNavigator();
                this.updateNavigatorSize(0, 0);
            }
        }
    }

    @Override
    public final void onOpenExternally() {
        this.openExternally();
    }

    /**
     * Reports a failure only for the file being shown. A missing file is also removed from the
     * list, which may move to another page or close the preview.
     */
    @Override
    public final void onOpenFailed(FileNode fileNode, boolean missing) {
        if (!this.isViewReady()) {
            return;
        }
        FileNode fileNode2 = this.getCurPreviewFile();
        String string = PPreviewView.getFilePath(fileNode);
        String string2 = PPreviewView.getFilePath(fileNode2);
        if (string != null && string.equals(string2)) {
            int message = missing ? R.string.error_node_not_exist : R.string.error_in_open_file;
            Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
            if (missing) {
                ArrayList arrayList = new ArrayList();
                arrayList.add(PPreviewView.getFilePath(fileNode));
                this.removeFiles(arrayList);
                ViewDialogUtils.logMessage(AppConfig.removedTaskError);
            }
        }
    }
}
