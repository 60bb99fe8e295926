/*
 * Shows a list of file nodes in a full-screen black PopupWindow whose content is a pager, with one
 * previewer page per file supplied by PreviewPagerAdapter. show3 (or updateSize and showPopup for
 * an existing list) binds the list, picks the current index and opens the popup. Each page change
 * runs through onPageSizeChanged into showFile, which picks a layout for video, audio/playlist or
 * other files and attaches the page's VideoControlsView or AudioPlayerView. Shared state includes
 * currentIndex and fileList, controlsVisible with a copy saved while video pages are shown, saved
 * base paddings, system insets, the insets lock and the saved system bar look. Back and dismiss
 * requests go through handleBackPress. releaseResources undoes the per-show setup, while destroy
 * also drops every view so the controller cannot be shown again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.views.PPreviewViewPager;
import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;
import com.jalsabex.phone.rx.RxBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Manager for the file preview, shown in a full-screen PopupWindow.
 */
public final class PreviewController implements IntListener, View.OnClickListener,
        PlaybackControls, PopupWindow.OnDismissListener, ControlsVisibilityListener,
        PreviewNavigationListener, PlaybackFallbackListener,
        NavigationListener, ResultListener6, ViewStateListener, PreviewExtraController {

    public Activity activity;
    public ViewGroup rootView;
    public View anchorView;
    public GuardedPopupWindow popup;
    public final KeyNavigationListener2 keyListener = new KeyNavigationListener2(0, this);
    public PreviewPagerAdapter adapter;
    /**
     * Index of the shown page in fileList. clampIndex keeps it in 0..size-1, or sets it to -1 for
     * an empty list.
     */
    public int currentIndex;

    public View backButton;
    public View moreButton;
    public TextView descriptionView;
    public LinearLayout bottomBar;
    public PPreviewViewPager pager;
    /**
     * Raw list of FileNode objects. show3 replaces it with a copy without nulls, and removeFiles
     * edits it in place.
     */
    public ArrayList fileList;
    public DropDownPopup actionMenu;
    /**
     * Receives every action this class does not handle itself: unknown menu ids, unhandled button
     * ids, open-externally and recycle requests.
     */
    public ResultListener6 actionListener;

    /**
     * Size stored by updateSize while the popup show is postponed for an unattached anchor.
     * cancelPendingCallbacks clears it.
     */
    public Point lastSize;
    public View layoutRootView;
    public RootLayoutListener rootLayoutListener;
    public PagerLayoutListener pagerLayoutListener;
    /**
     * Reset when a file is shown or the video controls appear. handleBackPress passes it the
     * current elapsed time to sort a back press into one of its outcomes.
     */
    public final TapDebouncer inactivityTimer = new TapDebouncer();
    /**
     * Subscription to FileOpenEvent on RxBus. destroy ends it with runOnce.
     */
    public TaggedValueHolder eventSubscription;

    /**
     * Latest system window insets in pixels, copied by updateSystemInsets. applyPadding and the
     * adapter's preview padding read them.
     */
    public int systemInsetLeft;
    public int systemInsetTop;
    public int systemInsetRight;
    public int systemInsetBottom;
    public BackCallbackHolder backCallback;

    /** Set while the controller itself closes the popup, so the popup does not ask it again. */
    public boolean forceDismiss;

    /**
     * Non-null while the decor style for video pages is applied. updateInsetsLock creates it and
     * releaseInsetsLock undoes it.
     */
    public InsetsLock insetsLock;
    /**
     * Light status and navigation bar flags saved by configureSystemBars before they are changed.
     * releaseResources restores them and drops the state.
     */
    public SystemBarsState systemBarsState;

    public View descriptionContainer;
    public View topArea;
    public VideoControlsView mediaPreviewer;
    public AudioPlayerView navigator;
    /**
     * True when the top bar counts as shown. resetControls flips it, and setControlsVisible and
     * showAudioLayout set it.
     */
    public boolean controlsVisible;
    /**
     * Marks that controlsVisibleSaved holds the non-video value, to be restored when showFile
     * leaves a run of video pages.
     */
    public boolean controlsSaved;
    public boolean controlsVisibleSaved;

    /**
     * Integer.MIN_VALUE means the layout's own padding is not recorded yet. savePaddings records
     * it once, so insets are always added to the base values and not to padding that already
     * includes insets.
     */
    public int topAreaPaddingLeft = Integer.MIN_VALUE;
    public int topAreaPaddingTop = Integer.MIN_VALUE;
    public int topAreaPaddingRight = Integer.MIN_VALUE;
    public int topAreaPaddingBottom = Integer.MIN_VALUE;

    public int bottomBarPaddingLeft = Integer.MIN_VALUE;
    public int bottomBarPaddingTop = Integer.MIN_VALUE;
    public int bottomBarPaddingRight = Integer.MIN_VALUE;
    public int bottomBarPaddingBottom = Integer.MIN_VALUE;
    /**
     * Base top padding of the pager, recorded on the first setPagerTopPadding call. The top bar
     * height is added on top of it.
     */
    public int pagerPaddingTop = Integer.MIN_VALUE;

    /**
     * Runnables and listeners that call back into this controller. They are posted to or
     * registered on views, and cancelPendingCallbacks, releaseResources and destroy remove them.
     */
    public final ControlsHideTask layoutRunnable = new ControlsHideTask(12, this);
    public final DeferredAction2 scrollRunnable = new DeferredAction2(10, this);
    public final RequestFocusRunnable showRunnable = new RequestFocusRunnable(9, this);
    public final DelayedClearTask focusRunnable = new DelayedClearTask(14, this);
    public final WindowFocusListener focusChangeListener = new WindowFocusListener(this);
    public final TaskRunnable7 delayedShowRunnable = new TaskRunnable7(6, this);

    /**
     * Stops early and leaves popup null if the activity, anchor, inflater or inflated layout is
     * missing. canShow then stays false, so every show path does nothing.
     */
    public PreviewController(Activity act, View anchor) {
        activity = act;
        anchorView = anchor;
        if (act == null || anchor == null) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) act.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }

        rootView = (ViewGroup) inflater.inflate(R.layout.preview_container, null);
        if (rootView == null) {
            return;
        }

        // The window focus listener goes on the inflated root's observer. destroy removes it from
        // the same observer.
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnWindowFocusChangeListener(this.focusChangeListener);
        }

        rootView.setOnKeyListener(new RootKeyListener(this));

        // Clipping is off and the popup is not attached in the decor, so it can cover the whole
        // screen including the system bar areas. Being focusable lets it receive key events, and
        // outside touches are not delivered.
        popup = new GuardedPopupWindow(this, rootView);
        popup.setClippingEnabled(false);
        popup.setAttachedInDecor(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PopupWindowSetup.applyLayoutFlags(popup);
            PopupWindowSetup.applyTouchFlags(popup);
        }
        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(false);
        popup.update();
        popup.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        popup.setOnDismissListener(this);
        // Sizes the popup to the window now. The popup is not showing yet, so the argument false
        // only sets its width and height.
        resizePopup(false);

        // The layout listener goes on the anchor's root view. When getRootView returns null or
        // throws, it falls back to the anchor itself, and destroy removes it from whichever view
        // was stored.
        if (rootLayoutListener == null) {
            View source = anchorView;
            View root;
            if (source == null) {
                root = null;
            } else {
                try {
                    root = source.getRootView();
                    if (root == null) {
                        root = anchorView;
                    }
                } catch (Exception e) {
                    root = anchorView;
                }
            }
            layoutRootView = root;
            if (root != null) {
                rootLayoutListener = new RootLayoutListener(2, this);
                root.addOnLayoutChangeListener(rootLayoutListener);
            }
        }

        // Pages whose paths arrive in a FileOpenEvent are removed from the preview. removeFiles
        // ignores the event unless canShow holds.
        eventSubscription = RxBus.getInstance().subscribe(FileOpenEvent.class, event -> removeFiles(((FileOpenEvent) event).paths));

        pager = (PPreviewViewPager) rootView.findViewById(R.id.preview_container);
        if (pager != null) {
            pager.setExtraViewController(this);
            pager.requestFocus();
            if (pager != null) {
                // Removing this controller before adding it keeps it on the pager's listener list
                // only once, even if the setup runs again.
                ArrayList pageListeners = pager.onPageChangeListeners;
                if (pageListeners != null) {
                    pageListeners.remove(this);
                }
                ArrayList listeners = pager.onPageChangeListeners;
                if (listeners == null) {
                    listeners = new ArrayList();
                    pager.onPageChangeListeners = listeners;
                }
                listeners.add(this);
            }
            // Keeps one page on each side of the current page alive in the pager.
            pager.setOffscreenPageLimit(1);
            if (pager != null && pagerLayoutListener == null) {
                pagerLayoutListener = new PagerLayoutListener(this);
                pager.addOnLayoutChangeListener(pagerLayoutListener);
            }
        }

        descriptionView = (TextView) rootView.findViewById(R.id.preview_desc);
        // The parent of the description text is shown and hidden together with it by showFile and
        // showAudioLayout.
        descriptionContainer = (descriptionView != null && descriptionView.getParent() instanceof View)
                ? (View) descriptionView.getParent()
                : null;
        backButton = rootView.findViewById(R.id.preview_back);
        moreButton = rootView.findViewById(R.id.more);
        topArea = rootView.findViewById(R.id.top_area);

        // Enlarges the back button's touch area to the dimension preview_back_touch_target_size.
        ViewTouchUtils.expandTouchTarget(backButton, activity.getResources()
                .getDimensionPixelSize(R.dimen.preview_back_touch_target_size));

        if (backButton != null && AppUtils.isTvDevice(activity)) {
            backButton.setDefaultFocusHighlightEnabled(false);
        }
        if (moreButton != null && AppUtils.isTvDevice(activity)) {
            moreButton.setDefaultFocusHighlightEnabled(false);
        }

        bottomBar = (LinearLayout) rootView.findViewById(R.id.preview_button_container);

        // Paddings are saved before the insets listener is installed, so the first insets pass
        // adds to the layout's own padding.
        if (rootView != null && (topArea != null || bottomBar != null)) {
            savePaddings();
            WindowInsetsHelper.setCompatInsetsListener(rootView, new DelegatingHandler(10, this));
            DisplayUtils.requestApplyInsets(rootView);
            updateSystemInsets();
        }

        // Each of these ids is looked up in the bottom bar and routed to onClick and the shared
        // key listener. Ids that are not present are skipped.
        setupButton(R.id.forward);
        setupButton(R.id.next);
        setupButton(R.id.open);
        setupButton(R.id.exit);
        setupButton(R.id.recycle);

        if (backButton != null) {
            backButton.setOnClickListener(this);
            backButton.setOnKeyListener(keyListener);
        }
        if (moreButton != null) {
            moreButton.setOnClickListener(this);
            moreButton.setOnKeyListener(keyListener);
        }
    }

    /**
     * focusFirstButton uses this to skip bottom bar children that are hidden, disabled or not
     * focusable.
     */
    public static boolean isFocusableVisible(View view) {
        return view != null
                && view.getVisibility() == View.VISIBLE
                && view.isEnabled()
                && view.isFocusable();
    }

    /**
     * Returns the node's name, or an empty string when it is missing or cannot be read.
     */
    public static String nameOf(FileNode node) {
        try {
            String name = node != null ? node.getName() : null;
            return name != null ? name : "";
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * A media file here is one whose display path passes AppUtils.isVideoFile. Audio and playlists
     * are handled by separate checks.
     */
    public static boolean isMediaFile(FileNode node) {
        return AppUtils.isVideoFile(FileUtils.getDisplayPath(node));
    }

    public static void showView(View v) {
        if (v != null) v.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the layout for the current page. Video pages detach the audio navigator, attach the
     * video previewer and let it drive the top bar. Audio or playlist pages attach the navigator
     * and use showAudioLayout. Other pages show both bars according to controlsVisible. Nothing
     * happens until both bars exist.
     */
    public void showFile(FileNode node) {
        if (topArea == null || bottomBar == null) return;

        inactivityTimer.reset();

        if (isMediaFile(node)) {
            // Resets the pager's top padding to its base value. showAudioLayout puts the top bar
            // height back for audio pages.
            setPagerTopPadding(false);

            if (navigator != null) {
                navigator.setNavigationListener(null);
                navigator = null;
            }

            // Remember the controls state of non-media pages while a media page is shown.
            if (!controlsSaved) {
                // The value is saved only on the first video page in a row. Otherwise moving from
                // one video to another would overwrite the non-video value with the video one.
                controlsVisibleSaved = controlsVisible;
                controlsSaved = true;
            }

            dismissActionMenu();
            attachMediaPreviewer();

            if (backButton != null) {
                backButton.setVisibility(View.VISIBLE);
                backButton.setNextFocusRightId(R.id.more);
            }

            descriptionView.setText(nameOf(node));
            showView(descriptionContainer);
            showView(descriptionView);
            showView(moreButton);
            updateControlsForMedia();
            // Applies the window decor style used while a video page is shown in the popup.
            updateInsetsLock();

            // Removing first keeps a single pending layoutRunnable rather than one per page
            // change.
            if (rootView != null) {
                rootView.removeCallbacks(layoutRunnable);
                rootView.post(layoutRunnable);
            }
            return;
        }

        setPagerTopPadding(false);

        // Leaving a video page: the previewer loses all three listener links, and the video window
        // style is undone.
        if (mediaPreviewer != null) {
            mediaPreviewer.setControlsVisibilityListener(null);
            mediaPreviewer.setPreviewNavigationListener(null);
            mediaPreviewer.setPlaybackFallbackListener(null);
            mediaPreviewer = null;
        }
        releaseInsetsLock();

        // Gives back the bar state that was in effect before the run of video pages started.
        if (controlsSaved) {
            controlsVisible = controlsVisibleSaved;
            controlsSaved = false;
        }

        if (AppUtils.isAudioOrPlaylist(FileUtils.getDisplayPath(node))) {
            attachNavigator();
            showAudioLayout(node);
            return;
        }

        if (navigator != null) {
            navigator.setNavigationListener(null);
            navigator = null;
        }

        showView(descriptionContainer);
        showView(descriptionView);
        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setNextFocusRightId(R.id.more);
        }
        showView(moreButton);

        topArea.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
        bottomBar.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
        // With the bars hidden, focus order stays on the pager content. With them shown, down
        // moves to the bottom bar and up to the back button.
        setPagerFocusOrder(!controlsVisible);
    }

    /**
     * Adds the current insets to the saved base paddings. Left and right insets go to both bars,
     * the top inset to the top area (zero on video pages), and the bottom inset to the bottom bar.
     * Negative insets count as zero. For example, a base top padding of 8 with a 24 status bar
     * inset gives 32 on an image page and 8 on a video page.
     */
    public void applyPadding() {
        savePaddings();

        int leftInset = Math.max(0, systemInsetLeft);
        int rightInset = Math.max(0, systemInsetRight);
        int bottomInset = Math.max(0, systemInsetBottom);
        int topInset = isMediaFile(getCurrentFile()) ? 0 : Math.max(0, systemInsetTop);

        if (topArea != null) {
            topArea.setPadding(topAreaPaddingLeft + leftInset,
                    topAreaPaddingTop + topInset,
                    topAreaPaddingRight + rightInset,
                    topAreaPaddingBottom);
        }
        if (bottomBar != null) {
            bottomBar.setPadding(bottomBarPaddingLeft + leftInset,
                    bottomBarPaddingTop,
                    bottomBarPaddingRight + rightInset,
                    bottomBarPaddingBottom + bottomInset);
        }
        PreviewPagerAdapter a = adapter;
        if (a != null) {
            // The adapter gets the raw insets, not the clamped values used for the bars.
            a.setPreviewPadding(systemInsetLeft, systemInsetTop, systemInsetRight, systemInsetBottom);
        }
        // The top area height may have changed with the new padding, so the pager's top offset for
        // audio pages is computed again.
        if (AppUtils.isAudioOrPlaylist(FileUtils.getDisplayPath(getCurrentFile())) && controlsVisible) {
            setPagerTopPadding(true);
        }
    }

    /**
     * Switches navigator to the AudioPlayerView in the current page and unhooks the old one if it
     * differs. It then refreshes its audio-only prev/next flags, sizes it to the pager content and
     * schedules the scroll runnable.
     */
    public void attachNavigator() {
        AudioPlayerView currentNavigator = findNavigator();
        if (navigator != null && navigator != currentNavigator) {
            navigator.setNavigationListener(null);
        }
        navigator = currentNavigator;
        if (currentNavigator != null) {
            currentNavigator.setNavigationListener(this);
            refreshNavigatorState();
            updateZoomSize(0, 0);
            scheduleScroll(160L);
        }
    }

    /**
     * findMediaPreviewer falls back to the mediaPreviewer field when the current page has no
     * VideoControlsView, so the old previewer stays attached in that case. Returns the previewer
     * now in use, or null.
     */
    public VideoControlsView attachMediaPreviewer() {
        VideoControlsView currentPreviewer = findMediaPreviewer();
        VideoControlsView oldPreviewer = mediaPreviewer;
        if (oldPreviewer != null && oldPreviewer != currentPreviewer) {
            oldPreviewer.setControlsVisibilityListener(null);
            mediaPreviewer.setPreviewNavigationListener(null);
            mediaPreviewer.setPlaybackFallbackListener(null);
        }
        mediaPreviewer = currentPreviewer;
        if (currentPreviewer != null) {
            currentPreviewer.setControlsVisibilityListener(this);
            mediaPreviewer.setPreviewNavigationListener(this);
            mediaPreviewer.setPlaybackFallbackListener(this);
            mediaPreviewer.setPreviewTopFocusId(R.id.preview_back);
            VideoControlsView previewer = mediaPreviewer;
            if (previewer != null) {
                // The previewer's prev/next buttons and those of its fallback view follow plain
                // neighbours (hasPrevious/hasNext), not the audio-only search used for the
                // navigator.
                boolean previousAvailable = hasPrevious();
                boolean nextAvailable = hasNext();
                previewer.prevEnabled = previousAvailable;
                previewer.nextEnabled = nextAvailable;
                previewer.updateNavButtons();
                FfmpegAviFallbackView fallbackView = previewer.fallbackView;
                if (fallbackView != null) {
                    fallbackView.prevEnabled = previousAvailable;
                    fallbackView.nextEnabled = nextAvailable;
                    fallbackView.setNavEnabled(fallbackView.prevButton, previousAvailable);
                    fallbackView.setNavEnabled(fallbackView.nextButton, fallbackView.nextEnabled);
                }
            }
        }
        return mediaPreviewer;
    }

    /**
     * Buttons are looked up only inside the bottom bar. A missing bar or id leaves nothing wired.
     */
    public void setupButton(int buttonId) {
        if (bottomBar == null) return;

        View button = bottomBar.findViewById(buttonId);
        if (button != null) {
            if (AppUtils.isTvDevice(activity)) {
                button.setDefaultFocusHighlightEnabled(false);
            }
            button.setOnClickListener(this);
            button.setOnKeyListener(keyListener);
        }
    }

    /**
     * Returns -1 for a null or empty list, otherwise clamps into 0..size-1. With 5 files, -3 gives
     * 0, 2 stays 2 and 7 gives 4.
     */
    public int clampIndex(int value) {
        if (fileList == null || fileList.isEmpty()) return -1;
        if (value < 0) return 0;
        return Math.min(value, fileList.size() - 1);
    }

    public void clearButton(int buttonId) {
        if (bottomBar == null) return;

        View button = bottomBar.findViewById(buttonId);
        if (button != null) {
            button.setOnClickListener(null);
            button.setOnKeyListener(null);
        }
    }

    /**
     * Shows a new list starting at startIndex. It requires canShow and, unless the popup is
     * already up, an anchor attached to a window. Null entries are dropped. An empty result clears
     * the adapter, shows the no-file text and hides. Otherwise both bars start hidden, the adapter
     * is reused or created, the pager moves to the clamped index, and the popup is shown, or
     * resized when it is already showing.
     */
    public void show3(ArrayList files, Point previewSize, ProgressListener thumbnailLoader, int startIndex) {
        if (!canShow()) return;

        if (!popup.isShowing()) {
            if (anchorView == null || anchorView.getWindowToken() == null) return;
        }

        pager.setExtraViewController(this);
        if (pager != null) {
            // This controller stays off the pager's listener list until after setCurrentItem, so
            // the first selection is not reported back. showFile is called directly further down
            // instead.
            ArrayList pageListeners = pager.onPageChangeListeners;
            if (pageListeners != null) {
                pageListeners.remove(this);
            }
        }

        // Copies into a new list, so later removals by removeFiles do not touch the caller's list.
        ArrayList<FileNode> list = new ArrayList();
        for (Object nodeObject : files) {
            FileNode node = (FileNode) nodeObject;
            if (node != null) {
                list.add((FileNode) node);
            }
        }

        fileList = list;
        // Uses the window's measured size when it is known, otherwise the caller's size, otherwise
        // (0, 0).
        Point size = resolveSize(previewSize);

        if (fileList.isEmpty()) {
            if (adapter != null) {
                adapter.listener = this;
                adapter.setItems(fileList, Collections.EMPTY_LIST);
            }
            if (descriptionView != null) {
                descriptionView.setText(activity.getString(R.string.no_file));
            }
            hide();
            return;
        }

        // The list is non-empty here, so the clamped index is in range.
        currentIndex = clampIndex(startIndex);
        updateNavButtons();

        // A new list always opens with the bars hidden and no saved video state left over from an
        // earlier show.
        topArea.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        controlsVisible = false;
        controlsSaved = false;
        controlsVisibleSaved = false;
        setPagerFocusOrder(true);

        // An existing adapter is rebound to the new list and size. The first show creates one and
        // hands it to the pager.
        if (adapter != null) {
            adapter.listener = this;
            adapter.updateSize(size);
            adapter.setItems(fileList, Collections.EMPTY_LIST);
        } else {
            adapter = new PreviewPagerAdapter(activity, fileList, size, thumbnailLoader, Collections.EMPTY_LIST);
            adapter.listener = this;
            pager.setAdapter(adapter);
        }

        adapter.setPreviewPadding(systemInsetLeft, systemInsetTop, systemInsetRight, systemInsetBottom);

        pager.setCurrentItem(currentIndex);
        ArrayList listeners = pager.onPageChangeListeners;
        if (listeners == null) {
            listeners = new ArrayList();
            pager.onPageChangeListeners = listeners;
        }
        listeners.add(this);

        FileNode node = getCurrentFile();
        if (node == null) return;

        // The damaged-file warning is best effort; any failure is ignored.
        try {
            AppUtils.showDamagedToast(node, activity);
        } catch (Exception ignored) {
        }

        // Builds the description from the name, the 1-based position and the count. The third of
        // 10 files passes its name, 3 and 10.
        String description = activity.getString(R.string.preview_desc,
                nameOf(node),
                currentIndex + 1,
                fileList.size());
        descriptionView.setText(description);
        showFile(node);

        try {
            configureSystemBars();

            // First show: size, show at the top left of the decor view, then post the follow-up
            // runnables. showRunnable is posted only on API 33 and above. Each runnable is removed
            // before it is posted, so only one copy is queued.
            if (!popup.isShowing()) {
                resizePopup(false);
                popup.showAtLocation(getAnchorWindowView(), Gravity.TOP | Gravity.LEFT, 0, 0);

                RequestFocusRunnable postedShowRunnable = showRunnable;
                if (rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    rootView.removeCallbacks(postedShowRunnable);
                    rootView.post(postedShowRunnable);
                }

                DelayedClearTask postedFocusRunnable = focusRunnable;
                focusPager();
                if (rootView != null) {
                    rootView.removeCallbacks(postedFocusRunnable);
                    rootView.post(postedFocusRunnable);
                }
            } else {
                // Already showing: only the popup size is forced to the current window size.
                resizePopup(true);
            }

            // Asks for a fresh insets pass for the newly shown content, applies the video window
            // style if needed, and posts DelayedInsetsRunnable for the next frame.
            rootView.requestApplyInsets();
            updateInsetsLock();

            if (rootView != null) {
                rootView.post(new DelayedInsetsRunnable(8, this));
            }
        } catch (Exception e) {
            // A failure while showing is reported in an error dialog rather than thrown to the
            // caller.
            Context ctx = this.activity;
            ViewDialogUtils.showErrorDialog(ctx,
                    ErrorWithHint.build(
                            ctx.getString(R.string.error_in_preview), e));
        }
    }

    /**
     * Final teardown. After it, every view field, the popup and the activity are null, so canShow
     * is false and the controller cannot be shown again. hide or dispose close the preview and
     * keep it reusable. releaseResources runs first, while the views it unhooks still exist.
     */
    public void destroy() {
        releaseResources();

        if (eventSubscription != null) {
            eventSubscription.runOnce();
            eventSubscription = null;
        }

        if (rootView != null) {
            ViewTreeObserver observer = rootView.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnWindowFocusChangeListener(focusChangeListener);
            }
        }

        if (pager != null) {
            if (pagerLayoutListener != null) {
                try {
                    pager.removeOnLayoutChangeListener(pagerLayoutListener);
                } catch (Exception ignored) {
                }
            }
            pagerLayoutListener = null;

            PPreviewViewPager viewPager = pager;
            // Clears the pager's drag state, so no drag callback stays pointing at an old target.
            viewPager.reset();
            viewPager.dragCallback = null;
            viewPager.dragging = false;
            viewPager.dragTarget = null;
        }

        // Both branches clear the root view and its listener. Removal is tried only when both are
        // set, and failures are ignored.
        if (layoutRootView != null && rootLayoutListener != null) {
            try {
                layoutRootView.removeOnLayoutChangeListener(rootLayoutListener);
            } catch (Exception ignored) {
            }
            layoutRootView = null;
            rootLayoutListener = null;
        } else {
            layoutRootView = null;
            rootLayoutListener = null;
        }

        cancelPendingCallbacks();
        // Pending callbacks are cancelled before the dismiss, so none runs against the closing
        // popup.
        dismissPopup();

        if (backButton != null) {
            backButton.setOnClickListener(null);
            backButton.setOnKeyListener(null);
        }
        if (moreButton != null) {
            moreButton.setOnClickListener(null);
            moreButton.setOnKeyListener(null);
        }
        clearButton(R.id.forward);
        clearButton(R.id.next);
        clearButton(R.id.open);
        clearButton(R.id.exit);
        clearButton(R.id.recycle);

        // After the dismiss, dropping the listener and the content view releases the inflated root
        // from the popup.
        if (popup != null) {
            try {
                popup.setOnDismissListener(null);
                popup.setContentView(null);
            } catch (Exception ignored) {
            }
        }

        actionListener = null;
        fileList = null;
        pager = null;
        bottomBar = null;
        descriptionView = null;
        descriptionContainer = null;
        backButton = null;
        moreButton = null;
        topArea = null;
        mediaPreviewer = null;
        topAreaPaddingLeft = Integer.MIN_VALUE;
        topAreaPaddingTop = Integer.MIN_VALUE;
        topAreaPaddingRight = Integer.MIN_VALUE;
        topAreaPaddingBottom = Integer.MIN_VALUE;
        bottomBarPaddingLeft = Integer.MIN_VALUE;
        bottomBarPaddingTop = Integer.MIN_VALUE;
        bottomBarPaddingRight = Integer.MIN_VALUE;
        bottomBarPaddingBottom = Integer.MIN_VALUE;
        rootView = null;
        anchorView = null;
        popup = null;
        activity = null;
    }

    /**
     * Undoes the per-show setup: posted show runnable, back callback, window brightness, action
     * menu, pending callbacks, previewer and navigator links, insets lock, system bar look, pager
     * listener and adapter. Views are kept, so show3 can run again. It is called from hide,
     * dispose, destroy and onDismiss, and each step checks its field and clears it, so repeated
     * calls are harmless.
     */
    public void releaseResources() {
        if (rootView != null) {
            rootView.removeCallbacks(showRunnable);
        }

        BackCallbackHolder callbackHolder = backCallback;
        // The field is cleared before unregistering, so a second call finds nothing to unregister.
        backCallback = null;
        if (callbackHolder != null) {
            ((OnBackInvokedDispatcher) callbackHolder.dispatcher).unregisterOnBackInvokedCallback(
                    (OnBackInvokedCallback) callbackHolder.callback);
        }

        WindowBrightness.restoreBrightness(activity);
        dismissActionMenu();
        cancelPendingCallbacks();

        if (mediaPreviewer != null) {
            mediaPreviewer.setControlsVisibilityListener(null);
            mediaPreviewer.setPreviewNavigationListener(null);
            mediaPreviewer.setPlaybackFallbackListener(null);
            mediaPreviewer = null;
        }

        if (navigator != null) {
            navigator.setNavigationListener(null);
            navigator = null;
        }

        releaseInsetsLock();

        // Restore the system bar appearance saved before the preview was shown.
        SystemBarsState state = systemBarsState;
        if (state != null) {
            // The restored flag keeps the saved look from being applied twice.
            if (!state.restored) {
                state.restored = true;
                Window window = state.window;
                if (window != null && window.getDecorView() != null) {
                    View decorView = window.getDecorView();
                    InsetsControllerHolder holder = new InsetsControllerHolder(decorView);
                    int sdk = Build.VERSION.SDK_INT;
                    SystemBarsController controller;
                    // Picks the bar controller by SDK level: 35 and up, 30 to 34, or below 30.
                    if (sdk >= 35) {
                        controller = new SystemBarsControllerApi35(window, holder);
                    } else if (sdk >= 30) {
                        controller = new SystemBarsControllerApi30(window, holder);
                    } else {
                        controller = new SystemBarsControllerApi20(window, holder);
                    }
                    boolean lightStatusBars = state.lightStatusBars;
                    boolean lightNavigationBars = state.lightNavigationBars;
                    controller.setLightStatusBars(lightStatusBars);
                    controller.setLightNavigationBars(lightNavigationBars);
                }
            }
            systemBarsState = null;
        }

        // The pager drops the adapter before it is destroyed. With adapter null, the next show3
        // creates a new one.
        if (pager != null) {
            ArrayList listeners = pager.onPageChangeListeners;
            if (listeners != null) {
                listeners.remove(this);
            }
            pager.setExtraViewController(null);
            pager.setAdapter(null);
        }
        if (adapter != null) {
            adapter.listener = null;
            adapter.destroy();
            adapter = null;
        }
    }

    public void dismissActionMenu() {
        // The field is cleared before dismiss, so nested or repeated calls do not dismiss the same
        // menu twice.
        DropDownPopup menu = actionMenu;
        actionMenu = null;
        if (menu != null) {
            menu.dismiss();
        }
    }

    /**
     * Exceptions from isShowing or dismiss are ignored.
     */
    public void dismissPopup() {
        if (popup == null) return;
        try {
            if (popup.isShowing()) {
                forceDismiss = true;
                try {
                    popup.dismiss();
                } finally {
                    forceDismiss = false;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Asked by the popup when something else (the back key, a touch outside) would close it: the
     * request goes through the back-press steps, and true keeps the popup open.
     */
    public boolean onDismissRequested() {
        return handleBackPress();
    }

    /** Closes the action menu and the preview. */
    public void dismissAll() {
        dismissActionMenu();
        hide();
    }

    /** Selecting items and previewing exclude each other: entering selection mode closes the preview. */
    public void setSelectionMode(boolean selectionMode) {
        if (selectionMode && isPopupShowing()) {
            dismissAll();
        }
    }

    /**
     * Steps from currentIndex by step until it reaches an audio file, and returns -1 when step is
     * 0 or the search leaves the list. Playlists are not targets. For [video, image, audio, audio]
     * at index 0, step 1 checks 1, then 2, and returns 2. Step -1 from 0 returns -1.
     */
    public int findNavigableIndex(int step) {
        if (fileList == null || fileList.isEmpty() || step == 0) return -1;

        int targetIndex = currentIndex;
        while (true) {
            targetIndex += step;
            if (targetIndex < 0 || targetIndex >= fileList.size()) return -1;

            FileNode node = (FileNode) fileList.get(targetIndex);
            String displayPath = FileUtils.getDisplayPath(node);
            if (AppUtils.isAudioFile(displayPath)) break;
        }
        return targetIndex;
    }

    /**
     * Looks for the view with id previewer_id inside the adapter's current page. It is returned
     * only when it is an AudioPlayerView.
     */
    public AudioPlayerView findNavigator() {
        if (adapter != null) {
            View group = adapter.currentGroup;
            View itemView = group != null ? group.findViewById(R.id.previewer_id) : null;
            if (itemView instanceof AudioPlayerView) {
                return (AudioPlayerView) itemView;
            }
        }
        return null;
    }

    /**
     * Unlike findNavigator, this returns the last attached previewer when the current page has
     * none or there is no adapter.
     */
    public VideoControlsView findMediaPreviewer() {
        if (adapter == null) {
            return mediaPreviewer;
        }
        View group = adapter.currentGroup;
        View itemView = group != null ? group.findViewById(R.id.previewer_id) : null;
        return itemView instanceof VideoControlsView ? (VideoControlsView) itemView : mediaPreviewer;
    }

    /**
     * Returns null for a null list or an index out of range, including -1.
     */
    public FileNode getCurrentFile() {
        if (fileList != null && currentIndex >= 0 && currentIndex < fileList.size()) {
            return (FileNode) fileList.get(currentIndex);
        }
        return null;
    }

    /**
     * The activity's decor view is preferred as the popup parent and size source. The anchor is
     * used only when there is no decor view.
     */
    public View getAnchorWindowView() {
        if (activity != null && activity.getWindow() != null
                && activity.getWindow().getDecorView() != null) {
            return activity.getWindow().getDecorView();
        }
        return anchorView;
    }

    /**
     * Returns false only when the popup is not showing. Otherwise the press is always consumed. On
     * a page that counts as media, a visible top area or visible previewer controls mark the
     * controls as shown. The timer's result, turned into an index by StringUtil.toIndex, chooses
     * between hiding the controls (0), an exit hint toast (1) and closing the preview (anything
     * else).
     */
    public boolean handleBackPress() {
        if (!isPopupShowing()) return false;

        VideoControlsView v = findMediaPreviewer();
        // A page counts as media if a previewer is found or the file is a video.
        boolean isMediaPage = v != null || isMediaFile(getCurrentFile());

        boolean controlsOrHeaderVisible = false;
        if (isMediaPage) {
            if (topArea != null && topArea.isShown()) {
                controlsOrHeaderVisible = true;
            } else if (v != null && v.isAnyControlVisible()) {
                controlsOrHeaderVisible = true;
            }
        }

        // Elapsed realtime does not jump when the wall clock changes, so gaps between presses are
        // measured reliably.
        long now = SystemClock.elapsedRealtime();
        switch (StringUtil.toIndex(inactivityTimer.classify(now, isMediaPage, controlsOrHeaderVisible))) {
            case 0:
                if (v != null) {
                    v.hideControlsAndRefresh();
                }
                setControlsVisible(false);
                return true;
            case 1:
                Toast.makeText(activity, R.string.confirm_exit_playback, Toast.LENGTH_SHORT).show();
                return true;
            default:
                hide();
                return true;
        }
    }

    public boolean hasFiles() {
        return adapter != null && fileList != null && !fileList.isEmpty();
    }

    /**
     * With 3 files, hasNext is true at indexes 0 and 1, and hasPrevious is true at 1 and 2.
     */
    public boolean hasNext() {
        return fileList != null && currentIndex >= 0 && currentIndex < fileList.size() - 1;
    }

    public boolean hasPrevious() {
        return fileList != null && currentIndex > 0 && currentIndex < fileList.size();
    }

    public boolean isPopupShowing() {
        return popup != null && popup.isShowing();
    }

    /**
     * Guard for every show and page-handling path. All required views must exist and the activity
     * must be neither destroyed nor finishing. It stays false after destroy or after a constructor
     * that stopped early.
     */
    public boolean canShow() {
        return activity != null
                && anchorView != null
                && popup != null
                && pager != null
                && topArea != null
                && bottomBar != null
                && descriptionView != null
                && !activity.isDestroyed()
                && !activity.isFinishing();
    }

    @Override
    public void hide() {
        releaseResources();
        dismissPopup();
    }

    /**
     * When the popup is showing, this lays it out again in place. Otherwise it shows the popup if
     * there are files. If the anchor is not attached to a window yet, the size goes to lastSize
     * and delayedShowRunnable is posted on the anchor 160 ms later, replacing any earlier post.
     */
    public void updateSize(Point previewSize) {
        if (!canShow()) return;

        if (popup.isShowing()) {
            if (popup == null || !popup.isShowing()) return;
            relayout(previewSize);
            popup.update();
            return;
        }

        if (!hasFiles()) return;
        if (anchorView == null || anchorView.getWindowToken() == null) {
            // The anchor is not attached yet; try again shortly.
            TaskRunnable7 postedDelayedShowRunnable = delayedShowRunnable;
            if (anchorView != null) {
                try {
                    anchorView.removeCallbacks(postedDelayedShowRunnable);
                    lastSize = previewSize;
                    anchorView.postDelayed(postedDelayedShowRunnable, 160L);
                } catch (Exception ignored) {
                }
            }
            return;
        }

        showPopup(previewSize);
    }

    /**
     * True when there is no video previewer or focus is outside it. isVerticalNavigationEnabled
     * returns the same value, so the pager handles up and down only when the previewer does not
     * hold focus.
     */
    @Override
    public boolean isShowing() {
        VideoControlsView v = findMediaPreviewer();
        return v == null || !v.hasFocusInside();
    }

    /** The pager's keys: CENTER as a tap, UP/DOWN to the bars while no control has focus, Ctrl+D deletes, the wheel pages. */
    @Override
    public void onConfirmPressed() {
        resetControls();
    }

    @Override
    public boolean isVerticalNavigationEnabled() {
        return isShowing();
    }

    /**
     * Up from the pager focuses the back button through show2.
     */
    @Override
    public void navigateUp() {
        show2();
    }

    /**
     * Down from the pager goes to focusFirstButton through stop.
     */
    @Override
    public void navigateDown() {
        stop();
    }

    /**
     * Ctrl+D sends R.id.recycle to actionListener through updateTime.
     */
    @Override
    public void onCtrlD() {
        updateTime();
    }

    /**
     * Moves one page forward through play.
     */
    @Override
    public void onWheelDown() {
        play();
    }

    /**
     * Moves one page back through toggleFullScreen.
     */
    @Override
    public void onWheelUp() {
        toggleFullScreen();
    }

    /**
     * Insets are read first because applyPadding depends on them. Then the popup and page size are
     * refreshed, layout is requested from the page up to the root, and the scroll runnable is
     * scheduled at 160 and 360 ms.
     */
    public void relayout(Point previewSize) {
        if (!canShow()) return;

        updateSystemInsets();
        applyPadding();
        resizePopup(popup != null && popup.isShowing());
        if (adapter != null) {
            adapter.updateSize(resolveSize(previewSize));
            adapter.focusCurrentChild();
            adapter.focusCurrentChild();
            View group = adapter.currentGroup;
            if (group != null) {
                group.requestLayout();
            }
            View pagerView = adapter.viewPager;
            if (pagerView != null) {
                pagerView.requestLayout();
            }
        }
        if (rootView != null) {
            rootView.requestLayout();
        }
        updateInsetsLock();
        updateZoomSize(0, 0);
        scheduleScroll(160L);
        scheduleScroll(360L);
    }

    /**
     * Handles a choice from the action menu, which is dismissed first. Track choices go to the
     * video previewer and zoom choices to the current page's loader. Every other id goes to
     * actionListener.
     */
    @Override
    public void onResult(MessageText item) {
        dismissActionMenu();
        int id = item.kind;

        if (id == R.id.subtitle_tracks) {
            VideoControlsView v = attachMediaPreviewer();
            if (v != null && activity != null) {
                v.showTrackListDialog(activity.getText(R.string.error_option_not_surport));
            }
            return;
        }

        if (id == R.id.audio_tracks) {
            VideoControlsView v = attachMediaPreviewer();
            if (v != null && activity != null) {
                v.showAudioTrackSelection(activity.getText(R.string.error_option_not_surport));
            }
            return;
        }

        if (id == R.id.preview_zoom_in) {
            if (adapter != null) {
                BaseMediaSession loader = adapter.getCurrentLoader();
                if (loader != null) {
                    loader.zoomIn();
                }
            }
            return;
        }

        if (id == R.id.preview_zoom_out) {
            if (adapter != null) {
                BaseMediaSession loader = adapter.getCurrentLoader();
                if (loader != null) {
                    loader.zoomOut();
                }
            }
            return;
        }

        ResultListener6 listener = actionListener;
        if (listener != null) {
            listener.onResult(item);
        }
    }

    /**
     * Posts scrollRunnable to the pager, or to the root when there is no pager. A delay of zero or
     * less posts at once. Errors from posting are ignored. cancelPendingCallbacks removes the
     * runnable from both views.
     */
    public void scheduleScroll(long delayMs) {
        View target = pager != null ? pager : rootView;
        if (target == null) return;
        DeferredAction2 task = scrollRunnable;
        try {
            if (delayMs <= 0L) {
                target.post(task);
                return;
            }
            target.postDelayed(task, delayMs);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void show2() {
        // The back button is focused only while the top bar shows it, as focusFirstButton does for the bottom bar.
        if (backButton != null && backButton.isShown()) {
            backButton.requestFocus();
        }
    }

    /**
     * Keeps the old values when the view has no root insets yet, for example before it is
     * attached.
     */
    public void updateSystemInsets() {
        View view = getAnchorWindowView();
        androidx.core.view.WindowInsetsCompat rootInsets = view == null ? null : androidx.core.view.ViewCompat.getRootWindowInsets(view);
        if (rootInsets == null) return;

        androidx.core.graphics.Insets insets = DisplayUtils.getInsets(rootInsets);
        systemInsetLeft = insets.left;
        systemInsetTop = insets.top;
        systemInsetRight = insets.right;
        systemInsetBottom = insets.bottom;
    }

    @Override
    public void play() {
        if (!canShow()) return;
        // Moves exactly one page, without the type filtering that onNextRequested applies.
        // onPageSelected then updates the index and the UI.
        currentIndex = clampIndex(currentIndex);
        if (!hasNext()) return;
        if (pager != null) {
            pager.setCurrentItem(currentIndex + 1);
        }
    }

    /**
     * The top padding is the marker for all four values. destroy resets the markers to
     * Integer.MIN_VALUE.
     */
    public void savePaddings() {
        if (topArea != null && topAreaPaddingTop == Integer.MIN_VALUE) {
            topAreaPaddingLeft = topArea.getPaddingLeft();
            topAreaPaddingTop = topArea.getPaddingTop();
            topAreaPaddingRight = topArea.getPaddingRight();
            topAreaPaddingBottom = topArea.getPaddingBottom();
        }
        if (bottomBar != null && bottomBarPaddingTop == Integer.MIN_VALUE) {
            bottomBarPaddingLeft = bottomBar.getPaddingLeft();
            bottomBarPaddingTop = bottomBar.getPaddingTop();
            bottomBarPaddingRight = bottomBar.getPaddingRight();
            bottomBarPaddingBottom = bottomBar.getPaddingBottom();
        }
    }

    /**
     * Audio navigation: jumps to the next audio file and skips other file types. The navigator's
     * prev/next flags are refreshed even when no move happens.
     */
    @Override
    public void onNextRequested() {
        int nextIndex = findNavigableIndex(1);
        if (nextIndex >= 0 && pager != null) {
            pager.setCurrentItem(nextIndex);
        }
        refreshNavigatorState();
    }

    /**
     * Drops the pages whose paths are in paths. The walk runs from the end, so a removal does not
     * shift entries still to be visited. Each removal before currentIndex moves it down by one.
     * With 5 files, current 3, removing 1 and 3 leaves 3 files with current 2, the file that was
     * at index 4. Null or empty paths are ignored, and removing every file hides the preview.
     */
    public void removeFiles(List paths) {
        if (!canShow()) return;
        if (fileList == null || fileList.isEmpty()
                || adapter == null || paths == null || paths.isEmpty()) {
            return;
        }

        HashSet<String> pathSet = new HashSet<String>();
        for (Object pathObject : paths) {
            String path = (String) pathObject;
            if (!TextUtils.isEmpty(path)) {
                pathSet.add(path);
            }
        }
        if (pathSet.isEmpty()) return;

        boolean removed = false;
        for (int i = fileList.size() - 1; i >= 0; i--) {
            FileNode node = (FileNode) fileList.get(i);
            String path = null;
            try {
                path = node != null ? node.getPath() : null;
            } catch (Exception ignored) {
            }

            if (pathSet.contains(path)) {
                // The adapter is told to drop what it holds for the path before the entry leaves
                // the list.
                adapter.forget(path);
                fileList.remove(i);
                if (i < currentIndex) {
                    currentIndex--;
                }
                removed = true;
            }
        }
        if (!removed) return;

        if (fileList.size() == 0) {
            hide();
            return;
        }

        // Clamping covers the case where the removed file was the last one and current.
        currentIndex = clampIndex(currentIndex);
        updateNavButtons();
        adapter.setItems(fileList, Collections.EMPTY_LIST);
        if (pager != null) {
            pager.selectPage(currentIndex, false);
        }

        if (descriptionView == null) return;
        FileNode node = getCurrentFile();
        if (node == null) {
            hide();
            return;
        }

        String description = activity.getString(R.string.preview_desc,
                nameOf(node),
                currentIndex + 1,
                fileList.size());
        descriptionView.setText(description);
        showFile(node);
    }

    @Override
    public void stop() {
        focusFirstButton();
    }

    /**
     * Does the same as hide: release, then dismiss.
     */
    public void dispose() {
        releaseResources();
        dismissPopup();
    }

    /**
     * Moves one page forward, then resets the previewer's and fallback view's prev/next buttons
     * from hasPrevious and hasNext at the current index.
     */
    @Override
    public void onNext() {
        play();
        VideoControlsView previewer = mediaPreviewer;
        if (previewer != null) {
            boolean previousAvailable = hasPrevious();
            boolean nextAvailable = hasNext();
            previewer.prevEnabled = previousAvailable;
            previewer.nextEnabled = nextAvailable;
            previewer.updateNavButtons();
            FfmpegAviFallbackView fallbackView = previewer.fallbackView;
            if (fallbackView != null) {
                fallbackView.prevEnabled = previousAvailable;
                fallbackView.nextEnabled = nextAvailable;
                fallbackView.setNavEnabled(fallbackView.prevButton, previousAvailable);
                fallbackView.setNavEnabled(fallbackView.nextButton, fallbackView.nextEnabled);
            }
        }
    }

    /**
     * scrollRunnable is removed from both the root and the pager because scheduleScroll posts to
     * either. delayedShowRunnable lives on the anchor.
     */
    public void cancelPendingCallbacks() {
        if (rootView != null) {
            rootView.removeCallbacks(layoutRunnable);
            rootView.removeCallbacks(scrollRunnable);
            rootView.removeCallbacks(focusRunnable);
        }
        if (pager != null) {
            pager.removeCallbacks(scrollRunnable);
        }
        if (anchorView != null) {
            anchorView.removeCallbacks(delayedShowRunnable);
        }
        lastSize = null;
    }

    /**
     * Menu keys are passed to the video previewer. Without one they are not handled.
     */
    @Override
    public boolean handleKeyDown(KeyEvent event) {
        VideoControlsView v = findMediaPreviewer();
        return v != null && v.handleMenuKey(event);
    }

    /**
     * Focus goes to the first target that accepts it: the video previewer's controls, the audio
     * play button, then the first focusable visible child of the bottom bar when the bar is shown.
     */
    public void focusFirstButton() {
        VideoControlsView v = findMediaPreviewer();
        if (v != null && v.requestControlsFocus()) return;

        AudioPlayerView audioNavigator = findNavigator();
        if (audioNavigator != null && audioNavigator.requestPlayFocus()) return;

        if (bottomBar == null || bottomBar.getVisibility() != View.VISIBLE) return;
        for (int i = 0; i < bottomBar.getChildCount(); i++) {
            View child = bottomBar.getChildAt(i);
            if (!isFocusableVisible(child)) continue;
            if (child.requestFocus()) return;
        }
    }

    /**
     * Reports from the video previewer are ignored unless the current page is a video. Showing
     * controls resets the back-press timer.
     */
    @Override
    public void onControlsVisibilityChanged(boolean visible) {
        if (!canShow()) return;
        if (!isMediaFile(getCurrentFile())) return;

        if (visible) {
            inactivityTimer.reset();
        }
        setControlsVisible(visible);
    }

    /**
     * Runs only on TV devices with the popup shown, and leaves any focus that is still on a
     * visible, enabled view. Otherwise it tries the previewer controls, the audio play button, the
     * pager (made focusable first), then the back button.
     */
    public void focusPager() {
        if (!canShow() || !popup.isShowing()) return;
        if (!AppUtils.isTvDevice(activity)) return;

        View focused = rootView.findFocus();
        if (focused != null && focused.isShown() && focused.isEnabled()) return;

        VideoControlsView v = findMediaPreviewer();
        if (v != null && v.requestControlsFocus()) return;

        AudioPlayerView audioNavigator = findNavigator();
        if (audioNavigator != null && audioNavigator.requestPlayFocus()) return;

        if (pager != null) {
            pager.setFocusable(true);
            pager.setFocusableInTouchMode(true);
            if (pager.requestFocus()) return;
        }

        if (backButton != null && backButton.getVisibility() == View.VISIBLE) {
            backButton.requestFocus();
        }
    }

    /**
     * Toggles the controls for the current page. Video pages hide everything when anything is
     * shown, or else show both the previewer controls and the top bar. Audio pages apply the audio
     * layout again. Other pages slide both bars out or in.
     */
    @Override
    public void resetControls() {
        if (!canShow() || topArea == null || bottomBar == null) return;

        FileNode node = getCurrentFile();
        if (isMediaFile(node)) {
            VideoControlsView v = attachMediaPreviewer();
            boolean hasVisibleControls = v != null && v.isAnyControlVisible();
            if (controlsVisible || hasVisibleControls) {
                if (v != null) {
                    v.hideControlsAndRefresh();
                }
                setControlsVisible(false);
                return;
            }

            if (v != null) {
                v.showControlsOrFallback();
            }
            setControlsVisible(true);
            return;
        }

        String displayPath = FileUtils.getDisplayPath(node);
        if (AppUtils.isAudioOrPlaylist(displayPath)) {
            showAudioLayout(getCurrentFile());
            return;
        }

        if (controlsVisible) {
            Animation out = AnimationUtils.loadAnimation(activity,
                    R.anim.translate_from_top_out);
            topArea.startAnimation(out);
            topArea.setVisibility(View.GONE);

            out = AnimationUtils.loadAnimation(activity, R.anim.translate_from_bottom_out);
            bottomBar.startAnimation(out);
            bottomBar.setVisibility(View.GONE);
        } else {
            topArea.setVisibility(View.VISIBLE);
            Animation in = AnimationUtils.loadAnimation(activity,
                    R.anim.translate_from_top_in);
            topArea.startAnimation(in);

            bottomBar.setVisibility(View.VISIBLE);
            in = AnimationUtils.loadAnimation(activity, R.anim.translate_from_bottom_in);
            bottomBar.startAnimation(in);
        }

        // Uses the value from before the flip. Showing (old false) sets the bar focus order, and
        // hiding (old true) sets the content focus order.
        setPagerFocusOrder(controlsVisible);
        controlsVisible = !controlsVisible;
    }

    /**
     * Uses the measured size when the view has not been laid out. Returns null when both are zero
     * or negative.
     */
    public Point getPreviewSize() {
        View window = getAnchorWindowView();
        if (window == null) return null;

        int width = window.getWidth();
        int height = window.getHeight();
        if (width <= 0 || height <= 0) {
            width = window.getMeasuredWidth();
            height = window.getMeasuredHeight();
        }
        if (width <= 0 || height <= 0) return null;

        return new Point(width, height);
    }

    /**
     * Only the current page's failure is reported; notices for other files are ignored. A deleted
     * file is also removed, which may hide the preview if it was the last one.
     */
    @Override
    public void onOpenFailed(FileNode node, boolean deleted) {
        if (!canShow()) return;

        FileNode currentNode = getCurrentFile();
        String nodePath = null;
        String currentPath = null;
        try {
            nodePath = node != null ? node.getPath() : null;
        } catch (Exception ignored) {
        }
        try {
            currentPath = currentNode != null ? currentNode.getPath() : null;
        } catch (Exception ignored) {
        }

        if (nodePath == null || !nodePath.equals(currentPath)) return;

        int messageId = deleted ? R.string.error_node_not_exist : R.string.error_in_open_file;
        Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();

        if (deleted) {
            ArrayList removedPaths = new ArrayList();
            String path = null;
            try {
                path = node != null ? node.getPath() : null;
            } catch (Exception ignored) {
            }
            // A null path is skipped by removeFiles, so nothing is removed when the path cannot be
            // read.
            removedPaths.add(path);
            removeFiles(removedPaths);
            ViewDialogUtils.logMessage("ProxyHome");
        }
    }

    /**
     * The window's measured size wins. Otherwise a fallback of (1080, 1920) is copied, while a
     * fallback of (0, 1920) or null gives (0, 0).
     */
    public Point resolveSize(Point fallbackSize) {
        Point measuredSize = getPreviewSize();
        if (measuredSize == null) {
            if (fallbackSize != null && fallbackSize.x > 0 && fallbackSize.y > 0) {
                measuredSize = new Point(fallbackSize.x, fallbackSize.y);
            } else {
                measuredSize = new Point(0, 0);
            }
        }
        return measuredSize;
    }

    /**
     * D-pad seeking applies only while every previewer control is hidden.
     */
    @Override
    public boolean handleKeyUp(KeyEvent event) {
        VideoControlsView v = findMediaPreviewer();
        return v != null && !v.isAnyControlVisible() && v.handleDpadSeek(event);
    }

    /**
     * Makes the pager reflect this controller again: clamps the index, registers this controller
     * once as a listener, rebinds the adapter if the pager holds a different one, and selects the
     * current page.
     */
    public void syncPager() {
        if (pager == null || adapter == null) return;

        currentIndex = clampIndex(currentIndex);
        pager.setExtraViewController(this);
        if (pager != null) {
            ArrayList pageListeners = pager.onPageChangeListeners;
            if (pageListeners != null) {
                pageListeners.remove(this);
            }
            ArrayList listeners = pager.onPageChangeListeners;
            if (listeners == null) {
                listeners = new ArrayList();
                pager.onPageChangeListeners = listeners;
            }
            listeners.add(this);
        }

        DataSetAdapter currentAdapter = pager.getAdapter();
        PreviewPagerAdapter pagerAdapter = adapter;
        if (currentAdapter != pagerAdapter) {
            pagerAdapter.listener = this;
            pager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.listener = this;
        }
        if (currentIndex >= 0) {
            pager.selectPage(currentIndex, false);
        }
    }

    /**
     * Prefetches around the current page only when the reported value is 1.
     */
    @Override
    public void onPageChanged(int pageCount) {
        if (pageCount != 1 || adapter == null) return;
        adapter.prefetchAround(currentIndex);
    }

    /**
     * Shows the popup for the list that is already bound, keeping fileList and currentIndex.
     * Unlike show3, it resets no bar state, and any failure is ignored without a dialog.
     */
    public void showPopup(Point previewSize) {
        if (!canShow() || popup.isShowing() || !hasFiles()) return;

        try {
            FileNode node = getCurrentFile();
            if (adapter != null) {
                adapter.updateSize(resolveSize(previewSize));
            }
            syncPager();
            showFile(node);
            configureSystemBars();
            resizePopup(false);
            popup.showAtLocation(getAnchorWindowView(), Gravity.TOP | Gravity.LEFT, 0, 0);

            RequestFocusRunnable postedShowRunnable = showRunnable;
            if (rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                rootView.removeCallbacks(postedShowRunnable);
                rootView.post(postedShowRunnable);
            }

            DelayedClearTask postedFocusRunnable = focusRunnable;
            focusPager();
            if (rootView != null) {
                rootView.removeCallbacks(postedFocusRunnable);
                rootView.post(postedFocusRunnable);
            }

            rootView.requestApplyInsets();
            updateInsetsLock();

            if (rootView != null) {
                rootView.post(new DelayedInsetsRunnable(8, this));
            }
            popup.update();
        } catch (Exception ignored) {
        }
    }

    /**
     * The bars' light flags are saved only on the first call after a release, so the look from
     * before the preview is kept. Both flags are then set false, so the bar icons are drawn light
     * over the black popup.
     */
    public void configureSystemBars() {
        Activity act = activity;
        if (act == null) return;

        // Save the current system bar appearance once, so it can be restored later.
        if (systemBarsState == null) {
            Window window = act.getWindow();
            InsetsControllerHolder savedHolder;
            if (window != null && window.getDecorView() != null) {
                View decorView = window.getDecorView();
                savedHolder = new InsetsControllerHolder(window, decorView);
            } else {
                savedHolder = null;
            }
            SystemBarsState state;
            if (savedHolder == null) {
                state = null;
            } else {
                SystemBarsController controller = (SystemBarsController) savedHolder.controller;
                state = new SystemBarsState(act.getWindow(),
                        controller.isLightStatusBars(),
                        controller.isLightNavigationBars());
            }
            systemBarsState = state;
        }

        InsetsControllerHolder holder = null;
        Activity current = activity;
        if (current != null) {
            Window window = current.getWindow();
            if (window != null && window.getDecorView() != null) {
                View decorView = window.getDecorView();
                holder = new InsetsControllerHolder(window, decorView);
            }
        }
        if (holder == null) return;
        SystemBarsController controller = (SystemBarsController) holder.controller;
        controller.setLightStatusBars(false);
        controller.setLightNavigationBars(false);
    }

    /**
     * Undoes the decor style and asks the root for new insets, so layout adapts to the restored
     * window.
     */
    public void releaseInsetsLock() {
        InsetsLock lock = insetsLock;
        if (lock != null) {
            DisplayUtils.applyWindowStyle(lock);
            insetsLock = null;
            if (rootView != null) {
                DisplayUtils.requestApplyInsets(rootView);
            }
        }
    }

    /**
     * R.id.more builds and shows the action menu for the current file. Exit and back close the
     * preview. Forward moves one page back and next one page forward, through toggleFullScreen and
     * play. Any other id goes to actionListener.
     */
    @Override
    public void onClick(View view) {
        if (view == null) return;

        int id = view.getId();
        if (id == R.id.more) {
            if (canShow()) {
                FileNode node = getCurrentFile();

                dismissActionMenu();

                int popupWidth = activity.getResources().getDimensionPixelSize(
                        R.dimen.navigation_drop_down_list_width);
                DropDownPopup menu = actionMenu = new DropDownPopup(activity, this, popupWidth);
                PopupDismissListener5 dismissListener = new PopupDismissListener5(this);
                PopupWindow menuWindow = menu.popupWindow;
                if (menuWindow != null) {
                    menuWindow.setOnDismissListener(dismissListener);
                }

                // Each item's last argument is computed from the node. Failures reading node flags
                // leave it false.
                boolean canDelete = false;
                try {
                    canDelete = node != null && node.canDelete;
                } catch (Exception ignored) {
                }
                actionMenu.addItem(new MessageText(R.id.recycle,
                        AppUtils.isTvDevice(activity) ? R.string.delete : R.string.recycle, canDelete));

                boolean canCopy = false;
                try {
                    canCopy = node != null && node.canCopy;
                } catch (Exception ignored) {
                }
                actionMenu.addItem(new MessageText(R.id.copy, R.string.copy, canCopy));

                // Audio track and subtitle items appear only on video pages, enabled when the
                // previewer reports options.
                if (isMediaFile(getCurrentFile())) {
                    VideoControlsView v = findMediaPreviewer();
                    actionMenu.addItem(new MessageText(R.id.audio_tracks,
                            R.string.fileone_video_settings_audio,
                            v != null && v.hasMultipleAudioTracks()));
                    actionMenu.addItem(new MessageText(R.id.subtitle_tracks,
                            R.string.SUBTITLEFILE,
                            v != null && v.hasSubtitleOptions()));
                }

                // Zoom items are added only when the current page's loader reports that it can
                // zoom.
                if (adapter != null) {
                    BaseMediaSession loader = adapter.getCurrentLoader();
                    if (loader != null && loader.isZoomable()) {
                        actionMenu.addItem(new MessageText(R.id.preview_zoom_in,
                                R.string.preview_zoom_in, true));
                        actionMenu.addItem(new MessageText(R.id.preview_zoom_out,
                                R.string.preview_zoom_out, true));
                    }
                }

                String path = null;
                try {
                    path = node != null ? node.getPath() : null;
                } catch (Exception ignored) {
                }

                boolean isLocalFile = false;
                try {
                    isLocalFile = FileUtils.isImageFile(node);
                } catch (Exception ignored) {
                }
                // The wallpaper item is offered only for image files with a non-empty path that
                // AppUtils2 does not mark as virtual.
                if (isLocalFile && !TextUtils.isEmpty(path) && !AppUtils2.isVirtualPath(path)) {
                    actionMenu.addItem(new MessageText(R.id.set_wallpaper, R.string.set_wallpaper, true));
                }

                boolean shareEnabled = false;
                // Sharing is enabled only for LocalFileNode entries that are not directories and
                // are marked shareable.
                if (node instanceof LocalFileNode) {
                    try {
                        shareEnabled = !node.directory && node.isShareable;
                    } catch (Exception ignored) {
                    }
                }
                actionMenu.addItem(new MessageText(R.id.share, R.string.share, shareEnabled));
                actionMenu.addItem(new MessageText(R.id.open,
                        R.string.fileone_video_open_externally, true));
                actionMenu.addItem(new MessageText(R.id.property, R.string.property, true));

                int rightMargin = activity.getResources().getDimensionPixelSize(
                        R.dimen.menu_margin_right_in_preview);
                int[] menuLocation = new int[2];
                // isAnchorValid is checked before and after the items are copied into the list
                // adapter. A failure while preparing breaks out to dismiss the menu. A failure in
                // showAtLocation is ignored. Any other throwable dismisses the menu and is
                // rethrown.
                showMenu: {
                    try {
                        int topMargin;
                        DropDownPopup shownMenu;
                        View anchor;
                        try {
                            view.getLocationInWindow(menuLocation);
                            // The menu's top edge is the clicked view's y position in its window.
                            // With TOP|RIGHT gravity, rightMargin is measured from the right edge.
                            topMargin = menuLocation[1];
                            shownMenu = actionMenu;
                            anchor = anchorView;
                            if (!shownMenu.isAnchorValid(anchor)) {
                                return;
                            }
                            DropDownPopup.MenuAdapter listAdapter = shownMenu.adapter;
                            if (listAdapter == null) {
                                return;
                            }
                            ArrayList menuItems = shownMenu.items;
                            ArrayList adapterItems = listAdapter.items;
                            adapterItems.clear();
                            if (menuItems != null) {
                                adapterItems.addAll(menuItems);
                            }
                            shownMenu.adapter.notifyDataSetChanged();
                            if (!shownMenu.isAnchorValid(anchor)) {
                                return;
                            }
                        } catch (Exception e) {
                            break showMenu;
                        }
                        try {
                            shownMenu.popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT,
                                    rightMargin, topMargin);
                            shownMenu.onShown();
                        } catch (Exception ignored) {
                        }
                        return;
                    } catch (Throwable t) {
                        dismissActionMenu();
                        throw t;
                    }
                }
                // Reached only when preparing the menu fails. The half-built menu is dismissed.
                dismissActionMenu();
            }
            return;
        }

        if (id == R.id.exit || id == R.id.preview_back) {
            hide();
            return;
        }
        if (id == R.id.forward) {
            toggleFullScreen();
            return;
        }
        if (id == R.id.next) {
            play();
            return;
        }

        ResultListener6 listener = actionListener;
        if (listener != null) {
            listener.onResult(new MessageText(id, 0, true));
        }
    }

    /**
     * Runs on every popup dismissal, including dismissPopup. Resources are released and the pager
     * falls back to content focus order.
     */
    @Override
    public void onDismiss() {
        releaseResources();
        setPagerFocusOrder(true);
    }

    /**
     * Handles a newly selected page position. The index is clamped, the description updated, and
     * the previous page's item released before currentIndex moves. Then the navigation buttons and
     * the page layout follow the new file.
     */
    @Override
    public void onPageSizeChanged(int position) {
        if (fileList == null || fileList.isEmpty() || adapter == null || descriptionView == null) return;

        int index = clampIndex(position);
        if (index < 0) return;

        FileNode node = (FileNode) fileList.get(index);
        if (node == null) return;

        try {
            AppUtils.showDamagedToast(node, activity);
        } catch (Exception ignored) {
        }

        String description = activity.getString(R.string.preview_desc,
                nameOf(node),
                index + 1,
                fileList.size());
        descriptionView.setText(description);
        if (currentIndex != index) {
            adapter.releaseItem(currentIndex);
            currentIndex = index;
        }
        updateNavButtons();
        showFile(node);
    }

    /**
     * Audio layout: top bar shown, bottom bar hidden, controlsVisible true, and the pager's
     * content pushed below the top bar. Focus up from the pager goes to the back button.
     */
    public void showAudioLayout(FileNode node) {
        if (topArea == null || bottomBar == null) return;

        applyPadding();
        descriptionView.setText(nameOf(node));
        showView(descriptionContainer);
        showView(descriptionView);
        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setNextFocusRightId(R.id.more);
        }
        showView(moreButton);

        topArea.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
        controlsVisible = true;
        setPagerTopPadding(true);
        updateZoomSize(0, 0);

        if (pager != null) {
            pager.setNextFocusDownId(View.NO_ID);
            pager.setNextFocusUpId(R.id.preview_back);
            VideoControlsView v = findMediaPreviewer();
            if (v != null) {
                v.setPreviewTopFocusId(R.id.preview_back);
            }
        }
    }

    @Override
    public void onOpenExternally() {
        ResultListener6 listener = actionListener;
        if (listener != null) {
            listener.onResult(new MessageText(R.id.open, 0, true));
        }
    }

    /**
     * With true, the pager's top padding becomes its base plus the top bar height. With false, it
     * goes back to the base. Before layout, the height is estimated as the back button height plus
     * the top area's vertical padding. Base 0, button 48, paddings 24 and 0 give 72.
     */
    public void setPagerTopPadding(boolean applyControlsPadding) {
        if (pager == null) return;
        if (pagerPaddingTop == Integer.MIN_VALUE) {
            pagerPaddingTop = pager.getPaddingTop();
        }

        int topAreaHeight = 0;
        if (applyControlsPadding && topArea != null) {
            topAreaHeight = topArea.getHeight();
            if (topAreaHeight <= 0) {
                // Not laid out yet: estimate from the back button size plus the top area padding.
                int buttonHeight;
                if (backButton != null && backButton.getLayoutParams() != null
                        && backButton.getLayoutParams().height > 0) {
                    buttonHeight = backButton.getLayoutParams().height;
                } else {
                    buttonHeight = activity == null ? 0
                            : activity.getResources().getDimensionPixelSize(R.dimen.action_icon_chip_size);
                }
                topAreaHeight = buttonHeight + topArea.getPaddingTop() + topArea.getPaddingBottom();
            }
        }

        int topPadding = pagerPaddingTop + topAreaHeight;
        // Padding is set only when it changes, which avoids extra layout passes. The navigator is
        // resized and the scroll runnable scheduled in both cases.
        if (pager.getPaddingTop() != topPadding) {
            pager.setPadding(pager.getPaddingLeft(),
                    topPadding,
                    pager.getPaddingRight(),
                    pager.getPaddingBottom());
        }
        updateZoomSize(0, 0);
        scheduleScroll(160L);
    }

    /**
     * Media keys are routed to the adapter's current page.
     */
    @Override
    public boolean handleMediaKey(KeyEvent event) {
        PreviewPagerAdapter a = adapter;
        return a != null && a.onKeyEvent(event);
    }

    /**
     * Only the top bar follows visible. The bottom bar is hidden in both cases, and hiding also
     * closes the action menu. Visible controls send focus up from the pager to the back button,
     * while hidden ones restore the content focus order.
     */
    public void setControlsVisible(boolean visible) {
        if (topArea == null || bottomBar == null) return;

        if (!visible) {
            dismissActionMenu();
        }
        applyPadding();
        topArea.setVisibility(visible ? View.VISIBLE : View.GONE);
        bottomBar.setVisibility(View.GONE);
        controlsVisible = visible;

        if (visible) {
            if (pager != null) {
                pager.setNextFocusDownId(View.NO_ID);
                pager.setNextFocusUpId(R.id.preview_back);
                VideoControlsView v = findMediaPreviewer();
                if (v != null) {
                    v.setPreviewTopFocusId(R.id.preview_back);
                }
            }
        } else {
            setPagerFocusOrder(true);
        }
    }

    /**
     * Reports controlsVisible.
     */
    @Override
    public boolean isFullScreen() {
        return controlsVisible;
    }

    /**
     * Audio navigation backwards: jumps to the previous audio file, or does nothing when none
     * exists.
     */
    @Override
    public void onPreviousRequested() {
        int previousIndex = findNavigableIndex(-1);
        if (previousIndex >= 0 && pager != null) {
            pager.setCurrentItem(previousIndex);
        }
        refreshNavigatorState();
    }

    /**
     * preview_container is the pager's own id, so in content order focus down stays on the pager.
     * In bar order, down goes to the forward button and up to the back button.
     */
    public void setPagerFocusOrder(boolean forContent) {
        if (pager == null) return;
        if (forContent) {
            pager.setNextFocusDownId(R.id.preview_container);
            pager.setNextFocusUpId(View.NO_ID);
            return;
        }
        pager.setNextFocusDownId(R.id.forward);
        pager.setNextFocusUpId(R.id.preview_back);
    }

    /**
     * Moves one page back, mirroring play. The index is clamped first, and nothing happens at the
     * first page.
     */
    @Override
    public void toggleFullScreen() {
        if (!canShow()) return;
        currentIndex = clampIndex(currentIndex);
        if (!hasPrevious()) return;
        if (pager != null) {
            pager.setCurrentItem(currentIndex - 1);
        }
    }

    /**
     * The width and height passed in are used only when the pager has no positive content size.
     * For example, a pager 1920 high with a top padding of 160 gives a height of 1760. A navigator
     * in embeddedMode keeps its viewport.
     */
    public void updateZoomSize(int width, int height) {
        AudioPlayerView currentNavigator = findNavigator();
        if (currentNavigator == null) return;

        if (pager != null) {
            // Padding is subtracted, so the navigator gets the area below the top bar that
            // setPagerTopPadding reserves.
            int contentWidth = pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
            if (contentWidth > 0) {
                width = contentWidth;
            }
        }
        if (pager != null) {
            int contentHeight = pager.getHeight() - pager.getPaddingTop() - pager.getPaddingBottom();
            if (contentHeight > 0) {
                height = contentHeight;
            }
        }
        if (!currentNavigator.embeddedMode) {
            currentNavigator.updateLayout(width, height);
        }
    }

    /**
     * True whenever the current page is a video.
     */
    @Override
    public boolean isPlayingAd() {
        return isMediaFile(getCurrentFile());
    }

    /**
     * Uses the audio-only search, so a button is enabled only when another audio file lies in that
     * direction.
     */
    public void refreshNavigatorState() {
        AudioPlayerView currentNavigator = navigator;
        if (currentNavigator == null) return;
        boolean previousAvailable = findNavigableIndex(-1) >= 0;
        boolean nextAvailable = findNavigableIndex(1) >= 0;
        currentNavigator.hasPrevious = previousAvailable;
        currentNavigator.hasNext = nextAvailable;
        currentNavigator.updateNavButtons();
    }

    /**
     * Keys go to the video previewer only while focus is outside its controls.
     */
    @Override
    public boolean dispatchTouchKey(KeyEvent event) {
        VideoControlsView v = findMediaPreviewer();
        return v != null && !v.hasFocusInside() && v.handleMediaKey(event);
    }

    /**
     * Makes the top bar match the previewer's controls on video pages. When there is no previewer,
     * the controls are shown.
     */
    public void updateControlsForMedia() {
        if (!canShow() || !isMediaFile(getCurrentFile())) return;
        VideoControlsView view = attachMediaPreviewer();
        setControlsVisible(view != null ? view.isAnyControlVisible() : true);
    }

    /**
     * Sends R.id.recycle to actionListener.
     */
    @Override
    public void updateTime() {
        ResultListener6 listener = actionListener;
        if (listener != null) {
            listener.onResult(new MessageText(R.id.recycle, 0, true));
        }
    }

    /**
     * The decor style is held only while the popup shows a video page and is created once. In
     * every other state it is released.
     */
    public void updateInsetsLock() {
        if (popup != null && popup.isShowing() && isMediaFile(getCurrentFile())) {
            if (insetsLock == null) {
                insetsLock = DisplayUtils.applyDecorStyle(activity);
            }
            return;
        }
        releaseInsetsLock();
    }

    /**
     * Handles a change to the current page's file; changes for other files are ignored. A video
     * attaches its previewer and an audio file its navigator. Focus is then placed for TV through
     * focusPager.
     */
    @Override
    public void onFileChanged(FileNode node) {
        if (!canShow()) return;

        FileNode currentNode = getCurrentFile();
        String nodePath = null;
        String currentPath = null;
        try {
            nodePath = node != null ? node.getPath() : null;
        } catch (Exception ignored) {
        }
        try {
            currentPath = currentNode != null ? currentNode.getPath() : null;
        } catch (Exception ignored) {
        }

        if (nodePath == null || !nodePath.equals(currentPath)) return;

        if (isMediaFile(node)) {
            attachMediaPreviewer();
            focusPager();
            return;
        }

        if (AppUtils.isAudioFile(FileUtils.getDisplayPath(node))) {
            attachNavigator();
            updateZoomSize(0, 0);
        }
        focusPager();
    }

    /**
     * R.id.forward moves one page back (onClick sends it to toggleFullScreen), so it is enabled by
     * hasPrevious. R.id.next is enabled by hasNext.
     */
    public void updateNavButtons() {
        if (bottomBar == null) return;
        View backButton = bottomBar.findViewById(R.id.forward);
        View nextButton = bottomBar.findViewById(R.id.next);
        if (backButton != null) {
            backButton.setEnabled(hasPrevious());
        }
        if (nextButton != null) {
            nextButton.setEnabled(hasNext());
        }
    }

    /**
     * Moves one page back, then resets the previewer's and fallback view's prev/next buttons from
     * hasPrevious and hasNext.
     */
    @Override
    public void onPrevious() {
        toggleFullScreen();
        VideoControlsView previewer = mediaPreviewer;
        if (previewer != null) {
            boolean previousAvailable = hasPrevious();
            boolean nextAvailable = hasNext();
            previewer.prevEnabled = previousAvailable;
            previewer.nextEnabled = nextAvailable;
            previewer.updateNavButtons();
            FfmpegAviFallbackView fallbackView = previewer.fallbackView;
            if (fallbackView != null) {
                fallbackView.prevEnabled = previousAvailable;
                fallbackView.nextEnabled = nextAvailable;
                fallbackView.setNavEnabled(fallbackView.prevButton, previousAvailable);
                fallbackView.setNavEnabled(fallbackView.nextButton, fallbackView.nextEnabled);
            }
        }
    }

    /**
     * Without a known window size, -1 (MATCH_PARENT) is used. With true, a popup that is already
     * showing is updated with the new size, and failures are ignored.
     */
    public void resizePopup(boolean updateShownPopup) {
        if (popup == null) return;

        Point size = getPreviewSize();
        if (size != null) {
            popup.setWidth(size.x);
            popup.setHeight(size.y);
        } else {
            popup.setWidth(-1);
            popup.setHeight(-1);
        }

        if (!updateShownPopup) return;
        if (!popup.isShowing()) return;

        GuardedPopupWindow target = popup;
        try {
            if (size != null) {
                target.update(0, 0, size.x, size.y, true);
                return;
            }
            target.update();
        } catch (Exception ignored) {
        }
    }

}
