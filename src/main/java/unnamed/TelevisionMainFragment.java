/*
 * Runs the television main screen: a three-page ViewPager2 (content list, home and network pages)
 * with a status-bar fragment above it and a search-info fragment shown during searches. onAttach
 * caches the activity's list controller, navigator and key handler; bindViews finds the tool bar
 * and status bar; onViewReady clears the detached flag and then builds and wires the pages in
 * setupPages. onViewReleased undoes that wiring in reverse, and onDetach drops the activity
 * references. Navigation nodes choose the page through selectPageFor, and a node stored in
 * pendingItem is opened when the pages are built or the fragment is shown again. Search callbacks
 * fill the shared list controller, show search progress on the network page and update the info
 * fragment, and many of them are skipped while detached is true.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.phone.rx.RxBus;
import com.jalsabex.phone.views.PhoneToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the status-bar listener, the refresh target and the search host for the tool bar, pages
 * and activity, so most methods below are callbacks entered from those objects rather than from
 * this class.
 */
public class TelevisionMainFragment extends BaseFragment
        implements StatusListener, Refreshable, SearchHost {
    /**
     * Saved in onAttach and cleared in onDetach, so it stays set while the view is torn down and
     * rebuilt.
     */
    public Context context;
    /**
     * Becomes true once the activity's start path has been opened in applyStartItem, so that path
     * is used at most once per instance.
     */
    public boolean startupHandled;
    public ListSelectionController fileAdapter;
    /**
     * Cached from the activity in onAttach; openCurrentItem prefers the activity's current browser
     * over this cached copy.
     */
    public ActivityHandler navigator;
    public BackHandler keyHandler;
    public PhoneToolBar toolBar;
    public ViewPager2 contentPager;
    public TvHomeFragment homeFragment;
    public PhoneContentFragment fileListFragment;
    public SearchStateFragment searchStateFragment;
    public LinearLayout statusBarView;
    public SearchInfoFragment searchInfoFragment;
    public NetworkFragment networkFragment;
    public androidx.fragment.app.FragmentManager childFragmentManager;
    /**
     * Final, so the very instance registered in setupPages is the one unregistered in
     * onViewReleased.
     */
    public final PageChangeListener pageChangeListener = new PageChangeListener(this);
    /**
     * True only after setupPages has attached the adapter and registered the page callback;
     * onViewReleased reads it to decide whether to unregister.
     */
    public boolean pagesReady;
    /**
     * Starts true and is false only between onViewReady and onViewReleased; refreshFocus,
     * selectPageFor and the search callbacks check it so they never touch pages that have been
     * released.
     */
    public boolean detached = true;
    /**
     * The network page a search is reporting to; onSearchStarted and onSearchFound set it, and
     * onSearchFinished, onSearchStopped and onItemChanged stop its progress indicators.
     */
    public NetworkFragment currentNetworkFragment;
    /** Item to open when the pages are ready; null opens the home page. */
    public FileNode pendingItem;

    /**
     * Fragments in pager order, built by setupPages: index 0 the content list, 1 home, 2 network.
     * A page whose construction fails is left out, which moves the later pages down one index.
     */
    public final ArrayList pages = new ArrayList<>();

    /**
     * Walks up from focusView through each parent that is a View and stops at the first non-View
     * parent. Returns true when the container is met on the way, including when focusView is the
     * container itself; returns false for a null focusView.
     */
    public static boolean isDescendantOf(@Nullable ViewGroup container,
                                         @Nullable View focusView) {
        View current = focusView;
        while (current != null) {
            if (current == container) {
                return true;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return false;
    }

    /**
     * Returns null instead of an activity that is missing, finishing or destroyed, so callers can
     * ask it for focus or a fragment manager without further checks.
     */
    @Nullable
    public final androidx.fragment.app.FragmentActivity safeActivity() {
        try {
            androidx.fragment.app.FragmentActivity activity = getActivity();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
            return activity;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Without a pager the index falls back to 0, the content list. An index outside the list, or
     * an empty list, gives null rather than an exception.
     */
    @Nullable
    public final androidx.fragment.app.Fragment currentPageFragment() {
        if (pages == null || pages.isEmpty()) {
            return null;
        }
        int index = 0;
        if (contentPager != null) {
            try {
                index = contentPager.getCurrentItem();
            } catch (Exception ignored) {
            }
        }
        if (pages == null || index < 0 || index >= pages.size()) {
            return null;
        }
        try {
            return (androidx.fragment.app.Fragment) pages.get(index);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Builds the pages, connects them to the tool bar and status bar, and selects the first page.
     * If the child fragment manager cannot be obtained, no page is created and the pager is not
     * set up; only the final posted refresh still runs.
     */
    public final void setupPages(View view) {
        try {
            this.childFragmentManager = getChildFragmentManager();
        } catch (Exception e) {
            this.childFragmentManager = null;
        }

        if (view != null) {
            try {
                // The pager is assigned only when the view found under this id really is a
                // ViewPager2; otherwise contentPager stays as it was and the adapter block below
                // is skipped.
                View containerView = view.findViewById(R.id.fragment_tv_container_pager);
                if (containerView instanceof ViewPager2) {
                    this.contentPager = (ViewPager2) containerView;
                }
            } catch (Exception ignored) {
            }
        }

        if (this.childFragmentManager != null) {
            // Emptied first so that a second call does not add the same pages again.
            pages.clear();

            TvHomeFragment hf;
            try {
                Bundle homeArgs = new Bundle();
                hf = new TvHomeFragment();
                hf.setArguments(homeArgs);
            } catch (Exception ignored) {
                hf = null;
            }
            this.homeFragment = hf;

            PhoneContentFragment pl;
            try {
                Bundle listArgs = new Bundle();
                // The content page receives its type through this "type" argument.
                listArgs.putString("type", "FragmentPhoneContent");
                pl = new PhoneContentFragment();
                pl.setArguments(listArgs);
            } catch (Exception ignored) {
                pl = null;
            }
            this.fileListFragment = pl;

            SearchStateFragment uu = null;
            try {
                uu = new SearchStateFragment();
            } catch (Exception ignored) {
            }
            searchStateFragment = uu;

            // Like every call to runIfStatusBarReady, this runs only if the SearchStateFragment
            // above was created.
            runIfStatusBarReady(new HideBarsRunnable(1, this));

            if (this.fileListFragment != null) {
                try {
                    // The content page shares this fragment's tool bar and takes it as its
                    // drop-down click callback; onViewReleased clears both links again, the
                    // callback only while it still points at this page.
                    fileListFragment.toolBar = toolBar;
                    if (toolBar != null) {
                        toolBar.setDroppyClickCallbackInterface(fileListFragment);
                    }
                    fileListFragment.updateFocusability();
                    // Gives the content page this fragment as its selection host, so the content
                    // list can report back through the interfaces this class implements.
                    fileListFragment.selection = this;
                } catch (Exception ignored) {
                }
            }

            NetworkFragment nf;
            try {
                Bundle networkArgs = new Bundle();
                nf = new NetworkFragment();
                nf.setArguments(networkArgs);
            } catch (Exception ignored) {
                nf = null;
            }
            this.networkFragment = nf;

            if (this.networkFragment != null) {
                try {
                    NetworkFragment networkFragment = this.networkFragment;
                    // The network page sends its actions to this fragment and uses the same tool
                    // bar; updateFocusIds runs after the tool bar is set so the focus ids can take
                    // it into account.
                    networkFragment.actionHandler = this;
                    networkFragment.toolBar = toolBar;
                    networkFragment.updateFocusIds();
                } catch (Exception ignored) {
                }
            }

            if (toolBar != null) {
                try {
                    // onViewReleased clears this link only while the tool bar still names this
                    // fragment as its base.
                    toolBar.setFragmentBase(this);
                } catch (Exception ignored) {
                }
            }

            // page order: content list, home, network
            if (this.fileListFragment != null && pages != null) {
                try {
                    pages.add(this.fileListFragment);
                } catch (Exception ignored) {
                }
            }
            if (this.homeFragment != null && pages != null) {
                try {
                    pages.add(this.homeFragment);
                } catch (Exception ignored) {
                }
            }
            if (this.networkFragment != null && pages != null) {
                try {
                    pages.add(this.networkFragment);
                } catch (Exception ignored) {
                }
            }

            runIfStatusBarReady(new Callable2(3, this));

            if (searchStateFragment != null) {
                try {
                    androidx.fragment.app.FragmentManager fm = this.childFragmentManager;
                    androidx.fragment.app.a tx = new androidx.fragment.app.a(fm);
                    // The status-bar fragment is placed into the container with id
                    // television_status_bar through the child fragment manager.
                    tx.g(R.id.television_status_bar, searchStateFragment, null, 1);
                    tx.e(true, true);
                } catch (Exception ignored) {
                }
            }

            // Shows the status-bar view, which is left visible; no method in this class hides it.
            showStatusBar();
        }

        if (this.childFragmentManager != null && this.contentPager != null) {
            // The adapter is built on the same list object, so the page order above fixes the
            // pager positions that selectPageFor assumes.
            PageAdapter pagerAdapter = new PageAdapter(this, pages);
            // A limit of 2 keeps pages on both sides of the current one, so with three pages all
            // of them stay created from any position.
            this.contentPager.setOffscreenPageLimit(2);
            // Swiping is turned off; pages change only through setCurrentItem here and in
            // selectPageFor.
            this.contentPager.setUserInputEnabled(false);
            ViewPager2 vp = this.contentPager;
            // FOCUS_AFTER_DESCENDANTS lets D-pad focus reach views inside the pages before the
            // pager itself; the same is set on the pager's inner RecyclerView, its first child,
            // since that view stands between the pager and the pages.
            vp.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            View recycler = vp.getChildAt(0);
            if (recycler instanceof RecyclerView) {
                ((RecyclerView) recycler).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
            this.contentPager.setAdapter(pagerAdapter);
            this.contentPager.registerOnPageChangeCallback(pageChangeListener);
            pagesReady = true;
            // Start page: home (1) by default and for a FileListLoader, network (2) for a
            // NetworkRootItem, the content list (0) for any other pending node. With no pending
            // node, the list is also chosen on the first start when the activity has a non-empty
            // currentPath.
            int startPosition = 1;
            if (pendingItem instanceof NetworkRootItem) {
                startPosition = 2;
            }
            else if (!(pendingItem instanceof FileListLoader)) {
                if (pendingItem != null) {
                    startPosition = 0;
                } else if (!startupHandled) {
                    String startPath = null;
                    if (context instanceof MainActivity) {
                        try {
                            MainActivity mainActivity = (MainActivity) this.context;
                            startPath = mainActivity.currentPath;
                        } catch (Exception ignored) {
                        }
                    }
                    if (!TextUtils.isEmpty(startPath)) {
                        startPosition = 0;
                    }
                }
            }
            // Jumps without animation, then focus is checked once the pages are in place.
            this.contentPager.setCurrentItem(startPosition, false);
            refreshFocus();
        }
        // Posted rather than run now, so it runs after the current layout pass.
        postToUi(new RefreshRunnable(4, this));
    }

    /**
     * Posts through the pager's view when there is one; if the pager is null, throws or reports
     * false, the action goes to a Handler on the main looper, so it is still run on the UI thread.
     */
    public final void postToUi(@NonNull Runnable action) {
        boolean posted = false;
        if (this.contentPager != null) {
            try {
                posted = this.contentPager.post(action);
            } catch (Exception ignored) {
            }
        }
        if (!posted) {
            try {
                new Handler(Looper.getMainLooper()).post(action);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns whether focus is already inside the shown content; the DelayedClearTask is posted
     * either way, except while detached.
     */
    public final boolean refreshFocus() {
        if (detached) {
            return false;
        }
        boolean hasFocus = hasFocusInContent();
        postToUi(new DelayedClearTask(7, this));
        return hasFocus;
    }

    /**
     * Checks, in order, whether the focused view lies in the current page or the visible tool bar,
     * then asks page-specific methods, and finally falls back to the tool bar's requestBackFocus.
     * The first check that returns true ends the search.
     */
    public final boolean hasFocusInContent() {
        if (detached || contentPager == null) {
            return false;
        }
        androidx.fragment.app.Fragment activeFragment = currentPageFragment();
        View pageView = activeFragment != null ? activeFragment.getView() : null;
        Activity activity = safeActivity();
        View focused = activity == null ? null : activity.getCurrentFocus();
        // isViewReachable is given the page's root view and the activity's current focus; either
        // of these may be null here.
        if (ViewDialogUtils.isViewReachable(pageView, focused)) {
            return true;
        }
        if (toolBar != null && toolBar.getVisibility() == View.VISIBLE
                && ViewDialogUtils.isViewReachable(toolBar, focused)) {
            return true;
        }
        if (activeFragment instanceof TvHomeFragment) {
            TvHomeFragment homePage = (TvHomeFragment) activeFragment;
            View homeView = homePage.getView();
            Activity homeActivity;
            try {
                homeActivity = homePage.getActivity();
            } catch (Exception ignored) {
                homeActivity = null;
            }
            // A home activity that is finishing or destroyed is treated as absent, so no focused
            // view is taken from it.
            if (homeActivity != null && (homeActivity.isFinishing() || homeActivity.isDestroyed())) {
                homeActivity = null;
            }
            if (ViewDialogUtils.isViewReachable(homeView,
                    homeActivity == null ? null : homeActivity.getCurrentFocus())) {
                return true;
            }
            // If no view on the home page has focus, the home page's console is asked whether it
            // can focus its stored page.
            if (homePage.contentFragment != null
                    && homePage.contentFragment.focusStoredPage()) {
                return true;
            }
        }
        if (activeFragment instanceof PhoneContentFragment) {
            PhoneContentFragment contentPage = (PhoneContentFragment) activeFragment;
            // The content page is asked only in TV mode and only once its RecyclerView and adapter
            // both exist; the checks after the view tests are left to the content page itself.
            if (contentPage.isTvMode()
                    && contentPage.recyclerView != null
                    && contentPage.adapter != null) {
                View fragmentFocused = contentPage.getActivity() == null
                        ? null
                        : contentPage.getActivity().getCurrentFocus();
                if (ViewDialogUtils.isViewReachable(contentPage.getView(), fragmentFocused)
                        || ViewDialogUtils.isViewReachable(contentPage.toolBar, fragmentFocused)
                        || contentPage.requestContentFocus()
                        || contentPage.isToolBarFocused()) {
                    return true;
                }
            }
        }
        if (activeFragment instanceof NetworkFragment
                && ((NetworkFragment) activeFragment).requestContentFocus()) {
            return true;
        }
        // Only when a page is shown is the tool bar's back focus tried; with no current page the
        // result is false.
        return activeFragment != null && toolBar != null && toolBar.requestBackFocus();
    }

    /**
     * Back is offered to the tool bar first, then to an active search callback of the key handler,
     * which is released and consumes the key; only if neither takes it does openCurrentItem reopen
     * the newest entry of the back stack.
     */
    @Override
    public final boolean onBackPressed() {
        boolean handledByToolBar = false;
        if (toolBar != null) {
            try {
                handledByToolBar = toolBar.handleBackPress();
            } catch (Exception ignored) {
            }
        }
        if (handledByToolBar) {
            return true;
        }
        if (keyHandler != null) {
            boolean listenerActive = false;
            SearchHost activeListener = null;
            try {
                SearchHost current = keyHandler.callback;
                if (current != null && current.isActive()) {
                    listenerActive = true;
                    activeListener = keyHandler.callback;
                }
            } catch (Exception ignored) {
            }
            if (listenerActive) {
                if (activeListener != null) {
                    try {
                        activeListener.release();
                    } catch (Exception ignored) {
                    }
                }
                return true;
            }
        }
        return openCurrentItem();
    }

    /**
     * Goes back: reopens the newest folder of the navigator's back stack. The activity's current
     * browser wins over the navigator cached in onAttach. Returns false when the stack is empty,
     * its entry has no file, no handler exists, or any step throws.
     */
    public final boolean openCurrentItem() {
        StackItem selection;
        try {
            // The cast to MainViewModel throws when navigator is null or of another type; the
            // catch turns that into false.
            selection = ((MainViewModel) navigator).navigationStack.peek();
        } catch (Exception ignored) {
            return false;
        }

        FileNode node = null;
        androidx.fragment.app.FragmentActivity activity = safeActivity();
        ActivityHandler target = navigator;
        if (activity instanceof MainActivity) {
            try {
                ActivityHandler browser = ((MainActivity) activity).browser;
                if (browser != null) {
                    target = browser;
                }
            } catch (Exception ignored) {
            }
        }

        if (selection != null) {
            node = selection.fileItem;
        }
        if (node == null || target == null) {
            return false;
        }

        try {
            // The node is flagged as failed before navigate is called with false; both steps sit
            // in one try, so an exception in either returns false.
            node.failed = true;
            target.navigate(node, false);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Returns the status-bar fragment's edit-mode flag; false when that fragment is missing.
     */
    @Override
    public final boolean isEnabled() {
        if (searchStateFragment == null) {
            return false;
        }
        try {
            return searchStateFragment.isEditMode;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Reads the same edit-mode flag as isEnabled; onBackPressed uses this method on the key
     * handler's callback.
     */
    @Override
    public final boolean isActive() {
        if (searchStateFragment == null) {
            return false;
        }
        try {
            return searchStateFragment.isEditMode;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Returns the options-menu flag of the status-bar fragment, not a separate closed state.
     */
    @Override
    public final boolean isClosed() {
        if (searchStateFragment == null) {
            return false;
        }
        try {
            return searchStateFragment.isOptionMenuShown;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * True when the options menu is shown or edit mode is on; a missing status-bar fragment or a
     * failing read counts as false for that part.
     */
    @Override
    public final boolean isBusy() {
        boolean menuShown = false;
        if (searchStateFragment != null) {
            try {
                menuShown = searchStateFragment.isOptionMenuShown;
            } catch (Exception ignored) {
            }
        }
        if (menuShown) {
            return true;
        }
        boolean editing = false;
        if (searchStateFragment != null) {
            try {
                editing = searchStateFragment.isEditMode;
            } catch (Exception ignored) {
            }
        }
        return editing;
    }

    /**
     * Always false.
     */
    @Override
    public final boolean isReady() {
        return false;
    }

    /**
     * Runs the action at once on the calling thread, but only when the status-bar fragment exists;
     * any exception from the action is dropped.
     */
    public final void runIfStatusBarReady(Runnable action) {
        if (searchStateFragment != null) {
            try {
                action.run();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Skipped entirely when the navigator's current item is an InstalledAppsTab; otherwise the bar
     * is shown, its action runs and the content list is updated.
     */
    @Override
    public final void start() {
        FileNode current = null;
        if (navigator != null) {
            try {
                current = navigator.currentItem;
            } catch (Exception ignored) {
            }
        }
        if (!(current instanceof InstalledAppsTab)) {
            showStatusBar();
            runIfStatusBarReady(new DpadDownAction(1, this));
            if (fileListFragment != null) {
                try {
                    fileListFragment.updateContentView();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Same pattern as start and reset, with its own status-bar action, but without the
     * InstalledAppsTab check.
     */
    @Override
    public final void finish() {
        showStatusBar();
        runIfStatusBarReady(new Callback3(8, this));
        if (fileListFragment != null) {
            try {
                fileListFragment.updateContentView();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The content list changed (PhoneContentFragment.updateContentView): the status bar's title and
     * buttons follow it. Unlike reset, the list itself is not updated again.
     */
    @Override
    public final void refresh() {
        SearchStateFragment bar = searchStateFragment;
        if (bar != null) {
            try {
                bar.refreshTitle();
                bar.refreshActions();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Unlike refresh, this also tells the content page to update its list after the status-bar
     * action has run.
     */
    @Override
    public final void reset() {
        showStatusBar();
        runIfStatusBarReady(new TaskRunnable(7, this));
        if (fileListFragment != null) {
            try {
                fileListFragment.updateContentView();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Only the status bar is touched; the content list is not updated.
     */
    @Override
    public final void stop() {
        showStatusBar();
        runIfStatusBarReady(new HideTimeoutRunnable(4, this));
    }

    /**
     * Like stop, only the status bar is shown and its action run.
     */
    @Override
    public final void pause() {
        showStatusBar();
        runIfStatusBarReady(new PauseRunnable(2, this));
    }

    /**
     * Also reached from onBackPressed when this fragment is the key handler's active callback.
     */
    @Override
    public final void release() {
        showStatusBar();
        runIfStatusBarReady(new TaskRunnable6(3, this));
        if (fileListFragment != null) {
            try {
                fileListFragment.updateContentView();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A no-op before bindViews has found the status bar and after onViewReleased has cleared it.
     */
    public final void showStatusBar() {
        if (statusBarView == null) {
            return;
        }
        try {
            statusBarView.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.television_main;
    }

    /**
     * No title resource is given.
     */
    @Override
    public final int getTitleId() {
        return 0;
    }

    /**
     * The activity's list controller, browser and key handler are cached only when the context is
     * a MainActivity; otherwise they stay null and most navigation calls return early.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof MainActivity) {
            try {
                MainActivity activity = (MainActivity) context;
                fileAdapter = activity.fileListModel;
                navigator = activity.browser;
                keyHandler = activity.fileController;
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The bound object's state becomes the tool bar and its store the status bar; if either cast
     * fails, the catch leaves the field not yet assigned as it was.
     */
    @Override
    public final void bindViews(View view) {
        try {
            ThumbnailLoader2 toolbarState = ThumbnailLoader2.bind(view);
            toolBar = (PhoneToolBar) toolbarState.state;
            statusBarView = (LinearLayout) toolbarState.store;
        } catch (Exception ignored) {
        }
    }

    /**
     * detached is cleared before setupPages, because setupPages calls refreshFocus, which does
     * nothing while detached is true. The event subscription is tied to the view's lifecycle
     * owner.
     */
    @Override
    public final void onViewReady(@Nullable Bundle savedInstanceState, View view) {
        detached = false;
        try {
            RxBus.getInstance().subscribeWithLifecycle(
                    getViewLifecycleOwner(),
                    UsageEvent.class,
                    new CallbackAdapter3(11, this));
        } catch (Exception ignored) {
        }
        try {
            setupPages(view);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets detached first so callbacks arriving during teardown are skipped, then undoes
     * setupPages: page callback, tool bar links, page wiring, and finally all view and page
     * references.
     */
    @Override
    public final void onViewReleased() {
        detached = true;
        ViewPager2 pager;
        // The page callback is unregistered only when setupPages got as far as setting pagesReady.
        if (pagesReady && (pager = this.contentPager) != null) {
            try {
                PageChangeListener listener = this.pageChangeListener;
                pager.unregisterOnPageChangeCallback(listener);
            } catch (RuntimeException ignored) {
            }
            pagesReady = false;
        } else {
            pagesReady = false;
        }
        PhoneToolBar bar = toolBar;
        if (bar != null) {
            try {
                // Each tool bar link is cleared only while it still points at this fragment or its
                // content page, so links already taken over by another owner are kept.
                if (bar.fragmentBase == this) {
                    bar.fragmentBase = null;
                }
                if (bar.searchViewHost == this) {
                    ToolBarSearchController searchHelper = bar.searchController;
                    if (searchHelper != null) {
                        searchHelper.host = null;
                    }
                    bar.searchViewHost = null;
                }
            } catch (Exception ignored) {
            }
            PhoneContentFragment contentPage = this.fileListFragment;
            if (contentPage != null) {
                try {
                    if (bar.droppyClickCallback == contentPage) {
                        bar.droppyClickCallback = null;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // The tool bar is cleared before updateFocusability, and then the selection host,
        // mirroring the order in setupPages.
        if (fileListFragment != null) {
            try {
                fileListFragment.toolBar = null;
                fileListFragment.updateFocusability();
                fileListFragment.selection = null;
            } catch (Exception ignored) {
            }
        }
        if (networkFragment != null) {
            try {
                networkFragment.toolBar = null;
                networkFragment.updateFocusIds();
                networkFragment.actionHandler = null;
            } catch (Exception ignored) {
            }
        }
        if (searchStateFragment != null) {
            try {
                searchStateFragment.listener = null;
            } catch (Exception ignored) {
            }
        }
        toolBar = null;
        statusBarView = null;
        contentPager = null;
        currentNetworkFragment = null;
        homeFragment = null;
        fileListFragment = null;
        searchStateFragment = null;
        SearchInfoFragment infoFragment = searchInfoFragment;
        // The info fragment is detached from this host and, when the activity is alive and the
        // fragment is added, passed in a transaction to the activity's fragment manager before the
        // reference is dropped.
        if (infoFragment != null) {
            infoFragment.host = null;
            androidx.fragment.app.FragmentActivity activity = safeActivity();
            if (activity != null && infoFragment.isAdded()) {
                try {
                    androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
                    androidx.fragment.app.a tx = new androidx.fragment.app.a(fm);
                    tx.j(infoFragment);
                    tx.e(true, true);
                } catch (Exception ignored) {
                }
            }
            searchInfoFragment = null;
        }
        networkFragment = null;
        // The list is emptied so the next setupPages starts from no pages.
        pages.clear();
        childFragmentManager = null;
    }

    /**
     * Receives a batch of search results. If the batch already forms the tail of the list, only
     * the scroll position is set; otherwise the batch is appended and the view scrolls to its
     * first new row. The info text is updated in both cases.
     */
    @Override
    public final void onSearchResult(int offset, String fileName, ArrayList resultItems) {
        ListSelectionController currentAdapter = fileAdapter;
        if (currentAdapter != null && !resultItems.isEmpty()) {
            boolean continuesFromTail = false;
            try {
                List currentItems = fileAdapter.items;
                if (currentItems != null) {
                    // The check runs while holding the list's lock, so a list being changed
                    // elsewhere under the same lock cannot shift the rows being compared.
                    synchronized (currentItems) {
                        if (currentItems.size() >= resultItems.size()) {
                            // Compares the last N rows with the N results by identity or equals.
                            // Example: 10 rows and 3 results give start 7, so rows 7, 8 and 9 must
                            // match results 0, 1 and 2. A list shorter than the batch never
                            // matches.
                            int start = currentItems.size() - resultItems.size();
                            continuesFromTail = true;
                            for (int i = 0; i < resultItems.size(); i++) {
                                FileNode existing = (FileNode) currentItems.get(start + i);
                                FileNode next = (FileNode) resultItems.get(i);
                                if (existing != next && (existing == null || !existing.equals(next))) {
                                    continuesFromTail = false;
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                continuesFromTail = false;
            }

            if (continuesFromTail) {
                // offset minus the batch size, never below 0; with offset 12 and 3 results the
                // list scrolls to row 9.
                int scrollPosition = Math.max(0, Math.max(0, offset - resultItems.size()));
                if (fileListFragment != null) {
                    fileListFragment.pendingScrollPosition = scrollPosition;
                    fileListFragment.updateContentView();
                } else {
                    FileNode current = null;
                    try {
                        current = navigator == null ? null : navigator.currentItem;
                    } catch (Exception ignored) {
                    }
                    // Without a content page the pending scroll cannot be stored, so the page for
                    // the navigator's current item is selected instead.
                    selectPageFor(current);
                }
            } else if (fileAdapter != null
                    && !detached
                    && !resultItems.isEmpty()) {
                boolean inserted;
                try {
                    // Appended at the current item count, so the new rows follow the existing
                    // ones; this branch is skipped while detached.
                    fileAdapter.insertItems(fileAdapter.getItemCount(), resultItems);
                    inserted = true;
                } catch (Exception ignored) {
                    inserted = false;
                }
                if (inserted) {
                    int count = fileAdapter.isEmpty() ? 0 : fileAdapter.getItemCount();
                    // Points at the first appended row: 10 rows before plus 3 appended gives a
                    // count of 13 and a scroll position of 10.
                    int scrollPosition = Math.max(0, Math.max(0, count - resultItems.size()));
                    if (fileListFragment != null) {
                        fileListFragment.pendingScrollPosition = scrollPosition;
                        fileListFragment.updateContentView();
                    } else {
                        FileNode current = null;
                        try {
                            current = navigator == null ? null : navigator.currentItem;
                        } catch (Exception ignored) {
                        }
                        selectPageFor(current);
                    }
                }
            }
        }
        if (searchInfoFragment != null) {
            try {
                // The count text is set from the file name and offset even while detached, as long
                // as the info fragment has its text view and is added.
                if (searchInfoFragment.countText != null && searchInfoFragment.isAdded()) {
                    searchInfoFragment.countText.setText(
                            searchInfoFragment.setInfo(fileName, String.valueOf(offset), false));
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Starts a search display: shows the info fragment in search_info_container, replaces the list
     * with the results minus placeholders, and clears caches and selections. If the network page
     * is current, its spinner, progress view and a toast show that searching is under way.
     */
    @Override
    public final void onSearchStarted(String keyword, ArrayList results) {
        if (detached) {
            return;
        }
        androidx.fragment.app.FragmentActivity activity = safeActivity();
        if (activity == null) {
            return;
        }
        // The info fragment is created once and reused across searches until onViewReleased drops
        // it.
        if (searchInfoFragment == null) {
            try {
                searchInfoFragment = new SearchInfoFragment();
                searchInfoFragment.host = this;
            } catch (Exception e) {
                searchInfoFragment = null;
            }
        }
        if (searchInfoFragment == null || detached) {
            return;
        }
        try {
            androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
            androidx.fragment.app.a tx = new androidx.fragment.app.a(fm);
            if (!searchInfoFragment.isAdded()) {
                tx.g(R.id.search_info_container, searchInfoFragment, null, 1);
            }
            if (searchInfoFragment.isHidden()) {
                tx.l(searchInfoFragment);
            }
            tx.e(true, true);
        } catch (Exception ignored) {
        }
        // Posted so the keyword is shown after the transaction above has been handled.
        postToUi(new SearchInfoRunnable(this, searchInfoFragment, keyword, 1));
        if (fileAdapter != null && !detached) {
            boolean itemsSet;
            try {
                // Caches and both selections are cleared after the items are replaced, so no old
                // selection refers to rows of the previous list.
                fileAdapter.setItems(ListSelectionController.withoutPlaceholders(results));
                fileAdapter.resetCaches();
                fileAdapter.clearSelection();
                fileAdapter.clearTempSelection();
                itemsSet = true;
            } catch (Exception e) {
                itemsSet = false;
            }
            if (itemsSet) {
                FileNode current = null;
                try {
                    current = navigator == null ? null : navigator.currentItem;
                } catch (Exception ignored) {
                }
                selectPageFor(current);
            }
        }
        // Reset first, so a search started on another page leaves no earlier network page to stop
        // when the search ends.
        currentNetworkFragment = null;
        androidx.fragment.app.Fragment page = currentPageFragment();
        currentNetworkFragment = page instanceof NetworkFragment
                ? (NetworkFragment) page
                : null;
        if (currentNetworkFragment != null) {
            try {
                // The spinner is started only when the refresh layout is enabled; the tool bar's
                // progress view is shown either way.
                if (currentNetworkFragment.refreshLayout != null && currentNetworkFragment.refreshLayout.isEnabled()) {
                    SwipeRefreshLayout swipeRefresh = currentNetworkFragment.refreshLayout;
                    if (swipeRefresh != null) {
                        try {
                            swipeRefresh.setRefreshing(true);
                        } catch (Exception ignored) {
                        }
                    }
                }
                PhoneToolBar networkToolBar = currentNetworkFragment.toolBar;
                if (networkToolBar != null) {
                    View progress = networkToolBar.waitingProgress;
                    if (progress != null) {
                        progress.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ignored) {
            }
            if (context != null) {
                try {
                    Toast.makeText(context, R.string.in_searching, Toast.LENGTH_SHORT).show();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Unlike onSearchStarted, currentNetworkFragment changes only when the current page is the
     * network page; otherwise the previously remembered page is kept.
     */
    @Override
    public final void onSearchFound() {
        NetworkFragment foundPage = null;
        if (!detached) {
            androidx.fragment.app.Fragment page = currentPageFragment();
            foundPage = page instanceof NetworkFragment
                    ? (NetworkFragment) page
                    : null;
        }
        if (foundPage != null) {
            currentNetworkFragment = foundPage;
            try {
                if (currentNetworkFragment.refreshLayout != null && currentNetworkFragment.refreshLayout.isEnabled()) {
                    SwipeRefreshLayout swipeRefresh = currentNetworkFragment.refreshLayout;
                    if (swipeRefresh != null) {
                        try {
                            swipeRefresh.setRefreshing(true);
                        } catch (Exception ignored) {
                        }
                    }
                }
                PhoneToolBar networkToolBar = currentNetworkFragment.toolBar;
                if (networkToolBar != null) {
                    View progress = networkToolBar.waitingProgress;
                    if (progress != null) {
                        progress.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ignored) {
            }
            if (context != null) {
                try {
                    Toast.makeText(context, R.string.in_finding_smb, Toast.LENGTH_SHORT).show();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Ends a search: clears the info fragment's searching flag, passes the info fragment to a
     * transaction on the activity's fragment manager while it is not hidden, and stops the
     * progress shown on the remembered network page.
     */
    @Override
    public final void onSearchFinished() {
        if (searchInfoFragment != null && !detached) {
            try {
                searchInfoFragment.searching = false;
            } catch (Exception ignored) {
            }
        }
        if (!detached) {
            androidx.fragment.app.Fragment infoPage = searchInfoFragment;
            boolean infoShown = false;
            if (infoPage != null) {
                try {
                    infoShown = !infoPage.isHidden();
                } catch (Exception ignored) {
                }
            }
            if (infoShown) {
                androidx.fragment.app.FragmentActivity activity = safeActivity();
                if (activity != null) {
                    try {
                        androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
                        androidx.fragment.app.a tx = new androidx.fragment.app.a(fm);
                        tx.i(searchInfoFragment);
                        tx.e(true, true);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        if (!detached) {
            NetworkFragment activeNetwork = currentNetworkFragment;
            if (activeNetwork != null) {
                try {
                    SwipeRefreshLayout swipeRefresh = activeNetwork.refreshLayout;
                    if (swipeRefresh != null) {
                        try {
                            // The spinner is stopped even when the refresh layout is disabled,
                            // since stopping does no harm in that case.
                            swipeRefresh.setRefreshing(false);
                        } catch (Exception ignored) {
                        }
                    }
                    PhoneToolBar networkToolBar = activeNetwork.toolBar;
                    if (networkToolBar != null) {
                        View progress = networkToolBar.waitingProgress;
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Same stop as in onSearchFinished, but without the detached check, so it runs during teardown
     * too, as long as a network page is remembered.
     */
    @Override
    public final void onSearchStopped() {
        NetworkFragment activeNetwork = currentNetworkFragment;
        if (activeNetwork != null) {
            try {
                SwipeRefreshLayout swipeRefresh = activeNetwork.refreshLayout;
                if (swipeRefresh != null) {
                    try {
                        swipeRefresh.setRefreshing(false);
                    } catch (Exception ignored) {
                    }
                }
                PhoneToolBar networkToolBar = activeNetwork.toolBar;
                if (networkToolBar != null) {
                    View progress = networkToolBar.waitingProgress;
                    if (progress != null) {
                        progress.setVisibility(View.GONE);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Reopens the newest back-stack entry through openCurrentItem; the result is ignored.
     */
    @Override
    public final void onShow() {
        openCurrentItem();
    }

    /**
     * Tells the activity's current browser, not the cached navigator, that its data changed.
     */
    @Override
    public final void onHide() {
        if (!(context instanceof MainActivity)) {
            return;
        }
        try {
            MainActivity activity = (MainActivity) context;
            ActivityHandler browser = activity.browser;
            if (browser != null) {
                browser.eventHub.notifyChanged();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * On being shown, the start item is opened and focus is checked; on being hidden, a pending
     * item is dropped so it does not open later.
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        try {
            if (!hidden) {
                applyStartItem();
                refreshFocus();
            } else {
                pendingItem = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Focus is checked again on every resume, since another screen may have held focus meanwhile.
     */
    @Override
    public final void onResume() {
        super.onResume();
        refreshFocus();
    }

    /**
     * Opens, in order of preference: the pending item; on the first start only, the node the
     * activity builds from its non-empty currentPath; otherwise the navigator's home node. Nothing
     * happens without a navigator or context.
     */
    public final void applyStartItem() {
        if (navigator == null || context == null) {
            return;
        }
        String startPath = null;
        try {
            if (context instanceof MainActivity) {
                try {
                    MainActivity activity = (MainActivity) context;
                    startPath = activity.currentPath;
                } catch (Exception ignored) {
                    startPath = null;
                }
            }
            FileNode startItem = pendingItem != null ? pendingItem
                    : (!startupHandled && !TextUtils.isEmpty(startPath)
                    ? ((MainActivity) context).openSent(FileNode.fromPath(startPath)) : null);
            if (startItem != null) {
                navigator.navigate(startItem, true);
                // startupHandled is set only when the start path, not a pending item, was opened,
                // so a pending item does not use up the single start-path open.
                if (pendingItem == null && !TextUtils.isEmpty(startPath)) {
                    startupHandled = true;
                }
                return;
            }
            FileListLoader homeNode = null;
            if (context != null) {
                homeNode = navigator.homeItem;
                if (homeNode == null) {
                    // The home node is created on first use with loaded and showCheckbox false,
                    // then kept in the navigator, so later calls here, in showHome and in
                    // getOrCreateHomeItem reuse the same object.
                    homeNode = new FileListLoader();
                    homeNode.loaded = false;
                    homeNode.showCheckbox = false;
                    navigator.homeItem = homeNode;
                }
            }
            navigator.navigate(homeNode, true);
        } catch (Exception ignored) {
        }
    }

    /**
     * First resets the home console to its "home" page, clearing its return focus tag and stored
     * return focus, then navigates to the home node. Returns false without a context or navigator,
     * or when navigation throws.
     */
    public final boolean showHome() {
        if (context == null || navigator == null) {
            return false;
        }
        if (homeFragment != null) {
            try {
                TvConsoleFragment console = homeFragment.contentFragment;
                if (console != null) {
                    console.returnFocusTag = null;
                    console.currentPage = "home";
                    console.saveCurrentPage("home");
                    console.saveReturnPage("home");
                    if (console.context != null) {
                        // The stored return focus is cleared only when the console has a context.
                        console.clearReturnFocus("tv_console_return_focus");
                    }
                }
            } catch (Exception ignored) {
            }
        }
        FileListLoader homeNode = null;
        try {
            ActivityHandler handler = navigator;
            if (context != null) {
                homeNode = handler.homeItem;
                if (homeNode == null) {
                    homeNode = new FileListLoader();
                    homeNode.loaded = false;
                    homeNode.showCheckbox = false;
                    handler.homeItem = homeNode;
                }
            }
            handler.navigate(homeNode, true);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Maps a node to its page (FileListLoader to 1, NetworkRootItem to 2, anything else to 0),
     * switches without animation if needed, refreshes the chosen page and sets the tool bar for
     * it. A null node keeps the current page and only refreshes it.
     */
    @Override
    public final void selectPageFor(@Nullable FileNode node) {
        if (detached || contentPager == null || pages == null || pages.isEmpty()) {
            return;
        }

        int target = 0;
        if (node == null) {
            try {
                target = contentPager.getCurrentItem();
            } catch (Exception ignored) {
                target = 0;
            }
        } else {
            if (node instanceof FileListLoader) {
                target = 1;
            }
            else if (node instanceof NetworkRootItem) {
                target = 2;
            }
            // Guards a shortened page list: if the network page was never created, a
            // NetworkRootItem gives target 2 with only 2 pages, so the list page 0 is used.
            if (target >= pages.size()) {
                target = 0;
            }

            int current = 0;
            try {
                current = contentPager.getCurrentItem();
            } catch (Exception ignored) {
            }
            if (current != target && contentPager != null) {
                try {
                    contentPager.setCurrentItem(target, false);
                } catch (Exception ignored) {
                }
            }
        }

        if (target < 0 || target >= pages.size()) {
            target = 0;
        }

        androidx.fragment.app.Fragment selectedPage = null;
        if (pages != null && target >= 0 && target < pages.size()) {
            try {
                selectedPage = (androidx.fragment.app.Fragment) pages.get(target);
            } catch (Exception ignored) {
            }
        }
        if (selectedPage instanceof PhoneContentFragment) {
            PhoneContentFragment contentPage = (PhoneContentFragment) selectedPage;
            try {
                // A folder shown on the list gives its rows the focus once they are laid out
                // (updateContentView); until then the focus rests on the toolbar.
                if (node != null && fileAdapter != null) {
                    // The pending flag is set only for a real node; a null node refreshes the list
                    // without asking for row focus.
                    fileAdapter.focusPending = true;
                }
                contentPage.refreshContent();
            } catch (Exception ignored) {
            }

            int selectedIndex = -1;
            try {
                selectedIndex = fileAdapter == null ? -1 : fileAdapter.getFirstSelectedPosition();
            } catch (Exception ignored) {
            }
            // A scroll task is posted only when a row is selected; getFirstSelectedPosition
            // returns -1 when there is none or the controller is missing.
            if (selectedIndex >= 0) {
                postToUi(new TaskRunnable5(contentPage, contentPage.recyclerView, 3));
            }
        } else if (selectedPage instanceof NetworkFragment) {
            // As the phone's pager refreshes its tab: the network page reloads its list (saved,
            // added and found places) and points the tool bar's down-focus at it.
            try {
                ((NetworkFragment) selectedPage).updateContentView();
            } catch (Exception ignored) {
            }
        }

        if (toolBar != null) {
            try {
                toolBar.refreshToolBarState();
                // The tool bar is hidden on the home page and shown on the list and network pages,
                // after its state has been refreshed.
                toolBar.setVisibility(selectedPage instanceof TvHomeFragment ? View.GONE : View.VISIBLE);
            } catch (Exception ignored) {
            }
        }

        refreshFocus();
    }

    /**
     * Stores the node for setupPages and applyStartItem to open later. A HomeItem clears it, since
     * home is opened when nothing is pending.
     */
    @Override
    public final void setCurrentItem(@Nullable FileNode item) {
        if (item instanceof HomeItem) {
            this.pendingItem = null;
            return;
        }
        if (item instanceof CategoryIndexItem) {
            // A CategoryIndexItem whose depth is in multiFileCategories is replaced by a new
            // CategoryListItem built from the shared category map; any other category item is
            // stored as it is.
            if (CategoryIndexItem.multiFileCategories.contains(item.depth)) {
                this.pendingItem = new CategoryListItem(0, StoragePaths.categoryMap);
                return;
            }
            this.pendingItem = item;
            return;
        }
        this.pendingItem = item;
    }

    /**
     * Returns the navigator's shared home node, creating it as applyStartItem does; null when
     * there is no navigator, the fragment has no context, or a step throws.
     */
    @Nullable
    @Override
    public final FileNode getOrCreateHomeItem() {
        if (navigator == null) {
            return null;
        }
        try {
            Context homeContext = getContext();
            if (homeContext == null) {
                return null;
            }
            FileListLoader homeNode = navigator.homeItem;
            if (homeNode == null) {
                homeNode = new FileListLoader();
                homeNode.loaded = false;
                homeNode.showCheckbox = false;
                navigator.homeItem = homeNode;
            }
            return homeNode;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Reads the current item straight from the cached navigator; null before onAttach or after
     * onDetach.
     */
    @Nullable
    @Override
    public final FileNode getCurrentItem() {
        if (navigator == null) {
            return null;
        }
        try {
            return navigator.currentItem;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Only the references cached in onAttach are dropped here; views and pages were already
     * cleared in onViewReleased.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        context = null;
        fileAdapter = null;
        navigator = null;
        keyHandler = null;
        childFragmentManager = null;
    }

    /**
     * Passes the changed row to the info fragment and stops the progress on the remembered network
     * page; both are skipped while detached.
     */
    @Override
    public final void onItemChanged(FileNode node, String fileName, int index) {
        if (searchInfoFragment != null && !detached) {
            try {
                searchInfoFragment.updateItem(fileName, index);
            } catch (Exception ignored) {
            }
        }
        if (!detached) {
            NetworkFragment activeNetwork = currentNetworkFragment;
            if (activeNetwork != null) {
                try {
                    SwipeRefreshLayout swipeRefresh = activeNetwork.refreshLayout;
                    if (swipeRefresh != null) {
                        try {
                            swipeRefresh.setRefreshing(false);
                        } catch (Exception ignored) {
                        }
                    }
                    PhoneToolBar networkToolBar = activeNetwork.toolBar;
                    if (networkToolBar != null) {
                        View progress = networkToolBar.waitingProgress;
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Only the menu key is handled. Repeats of a held key are consumed without action, so holding
     * it acts once. On the content page the key goes to handleBack; on other pages it is not
     * consumed.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_MENU) {
            return false;
        }
        if (event != null && event.getRepeatCount() > 0) {
            return true;
        }
        androidx.fragment.app.Fragment activeFragment = currentPageFragment();
        if (activeFragment instanceof PhoneContentFragment) {
            try {
                return ((PhoneContentFragment) activeFragment).handleBack();
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * Key releases are never consumed here.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
