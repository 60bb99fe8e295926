/*
 * Runs a phone-layout file browser: a three-page ViewPager2 (home, content and network pages) that
 * cannot be swiped, a status-bar fragment in its own container, and a search info panel created on
 * the first search. onAttach takes the activity's list controller, view model and back handler;
 * onViewReady builds the pages, links them to the toolbar and to this host, and picks the first
 * page by the same FileListProvider/NetworkRootItem rule that selectItem uses later. The host
 * callbacks for selection, search and lifecycle mostly forward to SearchStateFragment, then
 * refresh the home and content pages. releaseViews undoes the cross references and nulls every
 * view field, while viewDestroyed and isPagerReady stop posted work from touching a view that is
 * already gone.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filemanager.views.PEditText;
import com.jalsabex.phone.rx.RxBus;
import com.jalsabex.phone.views.PhoneToolBar;

import java.util.ArrayList;
import java.util.List;

public class PhoneHomeFragment extends BaseFragment
        implements SearchHost, FileListHost, NavigationHost, ToolbarHost {

    // ================= Views =================
    public PhoneToolBar toolBar;
    /** The pager's page selector, the page to reselect once the pager is ready, and the key of the current page (TaskRunnable5 kind 2). */
    public PageSelector pageSelector;
    public PageItem selectedItem;
    public String currentKey;
    public LinearLayout statusBarContainer;
    public FrameLayout contentContainer;
    public FrameLayout searchInfoContainer;
    public PEditText searchEditText;
    public ImageView searchIcon;
    public ViewPager2 fragmentPager;

    // ================= 関連情報 =================
    public Context context;
    /**
     * Pages in pager order, so a list index is a page index. It is filled in onViewReady and
     * emptied in releaseViews, and every lookup checks the index against its size.
     */
    public final ArrayList<Fragment> tabFragments = new ArrayList<>();
    /**
     * Starts true so nothing treats the layout as live before onViewReady. It is set again in
     * onDestroyView, and each method that touches pages or search views tests it first.
     */
    public boolean viewDestroyed = true;
    /**
     * Padding state that applyInsets passes to AddressUtils.applyPadding for the content
     * container. The next two fields do the same for the status-bar container and the search info
     * container. releaseViews resets all three.
     */
    public final DecodeState2 topInsetHandler = new DecodeState2();
    public final DecodeState2 bottomInsetHandler = new DecodeState2();
    public final DecodeState2 sideInsetHandler = new DecodeState2();
    /**
     * Last values given to applyInsets, clamped at zero. They are kept in dp form so
     * onConfigurationChanged can apply them again against the new resources.
     */
    public int insetLeft;
    public int insetTop;
    public int insetRight;
    public int insetBottom;

    // ================= Item =================
    public ListSelectionController fileAdapter;
    public MainViewModel mainViewModel;
    public BackHandler backHandler;

    // ================= Fragment =================
    public HomeFragment2 homeFragment;
    public PhoneContentFragment contentFragment;
    public NetworkFragment thirdTabFragment;
    public SearchStateFragment statusBarFragment;
    public SearchInfoFragment searchFragment;
    public androidx.fragment.app.FragmentManager childFragmentManager;
    /**
     * The page now shown, but only when that page is a NetworkFragment; otherwise null. It is set
     * by onTabSelected and onSearchStart, and it decides whether a refresh spinner and the
     * toolbar's progress view are started or stopped.
     */
    public NetworkFragment currentTabFragment;
    /**
     * Layout-change listener on the search icon. Being non-null is also the condition
     * updateTouchDelegate checks before it builds a delegate.
     */
    public TouchDelegateListener touchDelegateLayoutListener;
    /**
     * selectItem compares an incoming item with this, by identity and by equals, to decide whether
     * to close the visible search panel. clearSearch sets it to null.
     */
    public FileNode searchTarget;
    /** Item set while hidden, reopened on the next show. */
    public FileNode savedItem;

    @Override
    public final int getLayoutId() {
        return R.layout.phone_main;
    }

    /**
     * The three models come only from a MainActivity context; any other context leaves them null,
     * and the methods below test them before use.
     */
    @Override
    public final void onAttach(Context childContext) {
        super.onAttach(childContext);
        this.context = childContext;
        if (childContext instanceof MainActivity) {
            // A failure while reading the activity fields is swallowed, so some of the three may
            // stay null.
            try {
                this.fileAdapter = ((MainActivity) childContext).fileListModel;
                this.mainViewModel = ((MainActivity) childContext).browser;
                this.backHandler = ((MainActivity) childContext).fileController;
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Drops every activity-owned reference. Afterwards cancelLoading does nothing and
     * openPendingItem returns false, because both need these fields.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        this.context = null;
        this.fileAdapter = null;
        this.mainViewModel = null;
        this.backHandler = null;
        this.childFragmentManager = null;
    }

    /**
     * Builds and wires the pages for a new view. It must run after bindViews, because the toolbar,
     * containers and search views it links are read from fields that bindViews sets.
     */
    @Override
    public final void onViewReady(Bundle savedInstanceState, View view) {
        // Cleared first so isPagerReady and the tasks posted below accept this view.
        viewDestroyed = false;
        childFragmentManager = getChildFragmentManager();
        if (view != null) {
            View pagerView = view.findViewById(R.id.fragment_container_pager);
            // A missing view, or a view that is not a ViewPager2, leaves fragmentPager null; all
            // pager setup and page selection below is then skipped.
            fragmentPager = pagerView instanceof ViewPager2 ? (ViewPager2) pagerView : null;
        }

        // タブにするフラグメント
        ArrayList<Fragment> tmp = tabFragments;
        // Emptied so that a repeated call does not append a second set of pages after the first.
        tmp.clear();
        Bundle b1 = new Bundle();
        b1.putString("type", "FragmentPhoneHome");
        HomeFragment2 f1 = new HomeFragment2();
        f1.setArguments(b1);
        homeFragment = f1;
        // The home page gets a back reference to this host and the current toolbar. The toolbar
        // may be null if bindViews failed; each later use checks it.
        homeFragment.phoneHomeFragment = this;
        homeFragment.toolBar = toolBar;

        final int contentFragmentId = PhoneContentFragment.contentGridItemMinWidth;
        Bundle b2 = new Bundle();
        b2.putString("type", "FragmentPhoneContent");
        PhoneContentFragment f2 = new PhoneContentFragment();
        f2.setArguments(b2);
        contentFragment = f2;

        // The status-bar fragment is not a page. It is linked to the content fragment and placed
        // in its own container below.
        statusBarFragment = new SearchStateFragment();

        Bundle b3 = new Bundle();
        NetworkFragment f3 = new NetworkFragment();
        f3.setArguments(b3);
        thirdTabFragment = f3;
        // タブにするフラグメントにリスナーを設定
        statusBarFragment.selectionViewState = contentFragment;
        contentFragment.toolBar = toolBar;
        if (toolBar != null) {
            // Dropdown clicks from the toolbar are delivered to the content fragment.
            toolBar.setDroppyClickCallbackInterface(contentFragment);
        }
        contentFragment.updateFocusability();
        contentFragment.selection = this;
        thirdTabFragment.actionHandler = this;
        thirdTabFragment.toolBar = toolBar;
        thirdTabFragment.updateFocusIds();
        if (toolBar != null) {
            toolBar.setFragmentBase(this);
        }
        // タブにするフラグメントをリストに格納
        tmp.add(homeFragment);
        tmp.add(contentFragment);
        tmp.add(thirdTabFragment);

        // ステータスバー用のフラグメントを追加
        LinearLayout c = statusBarContainer;
        statusBarFragment.getClass();
        SearchStateFragment f4 = statusBarFragment;
        androidx.fragment.app.FragmentManager i = childFragmentManager;
        // The status fragment is committed only when both the child fragment manager and the
        // status container exist. A failing transaction is ignored.
        if (i != null && c != null) {
            try {
                androidx.fragment.app.a t = new androidx.fragment.app.a(i);
                t.g(R.id.phone_status_bar, f4, null, 1);
                t.e(true, true);
            } catch (Exception ignored) {

            }
        }

        if (i != null && fragmentPager != null) {
            TabPagerAdapter adapter = new TabPagerAdapter(this, tmp);
            // With three pages, a limit of two keeps both neighbours of any page alive, so every
            // page in tabFragments keeps its view while another page is shown.
            fragmentPager.setOffscreenPageLimit(2);
            // Swiping is off; pages change only through setCurrentItem calls in this class.
            fragmentPager.setUserInputEnabled(false);
            fragmentPager.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            // A ViewPager2's first child is its internal RecyclerView. Setting the same focus rule
            // there lets focus reach the page contents.
            View recyclerView = fragmentPager.getChildAt(0);
            if (recyclerView instanceof RecyclerView) {
                ((RecyclerView) recyclerView).setDescendantFocusability(
                        ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
            fragmentPager.setAdapter(adapter);
            // In auto-search mode the content page is chosen and the pager is made INVISIBLE
            // rather than GONE, so it keeps its place in the layout.
            if (isAutoSearchActive()) {
                fragmentPager.setCurrentItem(1, false);
                fragmentPager.setVisibility(View.INVISIBLE);
            }
        }

        // Two cases: when the activity has a current path, that path decides the page and is
        // reopened; otherwise the page comes from savedItem.
        if (fragmentPager != null && mainViewModel != null) {
            FragmentActivity a = getActivity();
            if (a instanceof MainActivity && !TextUtils.isEmpty(((MainActivity) a).currentPath)) {

                String path1 = ((MainActivity) a).currentPath;
                boolean isAuto = isAutoSearchActive();
                FileNode cfis = null;
                if (path1 != null) {
                    try {
                        // A path that fails to parse leaves cfis null, which the rule below maps
                        // to page 1.
                        cfis = FileNode.fromPath(path1);
                    } catch (Exception ignored) {

                    }
                }
                // Tab index rule used in every place that picks a page: FileListProvider is 0,
                // NetworkRootItem is 2, anything else (including a null or unparsable path) is 1.
                int tabPos = cfis instanceof FileListProvider ? 0
                        : (cfis instanceof NetworkRootItem ? 2 : 1);

                final ViewPager2 fragmentListener = fragmentPager;
                // For example, a path that parses to a NetworkRootItem selects page 2 at once when
                // the pager is ready; the posted PageReadyTask then works on that page's fragment.
                if (isPagerReady(fragmentListener)) {
                    fragmentListener.setCurrentItem(tabPos, false);
                }
                final FileNode itemFMi = cfis;
                final OpenPathCallback onFinishedCallback = new OpenPathCallback(this,
                        fragmentListener,
                        path1,
                        itemFMi,
                        isAuto);
                // The rule only yields 0 to 2, so the size check matters only when the page list
                // is shorter than usual.
                Fragment fragment1 = tabPos < tabFragments.size() ? tabFragments.get(
                        tabPos) : null;
                if (fragment1 != null) {
                    // Posted so the work runs after onViewReady has returned; postSafely falls
                    // back to the main looper when the pager does not accept the post.
                    postSafely(fragmentListener,
                            new PageReadyTask(this, fragmentListener, fragment1, onFinishedCallback));
                }
            } else {
                // With no path, a null savedItem maps to page 0 (home), unlike the branch above,
                // where a null item maps to page 1.
                FileNode cfi2 = this.savedItem;
                int position2 = cfi2 == null
                        ? 0
                        : (cfi2 instanceof FileListProvider
                                ? 0
                                : (cfi2 instanceof NetworkRootItem ? 2 : 1));
                if (isPagerReady(fragmentPager) && position2 >= 0 && position2 < 3) {
                    fragmentPager.setCurrentItem(position2, false);
                }
                Fragment fragment2 = (position2 >= 0 && position2 < tabFragments.size()) ? tabFragments.get(
                        position2) : null;
                PagerTaskDispatcher selectTask = new PagerTaskDispatcher(this, fragmentPager, 2);
                if (fragment2 != null) {
                    postSafely(fragmentPager,
                            new PageReadyTask(this, fragmentPager, fragment2, selectTask));
                }
            }

        }

        // The toolbar state is refreshed before this host registers as its search view host.
        if (toolBar != null) {
            toolBar.refreshToolBarState();
        }
        if (toolBar != null) {
            toolBar.setSearchViewHost(this);
        }
        ImageView s1 = searchIcon;
        if (s1 != null) {
            s1.setOnClickListener(
                    new ClickDispatcher(2, this));
            ImageView searchIcon = this.searchIcon;
            if (searchIcon != null) {
                // Any listener or delegate left by an earlier call is removed first, so repeated
                // calls do not stack layout listeners on the icon.
                TouchDelegateListener listener = touchDelegateLayoutListener;
                if (listener != null) {
                    searchIcon.removeOnLayoutChangeListener(listener);
                }
            }
            FrameLayout searchContainer = searchInfoContainer;
            if (searchContainer != null) {
                searchContainer.setTouchDelegate(null);
            }
            touchDelegateLayoutListener = null;
            if (searchInfoContainer != null && searchIcon != null) {
                // updateTouchDelegate is run once here; it returns early while the container still
                // has no width or height.
                touchDelegateLayoutListener = new TouchDelegateListener(0, this);
                searchIcon.addOnLayoutChangeListener(touchDelegateLayoutListener);
                updateTouchDelegate();
            }
        }
        PEditText e1 = searchEditText;
        if (e1 != null) {
            e1.setOnEditorActionListener(new EditorActionDispatcher(1, this));
            e1.setOnFocusChangeListener(new SearchFocusListener());
        }
        // UI表示用のマージン設定
        FragmentActivity a = getActivity();
        // Initial insets come from the activity's rect fields; other activities leave the insets
        // at their current values.
        if (a instanceof MainActivity) {
            MainActivity frameBaseMainActivity = (MainActivity) a;
            applyInsets(frameBaseMainActivity.rectLeft,
                    frameBaseMainActivity.rectTop,
                    frameBaseMainActivity.rectRight,
                    frameBaseMainActivity.rectBottom);
        }
    }

    /**
     * Uses the recent-mode start when the current item is recent. The home tab is refreshed only
     * for a FileListProvider; the content tab always is.
     */
    @Override
    public final void start() {
        SearchStateFragment frag2 = statusBarFragment;
        if (frag2 != null) {
            boolean isRecent1 = false;
            try {
                // If the recent check throws, the item is treated as not recent and the normal
                // start is used.
                isRecent1 = FileUtils.isRecent(getCurrentFileFromModel());
            } catch (Exception ignored) {

            }
            SearchStateFragment r = statusBarFragment;
            try {
                if (isRecent1) {
                    r.startRecent();
                } else {
                    r.start();
                }
            } catch (Exception ignored) {

            }
            // The current item is read again here, after the status fragment has started.
            FileNode cfi3 = getCurrentFileFromModel();
            if (cfi3 instanceof FileListProvider) {
                HomeFragment2 homeFragment3 = homeFragment;
                if (homeFragment3 != null) {
                    try {
                        homeFragment3.updateContentView();
                    } catch (Exception ignored) {

                    }
                }
            }
            PhoneContentFragment contentFragment2 = contentFragment;
            if (contentFragment2 != null) {
                try {
                    contentFragment2.updateContentView();
                } catch (Exception ignored) {

                }
            }
        }
    }

    /**
     * Resumes the status fragment only when its ready flag is set; otherwise it does nothing.
     */
    @Override
    public final void onSearchResume() {
        SearchStateFragment frag1 = statusBarFragment;
        if (frag1 != null && frag1.ready) {
            frag1.resume();
        }
    }

    @Override
    public final void stop() {
        SearchStateFragment frag2 = statusBarFragment;
        if (frag2 != null) {
            try {
                frag2.stop();
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public final void onSearchStop() {
        SearchInfoFragment frag1 = searchFragment;
        if (frag1 != null) {
            try {
                frag1.searching = false;
            } catch (Exception ignored) {}
        }

        FragmentActivity activity1 = getActivity();
        if (activity1 != null) {

            SearchInfoFragment searchFragment1 = searchFragment;
            // The transaction runs only while the view is alive and the panel fragment is not
            // hidden; failures are ignored.
            if (searchFragment1 != null && !viewDestroyed && !searchFragment1.isHidden()) {
                try {
                    androidx.fragment.app.FragmentManager manager = activity1.getSupportFragmentManager();
                    androidx.fragment.app.a transaction = new androidx.fragment.app.a(manager);
                    transaction.i(searchFragment);
                    transaction.e(true, true);
                } catch (Exception ignored) {}
            }
        }
        // Same steps as stopRefreshing: the spinner is turned off and the toolbar progress view
        // set to GONE.
        NetworkFragment networkFragment = currentTabFragment;
        if (networkFragment != null && !viewDestroyed) {
            try {
                SwipeRefreshLayout refreshLayout = networkFragment.refreshLayout;
                if (refreshLayout != null) {
                    try {
                        refreshLayout.setRefreshing(false);
                    } catch (Exception ignored) {}
                }
                PhoneToolBar bar = networkFragment.toolBar;
                if (bar != null) {
                    View progress = bar.waitingProgress;
                    if (progress != null) {
                        progress.setVisibility(View.GONE);
                    }
                }
            } catch (Exception ignored) {}
        }
    }

    @Override
    public final void pause() {
        SearchStateFragment frag2 = statusBarFragment;
        if (frag2 != null) {
            try {
                frag2.pause();
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public final void finish() {
        SearchStateFragment frag1 = statusBarFragment;
        if (frag1 != null) {
            try {
                frag1.finish();
                refreshStatusBar();
            } catch (Exception ignored) {

            }
        }
        FileNode cfi3 = getCurrentFileFromModel();
        if (cfi3 instanceof FileListProvider) {
            HomeFragment2 homeFragment3 = homeFragment;
            if (homeFragment3 != null) {
                try {
                    homeFragment3.updateContentView();
                } catch (Exception ignored) {

                }
            }
        }
        PhoneContentFragment contentFragment2 = contentFragment;
        if (contentFragment2 != null) {
            try {
                contentFragment2.updateContentView();
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public final void reset() {
        SearchStateFragment frag1 = statusBarFragment;
        if (frag1 != null) {
            try {
                SearchStateFragment.setViewVisibility(frag1.panel, 8);
                frag1.clearPanel();
                frag1.clearPending();
                frag1.active = false;
                frag1.closed = false;
                frag1.ready = false;
                frag1.refreshTitle();
                frag1.refreshActions();
                // May pause the status fragment again when the clipboard holds something and the
                // current item is not recent.
                refreshStatusBar();
            } catch (Exception ignored) {

            }
        }
        // The home page is refreshed only while the current item is a FileListProvider; the
        // content page always is.
        FileNode cfi2 = getCurrentFileFromModel();
        if (cfi2 instanceof FileListProvider) {
            HomeFragment2 homeFragment2 = homeFragment;
            if (homeFragment2 != null) {
                try {
                    homeFragment2.updateContentView();
                } catch (Exception ignored) {

                }
            }
        }
        PhoneContentFragment contentFragment1 = contentFragment;
        if (contentFragment1 != null) {
            try {
                contentFragment1.updateContentView();
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * The content list changed (PhoneContentFragment.updateContentView): the status bar's title and
     * buttons follow it, without updating the list again.
     */
    @Override
    public final void refresh() {
        SearchStateFragment bar = statusBarFragment;
        if (bar != null) {
            try {
                bar.refreshTitle();
                bar.refreshActions();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Leaves the closed flag as it is and clears the adapter selection. The home tab (on the home)
     * and the content tab are refreshed only when a status fragment exists.
     */
    @Override
    public final void release() {
        SearchStateFragment frag1 = statusBarFragment;
        if (frag1 != null) {
            try {
                // After the fragment's own release, its panel is cleared, and so is the selection
                // in the list controller it references.
                frag1.release();
                SearchStateFragment.setViewVisibility(frag1.panel, 8);
                frag1.clearPanel();
                ListSelectionController adapter = frag1.fileAdapter;
                if (adapter != null) {
                    try {
                        adapter.clearSelection();
                        // Adapter observers are notified after the selection is cleared, so the
                        // rows drop their marks.
                        frag1.fileAdapter.notifyChanged();
                    } catch (Exception ignored) {

                    }
                }
                frag1.active = false;
                frag1.ready = false;
                frag1.refreshTitle();
                frag1.refreshActions();
            } catch (Exception ignored) {

            }
            // The home's recent rows drop their selection marks, as in reset.
            HomeFragment2 homeFragment2 = homeFragment;
            if (homeFragment2 != null && getCurrentFileFromModel() instanceof FileListProvider) {
                try {
                    homeFragment2.updateContentView();
                } catch (Exception ignored) {

                }
            }
            // This refresh and the home refresh above both sit inside the status-fragment check,
            // so nothing is refreshed when that fragment is null.
            PhoneContentFragment contentFragment1 = contentFragment;
            if (contentFragment1 != null) {
                try {
                    contentFragment1.updateContentView();
                } catch (Exception ignored) {

                }
            }
        }
    }

    /**
     * Cancels the browser task of the attached MainActivity; for any other context, or after
     * onDetach, it does nothing.
     */
    @Override
    public final void cancelLoading() {
        Context childContext = context;
        if (childContext instanceof MainActivity) {
            try {
                MainViewModel browser = ((MainActivity) childContext).browser;
                if (browser != null) {
                    browser.task.cancel();
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Back is tried in order: the toolbar's own handling, then release of an active search host
     * held by the back handler, then the activity's pending state, then reopening the navigation
     * stack. The first step that takes the press returns true.
     */
    @Override
    public final boolean onBackPressed() {
        PhoneToolBar frag1 = toolBar;
        if (frag1 != null) {
            try {
                if (frag1.handleBackPress()) {
                    return true;
                }
            } catch (Exception ignored) {

            }
        }
        BackHandler handler2 = backHandler;
        if (handler2 != null) {
            boolean isSearch = false;
            try {
                // The back handler's callback is a SearchHost. When it is active it is released
                // and the press is consumed, even if release throws.
                if (handler2.callback != null && handler2.callback.isActive()) {
                    SearchHost mainContainer = handler2.callback;
                    if (mainContainer != null) {
                        try {
                            mainContainer.release();
                        } catch (Exception ignored) {

                        }
                    }
                    isSearch = true;
                }
            } catch (Exception ignored) {

            }
            if (isSearch) {
                return true;
            }
        }
        Activity a1 = getActivity();
        // When the activity reports pending state, the activity is finished and the press is
        // consumed, even if finish throws.
        if (a1 instanceof MainActivity && ((MainActivity) a1).resetPendingState()) {
            try {
                a1.finish();
            } catch (Exception ignored) {

            }
            return true;
        } else if (!openPendingItem()) {
            return false;
        }
        return true;
    }

    /**
     * Reopens a location from the navigation stack: either the SMB root of the current location,
     * or the stack top. Returns true only when an open call returned without throwing.
     */
    public final boolean openPendingItem() {
        // Without a view model or navigation stack, nothing can be opened.
        NavigationStack backStack2 = mainViewModel == null ? null : mainViewModel.navigationStack;
        if (backStack2 != null) {
            FragmentActivity a2 = getActivity();
            boolean alreadyActivity1 = a2 instanceof MainActivity;
            FileNode cfis;
            // The activity's browser item is preferred; if reading it throws, the item comes from
            // the view model instead.
            if (alreadyActivity1) {
                try {
                    if (((MainActivity) a2).browser == null) {
                        cfis = null;
                    } else {
                        cfis = ((MainActivity) a2).browser.currentItem;
                    }
                } catch (Exception ignored) {
                    cfis = getCurrentFileFromModel();
                }
            } else {
                cfis = getCurrentFileFromModel();
            }

            StackItem item;
            try {
                // A failing peek ends the method with false.
                item = backStack2.peek();
            } catch (Exception ignored) {
                return false;
            }
            SmbFileNode smb1 = null;
            if (cfis instanceof SmbFileNode) {
                SmbUrl currentUrl = SmbUrl.parse(((SmbFileNode) cfis).path);
                String currentPath2 = currentUrl.getRootPath();

                String path2 = null;
                if (item != null && item.fileItem != null) {
                    path2 = item.fileItem.getPath();
                }
                // For an SMB location below its root, back first goes to its root path. That
                // happens only if the root is non-empty, differs from the stack top's path and
                // parses with a server; otherwise the stack top is reopened.
                if (currentPath2 != null
                        && currentPath2.length() > 0
                        && !currentPath2.equals(path2)
                        && !SmbUrl.isNullOrEmpty(SmbUrl.trimSlashes(currentUrl.path))
                        && SmbUrl.parse(currentPath2).host != null) {
                    try {
                        smb1 = SmbFileNode.fromPath(currentPath2,
                                SmbServerStore.findCredentials(SmbServerStore.getShare(currentPath2),
                                        SmbServerStore.getHost(currentPath2),
                                        currentPath2));
                    } catch (Exception ignored) {
                        smb1 = null;
                    }
                }
            }

            if (smb1 != null && alreadyActivity1 && ((MainActivity) a2).browser != null) {
                // The root is pushed onto the stack before it is opened, with no first argument.
                backStack2.push(null, smb1);
                try {
                    ((MainActivity) a2).browser.open(smb1, false);
                } catch (Exception ignored) {
                    return false;
                }
            } else {
                // An empty stack, an entry without an item, or a missing activity browser all
                // return false.
                if (item == null) {
                    return false;
                }
                FileNode previousItem = item.fileItem;
                if (previousItem == null
                        || !alreadyActivity1
                        || ((MainActivity) a2).browser == null) {
                    return false;
                }
                previousItem.failed = true;
                try {
                    ((MainActivity) a2).browser.open(previousItem, false);
                } catch (Exception ignored) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setCurrentItem(FileNode fileItem) {
        if (fileItem instanceof HomeItem) {
            this.savedItem = null;
        } else if (fileItem instanceof CategoryIndexItem) {
            if (CategoryIndexItem.multiFileCategories.contains(fileItem.depth)) {
                this.savedItem = new CategoryListItem(0, StoragePaths.categoryMap);
            } else {
                this.savedItem = fileItem;
            }
        } else {
            this.savedItem = fileItem;
        }
    }

    @Override
    public final FileNode getCurrentItemFromModel() {
        try {
            return mainViewModel != null ? mainViewModel.resolveItem(getContext()) : null;
        } catch (Exception ignored) {

        }
        return null;
    }

    @Override
    public final boolean isClosed() {
        boolean isRecent4 = false;
        try {
            SearchStateFragment frag1 = statusBarFragment;
            if (frag1 != null) {
                if (frag1.closed) {
                    isRecent4 = true;
                }
            }
        } catch (Exception ignored) {

        }
        return isRecent4;
    }

    @Override
    public final boolean isActive() {
        boolean isRecent3 = false;
        try {
            SearchStateFragment frag1 = statusBarFragment;
            if (frag1 != null) {
                if (frag1.active) {
                    isRecent3 = true;
                }
            }
        } catch (Exception ignored) {

        }
        return isRecent3;
    }

    @Override
    public final boolean isEnabled() {
        boolean isRecent2 = false;
        try {
            SearchStateFragment frag1 = statusBarFragment;
            if (frag1 != null) {
                if (frag1.active) {
                    isRecent2 = true;
                }
            }
        } catch (Exception ignored) {

        }
        if (!isRecent2) {
            try {
                SearchStateFragment frag2 = statusBarFragment;
                if (frag2 != null) {
                    if (frag2.ready) {
                        isRecent2 = true;
                    }
                }
            } catch (Exception ignored) {

            }
        }
        return isRecent2;
    }

    @Override
    public final boolean isReady() {
        boolean isRecent1 = false;
        try {
            SearchStateFragment frag1 = statusBarFragment;
            if (frag1 != null) {
                if (frag1.ready) {
                    isRecent1 = true;
                }
            }
        } catch (Exception ignored) {

        }
        return isRecent1;
    }

    @Override
    public final boolean isBusy() {
        boolean isRecent = false;
        try {
            SearchStateFragment frag1 = statusBarFragment;
            if (frag1 != null) {
                if (frag1.closed) {
                    isRecent = true;
                }
            }
        } catch (Exception ignored) {

        }
        if (!isRecent) {
            try {
                SearchStateFragment frag2 = statusBarFragment;
                if (frag2 != null) {
                    if (frag2.active) {
                        isRecent = true;
                    }
                }
            } catch (Exception ignored) {

            }
        }
        if (!isRecent) {
            try {
                SearchStateFragment frag3 = statusBarFragment;
                if (frag3 != null) {
                    if (frag3.ready) {
                        isRecent = true;
                    }
                }
            } catch (Exception ignored) {

            }
        }
        return isRecent;
    }

    @Override
    public final void onShow() {
        openPendingItem();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public final FileNode getCurrentFile() {
        return getCurrentFileFromModel();
    }

    // MainActivity tells the current screen under BaseFragment's names.
    @Override
    public final void onDirChanged(FileNode entry) {
        selectItem(entry);
    }

    @Override
    public final void onItemsLoaded() {
        onTabSelected();
    }

    @Override
    public final void onItemsDismissed() {
        stopRefreshing();
    }

    @Override
    public final void stopRefreshing() {
        NetworkFragment networkFragment = currentTabFragment;
        if (networkFragment != null && !viewDestroyed) {
            try {
                SwipeRefreshLayout refreshLayout = networkFragment.refreshLayout;
                if (refreshLayout != null) {
                    try {
                        refreshLayout.setRefreshing(false);
                    } catch (Exception ignored) {}
                }
                PhoneToolBar bar = networkFragment.toolBar;
                if (bar != null) {
                    View progress = bar.waitingProgress;
                    if (progress != null) {
                        progress.setVisibility(View.GONE);
                    }
                }
            } catch (Exception ignored) {}
        }
    }

    @Override
    public final void onTabSelected() {
        NetworkFragment nFragment = null;
        // Reset first, so a pager that is not ready leaves no stale page behind.
        currentTabFragment = null;
        ViewPager2 pager = fragmentPager;
        if (isPagerReady(pager)) {
            int position = pager.getCurrentItem();
            if (position >= 0 && position < tabFragments.size()) {
                Fragment fragment = tabFragments.get(position);
                currentTabFragment = fragment instanceof NetworkFragment
                        ? (NetworkFragment) fragment
                        : null;
            }
        }
        nFragment = currentTabFragment;
        if (nFragment != null && !viewDestroyed) {
            try {
                // The spinner is started only when pull-to-refresh is enabled; the toolbar
                // progress view is shown either way.
                if (nFragment.refreshLayout != null && nFragment.refreshLayout.isEnabled()) {
                    SwipeRefreshLayout refreshLayout = nFragment.refreshLayout;
                    if (refreshLayout != null) {
                        try {
                            refreshLayout.setRefreshing(true);
                        } catch (Exception ignored) {}
                    }
                }
                PhoneToolBar bar = nFragment.toolBar;
                if (bar != null) {
                    View progress = bar.waitingProgress;
                    if (progress != null) {
                        progress.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ignored) {}
            Context childContext = context;
            if (childContext != null) {
                try {
                    Toast.makeText(childContext, R.string.in_finding_smb, Toast.LENGTH_SHORT)
                            .show();
                } catch (Exception ignored) {

                }
            }
        }
    }

    /**
     * True only when the activity is a MainActivity with a non-empty current path and
     * returnToFileTransfer set; any exception counts as false.
     */
    public final boolean isAutoSearchActive() {
        try {
            FragmentActivity activity = getActivity();
            return activity instanceof MainActivity
                    && !TextUtils.isEmpty(((MainActivity) activity).currentPath)
                    && ((MainActivity) activity).returnToFileTransfer;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Posts an action on the pager's queue. If the pager refuses or throws, the action goes to a
     * main-looper handler instead. A null pager drops the action.
     */
    public static void postSafely(ViewPager2 pager, Runnable action) {
        if (pager == null) {
            return;
        }
        boolean posted = false;
        try {
            // View.post returns false when the action could not be queued, which triggers the
            // fallback below.
            posted = pager.post(action);
        } catch (Exception ignored) {

        }
        if (!posted) {
            try {
                new Handler(Looper.getMainLooper()).post(action);
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public final void selectItem(FileNode fileItem) {
        // 検索中の対象と違う項目なら検索表示を閉じる
        if (fileItem != null
                && searchInfoContainer != null
                && searchInfoContainer.getVisibility() == View.VISIBLE
                && fileItem != searchTarget
                && !fileItem.equals(searchTarget)) {
            clearSearch(false);
        }
        ViewPager2 fragmentPager = this.fragmentPager;
        // The pager check comes after the search check, so the search still closes while the pager
        // is not ready.
        if (!isPagerReady(fragmentPager)) {
            return;
        }
        ArrayList<Fragment> fragments = this.tabFragments;
        if (!fragments.isEmpty()) {
            final int position;
            // A null item keeps the current page and only refreshes it. Otherwise the page follows
            // the tab rule; for example, a NetworkRootItem moves to page 2, unless the list has
            // fewer than three pages.
            if (fileItem == null) {
                position = fragmentPager.getCurrentItem();
            } else {
                position = (fileItem instanceof FileListProvider)
                        ? 0
                        : (fileItem instanceof NetworkRootItem ? 2 : 1);
                if (position >= fragments.size()) {
                    return;
                }
                if (fragmentPager.getCurrentItem() != position) {
                    try {
                        fragmentPager.setCurrentItem(position, false);
                    } catch (Exception ignored) {
                        // If switching pages throws, the method stops without refreshing anything.
                        return;
                    }
                }
            }
            if (position >= 0 && position < fragments.size()) {
                final Fragment fragment = fragments.get(position);
                // Only pages that implement RefreshListener are refreshed; an exception from the
                // refresh stops the method before the toolbar and status-bar updates.
                if (fragment != null && fragment instanceof RefreshListener) {
                    try {
                        ((RefreshListener) fragment).updateContentView();
                    } catch (Exception ignored) {
                        return;
                    }
                    // A first selected position of -1 (no selection, no controller, or a failed
                    // call) skips the posted RunnableDispatcher.
                    int selectedPosition = -1;
                    try {
                        ListSelectionController adapter = fileAdapter;
                        if (adapter != null) {
                            selectedPosition = adapter.getFirstSelectedPosition();
                        }
                    } catch (Exception ignored) {
                    }
                    if (selectedPosition >= 0) {
                        postSafely(fragmentPager,
                                new RunnableDispatcher(this, fragmentPager, fragment, 2));
                    }
                }
                // The toolbar and status bar are updated for any page, even one that is not a
                // RefreshListener.
                if (toolBar != null) {
                    try {
                        toolBar.refreshToolBarState();
                    } catch (Exception ignored) {

                    }
                }
                refreshStatusBar();
            }
        }
    }

    /**
     * The identity check rejects a pager reference captured from an earlier view, because
     * releaseViews nulls fragmentPager and onViewReady sets a new one. The remaining checks
     * require the view to be alive and the fragment to be added to an activity.
     */
    public final boolean isPagerReady(ViewPager2 pager) {
        return !viewDestroyed
                && pager != null
                && pager == fragmentPager
                && isAdded()
                && getActivity() != null;
    }

    @Override
    public final void onSearchStart(String keyword, ArrayList<FileNode> results) {
        final ViewPager2 fragmentPager2 = fragmentPager;
        FragmentActivity act = getActivity();
        if (isPagerReady(fragmentPager2) && act != null) {
            // The panel fragment is created once and reused by later searches until releaseViews
            // clears it.
            if (searchFragment == null) {
                SearchInfoFragment info1 = new SearchInfoFragment();
                searchFragment = info1;
                info1.host = this;
            }

            try {
                androidx.fragment.app.a t2 = new androidx.fragment.app.a(act.getSupportFragmentManager());
                // Each step is added only when the fragment's state needs it, so a repeated search
                // does not add the same fragment twice.
                if (!searchFragment.isAdded()) {
                    t2.g(R.id.search_info_container, searchFragment, null, 1);
                }
                if (searchFragment.isHidden()) {
                    t2.l(searchFragment);
                }
                t2.e(true, true);
            } catch (Exception ignored) {
                // A failed transaction abandons the whole search start, so no list update or
                // spinner follows.
                return;
            }

            SearchInfoFragment info2 = searchFragment;
            postSafely(fragmentPager2, new SearchInfoTask(this, fragmentPager2, info2, keyword));

            ListSelectionController fa = fileAdapter;
            if (fa != null && !viewDestroyed) {
                boolean updated = false;
                try {
                    // The list becomes the results without placeholders, with caches reset and the
                    // selection cleared; selectItem runs only if all four steps succeeded.
                    fa.setItems(ListSelectionController.withoutPlaceholders(results));
                    fa.resetCaches();
                    fileAdapter.clearSelection();
                    fileAdapter.notifyChanged();
                    updated = true;
                } catch (Exception ignored) {}

                if (updated) {
                    FileNode cf1 = null;
                    try {
                        MainViewModel bm = mainViewModel;
                        cf1 = bm != null ? bm.currentItem : null;
                    } catch (Exception ignored) {}
                    selectItem(cf1);
                }
            }
            // Same network-page handling as onTabSelected, but with the searching toast.
            final int p = fragmentPager2.getCurrentItem();
            if (p >= 0 && p < tabFragments.size()) {
                Fragment nf = tabFragments.get(p);
                currentTabFragment = nf instanceof NetworkFragment ? (NetworkFragment) nf : null;
                NetworkFragment networkFragment = currentTabFragment;
                if (networkFragment != null) {
                    try {
                        if (networkFragment.refreshLayout != null && networkFragment.refreshLayout.isEnabled()) {
                            SwipeRefreshLayout refreshLayout = networkFragment.refreshLayout;
                            if (refreshLayout != null) {
                                try {
                                    refreshLayout.setRefreshing(true);
                                } catch (Exception ignored) {}
                            }
                        }
                        PhoneToolBar bar = networkFragment.toolBar;
                        if (bar != null) {
                            View progress = bar.waitingProgress;
                            if (progress != null) {
                                progress.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception ignored) {

                    }
                    Context c = context;
                    if (c != null) {
                        try {
                            Toast.makeText(c, R.string.in_searching, Toast.LENGTH_SHORT).show();
                        } catch (Exception ignored) {

                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onSearchResult(int index, String query, ArrayList<FileNode> results) {
        boolean isCended = false;
        ListSelectionController fileAdapter1 = fileAdapter;
        if (fileAdapter1 != null && !results.isEmpty()) {
            try {
                List<FileNode> tmp = fileAdapter1.items;
                if (tmp != null) {

                    // The comparison runs under the list's own monitor.
                    synchronized (tmp) {
                        if (tmp.size() >= results.size()) {

                            boolean matches = true;
                            // For example, items [a, b, c, d] and results [c, d] give a start of
                            // 2; positions 2 and 3 match, so the batch counts as already present.
                            // Empty results skip this check and the insert below.
                            int st2 = tmp.size() - results.size();
                            for (int i = 0; i < results.size(); i++) {
                                FileNode ai = tmp.get(st2 + i);
                                FileNode bi = results.get(i);
                                boolean ob = ai == bi || (ai != null && ai.equals(bi));
                                if (!ob) {
                                    matches = false;
                                    break;
                                }
                            }
                            isCended = matches;
                        }
                    }
                }
            } catch (Exception ignored) {

            }
        }

        if (isCended) {
            // The scroll target is index minus the batch size, clamped at zero; for example, index
            // 10 with 2 results scrolls to 8.
            int pos = index - results.size();
            PhoneContentFragment cf4 = contentFragment;
            if (cf4 != null) {
                int p1 = Math.max(0, pos);
                p1 = Math.max(0, p1);
                cf4.pendingScrollPosition = p1;
                cf4.updateContentView();
            } else {
                FileNode cf3 = null;
                try {
                    MainViewModel bm = mainViewModel;
                    cf3 = bm != null ? bm.currentItem : null;
                } catch (Exception ignored) {}
                selectItem(cf3);
            }
        } else {
            ListSelectionController fa = fileAdapter;
            if (fa != null && !viewDestroyed && !results.isEmpty()) {
                boolean inserted = true;
                try {
                    // The batch is appended at the end of the list; if the insert throws, nothing
                    // scrolls.
                    fa.insertItems(fa.getItemCount(), results);
                } catch (Exception ignored) {
                    inserted = false;
                }

                if (inserted) {
                    // The first inserted row: for example, 5 rows after inserting 2 gives 3. The
                    // clamp keeps the value at zero or above.
                    int p2 = fileAdapter.isEmpty() ? 0 : fileAdapter.getItemCount();
                    p2 = p2 - results.size();

                    PhoneContentFragment cf5 = contentFragment;
                    if (cf5 != null) {
                        p2 = Math.max(0, p2);
                        p2 = Math.max(0, p2);
                        cf5.pendingScrollPosition = p2;
                        cf5.updateContentView();
                    } else {
                        FileNode cf6 = null;
                        try {
                            MainViewModel bm = mainViewModel;
                            cf6 = bm != null ? bm.currentItem : null;
                        } catch (Exception ignored) {}
                        selectItem(cf6);
                    }
                }
            }
        }

        SearchInfoFragment infoFragment = searchFragment;
        if (infoFragment != null && !viewDestroyed) {
            try {
                // The count text is written only while the panel fragment is added and has its
                // count view; the index is shown as a string.
                if (infoFragment.countView != null && infoFragment.isAdded()) {
                    infoFragment.countView.setText(
                            infoFragment.formatCount(query, String.valueOf(index), false));
                }
            } catch (Exception ignored) {}
        }
    }

    @Override
    public final void onFileChanged(FileNode itemFromModel, String query, int count) {
        SearchInfoFragment startedFragment = searchFragment;
        if (startedFragment != null && !viewDestroyed) {
            try {
                startedFragment.showResult(query, count);
            } catch (Exception ignored) {

            }
        }
        NetworkFragment networkFragment = currentTabFragment;
        if (networkFragment != null && !viewDestroyed) {
            try {
                SwipeRefreshLayout refreshLayout = networkFragment.refreshLayout;
                if (refreshLayout != null) {
                    try {
                        refreshLayout.setRefreshing(false);
                    } catch (Exception ignored) {}
                }
                PhoneToolBar bar = networkFragment.toolBar;
                if (bar != null) {
                    View progress = bar.waitingProgress;
                    if (progress != null) {
                        progress.setVisibility(View.GONE);
                    }
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * Closes the search panel and empties the field. Only releaseViews passes true; selectItem
     * passes false, keeping the icon and editor listeners for the next search.
     */
    public final void clearSearch(boolean clearListeners) {
        searchTarget = null;
        if (clearListeners && searchIcon != null) {
            searchIcon.setOnClickListener(null);
        }
        if (searchInfoContainer != null) {
            searchInfoContainer.setVisibility(View.GONE);
        }
        PEditText editText1 = searchEditText;
        if (editText1 != null) {
            if (clearListeners) {
                editText1.setOnEditorActionListener(null);
                searchEditText.setOnFocusChangeListener(null);
            }
            // The keyboard is hidden, the text emptied and focus cleared; a failure at any step
            // skips the rest.
            try {
                AppUtils.hideKeyboard(searchEditText);
                searchEditText.setText(null);
                searchEditText.clearFocus();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Pauses the status fragment only when the clipboard is not empty and the current item is not
     * recent. If the clipboard check throws, the clipboard counts as empty and nothing happens.
     */
    public final void refreshStatusBar() {
        SearchStateFragment searchStateFragment1 = statusBarFragment;
        if (searchStateFragment1 == null) {
            return;
        }
        boolean isRecent = true;
        try {
            isRecent = Clipboard.isEmpty();
        } catch (Exception ignored) {

        }
        if (isRecent) {
            return;
        }
        boolean isRecent1 = false;
        try {
            isRecent1 = FileUtils.isRecent(getCurrentFileFromModel());
        } catch (Exception ignored) {

        }
        if (isRecent1) {
            return;
        }
        try {
            statusBarFragment.pause();
        } catch (Exception ignored) {

        }
    }

    /**
     * The view model's current item, or null when there is no view model or reading it throws.
     */
    public final FileNode getCurrentFileFromModel() {
        try {
            MainViewModel mainViewModel1 = mainViewModel;
            return mainViewModel1 == null ? null : mainViewModel1.currentItem;
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public final int getToolbarColor() {
        int nightModeFlags =
                getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightModeFlags == Configuration.UI_MODE_NIGHT_YES
                ? android.R.color.black
                : R.color.phone_toolbar_surface;
    }

    @Override
    public final void onViewCreated(View view) {
        // no super
        try {
            // UsageEvent subscription passes the view's lifecycle owner; a failure to subscribe is
            // ignored.
            RxBus.getInstance().subscribeWithLifecycle(
                    getViewLifecycleOwner(),
                    UsageEvent.class,
                    new CallbackDispatcher2(6, this));
        } catch (Exception ignored) {

        }
    }

    @Override
    public final void bindViews(View view) {
        if (view == null) {
            return;
        }
        // If the bind or a cast throws, the fields not yet assigned keep their old values; later
        // code tests each one for null.
        try {
            PhoneMainBinding e = PhoneMainBinding.bind(view);
            toolBar = (PhoneToolBar) e.toolBar;
            statusBarContainer = (LinearLayout) e.statusBarContainer;
            contentContainer = (FrameLayout) e.contentContainer;
            searchInfoContainer = (FrameLayout) e.searchInfoContainer;
            searchEditText = (PEditText) e.searchEditText;
            searchIcon = (ImageView) e.searchIcon;
        } catch (Exception ignored) {

        }
    }

    @Override
    public final void releaseViews() {
        PhoneToolBar toolBar3 = toolBar;
        // Without a toolbar there are no toolbar links to undo, so only the page back references
        // are cleared.
        if (toolBar3 == null) {
            clearListeners();
        } else {

            HomeFragment2 homeFragment2 = homeFragment;
            // Each page is unlinked only while it still points to this toolbar, so a page already
            // rebound to another toolbar is left alone.
            if (homeFragment2 != null && homeFragment2.toolBar == toolBar3) {
                try {
                    toolBar3.unbindSearchViews();
                } catch (Exception ignored) {

                }
                homeFragment2.toolBar = null;
            }
            PhoneContentFragment contentFragment1 = contentFragment;
            if (contentFragment1 != null && contentFragment1.toolBar == toolBar3) {
                if (toolBar3.droppyClickCallback == contentFragment1) {
                    toolBar3.droppyClickCallback = null;
                }
                contentFragment1.toolBar = null;
            }

            NetworkFragment networkFragment = thirdTabFragment;
            if (networkFragment != null && networkFragment.toolBar == toolBar3) {
                networkFragment.toolBar = null;
            }
            clearListeners();
        }

        SearchInfoFragment infoFragment = searchFragment;
        if (infoFragment != null) {
            // The panel fragment loses its host before its transaction, then the field is nulled
            // so the next search creates a new panel fragment.
            infoFragment.host = null;
            FragmentActivity activity2 = getActivity();
            if (activity2 != null && infoFragment.isAdded()) {
                try {
                    androidx.fragment.app.FragmentManager manager = activity2.getSupportFragmentManager();
                    androidx.fragment.app.a transaction = new androidx.fragment.app.a(manager);
                    transaction.j(infoFragment);
                    transaction.e(true, true);
                } catch (Exception ignored) {

                }
            }
            searchFragment = null;
        }


        PhoneToolBar toolBar4 = toolBar;
        if (toolBar4 != null) {
            // Captured before the link is cleared, so the search controller's host is still
            // cleared afterwards.
            boolean wasSearchHost = toolBar4.searchViewHost == this;
            if (toolBar4.fragmentBase == this) {
                toolBar4.fragmentBase = null;
            }
            if (toolBar4.searchViewHost == this) {
                toolBar4.searchViewHost = null;
            }
            if (wasSearchHost) {
                ToolBarSearchController searchController = toolBar4.searchController;
                if (searchController != null) {
                    searchController.host = null;
                }
                toolBar4.searchViewHost = null;
            }
        }
        ImageView searchIcon = this.searchIcon;
        // The layout listener is removed before the field is nulled; otherwise it would stay on
        // the icon.
        if (searchIcon != null && touchDelegateLayoutListener != null) {
            searchIcon.removeOnLayoutChangeListener(touchDelegateLayoutListener);
        }
        FrameLayout searchContainer = searchInfoContainer;
        if (searchContainer != null) {
            searchContainer.setTouchDelegate(null);
        }
        touchDelegateLayoutListener = null;
        clearSearch(true);
        this.toolBar = null;
        statusBarContainer = null;
        contentContainer = null;
        searchInfoContainer = null;
        searchEditText = null;
        this.searchIcon = null;
        fragmentPager = null;
        tabFragments.clear();
        homeFragment = null;
        contentFragment = null;
        thirdTabFragment = null;
        statusBarFragment = null;
        currentTabFragment = null;
        childFragmentManager = null;
        // The padding handlers are reset together with the views they were padding.
        topInsetHandler.reset();
        bottomInsetHandler.reset();
        sideInsetHandler.reset();
    }

    @Override
    public final void onDestroyView() {
        viewDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        applyInsets(insetLeft, insetTop, insetRight, insetBottom);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        if (hidden) {
            this.savedItem = null;
            return;
        }
        MainViewModel mainViewModel1 = mainViewModel;
        if (mainViewModel1 == null) {
            return;
        }
        FileNode saved = this.savedItem;
        if (saved != null) {
            try {
                mainViewModel1.open(saved, true);
            } catch (Exception ignored) {

            }
        } else {
            try {
                mainViewModel1.open(mainViewModel1.resolveItem(context), true);
            } catch (Exception ignored) {

            }
        }
        if (toolBar != null) {
            toolBar.refreshToolBarState();
        }
    }

    /**
     * Stores the insets, clamped at zero, even when the fragment is not added, so a later call can
     * apply them. For example, (-4, 24, 0, 16) is stored as 0, 24, 0, 16.
     */
    public final void applyInsets(int left, int top, int right, int bottom) {
        insetLeft = Math.max(0, left);
        insetTop = Math.max(0, top);
        insetRight = Math.max(0, right);
        insetBottom = Math.max(0, bottom);
        if (isAdded()) {
            // Only left and top are converted with toPixels; right and bottom go to applyPadding
            // and the pages as stored.
            int resolvedLeft = AddressUtils.toPixels(getResources(),
                    insetLeft);
            int resolvedTop = AddressUtils.toPixels(getResources(),
                    insetTop);
            PhoneToolBar toolBar2 = toolBar;
            if (toolBar2 != null) {
                toolBar2.applyPaddingOffset(toolBar2.toolBarRow, resolvedLeft, resolvedTop);
                ViewGroup actions = toolBar2.titleBarContainer;
                // The first child of the title bar container, or null when it is missing or empty.
                View firstAction = actions != null && actions.getChildCount() > 0 ? actions.getChildAt(0) : null;
                toolBar2.applyPaddingOffset(firstAction, resolvedLeft, resolvedTop);
                toolBar2.applyPaddingOffset(toolBar2.titleSearchContainer, resolvedLeft, resolvedTop);
                toolBar2.applyPaddingOffset(toolBar2.switchContainer, resolvedLeft, resolvedTop);
            }
            AddressUtils.applyPadding(contentContainer, topInsetHandler, resolvedLeft, resolvedTop, 0);
            int dialogViewMargin = 0;
            SearchStateFragment stateFragment2 = statusBarFragment;
            if (stateFragment2 != null) {
                // いずれかのバーが表示中なら下側の余白を付ける
                View modeBar = stateFragment2.modeBar;
                View toolsBar = stateFragment2.toolsBar;
                View searchBar = stateFragment2.searchBar;
                View progressBar = stateFragment2.progressBar;
                if ((modeBar != null && modeBar.getVisibility() == View.VISIBLE)
                        || (toolsBar != null && toolsBar.getVisibility() == View.VISIBLE)
                        || (searchBar != null && searchBar.getVisibility() == View.VISIBLE)
                        || (progressBar != null && progressBar.getVisibility() == View.VISIBLE)) {
                    // The extra bottom value for the status container is the right inset, used
                    // only while at least one of the four bars is visible.
                    dialogViewMargin = insetRight;
                }
            }
            AddressUtils.applyPadding(statusBarContainer, bottomInsetHandler, resolvedLeft, resolvedTop, dialogViewMargin);
            FrameLayout frameLayout = searchInfoContainer;
            // The search container gets the larger of right and bottom; for example, right 0 and
            // bottom 16 give 16.
            int k = Math.max(insetRight, insetBottom);
            AddressUtils.applyPadding(frameLayout, sideInsetHandler, resolvedLeft, resolvedTop, k);
            HomeFragment2 homeFragment2 = homeFragment;
            if (homeFragment2 != null) {
                // The pages receive the stored, unconverted left, top and right values.
                homeFragment2.applyInsets(insetLeft, insetTop, insetRight);
            }
            PhoneContentFragment contentFragment1 = contentFragment;
            if (contentFragment1 != null) {
                contentFragment1.setInsets(insetLeft, insetTop, insetRight);
            }
            NetworkFragment networkFragment = thirdTabFragment;
            if (networkFragment != null) {
                networkFragment.applyInsets(insetLeft, insetTop, insetRight);
            }
        }
    }

    /**
     * Clears the back references the pages hold to this host, and the status fragment's link to
     * the content fragment, so none of them can call back after the views are released.
     */
    public final void clearListeners() {
        HomeFragment2 homeFragment2 = homeFragment;
        if (homeFragment2 != null) {
            try {
                homeFragment2.phoneHomeFragment = null;
            } catch (Exception ignored) {
            }
        }
        PhoneContentFragment contentFragment1 = contentFragment;
        if (contentFragment1 != null) {
            try {
                contentFragment1.selection = null;
            } catch (Exception ignored) {
            }
        }
        NetworkFragment networkFragment = thirdTabFragment;
        if (networkFragment != null) {
            try {
                networkFragment.actionHandler = null;
            } catch (Exception ignored) {
            }
        }
        SearchStateFragment stateFragment2 = statusBarFragment;
        if (stateFragment2 != null) {
            try {
                stateFragment2.selectionViewState = null;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Builds a touch delegate so a small search icon reacts to taps over at least 48dp, within the
     * container's bounds.
     */
    public final void updateTouchDelegate() {
        FrameLayout containerFrame = searchInfoContainer;
        ImageView iconView = searchIcon;
        if (containerFrame == null
                || iconView == null
                || touchDelegateLayoutListener == null
                || containerFrame.getWidth() <= 0
                || containerFrame.getHeight() <= 0) {
            return;
        }
        int[] parentCoords = new int[2];
        int[] childCoords = new int[2];
        containerFrame.getLocationInWindow(parentCoords);
        iconView.getLocationInWindow(childCoords);
        // The icon's rectangle in the container's coordinates, from both views' window positions.
        Rect touchRect = new Rect(
                childCoords[0] - parentCoords[0],
                childCoords[1] - parentCoords[1],
                childCoords[0] - parentCoords[0] + iconView.getWidth(),
                childCoords[1] - parentCoords[1] + iconView.getHeight());
        // タップ領域を最低48dpまで広げる
        int minimumTouchTarget = Math.round(
                48.0f * containerFrame.getResources().getDisplayMetrics().density);
        // The missing width is added on the right only; the missing height is split, with the top
        // getting half rounded down. At density 2, the minimum is 96px: a 40x40 icon at (10, 20)
        // grows to right 106, top 0 (20 - 28 clipped) and bottom 88, each capped by the container
        // size.
        int widthGrowth = Math.max(0, minimumTouchTarget - touchRect.width());
        touchRect.right = Math.min(containerFrame.getWidth(), touchRect.right + widthGrowth);
        int heightGrowth = Math.max(0, minimumTouchTarget - touchRect.height());
        int topGrowth = heightGrowth / 2;
        touchRect.top = Math.max(0, touchRect.top - topGrowth);
        touchRect.bottom = Math.min(
                containerFrame.getHeight(),
                touchRect.bottom + heightGrowth - topGrowth);
        containerFrame.setTouchDelegate(new TouchDelegate(touchRect, iconView));
    }
}
