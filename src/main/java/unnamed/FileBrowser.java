/*
 * Runs a file-browsing screen: onViewReady builds a ViewPager2 of eight content pages that share
 * one SelectionState, plus a SearchToolBar, a SelectionBottomBar and a NavigationFragment.
 * navigateTo makes a node current, shows a placeholder through showNodeError, and hands the load
 * to an SMB scan, a search or folderLoader according to the node type. Results come back through
 * loadNode, reloadItem and the search callbacks, which ignore answers for any node or keyword no
 * longer shown. NavigationHistory backs the back and forward moves, and per-folder view modes live
 * in a SQLite table keyed by node key. In pick modes the positive button returns a path or file
 * URIs as the activity result.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.provider.DocumentsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.a;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filemanager.manager.NavigationManager;
import com.jalsabex.filemanager.views.Crumb;
import com.jalsabex.filemanager.views.FilterClickLayout;
import com.jalsabex.filemanager.views.PGridView;
import com.jalsabex.phone.rx.RxBus;

import java.lang.ref.Reference;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicLong;

public class FileBrowser extends BaseFragment implements BrowserHost, CacheListener, ToolBarListener, FileListHost, View.OnClickListener, AuthState, FloatParameterSetter
{
    /**
     * Bundle key. onSaveInstanceState stores the current node's key under it, except for a
     * category node. restoreState reads it back as startPath, but only while startPath is still
     * empty.
     */
    private static final String KEY_STRN = "STR:KEY:SAVED:PATH";
    /**
     * Whether the keep-alive timer is scheduled. It starts false in every new process.
     */
    private static boolean timerScheduled;

    /**
     * Keys handed to SearchToolBar.getViewType by switchToViewMode. getViewTypeKey returns the
     * category key for an AlbumNode and otherwise the portrait or landscape key, chosen from
     * isPortrait, so each orientation keeps its own preferred view mode.
     */
    public final static String VIEW_TYPE_LAND_KEY = "VIEW:SHOW:TYPE:LAND";
    public final static String VIEW_TYPE_PORT_KEY = "VIEW:SHOW:TYPE:PORTRAIT";
    private final static String VIEW_TYPE_CATEGORY_KEY = "VIEW:SHOW:TYPE:CATEGORY";

    /**
     * Keys for the navigation pane width. resizeNavigation and onViewReady store the clamped width
     * under the key for the current orientation, and getSavedNavWidth reads it back. A stored 0,
     * or no stored value, means no saved width.
     */
    private final static String PORTRAIT_NAV_W_KEY = "SAVED:WIDTH:KEY:PORTRAIT";
    private final static String LANDSPACE_NAV_W_KEY = "SAVED:WIDTH:KEY:LANDSPACE";
    /**
     * The OLD_ keys get a width only when resizeNavigation saves one wider than
     * navigation_smallest_width. They therefore keep the last width that was not pressed down to
     * the minimum.
     */
    public final static String OLD_PORT_NAV_W_KEY = "OLD:STRECH:WIDTH:KEY:PORTRAIT";
    public final static String OLD_LANDSPACE_NAV_W_KEY = "OLD:STRECH:WIDTH:KEY:LANDSPACE";

    /**
     * Counts view setups. onViewReady adds one at its very end, even when page setup broke off,
     * and onDestroy subtracts one but never goes below zero. Reaching zero in onDestroy cancels
     * all ThumbnailLoader2 work.
     */
    public static int instanceCount;
    /**
     * Shared by every instance. onViewReady fills it from SmbServerFinder.getInstance only while
     * it is null, and resetConnections assigns it again before restarting a scan.
     */
    public static SmbServerFinder smbManager;
    public SearchToolBar toolBar;
    public Crumb crumb;
    public String startPath;
    public FragmentManager childManager;
    public NavigationFragment navigationFragment;
    public FileListFragment listPage;
    public SimpleListPageFragment simpleListPage;
    public DoubleLinePageFragment doubleLinePage;
    public SearchPageFragment homePage;
    public GridPageFragment categoryPage;
    public SmbRootFragment smbRootPage;
    public BrowserTransportFragment transportPage;
    public ViewPager2 pager;
    public View crumbLine;
    public LinearLayout searchResultView;
    public TextView searchCancelButton;
    /**
     * Node whose reload was started from onBackgroundTaskEvent. loadNode clears it when the
     * matching result arrives and replaces the shown list only when the new contents differ from
     * the old.
     */
    public FileNode silentReloadNode;
    /**
     * Reset to false in onViewReady. The first non-TV loadNode sets it and may move focus into the
     * list, so that focus move happens at most once per view.
     */
    public boolean initialFocusDone;
    /**
     * Latest match count, written by onSearchResult and onFileChanged and reset to 0 by
     * onSearchStart.
     */
    public int searchCount;
    /**
     * Created in onCreate. onDestroy removes its DelayedClearTask from NetworkMonitor when it was
     * enabled.
     */
    public NetworkStatusTracker lifecycleHelper;
    /**
     * Set by openNode. loadNode adds the loaded node to history when this is true and then clears
     * it, and reloadItem clears it without adding anything.
     */
    public boolean recordHistory;
    /**
     * Current start-up load submitted by loadInBackground. It is replaced and cancelled only
     * inside synchronized(this), in loadInBackground and in releaseViews.
     */
    public Future loadFuture;
    /**
     * Watcher started by showNodeError for a LocalFileNode path. cancelPendingSearch cancels it
     * and drops the reference.
     */
    public NetworkWatcher networkWatcher;
    /**
     * Created lazily by updateThumbnails. onPause, onHiddenChanged and setBusy pause it;
     * releaseViews and onDestroy mark it released, cut its callback and drop it.
     */
    public ThumbnailQueue thumbnailQueue;
    /**
     * Set when a reload is requested while a row is being renamed. reloadIfPending performs it
     * later, and showNodeError clears it when the node changes.
     */
    public boolean pendingReload;
    public GridPageFragment gridPage;
    /**
     * Page the pager currently shows. Each switch method changes it only after setPagerPage
     * succeeds, so it stays in step with the pager's current item.
     */
    public FileContentFragment currentPage;
    /**
     * One SelectionState shared by every page. It is created in onViewReady, and releaseResources
     * empties and drops it.
     */
    public SelectionState selectionState;
    public boolean isPortrait;
    public final NavigationHistory history = new NavigationHistory();
    /**
     * Start node. setInitialDir sets it, restoreState passes it to loadInBackground, and
     * onHiddenChanged opens it when the fragment becomes visible. Hiding the fragment clears it.
     */
    public FileNode pendingNode;
    /**
     * restoreState sets 2 for a GET_CONTENT intent and 0 otherwise. Any non-zero value swaps the
     * status bar for cancel and positive buttons in onViewReady. onClick answers mode 1 with the
     * folder path, mode 2 with one file URI and mode 3 with several file URIs.
     */
    public int pickMode;
    /** Set to keep a reload from moving the selection back to the folder just left. */
    public boolean skipFocusRestore;
    /**
     * startSelection sets selectionMode, tipsModeA and tipsModeB, and clearSearchOverlay clears
     * them. While any of them is on, onBackPressed leaves the mode instead of navigating.
     * isPendingRefresh counts only selectionMode and tipsModeB.
     */
    public boolean selectionMode;
    public boolean tipsModeA;
    public boolean tipsModeB;
    /**
     * Marks an outstanding storage access request. clearPermissionRequest passes it to
     * UndoManager.discardPending and then clears it.
     */
    public boolean permissionRequested;
    public SelectionBottomBar bottomBar;
    /**
     * One timer per instance. restoreState schedules KeepAliveTask on it and onDestroy cancels it.
     */
    public final Timer timer = new Timer();
    /**
     * currentNode is the node being shown, and previousNode is the one it replaced at the last
     * navigateTo. showNodeError and the isNewlyOpened check compare the two.
     */
    public FileNode currentNode = null;
    public FileNode previousNode = null;
    /**
     * Items to select after the next load. navigateTo replaces its contents on every call, and
     * loadNode copies it into one adapter update and then empties it.
     */
    public final ArrayList pendingSelection = new ArrayList<>();
    /**
     * navigateTo uses folderLoader for ordinary folders and searchRunner for VirtualRootItem
     * searches. taskRunner is only shut down, in onDestroy.
     */
    public final ServiceConnectionState folderLoader = new ServiceConnectionState();
    public final SerialTaskRunner searchRunner = new SerialTaskRunner();
    public KeyedTaskRunner taskRunner = new KeyedTaskRunner();
    /**
     * Starts true, so nothing loads before onViewReady sets it false; releaseViews sets it true
     * again. loadInBackground and onResume check it before posting work. Being volatile, a write
     * on one thread is seen by reads on others.
     */
    public volatile boolean viewReleased = true;
    /**
     * Source of request ids for loadInBackground. releaseViews also increments it, so an id taken
     * before a release is never the latest value afterwards.
     */
    public final AtomicLong requestCounter = new AtomicLong();
    /**
     * Bound to the main looper, so its messages and posted runnables run on the UI thread.
     */
    public final FileBrowserHandler handler = new FileBrowserHandler(this, Looper.getMainLooper());
    /**
     * Paths that onFolderChanged reported as removed. loadNode drops them from the next non-empty
     * result and then empties the set.
     */
    public final HashSet deletedPaths = new HashSet<>();

    /**
     * Decides whether two nodes denote the same place. Two nulls match and one null never does;
     * then come identity, then equals, then the full paths compared after
     * FileUtils.removeTrailingSeparator. An exception from equals falls through to the path check.
     * An empty path never matches, so two nodes without paths are equal only through equals.
     */
    public static boolean isSameNode(FileNode a, FileNode b)
    {
        if(a == null || b == null)
        {
            return a == b;
        }

        if(a == b)
        {
            return true;
        }

        try
        {
            if(a.equals(b))
            {
                return true;
            }
        }
        catch(Exception e)
        {
        }

        String p1 = FileUtils.removeTrailingSeparator(getPath(a));
        String p2 = FileUtils.removeTrailingSeparator(getPath(b));

        return !TextUtils.isEmpty(p1) && TextUtils.equals(p1, p2);
    }

    public static Intent buildResultIntent(ArrayList uris)
    {
        boolean empty = uris.isEmpty();
        ClipData data = null;

        if(!empty)
        {
            ArrayList valid = new ArrayList<>();
            int size = uris.size();
            int i = 0;

            while(i < size)
            {
                Object entry = uris.get(i);
                i++;
                Uri uri = (Uri) entry;
                if(uri != null)
                    valid.add(uri);
            }

            if(!valid.isEmpty())
            {
                Intent intent = new Intent();
                int index = 1;
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType((Uri) valid.get(0), "*/*");

                if(!valid.isEmpty())
                {
                    data = new ClipData("", new String[]{"*/*"}, new ClipData.Item((Uri) valid.get(0)));
                    for(; index < valid.size(); index++)
                    {
                        Uri uri = (Uri) valid.get(index);
                        if(uri != null)
                            data.addItem(new ClipData.Item(uri));
                    }
                }

                intent.setClipData(data);
                return intent;
            }
        }

        return null;
    }

    /**
     * These view helpers do nothing, or return null, when the view or activity is null or when the
     * view call throws, so teardown code can call them without its own checks.
     */
    public static void setViewVisible(View view, int visibility)
    {
        if(view == null)
            return;

        try
        {
            view.setVisibility(visibility);
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Drops a page's reference to the shared bottom bar. releaseViews calls it for every page
     * before releaseResources clears the page fields.
     */
    public static void clearPageState(FileContentFragment page)
    {
        if(page == null)
            return;

        try
        {
            page.selectionBottomBar = null;
        }
        catch(Exception e)
        {
        }
    }

    public static View findFragmentView(FragmentActivity activity, int id)
    {
        if(activity == null)
            return null;

        try
        {
            return activity.findViewById(id);
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     * Returns the view only when it exists and is an instance of clazz, so the caller's cast can't
     * fail. A missing id or a different class gives null.
     */
    public static View findViewOfClass(View parent, int id, Class clazz)
    {
        try
        {
            View view = findViewSafe(parent, id);
            if(clazz.isInstance(view))
                return (View) clazz.cast(view);
        }
        catch(Exception e)
        {
        }

        return null;
    }

    public static View findViewSafe(View parent, int id)
    {
        if(parent == null)
            return null;

        try
        {
            return parent.findViewById(id);
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     * Copies the list without PlaceholderItem placeholders. Null entries are kept, and a null list gives
     * an empty one.
     */
    public static ArrayList excludePlaceholders(List items)
    {
        ArrayList result = new ArrayList<>();

        if(items != null)
        {
            for(Object entry : items)
            {
                // Every entry must be a FileNode. Any other type throws ClassCastException out of
                // this method, since nothing here catches it.
                FileNode item = (FileNode) entry;

                if(item instanceof PlaceholderItem)
                    continue;

                result.add(item);
            }
        }

        return result;
    }

    /**
     * Full path of the node, or null for a null node or when getFullPath throws.
     */
    public static String getPath(FileNode item)
    {
        if(item == null)
            return null;

        try
        {
            return item.getFullPath();
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     * Returns the node's key. saveViewType, switchToViewMode and onSaveInstanceState use it as the
     * folder's identity, and onFolderChanged compares event tags with it.
     */
    public static String getNodeName(FileNode item)
    {
        if(item == null)
            return null;

        try
        {
            return item.key;
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     * Returns the key when it is non-empty and the full path otherwise. Example: a node whose key
     * is empty and whose path is /a/b gives /a/b. A null node or an exception gives null.
     */
    public static String getKeyOrPath(FileNode item)
    {
        if(item == null)
            return null;

        try
        {
            String key = item.key;

            if(TextUtils.isEmpty(key))
            {
                return item.getFullPath();
            }

            return key;
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     * Turns a list into a set of keys or paths with trailing separators removed. Order and
     * duplicates are lost, so in loadNode a reordered listing with the same entries counts as
     * unchanged.
     */
    public static HashSet collectPathKeys(ArrayList items)
    {
        HashSet result = new HashSet<>();
        int size = items.size();
        int i = 0;

        while(i < size)
        {
            Object entry = items.get(i);
            i++;
            result.add(FileUtils.removeTrailingSeparator(getKeyOrPath((FileNode) entry)));
        }

        return result;
    }

    /**
     * Counts the entries that are neither null nor a PlaceholderItem. Example: the one-placeholder
     * list shown while loading gives 0. Any exception, including one from a null list, also gives
     * 0.
     */
    public static int countRealItems(List items)
    {
        try
        {
            Iterator iterator = items.iterator();
            int count = 0;

            while(iterator.hasNext())
            {
                FileNode item = (FileNode) iterator.next();
                if(item != null && !(item instanceof PlaceholderItem))
                    count++;
            }

            return count;
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    /**
     * Only a VirtualRootItem carries a search keyword; other nodes and null give null. The search
     * callbacks compare their keyword with this one and ignore results from any other search.
     */
    public static String getSearchKeyword(FileNode item)
    {
        try
        {
            if(item instanceof VirtualRootItem)
            {
                return ((VirtualRootItem) item).keyword;
            }
        }
        catch(Exception e)
        {
        }

        return null;
    }

    /**
     * Sets StorageUtils.sPendingCount to a sixth of the screen width, raised to navigation_min_width.
     * Returns true only when that raise happened. Example: a 1080 px wide screen gives 180, so
     * with a 200 px minimum the width becomes 200 and the result is true. A 2400 px screen gives
     * 400 and false.
     */
    public static boolean updateNavWidth(FragmentActivity activity)
    {
        if(activity != null)
        {
            try
            {
                int width = DisplayUtils2.getScreenSize(activity).x / 6;
                int minWidth = activity.getResources().getDimensionPixelSize(R.dimen.navigation_min_width);
                StorageUtils.sPendingCount = width < minWidth ? minWidth : width;

                if(width < minWidth)
                    return true;
            }
            catch(Exception e)
            {
            }
        }

        return false;
    }

    /**
     * Runs the callback when there is one. navigateTo calls it on every path where no loader takes
     * the callback over.
     */
    public static void runCallback(Runnable callback)
    {
        if(callback != null)
            callback.run();
    }

    /**
     * Opens a ConnectDialog for the typed location. This happens only when the query is non-empty
     * and the activity, navigation fragment and bottom bar all exist; otherwise the call does
     * nothing.
     */
    @Override
    public final void openLocation(String query)
    {
        if(!TextUtils.isEmpty(query))
        {
            FragmentActivity activity = null;

            try
            {
                activity = getActivity();
            }
            catch(Exception e)
            {
            }

            if(activity != null && navigationFragment != null && bottomBar != null)
            {
                try
                {
                    new ConnectDialog(activity, navigationFragment, bottomBar, query, false).show();
                }
                catch(Exception e)
                {
                }
            }
        }
    }

    /**
     * Picks the pager page from the current node's type. HomeItem goes to page 3, a category node
     * to page 4, a BrowserTransportNode to page 6 and a NetworkRootItem to page 5. Every other
     * node goes to its stored view mode through switchToViewMode. Each branch switches only when
     * another page is showing and setPagerPage succeeds.
     */
    public final void refreshViewType(boolean needInit)
    {
        if(currentNode instanceof HomeItem)
        {
            if(!(currentPage instanceof SearchPageFragment) && pager != null && homePage != null && setPagerPage(3))
            {
                setActivePage(currentPage = homePage);
                updateViewTypeButton(null);
            }
        }
        else if(isCategoryNode())
        {
            FileContentFragment page = currentPage;
            GridPageFragment grid = categoryPage;

            if(page != grid && pager != null && grid != null)
            {
                int columnWidth = 0;
                // When the dimension lookup fails, the column width stays at 0.
                try { columnWidth = getResources().getDimensionPixelSize(R.dimen.grid_column_width_big); } catch(Exception ignored) { }

                try
                {
                    AbsListView gridView = grid.listView;
                    if(gridView instanceof PGridView)
                        ((PGridView) gridView).setColumnWidth(columnWidth);
                }
                catch(Exception ignored) { }

                if(setPagerPage(4))
                {
                    setActivePage(currentPage = categoryPage);
                    updateViewTypeButton(null);
                }
            }
        }
        else
        {
            FileNode node = currentNode;

            if(node instanceof BrowserTransportNode)
            {
                BrowserTransportFragment transport = transportPage;

                if(transport != null)
                {
                    // Already on the transport page, so only its bar state and listeners are
                    // refreshed, without a page switch.
                    if(currentPage instanceof BrowserTransportFragment)
                    {
                        try
                        {
                            transport.updateBottomBarState();
                            transportPage.registerListeners();
                        }
                        catch(Exception ignored) { }
                    }
                    else if(pager != null && setPagerPage(6))
                    {
                        BrowserTransportFragment shown = transportPage;
                        currentPage = shown;

                        // updateBottomBarState runs before the page becomes active, and registerListeners after.
                        try { shown.updateBottomBarState(); } catch(Exception ignored) { }

                        setActivePage(transportPage);

                        try { transportPage.registerListeners(); } catch(Exception ignored) { }

                        updateViewTypeButton(null);
                    }
                }
            }
            else
            {
                if(!(node instanceof NetworkRootItem))
                {
                    switchToViewMode(getViewTypeKey(), needInit);
                    return;
                }

                if(!(currentPage instanceof SmbRootFragment) && pager != null && smbRootPage != null && setPagerPage(5))
                {
                    setActivePage(currentPage = smbRootPage);
                    updateViewTypeButton(null);
                }
            }
        }
    }

    /**
     * Opens a node. With record set, an SMB node is added to the recent paths. A root directory
     * that reports missing is reset first, and then navigateTo starts the load. record is kept in
     * recordHistory for loadNode. An exception shows an error_cannot_list dialog instead of
     * propagating.
     */
    public final void openNode(FileNode node, boolean record)
    {
        if(node != null)
        {
            try
            {
                if(record && node instanceof SmbFileNode)
                    CloudSourceManager.getInstance(FileManagerApplication.instance).recordRecentPath(node.path);

                if(!node.exists() && StorageUtils.rootDirs.contains(node.getFullPath()))
                    node.reset();

                recordHistory = record;

                if(node instanceof HomeItem)
                    ((HomeItem) node).setOwner(homePage);

                navigateTo(node, null, null);
            }
            catch(Exception e)
            {
                Context context = null;

                try { context = getActivity(); } catch(Exception ignored) { }

                if(context == null)
                    return;

                try
                {
                    ViewDialogUtils.showErrorDialog(context, ErrorWithHint.create(context.getString(R.string.error_cannot_list), e));
                }
                catch(Exception ignored) { }
            }
        }
    }

    /**
     * Jumps without animation to the page at that index. The indices follow the page list built in
     * onViewReady: 0 list, 1 grid, 2 simple list, 3 home, 4 category, 5 SMB root, 6 transport, 7
     * double line. Returns false when there is no pager or the call throws, and callers then leave
     * currentPage unchanged.
     */
    public final boolean setPagerPage(int page)
    {
        ViewPager2 viewPager = pager;

        if(viewPager == null)
            return false;

        try
        {
            viewPager.setCurrentItem(page, false);
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    /**
     * Makes the page the bottom bar's refresh listener. A page that isn't a PullRefreshListener
     * throws ClassCastException, which is caught, so the previous listener stays in place.
     */
    public final void setActivePage(Object page)
    {
        SelectionBottomBar bar = bottomBar;

        if(bar != null && page != null)
        {
            try
            {
                bar.refreshListener = (PullRefreshListener) page;
            }
            catch(Exception e)
            {
            }
        }
    }

    /**
     * Rebuilds the breadcrumb from the navigation item selected in the primary adapter; without a
     * selected item, crumb or crumb line nothing changes. The activity title becomes the last
     * crumb's title, or blank when there are no crumbs. A failed build returns before any view is
     * touched.
     */
    public final void updateBreadcrumb(FileNode node)
    {
        NavigationFragment nav = navigationFragment;

        if(nav != null && node != null)
        {
            ArrayList existing = node.breadcrumbs;

            if(crumb != null && crumbLine != null)
            {
                NavigationAdapter adapter = nav.primaryAdapter;
                Activity activity = null;
                SideNavItem navItem;
                SelectionCallback selected;

                if(adapter != null && (selected = adapter.selectedItem) != null)
                    navItem = selected.sideItem;
                else
                    navItem = null;

                if(navItem != null)
                {
                    ArrayList items;

                    try
                    {
                        items = FileUtils.buildBreadcrumbs(navItem.path, navItem.title, node, smbManager, adapter == null ? null : adapter.selectedItem);
                    }
                    catch(Exception e)
                    {
                        return;
                    }

                    crumb.setPath(items);
                    crumb.setVisibility(View.VISIBLE);
                    crumbLine.setVisibility(View.VISIBLE);

                    try { activity = getActivity(); } catch(Exception ignored) { }

                    if(activity != null)
                    {
                        try { activity.setTitle(items.size() > 0 ? ((BreadcrumbItem) items.get(items.size() - 1)).title : ""); } catch(Exception ignored) { }
                    }

                    // only populate an empty breadcrumb cache
                    try
                    {
                        if(existing == null || existing.size() == 0)
                        {
                            existing.clear();
                            if(items.size() > 0)
                                existing.addAll(items);
                        }
                    }
                    catch(Exception ignored) { }
                }
            }
        }
    }

    /**
     * Handles one batch of search results, and only while the current node's keyword equals this
     * one.
     */
    @Override
    public final void onSearchResult(int count, String keyword, ArrayList results)
    {
        if(!TextUtils.equals(getSearchKeyword(currentNode), keyword))
            return;

        FileContentFragment page = currentPage;

        if(page != null && searchResultView != null && bottomBar != null)
        {
            searchCount = count;

            try
            {
                // Results are appended here. onSearchStart replaces the list with the full set.
                page.addItemsToList(results);
            }
            catch(Exception e)
            {
                return;
            }

            TextView resultView = (TextView) findViewOfClass(searchResultView, R.id.search_result_content, TextView.class);
            if(resultView != null)
            {
                SpannableString text = buildResultText(keyword, String.valueOf(count), false);
                try { resultView.setText(text); } catch(Exception ignored) { }
            }

            try
            {
                SelectionBottomBar bar = bottomBar;
                FileContentFragment shownPage = currentPage;
                List shown;

                if(shownPage != null)
                {
                    try { shown = shownPage.getListItems(); } catch(Exception e) { shown = null; }
                }
                else
                    shown = null;

                // The storage stats come from the page's whole list, so earlier batches are
                // included too.
                bar.updateStats(FileUtils.computeStorageStats(shown, null));
            }
            catch(Exception ignored) { }
        }
    }

    /**
     * With save set, stores the view mode for the current folder. A (path, type) row is written to
     * classic_folder_view with SQLiteDatabase.replace, the path being the key after
     * FileUtils.normalizeTrailingSeparator. A StringKey with the unnormalized key is then posted
     * on RxBus. Type codes: 1 grid, 2 list, 3 simple list, 4 double line.
     */
    public final void saveViewType(int type, boolean save)
    {
        FragmentActivity activity = null;
        try { activity = getActivity(); } catch(Exception ignored) { }

        String name = getNodeName(currentNode);

        if(activity != null && !TextUtils.isEmpty(name) && save)
        {
            try
            {
                SQLiteDatabase database = FolderViewStore.getInstance(activity).database;

                if(!TextUtils.isEmpty(name) && database != null)
                {
                    String path = FileUtils.normalizeTrailingSeparator(name);
                    ContentValues values = new ContentValues();
                    values.put("path", path);
                    values.put("type", Integer.valueOf(type));

                    try
                    {
                        database.replace("classic_folder_view", null, values);
                    }
                    catch(Exception ignored) { }
                }

                StringKey event = new StringKey(name);
                RxBus.getInstance().post(event);
            }
            catch(Exception ignored) { }
        }
    }

    /**
     * True while selection mode or tips mode B is on. canRefresh and showNodeError use it.
     */
    public final boolean isPendingRefresh()
    {
        return selectionMode || tipsModeB;
    }

    /**
     * Applies a navigation width. clampNavWidth bounds it, the navigation view gets it at full
     * height, and the middle content is redrawn. With save, the width is stored under the
     * orientation key, and under the OLD_ key too when it is wider than navigation_smallest_width.
     * Example: with a 120 px minimum, a drag to 80 lays out and stores 120 but leaves the OLD_ key
     * alone, since 120 is not greater than 120.
     */
    public final void resizeNavigation(float width, boolean save)
    {
        ContextWrapper oldContext = null;
        FragmentActivity activity = null;

        try { activity = getActivity(); } catch(Exception ignored) { }

        if(activity == null)
            return;

        int clamped = clampNavWidth((int) width);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(clamped, -1);
        View navView = findFragmentView(activity, R.id.navigation);
        View middle = findFragmentView(activity, R.id.middle_real_content);

        if(navView != null)
        {
            try { navView.setLayoutParams(params); } catch(Exception ignored) { }
        }

        if(middle != null)
        {
            try { middle.invalidate(); } catch(Exception ignored) { }
        }

        if(save)
        {
            String key = isPortrait ? PORTRAIT_NAV_W_KEY : LANDSPACE_NAV_W_KEY;
            ContextWrapper context = null;

            try { context = getActivity(); } catch(Exception ignored) { }

            if(context == null)
                context = FileManagerApplication.instance;

            if(context != null)
            {
                try { Logger5.saveInt(clamped, context, key); } catch(Exception ignored) { }
            }

            int minWidth;
            try
            {
                minWidth = activity.getResources().getDimensionPixelSize(R.dimen.navigation_smallest_width);
            }
            catch(Exception e)
            {
                minWidth = 0;
            }

            if(clamped > minWidth)
            {
                String oldKey = isPortrait ? OLD_PORT_NAV_W_KEY : OLD_LANDSPACE_NAV_W_KEY;

                try { oldContext = getActivity(); } catch(Exception ignored) { }

                if(oldContext == null)
                    oldContext = FileManagerApplication.instance;

                if(oldContext != null)
                {
                    try { Logger5.saveInt(clamped, oldContext, oldKey); } catch(Exception ignored) { }
                }
            }
        }
    }

    /**
     * Bounds a width to the range from navigation_smallest_width to getMaxNavWidth(). Example:
     * with limits 120 and 400, 50 gives 120, 500 gives 400 and 250 stays 250. Without an activity,
     * or when the minimum can't be read, only a negative width is changed, to 0.
     */
    public final int clampNavWidth(int width)
    {
        Context context = null;
        try { context = getActivity(); } catch(Exception ignored) { }

        if(context == null)
            return Math.max(0, width);

        int min;
        try
        {
            min = context.getResources().getDimensionPixelSize(R.dimen.navigation_smallest_width);
        }
        catch(Exception ignored)
        {
            return Math.max(0, width);
        }

        int max = getMaxNavWidth();

        if(width < min) return min;
        if(width > max) return max;
        return width;
    }

    /**
     * Writes a network line into the bottom bar's status text. For exactly one selected
     * SmbFileNode it shows that node's display name and share; otherwise it shows this device's
     * IPv4 address. A current page, a bottom bar and an activity are all required.
     */
    public final void updateNetworkInfo()
    {
        if(currentPage == null || bottomBar == null)
            return;

        String address = null;
        FragmentActivity activity = null;

        try { activity = getActivity(); } catch(Exception ignored) { }

        if(activity == null)
            return;

        FileContentFragment page = currentPage;
        ArrayList selected;

        if(page != null)
        {
            try { selected = page.getSelectedItems(); } catch(Exception e) { selected = null; }
        }
        else
            selected = null;

        String fallback = "";

        if(selected != null && selected.size() == 1)
        {
            FileNode first;

            try { first = selected.size() > 0 ? (FileNode) selected.get(0) : null; } catch(Exception e) { first = null; }

            if(first instanceof SmbFileNode)
            {
                FileNode item;

                try { item = selected.size() > 0 ? (FileNode) selected.get(0) : null; } catch(Exception e) { item = null; }

                SmbFileNode smbNode = (SmbFileNode) item;
                StringBuilder builder = new StringBuilder();

                if(smbNode != null)
                {
                    try { address = smbNode.getDisplayName(); } catch(Exception ignored) { }
                }

                // Example: display name nas and share public give "nas IP:public". A null display
                // name is appended by StringBuilder as the text null.
                StringBuilder labelled = builder.append(address).append(" IP:");

                if(smbNode != null)
                {
                    try { fallback = smbNode.share; } catch(Exception ignored) { }
                }

                String text = labelled.append(fallback).toString();
                SelectionBottomBar bar = bottomBar;

                if(bar != null)
                {
                    try
                    {
                        TextView status = bar.statusText;
                        if(status != null)
                        {
                            status.setText(text);
                            bar.showAudioInfo();
                        }
                    }
                    catch(Exception ignored) { }
                }
            }
        }
        else
        {
            // Any error while enumerating interfaces is swallowed and leaves address null, so the
            // no_network text is shown.
            try
            {
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

                if(interfaces != null)
                {
                    String found = null;

                    // prefer a 192.* address, else the last non-loopback IPv4 address
                    outer:
                    while(interfaces.hasMoreElements())
                    {
                        NetworkInterface networkInterface = interfaces.nextElement();
                        if(networkInterface == null)
                            continue;

                        Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                        if(addresses == null)
                            continue;

                        while(addresses.hasMoreElements())
                        {
                            InetAddress inetAddress = addresses.nextElement();
                            if(!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address)
                            {
                                found = inetAddress.getHostAddress().toString();
                                if(found.startsWith("192."))
                                    break outer;
                            }
                        }
                    }

                    // Example: interfaces that give a 10.x address and then a 192.x one stop at
                    // the 192.x address. With only a 10.x address, that one is used. With only
                    // loopback addresses, found stays null.
                    address = found;
                }
            }
            catch(Exception ignored) { }

            String label = "";
            try { label = getString(R.string.local_address); } catch(Exception ignored) { }

            try { fallback = getString(R.string.no_network); } catch(Exception ignored) { }

            // The line is the local_address label, then " IP:", then the address, or the
            // no_network text when no address was found.
            String text = new StringBuilder().append(label).append(" IP:").append(TextUtils.isEmpty(address) ? fallback : address).toString();
            SelectionBottomBar bar = bottomBar;

            if(bar != null)
            {
                try
                {
                    TextView status = bar.statusText;
                    if(status != null)
                    {
                        status.setText(text);
                        bar.showAudioInfo();
                    }
                }
                catch(Exception ignored) { }
            }
        }
    }

    /**
     * Empties the shared SelectionState and drops every page reference. Used when page setup fails
     * and from releaseViews.
     */
    public final void releaseResources()
    {
        SelectionState state = selectionState;

        if(state != null)
        {
            try
            {
                state.selectedKeys.clear();
                PreviewPopup preview = state.preview;
                if(preview != null)
                {
                    preview.destroy();
                    state.preview = null;
                }

                state.viewA = null;
                state.viewB = null;
                state.viewC = null;

                List items = state.items;
                if(items != null)
                    items.clear();

                TreeSet positions = state.selectedPositions;
                if(positions != null)
                    positions.clear();

                TreeSet pending = state.pendingSelected;
                if(pending != null)
                    pending.clear();
            }
            catch(Exception ignored) { }
        }

        // The page fields are cleared after the shared state, so every later call finds null pages
        // and skips its work.
        selectionState = null;
        gridPage = null;
        listPage = null;
        simpleListPage = null;
        doubleLinePage = null;
        homePage = null;
        categoryPage = null;
        smbRootPage = null;
        transportPage = null;
        currentPage = null;
        pager = null;
    }

    /**
     * True in selection mode or tips mode B, and also in pick mode 3 while the compress view isn't
     * current.
     */
    public final boolean canRefresh(boolean compressViewIsCurrent)
    {
        return isPendingRefresh() || pickMode == 3 && !compressViewIsCurrent;
    }

    /**
     * Shows the search result line in the given layout and sizes its text. When content_root is
     * measured narrower than search_result_min_width, the text gets width 0 and weight 1 to share
     * the row; otherwise it wraps its content. Example: a 300 px root with a 400 px minimum gives
     * weight 1. Focus then moves to the cancel button. Nothing happens without the layout or its
     * text view.
     */
    public final void showSearchResultBar(LinearLayout layout, String keyword, String count)
    {
        if(layout == null)
            return;

        TextView resultView = (TextView) findViewOfClass(layout, R.id.search_result_content, TextView.class);
        if(resultView == null)
            return;

        SpannableString text = buildResultText(keyword, count, false);
        try { resultView.setText(text); } catch(Exception ignored) { }

        try
        {
            if(layout.getVisibility() == View.GONE)
                layout.setVisibility(View.VISIBLE);
        }
        catch(Exception ignored) { }

        ViewGroup.LayoutParams layoutParams;
        try
        {
            layoutParams = resultView.getLayoutParams();
        }
        catch(Exception e)
        {
            return;
        }

        if(layoutParams instanceof LinearLayout.LayoutParams)
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            FragmentActivity activity = null;

            try { activity = getActivity(); } catch(Exception ignored) { }

            View root = findFragmentView(activity, R.id.content_root);
            int minWidth;

            if(activity != null)
            {
                try
                {
                    minWidth = activity.getResources().getDimensionPixelSize(R.dimen.search_result_min_width);
                }
                catch(Exception e)
                {
                    minWidth = 0;
                }
            }
            else
                minWidth = 0;

            if(root != null)
            {
                int width = 0;
                try { width = root.getMeasuredWidth(); } catch(Exception ignored) { }

                if(width < minWidth)
                {
                    params.width = 0;
                    params.weight = 1.0F;
                }
                else
                {
                    params.width = -2;
                    params.weight = 0.0F;
                }
            }
            else
            {
                params.width = -2;
                params.weight = 0.0F;
            }

            try { resultView.setLayoutParams(params); } catch(Exception ignored) { }

            View cancel = searchCancelButton;
            if(cancel != null)
            {
                try { cancel.requestFocus(); } catch(Exception ignored) { }
            }
        }
    }

    /**
     * Removes queued messages with what 1001 from the handler, then cancels and drops the folder
     * watcher. showNodeError calls it before it starts a watcher for a new folder.
     */
    public final void cancelPendingSearch()
    {
        try
        {
            handler.removeMessages(1001);
        }
        catch(Exception ignored)
        {
        }

        NetworkWatcher watcher = networkWatcher;

        if(watcher != null)
        {
            try
            {
                watcher.cancel();
            }
            catch(Exception ignored)
            {
            }
            networkWatcher = null;
        }
    }

    /**
     * Shows page 7 and stores code 4. The four view-mode switches share one pattern: they act only
     * when another page is showing and setPagerPage succeeds. They then give the page the bottom
     * bar, make it the refresh listener, update the toolbar icon and optionally refill the list.
     * The mode is persisted only when save is true.
     */
    public final void switchToDoubleLine(boolean needInit, boolean save)
    {
        if(!(currentPage instanceof DoubleLinePageFragment) && pager != null && doubleLinePage != null && setPagerPage(7))
        {
            FileContentFragment page = doubleLinePage;
            currentPage = page;

            if(page != null)
            {
                try { page.selectionBottomBar = bottomBar; } catch(Exception ignored) { }
            }

            setActivePage(doubleLinePage);
            updateViewTypeButton(ViewMode.DOUBLE_LINE);
            refreshList(needInit);
            saveViewType(4, save);
        }
    }

    /**
     * Ends a storage permission request. The finally block clears the flag and the current page's
     * pending action and selections even when UndoManager throws.
     */
    public final void clearPermissionRequest()
    {
        try
        {
            UndoManager.discardPending(permissionRequested || UndoManager.isRecentlyActive());
        }
        catch(Exception ignored)
        {
        }
        finally
        {
            permissionRequested = false;
            FileContentFragment page = currentPage;
            if(page != null)
            {
                page.actionRequest = null;
                page.lastSelection = null;
                page.selectedNodes = null;
            }
        }
    }

    /**
     * Shows page 1 and stores code 1, following the pattern described at switchToDoubleLine.
     */
    public final void switchToGrid(boolean needInit, boolean save)
    {
        FileContentFragment page = currentPage;
        GridPageFragment grid = gridPage;

        if(page != grid && pager != null && grid != null && setPagerPage(1))
        {
            FileContentFragment shown = gridPage;
            currentPage = shown;

            if(shown != null)
            {
                try { shown.selectionBottomBar = bottomBar; } catch(Exception ignored) { }
            }

            setActivePage(gridPage);
            updateViewTypeButton(ViewMode.GRID);
            refreshList(needInit);
            saveViewType(1, save);
        }
    }

    @Override
    public final void setAbsoluteFloat(int which, float value)
    {
        // Live resize while dragging. Only updateFloat persists the width.
        resizeNavigation(value, false);
    }

    /**
     * Passes the current page's selected items to Intents.shareFiles. Nothing is shared without an
     * activity or a page.
     */
    public final void shareSelectedItems()
    {
        ArrayList selected = null;
        FragmentActivity activity = null;

        try { activity = getActivity(); } catch(Exception ignored) { }

        if(activity != null)
        {
            FileContentFragment page = currentPage;
            if(page != null)
            {
                try { selected = page.getSelectedItems(); } catch(Exception ignored) { }

                try { Intents.shareFiles(activity, selected); } catch(Exception ignored) { }
            }
        }
    }

    /**
     * Shows page 0 and stores code 2. After the switch, the list page also recomputes its compact
     * name display before the list refresh.
     */
    public final void switchToList(boolean needInit, boolean save)
    {
        if(!(currentPage instanceof FileListFragment) && pager != null && listPage != null && setPagerPage(0))
        {
            FileContentFragment page = listPage;
            currentPage = page;

            if(page != null)
            {
                try { page.selectionBottomBar = bottomBar; } catch(Exception ignored) { }
            }

            setActivePage(listPage);
            updateViewTypeButton(ViewMode.LIST);

            try
            {
                FileListFragment list = listPage;
                View title = list.titleContainer;
                if(title != null)
                    title.getMeasuredWidth();

                list.updateCompactName();
            }
            catch(Exception ignored) { }

            refreshList(needInit);
            saveViewType(2, save);
        }
    }

    /**
     * Starts a new search display. The page list is replaced by the first results and the count
     * resets to 0. The cancel button shows search_button_cacel and takes the id search_going, and
     * the result line reads 0. Like onSearchResult, it ignores any other keyword.
     */
    @Override
    public final void onSearchStart(String keyword, ArrayList results)
    {
        if(!TextUtils.equals(getSearchKeyword(currentNode), keyword))
            return;

        FileContentFragment page = currentPage;
        if(page != null && bottomBar != null)
        {
            searchCount = 0;

            try
            {
                page.updateAdapter(results, true, true, null);
                bottomBar.updateStats(FileUtils.computeStorageStats(results, null));
            }
            catch(Exception ignored) { }

            String path = getPath(currentNode);

            if(!TextUtils.isEmpty(path) && !"smb://".equalsIgnoreCase(path))
            {
                "smb:////".equalsIgnoreCase(path);
            }

            TextView button = searchCancelButton;
            if(button != null)
            {
                try { button.setText(R.string.search_button_cacel); } catch(Exception ignored) { }

                View cancel = searchCancelButton;
                if(cancel != null)
                {
                    // The view id marks the search state: search_going while the search runs, and
                    // search_over once showSearchOver has run.
                    try { cancel.setId(R.id.search_going); } catch(Exception ignored) { }
                }
            }

            showSearchResultBar(searchResultView, keyword, "0");
        }
    }

    /**
     * Shows page 2 and stores code 3, following the pattern described at switchToDoubleLine.
     */
    public final void switchToSimpleList(boolean needInit, boolean save)
    {
        if(!(currentPage instanceof SimpleListPageFragment) && pager != null && simpleListPage != null && setPagerPage(2))
        {
            FileContentFragment page = simpleListPage;
            currentPage = page;

            if(page != null)
            {
                try { page.selectionBottomBar = bottomBar; } catch(Exception ignored) { }
            }

            setActivePage(simpleListPage);
            updateViewTypeButton(ViewMode.SIMPLE_LIST);
            refreshList(needInit);
            saveViewType(3, save);
        }
    }

    /**
     * Picks the view-type icon by the mode's ordinal (0 list, 1 grid, 2 xlist, 3 dlist), tints it
     * and passes the mode on to the linked SearchBarView. A null mode leaves the icon alone. In
     * every case the switch and sort buttons follow the current page's switchable and sortable
     * flags.
     */
    public final void updateViewTypeButton(ViewMode mode)
    {
        SearchToolBar bar = toolBar;

        if(bar == null || currentPage == null)
            return;

        try
        {
            if(mode != null && bar.viewTypeButton != null)
            {
                int ordinal = mode.ordinal();

                if(ordinal == 0)
                    bar.viewTypeButton.setImageResource(R.drawable.selector_view_list);
                else if(ordinal == 1)
                    bar.viewTypeButton.setImageResource(R.drawable.selector_view_grid);
                else if(ordinal == 2)
                    bar.viewTypeButton.setImageResource(R.drawable.selector_view_xlist);
                else if(ordinal == 3)
                    bar.viewTypeButton.setImageResource(R.drawable.selector_view_dlist);

                bar.applyTint(bar.viewTypeButton, R.color.tablet_toolbar_tint_view);

                SearchBarView brother = bar.brother;
                if(brother != null)
                    brother.setViewShowType(mode);
            }

            SearchToolBar current = toolBar;
            FileContentFragment page = currentPage;
            current.updateViewButtons(page.switchable, page.sortable);
        }
        catch(Exception ignored)
        {
        }
    }

    /**
     * Thumbnail work runs only while the fragment is resumed and not hidden. The queue is created
     * on first use, with the activity as context or the application when there is no activity, and
     * is then given the node and items with isResume as its last flag. In any other state the
     * queue is paused.
     */
    public final void updateThumbnails(FileNode node, List items, boolean isResume)
    {
        if(isResumed() && !isHidden())
        {
            ThumbnailQueue queue = thumbnailQueue;

            if(queue == null)
            {
                ContextWrapper wrapper = null;
                try { wrapper = getActivity(); } catch(Exception ignored) { }

                ContextWrapper context = wrapper == null ? FileManagerApplication.instance : wrapper;

                try
                {
                    queue = thumbnailQueue = new ThumbnailQueue(context, handler, new TypedHolder(8, this), false);
                }
                catch(Exception ignored)
                {
                    thumbnailQueue = null;
                }
            }

            if(queue != null)
            {
                try
                {
                    if(isResume)
                        queue.enqueue(node, items, true);
                    else
                        queue.enqueue(node, items, false);
                }
                catch(Exception ignored) { }
            }
        }
        else
        {
            ThumbnailQueue queue = thumbnailQueue;
            if(queue != null)
            {
                try { queue.pause(); } catch(Exception ignored) { }
            }
        }
    }

    /**
     * Acts only when the search view is visible. If the second search text is visible too, the
     * cancel_search button is clicked; otherwise search mode is turned off and focus moves to the
     * second search text.
     */
    public final void releaseSearchOverlay()
    {
        SearchToolBar bar = toolBar;

        if(bar != null)
        {
            try
            {
                if(bar.searchView.getVisibility() == View.VISIBLE)
                {
                    if(bar.searchText2.getVisibility() == View.VISIBLE)
                    {
                        bar.findViewById(R.id.cancel_search).callOnClick();
                        return;
                    }

                    bar.setSearchMode(false);
                    bar.focusSearchText2();
                }
            }
            catch(Exception ignored) { }
        }
    }

    /**
     * Builds the result line from the formatted prefix with the truncated keyword, then the count,
     * then a singular or plural tail. countStart is the prefix length after
     * StringUtil.withSeparator, so the red span covers exactly the count. Example: count "12"
     * gives a two-character red span and the plural tail; "1", "0" or a non-number gives the
     * singular tail. finished selects the ok prefix.
     */
    public final SpannableString buildResultText(String keyword, String count, boolean finished)
    {
        int prefixRes = finished ? R.string.search_result_ok_prefix : R.string.search_result_prefix;

        if(keyword == null) keyword = "";

        if(count == null) count = "0";

        String safeKeyword;
        try { safeKeyword = getResources().getString(prefixRes, AppUtils.truncateForLog(keyword)); }
        catch(Exception e) { safeKeyword = AppUtils.truncateForLog(keyword); }

        String prefixText = StringUtil.withSeparator(safeKeyword, " ");
        int countStart = prefixText.length();
        String full = prefixText.concat(count).concat(" ");
        int countLength = count.length();

        int value = 0;
        try { value = Integer.valueOf(count); } catch(NumberFormatException ignored) { }

        String suffix;
        if(value > 1)
        {
            try { suffix = full + getResources().getString(R.string.search_result_tails); }
            catch(Exception e) { suffix = full.concat(""); }
        }
        else
        {
            try { suffix = full + getResources().getString(R.string.search_result_tail); }
            catch(Exception e) { suffix = full.concat(""); }
        }

        try
        {
            SpannableString text = new SpannableString(suffix);
            text.setSpan(new ForegroundColorSpan(Color.RED), countStart, countStart + countLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return text;
        }
        catch(Exception e) { return new SpannableString(suffix); }
    }

    /**
     * Display names of the shown items, leaving out placeholders, null items and names that can't
     * be read. Returns null when there is no page or no list.
     */
    public final ArrayList getDisplayNames()
    {
        FileContentFragment page = currentPage;

        if(page != null)
        {
            List shown;
            try { shown = page.getListItems(); } catch(Exception e) { shown = null; }

            if(shown != null)
            {
                ArrayList names = new ArrayList<>();

                for(Object entry : shown)
                {
                    FileNode item = (FileNode) entry;

                    if(item instanceof PlaceholderItem)
                        continue;

                    String name;
                    if(item != null)
                    {
                        try { name = item.getDisplayName(); } catch(Exception e) { name = null; }
                    }
                    else
                        name = null;

                    if(name != null)
                        names.add(name);
                }

                return names;
            }
        }

        return null;
    }

    @Override
    public final void updateFloat(int which, float value)
    {
        resizeNavigation(value, true);
    }

    public final FileNode getNode()
    {
        return currentNode;
    }

    /**
     * Takes a copy of the shared item list inside synchronized(items). Returns null when there is
     * no state or no list.
     */
    public final ArrayList getPendingItems()
    {
        SelectionState state = selectionState;

        if(state != null)
        {
            List items = state.items;
            if(items != null)
            {
                try
                {
                    synchronized(items)
                    {
                        return new ArrayList<>(selectionState.items);
                    }
                }
                catch(Exception ignored) { }
            }
        }

        return null;
    }

    /**
     * Width stored for the given orientation, read with a default of 0. Any failure also gives 0,
     * and callers treat only values above 0 as saved.
     */
    public final int getSavedNavWidth(boolean portrait)
    {
        String key = portrait ? PORTRAIT_NAV_W_KEY : LANDSPACE_NAV_W_KEY;
        ContextWrapper context = null;

        try { context = getActivity(); } catch(Exception ignored) { }

        try
        {
            if(context == null)
                context = FileManagerApplication.instance;
            if(context != null)
                return Logger5.getInt(0, context, key);
        }
        catch(Exception ignored) { }

        return 0;
    }

    /**
     * Largest allowed navigation width. It starts from navigation_max_width, is cut to the middle
     * content's width minus smallest_content once that view has a width, and is never below
     * navigation_smallest_width. Example: min 120, max 400, middle 600 and reserve 300 give 300; a
     * middle width of 0 gives 400. Without an activity or its dimensions the result is 0.
     */
    public final int getMaxNavWidth()
    {
        FragmentActivity act = null;
        try { act = getActivity(); } catch(Exception ignored) { }

        if(act == null) return 0;

        int min;
        int max;

        try
        {
            min = act.getResources().getDimensionPixelSize(R.dimen.navigation_smallest_width);
            max = act.getResources().getDimensionPixelSize(R.dimen.navigation_max_width);
        }
        catch(Exception ignored) { return 0; }

        View middle = findFragmentView(act, R.id.middle_real_content);
        int available;
        if(middle != null)
        {
            try { available = middle.getWidth(); } catch(Exception ignored) { available = 0; }
        }
        else
            available = 0;

        if(middle != null && available > 0)
        {
            int reserve = 0;
            try { reserve = act.getResources().getDimensionPixelSize(R.dimen.smallest_content); } catch(Exception ignored) { }
            return Math.max(min, Math.min(available - reserve, max));
        }

        return Math.max(min, max);
    }

    /**
     * Opens a path through Intents.openFile. When FileNode.fromPath can't build a node, null is
     * passed on.
     */
    @Override
    public final void openFile(String path)
    {
        FileNode item = null;
        FragmentActivity activity = null;

        try { activity = getActivity(); } catch(Exception ignored) { }

        try
        {
            if(activity != null && !TextUtils.isEmpty(path))
            {
                try { item = FileNode.fromPath(path); } catch(Exception ignored) { }

                Intents.openFile(activity, item);
            }
        }
        catch(Exception ignored) { }
    }

    /**
     * Loader callback for a folder listing; it is the non-retry form of loadNode.
     */
    @Override
    public final void onFileSelected(FileNode owner, String depth, List items, FileNode anchorFile)
    {
        loadNode(owner, depth, items, anchorFile, false);
    }

    /**
     * Leaves selection mode. The bottom bar and the adapter's selection are reset, and an SMB
     * folder refreshes its network line.
     */
    public final void resetSearchState()
    {
        selectionMode = false;

        SelectionBottomBar bar = bottomBar;
        if(bar != null)
        {
            try { bar.reset(); } catch(Exception ignored) { }
        }

        FileContentFragment page = currentPage;
        if(page != null)
        {
            try
            {
                FileListAdapter3 adapter = page.adapter;

                if(adapter != null)
                {
                    adapter.resetSelectionState();
                    page.adapter.notifyDataSetChanged();
                }
            }
            catch(Exception ignored) { }
        }

        if(currentNode instanceof SmbFileNode) updateNetworkInfo();

        // This runs after the reset, so a reload held back during selection can take place now.
        reloadIfPending();
    }

    /**
     * AlbumNode folders use the category key; every other node uses the portrait or landscape key.
     */
    public final String getViewTypeKey()
    {
        if(currentNode instanceof AlbumNode)
        {
            return VIEW_TYPE_CATEGORY_KEY;
        }

        if(isPortrait)
        {
            return VIEW_TYPE_PORT_KEY;
        }

        return VIEW_TYPE_LAND_KEY;
    }

    /**
     * Only true has an effect: thumbnails pause, the shared state is marked refreshing, and
     * updateEmptyState can show content_loading. false changes nothing; loadNode and reloadItem
     * are what clear the flag.
     */
    @Override
    public final void setBusy(boolean refreshing)
    {
        if(refreshing)
        {
            ThumbnailQueue queue = thumbnailQueue;
            if(queue != null)
            {
                try { queue.pause(); } catch(Exception ignored) { }
            }
        }

        SelectionState state = selectionState;
        if(state == null || !refreshing)
            return;

        state.refreshing = true;
        updateEmptyState(state.items);
    }

    /**
     * Moves back one history entry. It restores that entry's navigation selection, updates the
     * toolbar arrows and opens the node with record false, so the move isn't recorded again.
     * Returns false when history gives no entry or when the navigation fragment or toolbar is
     * missing.
     */
    public final boolean navigateBack()
    {
        FileHolder entry;
        try
        {
            entry = history.back();
            if(entry == null)
                return false;
        }
        catch(Exception e)
        {
            return false;
        }

        NavigationFragment nav = navigationFragment;
        if(nav != null && toolBar != null)
        {
            try
            {
                SelectionCallback selected = entry.entry;
                NavigationAdapter adapter = nav.primaryAdapter;
                if(adapter != null)
                    adapter.selectItem(selected);

                toolBar.updateNavigationButtons();
                openNode(entry.file, false);
                return true;
            }
            catch(Exception ignored) { }
        }

        return false;
    }

    @Override
    public final void setFloat(int which, float value)
    {
        FragmentActivity activity = null;
        try { activity = getActivity(); } catch(Exception ignored) { }

        View navView = findFragmentView(activity, R.id.navigation);
        if(navView != null)
        {
            try { navView.getWidth(); } catch(Exception ignored) { }
        }
    }

    /**
     * Moves forward one entry after normalize. Example: with 3 entries at index 1, the index
     * becomes 2 and that entry opens; at index 2 nothing happens. The node opens with record
     * false, as in navigateBack.
     */
    public final void navigateForward()
    {
        FileHolder entry;
        try
        {
            NavigationHistory navHistory = history;
            navHistory.normalize();
            ArrayList entries = (ArrayList) navHistory.entries;

            if(navHistory.index + 1 < entries.size())
                entry = (FileHolder) entries.get(++navHistory.index);
            else
                entry = null;

            if(entry == null)
                return;
        }
        catch(Exception e)
        {
            return;
        }

        NavigationFragment nav = navigationFragment;
        if(nav != null && toolBar != null)
        {
            try
            {
                SelectionCallback selected = entry.entry;
                NavigationAdapter adapter = nav.primaryAdapter;
                if(adapter != null)
                    adapter.selectItem(selected);

                toolBar.updateNavigationButtons();
                openNode(entry.file, false);
            }
            catch(Exception ignored) { }
        }
    }

    /**
     * Reacts to removed or changed paths. The paths go into deletedPaths and are taken out of the
     * shown adapter at once. The current node then reloads, with event.args as the selection, when
     * the tag is ProxyHome, equals the node's key, or is REFRESH_KEY_CATEGORY for a node with
     * autoRefresh. A null tag does only the removal.
     */
    public final void onFolderChanged(FileOpenEvent event)
    {
        FileNode node = currentNode;
        if(node == null) return;

        List paths = event.paths;

        if(!paths.isEmpty())
        {
            deletedPaths.addAll(paths);

            FileContentFragment page = currentPage;

            if(page != null && page.adapter != null && !paths.isEmpty())
            {
                HashSet removed = new HashSet<>(paths);
                ArrayList remaining = new ArrayList<>();
                FileListAdapter3 adapter = page.adapter;
                boolean changed = false;

                // When the adapter's data isn't ready, the loop runs over an empty list and
                // nothing changes.
                for(Iterator iterator = (adapter.isDataReady() ? adapter.listModel.items : new ArrayList<>()).iterator(); iterator.hasNext();)
                {
                    FileNode item = (FileNode) iterator.next();

                    if(item != null && removed.contains(FileContentFragment.getPathOrNull(item)))
                    {
                        changed = true;
                        continue;
                    }

                    remaining.add(item);
                }

                if(changed)
                    page.adapter.setItems(remaining, false, null);
            }
        }

        String tag = event.folderPath;

        if(tag != null)
        {
            if(!tag.equals("ProxyHome") && !tag.equals(getNodeName(node)))
            {
                if(!"REFRESH_KEY_CATEGORY".equals(tag)) return;

                try { if(!node.autoRefresh) return; } catch(Exception ignored) { return; }
            }

            try
            {
                navigateTo(node, new ArrayList<>(event.args), null);
            }
            catch(Exception ignored) { }
        }
    }

    /**
     * Applies a listing for owner. Results for any node other than currentNode are dropped, so a
     * late answer for a folder already left can't replace the list.
     */
    @Override
    public final void loadNode(FileNode owner, String depth, List items, FileNode anchorFile, boolean retry)
    {
        if(owner == null || !isSameNode(owner, currentNode)) return;

        SelectionState state = selectionState;
        // refreshing is cleared first, so updateEmptyState below shows no_file rather than
        // content_loading.
        if(state != null) state.refreshing = false;

        if(items != null && !items.isEmpty())
        {
            // The deletedPaths filter is applied once and only to a non-empty result; an empty
            // result leaves the set for the next load.
            HashSet removed = deletedPaths;

            if(!removed.isEmpty())
            {
                ArrayList filtered = new ArrayList<>(items.size());
                for(Object entry : items)
                {
                    FileNode item = (FileNode) entry;

                    if(item != null && removed.contains(getPath(item)))
                        continue;

                    filtered.add(item);
                }
                removed.clear();
                items = filtered;
            }
        }

        if(owner == silentReloadNode)
        {
            silentReloadNode = null;

            FileContentFragment page = currentPage;
            if(page != null)
            {
                List curList = page.getListItems();
                boolean dataChanged;

                if(items != null)
                {
                    ArrayList oldList = excludePlaceholders(curList);
                    ArrayList newList = excludePlaceholders(items);

                    // Placeholders are removed on both sides first. An empty folder shown as one
                    // PlaceholderItem therefore compares equal to an empty result.
                    if(oldList.size() != newList.size())
                        dataChanged = true;
                    else
                    {
                        // The set comparison is used only when every old and new item has a key or
                        // path. Example: old [a, b] and new [b, a] count as unchanged.
                        boolean allKeyed = true;

                        for(Object item : oldList)
                        {
                            if(TextUtils.isEmpty(getKeyOrPath((FileNode) item))) { allKeyed = false; break; }
                        }

                        if(allKeyed)
                        {
                            for(Object item : newList)
                            {
                                if(TextUtils.isEmpty(getKeyOrPath((FileNode) item))) { allKeyed = false; break; }
                            }
                        }

                        if(allKeyed)
                            dataChanged = !collectPathKeys(oldList).equals(collectPathKeys(newList));
                        else
                        {
                            // without keys for every item compare the lists position by position
                            dataChanged = false;

                            // The sizes are equal here, so indexing both lists by i stays in
                            // range. Example: [a, b] followed by [a, c] differs at index 1.
                            for(int i = 0; i < newList.size(); i++)
                            {
                                FileNode oldItem = (FileNode) oldList.get(i);
                                FileNode newItem = (FileNode) newList.get(i);
                                boolean same;

                                if(oldItem == newItem)
                                    same = true;
                                else if(oldItem != null && newItem != null)
                                {
                                    String oldPath = getKeyOrPath(oldItem);
                                    String newPath = getKeyOrPath(newItem);

                                    if(TextUtils.isEmpty(oldPath) && TextUtils.isEmpty(newPath))
                                        same = oldItem.equals(newItem);
                                    else
                                        same = TextUtils.equals(FileUtils.removeTrailingSeparator(oldPath), FileUtils.removeTrailingSeparator(newPath));
                                }
                                else
                                    same = false;

                                if(!same) { dataChanged = true; break; }
                            }
                        }
                    }
                }
                else
                    dataChanged = false;

                // a silent reload that found nothing new leaves the shown list untouched
                if(!dataChanged)
                    return;
            }
        }

        // This runs before the placeholder is added, so an empty result still shows the grid's
        // empty view.
        try { updateEmptyState(items); } catch(Exception ignored) { }
        updateThumbnails(owner, items, false);

        // An empty or null result becomes a single PlaceholderItem, so the adapter always has a row.
        // countRealItems and excludePlaceholders skip it again.
        if(items == null || items.size() == 0)
        {
            ArrayList placeholder = new ArrayList<>(1);
            items = placeholder;
            placeholder.add(new PlaceholderItem());
        }

        // navigateTo set isNewlyOpened; it is read and reset here, so only the first listing after
        // a move counts as the first open.
        boolean firstOpen = owner.isNewlyOpened;
        owner.isNewlyOpened = false;
        boolean animate = !retry;

        // The queued selection goes with this one listing and is then dropped.
        ArrayList pending = pendingSelection;
        ArrayList selection;

        if(pending != null && !pending.isEmpty())
        {
            selection = new ArrayList<>(pending);
            pending.clear();
        }
        else
            selection = null;

        FileContentFragment page = currentPage;
        if(page != null)
        {
            try { page.updateAdapter(items, false, animate, selection); } catch(Exception ignored) { }
        }

        FragmentActivity act;
        try { act = getActivity(); } catch(Exception ignored) { act = null; }

        // On TV a first open focuses the list. Elsewhere focus moves to the list only once per
        // view, and only when nothing has focus or the focus is inside the navigation pane.
        boolean isTvDevice;
        if(act != null)
        {
            try { isTvDevice = AppUtils.isTvDevice(act); } catch(Exception ignored) { isTvDevice = false; }
        }
        else
            isTvDevice = false;

        FileContentFragment focusPage;
        if(firstOpen && (focusPage = currentPage) != null && isTvDevice)
        {
            try { focusPage.focusListLater(); } catch(Exception ignored) { }
        }
        else if(!isTvDevice && !initialFocusDone && currentPage != null)
        {
            initialFocusDone = true;
            FragmentActivity currentAct = null;
            try { currentAct = getActivity(); } catch(Exception ignored) { }

            View navView;
            if(currentAct == null)
                navView = null;
            else
                navView = findFragmentView(currentAct, R.id.navigation);

            if(currentAct != null && (currentAct.getCurrentFocus() == null || navView != null && navView.findFocus() != null))
            {
                FileContentFragment shown = currentPage;
                if(shown != null)
                {
                    try { shown.focusListLater(); } catch(Exception ignored) { }
                }
            }
        }

        // The bottom bar follows the owner's type. A transport node re-registers its listeners, an
        // SMB network root shows the network line, a HomeItem keeps its status, and any other node
        // shows storage stats for the new items.
        if(owner instanceof BrowserTransportNode)
        {
            BrowserTransportFragment transport = transportPage;
            if(transport != null)
            {
                try { transport.registerListeners(); } catch(Exception ignored) { }
            }
        }
        else
        {
            boolean isNetworkRoot;
            try
            {
                isNetworkRoot = owner instanceof SmbFileNode && ((SmbFileNode) owner).isNetworkRoot();
            }
            catch(Exception ignored)
            {
                isNetworkRoot = false;
            }

            if(isNetworkRoot)
                updateNetworkInfo();
            else if(!(owner instanceof HomeItem))
            {
                SelectionBottomBar bar = bottomBar;
                if(bar != null)
                {
                    try { bar.updateStats(FileUtils.computeStorageStats(items, owner)); } catch(Exception ignored) { }
                }
            }
        }

        // A search node hides the breadcrumb, shows the result count and sets the title from the
        // search label and the keyword.
        if(owner instanceof VirtualRootItem)
        {
            String query = getSearchKeyword(owner);
            showSearchResultBar(searchResultView, query, String.valueOf(countRealItems(items)));

            setViewVisible(crumb, View.INVISIBLE);
            setViewVisible(crumbLine, View.INVISIBLE);

            StringBuilder builder = new StringBuilder();
            String label = "";
            try { label = getString(R.string.search); } catch(Exception ignored) { }

            String searchTitle = StringUtils.appendPair(builder, label, query);
            Activity titleActivity = null;
            try { titleActivity = getActivity(); } catch(Exception ignored) { }
            if(titleActivity != null)
            {
                try { titleActivity.setTitle(searchTitle); } catch(Exception ignored) { }
            }
        }

        // History gains the node only once its listing has arrived, together with the navigation
        // entry selected at that moment.
        if(recordHistory)
        {
            NavigationFragment nav = navigationFragment;
            if(nav != null)
            {
                try
                {
                    NavigationHistory navHistory = history;
                    NavigationAdapter adapter = nav.primaryAdapter;
                    navHistory.add(adapter != null ? adapter.selectedItem : null, owner);
                }
                catch(Exception ignored) { }
            }

            SearchToolBar bar = toolBar;
            if(bar != null)
            {
                try { bar.updateNavigationButtons(); } catch(Exception ignored) { }
            }

            recordHistory = false;
        }
    }

    /**
     * Handles the result of the storage access picker. resultCode -1 is Activity.RESULT_OK; any
     * other code, or a missing URI, clears the request and shows error_auth_failed.
     */
    public final void onSafPermissionResult(Intent intent, int resultCode)
    {
        FragmentActivity activity = null;

        try { activity = getActivity(); } catch(Exception ignored) { }

        if(resultCode != -1)
        {
            clearPermissionRequest();
            if(activity != null)
            {
                try { Toast.makeText(activity, R.string.error_auth_failed, Toast.LENGTH_SHORT).show(); } catch(Exception ignored) { }
            }
            return;
        }

        Uri uri = intent == null ? null : intent.getData();

        if(uri == null)
        {
            clearPermissionRequest();
            if(activity != null)
            {
                try { Toast.makeText(activity, R.string.error_auth_failed, Toast.LENGTH_SHORT).show(); } catch(Exception ignored) { }
            }
            return;
        }

        // A URI with a non-empty Identity.getAuthority value is treated as a grant. Its tree id is
        // mapped to the volume of the current path, the persistable read and write bits are taken,
        // and the mapping is stored. A failure at any step clears the request.
        if(!TextUtils.isEmpty(Identity.getAuthority(uri)))
        {
            if(currentNode == null)
            {
                clearPermissionRequest();
                return;
            }

            String treeId;
            try
            {
                CopyOnWriteArrayList grantedTrees = SafFile.grants;
                treeId = null;
            }
            catch(Exception ignored)
            {
                clearPermissionRequest();
                return;
            }

            try { treeId = DocumentsContract.getTreeDocumentId(uri); } catch(Exception ignored) { }

            String volumePath = SafFile.resolveVolumePath(treeId, getPath(currentNode));
            if(TextUtils.isEmpty(volumePath))
            {
                clearPermissionRequest();
                return;
            }

            try
            {
                // The & 3 mask keeps only FLAG_GRANT_READ_URI_PERMISSION (1) and
                // FLAG_GRANT_WRITE_URI_PERMISSION (2) from the returned intent flags.
                if(!SafFile.takePermission(uri, (intent == null ? 0 : intent.getFlags()) & 3))
                {
                    clearPermissionRequest();
                    if(activity != null)
                        Toast.makeText(activity, R.string.error_auth_failed, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The mapping is stored as treeId to volumePath through Logger5.saveString.
                Logger5.saveString(FileManagerApplication.instance, treeId, volumePath);
            }
            catch(Exception ignored)
            {
                clearPermissionRequest();
                return;
            }

            // The current node, and each selected LocalFileNode on an accessible SAF path, is
            // marked writable; then the folder reloads.
            FileNode node = currentNode;
            if(node instanceof LocalFileNode)
            {
                try { ((LocalFileNode) node).markWritableOnSdCard(); } catch(Exception ignored) { }
            }

            FileContentFragment page = currentPage;
            if(page != null)
            {
                try
                {
                    ArrayList selected = page.getSelectedItems();
                    int size = selected.size();
                    int i = 0;

                    while(i < size)
                    {
                        Object entry = selected.get(i);
                        i++;
                        FileNode item = (FileNode) entry;

                        if(!(item instanceof LocalFileNode))
                            continue;

                        String path;
                        try
                        {
                            path = item.path;
                        }
                        catch(Exception ignored)
                        {
                            continue;
                        }

                        if(Intents.isSafPath(path) && SafFile.canAccess(path))
                        {
                            try { ((LocalFileNode) item).markWritableOnSdCard(); } catch(Exception ignored) { }
                        }
                    }
                }
                catch(Exception ignored) { }
            }

            try { navigateTo(currentNode, null, null); } catch(Exception ignored) { }

            // The page's pending action is taken and cleared, and lastSelection moves into
            // selectedNodes so the action can run on the items chosen before the request.
            FileContentFragment pendingPage = currentPage;
            MessageText operation;
            if(pendingPage == null)
                operation = null;
            else
            {
                operation = pendingPage.actionRequest;
                pendingPage.actionRequest = null;
                pendingPage.selectedNodes = pendingPage.lastSelection == null ? null : new ArrayList<>(pendingPage.lastSelection);
                pendingPage.lastSelection = null;
            }

            // A redo action popped from UndoManager runs first. If it ran, the page's pending
            // action is not run and only selectedNodes is cleared.
            boolean actionRun = false;

            if(activity != null)
            {
                UndoAction action;
                boolean obtained = true;

                try
                {
                    UndoManager.resetTimer();
                    synchronized(UndoManager.class)
                    {
                        action = UndoManager.redoStack.isEmpty() ? null : UndoManager.popRedo();
                    }
                }
                catch(Exception ignored)
                {
                    action = null;
                    obtained = false;
                }

                if(!obtained)
                    UndoManager.recordRedo(action);
                else if(action != null)
                {
                    try
                    {
                        action.run(activity);
                        actionRun = true;
                    }
                    catch(Exception ignored)
                    {
                        UndoManager.recordRedo(action);
                    }
                }
            }

            if(!actionRun && operation != null)
            {
                try { currentPage.onResult(operation); } catch(Exception ignored) { }
            }
            else
            {
                FileContentFragment shown = currentPage;
                if(shown != null)
                    shown.selectedNodes = null;
            }

            permissionRequested = false;
            return;
        }

        // A URI with an empty authority value gets the sd-root toast and a new access request with
        // code 2 through HostActivity. A host that isn't a HostActivity, or that refuses, leads to
        // the exception that ends the request.
        if(activity != null)
        {
            try { Toast.makeText(activity, R.string.error_permission_grant_should_be_sd_root, Toast.LENGTH_SHORT).show(); } catch(Exception ignored) { }
        }

        try
        {
            if(!(activity instanceof HostActivity) || !((HostActivity) activity).requestAccess(Identity.buildAccessRequest(), 2))
            {
                throw new IllegalStateException("Activity Result launcher unavailable");
            }

            permissionRequested = permissionRequested || UndoManager.isRecentlyActive();
            UndoManager.resetTimer();
        }
        catch(Exception ignored)
        {
            clearPermissionRequest();
        }
    }

    /**
     * With RESULT_OK and a target folder, a compress dialog that is still showing receives the
     * folder. Otherwise the page's compressTask is dropped.
     */
    public final void onCopyTargetResult(Intent intent, int resultCode)
    {
        if(resultCode == -1 && intent != null && currentPage != null)
        {
            String targetPath = intent.getStringExtra("ret_dir_path");

            try
            {
                FileContentFragment page = currentPage;
                CompressTask task = page.compressTask;

                if(task != null && task.isShowing())
                {
                    page.compressTask.setTargetDir(targetPath);
                    return;
                }

                page.compressTask = null;
            }
            catch(Exception ignored) { }
        }
    }

    /**
     * Load-finished callback without a list, handled only for the current node and while a shared
     * state exists. It clears refreshing, updates the empty view and clears recordHistory without
     * adding any history.
     */
    @Override
    public final void reloadItem(FileNode node)
    {
        if(!isSameNode(node, currentNode)) return;

        SelectionState state = selectionState;
        if(state != null)
        {
            state.refreshing = false;
            updateEmptyState(state.items);

            if(recordHistory)
            {
                recordHistory = false;
                SearchToolBar bar = toolBar;
                if(bar != null)
                {
                    try { bar.updateNavigationButtons(); } catch(Exception ignored) { }
                }
            }
        }
    }

    @Override
    public final void onNodeSelect(FileNode item)
    {
    }

    /**
     * The dialog held by DecompressProgressDialog.current, when it is present and showing,
     * receives the chosen folder first. Only otherwise is the page's own decompressTask tried, and
     * one that isn't showing is dropped.
     */
    public final void onExtractTargetResult(Intent intent, int resultCode)
    {
        if(resultCode == -1 && intent != null && currentPage != null)
        {
            String targetPath = intent.getStringExtra("ret_dir_path");

            try
            {
                Reference reference = DecompressProgressDialog.current;
                DecompressProgressDialog running = reference == null ? null : (DecompressProgressDialog) reference.get();
                boolean handled;

                if(running != null && running.dialog != null && running.isShowing())
                {
                    running.setTargetDir(targetPath);
                    handled = true;
                }
                else
                    handled = false;

                if(!handled)
                {
                    FileContentFragment page = currentPage;
                    DecompressProgressDialog task = page.decompressTask;

                    if(task != null && task.isShowing())
                    {
                        page.decompressTask.setTargetDir(targetPath);
                        return;
                    }

                    page.decompressTask = null;
                }
            }
            catch(Exception ignored) { }
        }
    }

    @Override
    public final void onPagerIdle()
    {
    }

    /**
     * Sets pickMode from the launching intent and, outside GET_CONTENT, starts the keep-alive
     * timer. An empty startPath is filled from the saved bundle, then from a VIEW intent, then
     * from MainActivity.currentPath, in that order. The start load then runs with pendingNode and
     * startPath.
     */
    public void restoreState(Bundle state)
    {
        FragmentActivity act = null;

        try { act = getActivity(); } catch(Exception ignored) { }

        if(act == null || act.getIntent() == null)
            return;

        Intent intent = act.getIntent();

        if("android.intent.action.GET_CONTENT".equals(intent.getAction()))
        {
            pickMode = 2;
        }
        else
        {
            pickMode = 0;
            try
            {
                // The keep-alive timer starts only once per process, and onDestroy resets the flag.
                // 1800000 ms is 30 minutes, with the first run immediately. A cancelled
                // java.util.Timer throws on schedule, and the catch absorbs that.
                if(!timerScheduled)
                {
                    timer.schedule(new KeepAliveTask(), 0L, 1800000L);
                    timerScheduled = true;
                }
            }
            catch(Exception ignored) { }
        }

        if(TextUtils.isEmpty(startPath))
        {
            if(state != null && state.getString(KEY_STRN, null) != null)
            {
                startPath = state.getString(KEY_STRN, null);
            }
            else if("android.intent.action.VIEW".equals(intent.getAction()))
            {
                startPath = MainActivity.getPathFromIntent(act, intent);
            }
            else if(act instanceof MainActivity)
            {
                startPath = ((MainActivity) act).currentPath;
            }
        }

        String path = startPath;
        loadInBackground(pendingNode, path);
    }

    /**
     * Builds the SearchToolBar with this fragment as both its toolbar listener and node listener.
     * Search is enabled from the current node's searchable flag, and the bar fills
     * tool_bar_container. If building fails, toolBar stays null.
     */
    public void setupToolBar(View view)
    {
        FragmentActivity activity = null;

        try { activity = getActivity(); } catch(Exception ignored) { }

        if(activity == null || view == null)
            return;

        SearchToolBar bar;
        try
        {
            (toolBar = new SearchToolBar(activity, this)).setToolBarListener(this);
            toolBar.setNodeListener(this);
            bar = toolBar;
        }
        catch(Exception e)
        {
            toolBar = null;
            return;
        }

        if(bar != null)
        {
            boolean searchable;
            try
            {
                FileNode node = currentNode;
                searchable = node != null && node.searchable;
            }
            catch(Exception e)
            {
                searchable = false;
            }

            try { bar.setSearchEnabled(searchable); } catch(Exception ignored) { }
        }

        LinearLayout container = (LinearLayout) findViewOfClass(view, R.id.tool_bar_container, LinearLayout.class);
        if(container != null)
        {
            try
            {
                container.addView(toolBar, new LinearLayout.LayoutParams(-1, -1));
                container.setVisibility(View.VISIBLE);
            }
            catch(Exception ignored) { }
        }
    }

    /** Back goes to the previous folder of the history; false at its start, so the host closes. */
    @Override
    public final void onViewReleased()
    {
    }

    /**
     * Tears down view-bound state. viewReleased turns true first and the counter advances under
     * the same lock as loadInBackground, so no new load starts and any in-flight request id is out
     * of date. Then the home owner, handler messages, folder watcher, thumbnail queue, toolbar
     * links and page bottom bars are released, and finally releaseResources empties the shared
     * state.
     */
    @Override
    public final void releaseViews()
    {
        viewReleased = true;
        synchronized(this)
        {
            requestCounter.incrementAndGet();
            Future future = loadFuture;
            if(future != null)
            {
                future.cancel(true);
                loadFuture = null;
            }
        }

        FileNode node = currentNode;
        if(node instanceof HomeItem)
            ((HomeItem) node).setOwner(null);

        silentReloadNode = null;
        try { handler.removeCallbacksAndMessages(null); } catch(Exception ignored) { }

        cancelPendingSearch();

        ThumbnailQueue queue = thumbnailQueue;
        if(queue != null)
        {
            try
            {
                queue.pause();
                queue.released = true;
                queue.callback = null;
            }
            catch(Exception ignored) { }
            finally { thumbnailQueue = null; }
        }

        FragmentActivity activity = null;
        try { activity = getActivity(); } catch(Exception ignored) { }

        if(activity instanceof MainActivity)
        {
            try { ((MainActivity) activity).cancelPendingTask(); } catch(Exception ignored) { }
        }

        SearchToolBar bar = toolBar;
        if(bar != null)
        {
            try
            {
                TaggedValueHolder sub = bar.subscription;
                if(sub != null)
                {
                    sub.runOnce();
                    bar.subscription = null;
                }
                bar.toolBarListener = null;
                bar.fileSession = null;
                bar.nodeListener = null;
                bar.brother = null;
                ActionDispatcher popup = bar.popupListener;
                if(popup != null)
                {
                    popup.primary = null;
                    popup.secondary = null;
                    bar.popupListener = null;
                }
                bar.viewTypeMenu = null;
                bar.context = null;
            }
            catch(Exception ignored) { }
        }

        clearPageState(listPage);
        clearPageState(gridPage);
        clearPageState(simpleListPage);
        clearPageState(doubleLinePage);
        clearPageState(homePage);
        clearPageState(categoryPage);
        clearPageState(smbRootPage);
        clearPageState(transportPage);
        clearPageState(currentPage);

        releaseResources();

        bottomBar = null;
        navigationFragment = null;
        toolBar = null;
        crumb = null;
        crumbLine = null;
        searchResultView = null;
        searchCancelButton = null;
        childManager = null;
    }

    /**
     * True only when history has entries and its index is 0; an empty history gives false.
     */
    public final boolean isNavigationHistoryEmpty()
    {
        NavigationHistory navHistory = history;

        if(navHistory != null)
        {
            try
            {
                navHistory.normalize();
                if(!((ArrayList) navHistory.entries).isEmpty() && navHistory.index == 0)
                    return true;
            }
            catch(Exception ignored) { }
        }

        return false;
    }

    @Override
    public final void onToolBarIdle()
    {
    }

    @Override
    public final FileNode getCurrentItem()
    {
        return currentNode;
    }

    /**
     * True only for a CategoryIndexItem whose category is a grid one (images, video). These nodes
     * use the category grid and skip saved view modes.
     */
    public final boolean isCategoryNode()
    {
        FileNode node = currentNode;
        if(node == null)
            return false;

        try
        {
            if(node instanceof CategoryIndexItem && CategoryIndexItem.multiFileCategories.contains(node.depth))
                return true;
        }
        catch(Exception ignored) { }

        return false;
    }

    @Override
    public final FileNode createDefaultNode()
    {
        return new HomeItem();
    }

    /**
     * True only when the is_small_screen resource is set and the orientation is portrait.
     */
    public final boolean isSmallScreen()
    {
        try
        {
            if(getResources().getBoolean(R.bool.is_small_screen) && isPortrait)
                return true;
        }
        catch(Exception ignored) { }

        return false;
    }

    @Override
    public final void onFileChanged(FileNode item, String keyword, int matched)
    {
        if(!TextUtils.equals(getSearchKeyword(currentNode), keyword))
            return;

        // Same keyword rule as onSearchResult. Progress only updates the count and the result
        // line.
        searchCount = matched;
        showSearchOver(matched);
    }

    @Override
    public final int getLayoutId()
    {
        return R.layout.main;
    }

    /**
     * Switches the result line to its finished form. The cancel button becomes search_button_over
     * with the id search_over, the line shows the final count when the current node is a search,
     * and the breadcrumb stays hidden.
     */
    public final void showSearchOver(int matched)
    {
        TextView button = searchCancelButton;
        if(button != null)
        {
            try { button.setText(R.string.search_button_over); } catch(Exception ignored) { }

            View cancel = searchCancelButton;
            if(cancel != null)
            {
                try { cancel.setId(R.id.search_over); } catch(Exception ignored) { }
            }
        }

        String keyword = getSearchKeyword(currentNode);
        if(keyword != null)
        {
            LinearLayout layout = searchResultView;
            if(layout != null)
            {
                TextView resultView = (TextView) findViewOfClass(layout, R.id.search_result_content, TextView.class);
                if(resultView != null)
                {
                    SpannableString text = buildResultText(keyword, String.valueOf(matched), true);
                    try { resultView.setText(text); } catch(Exception ignored) { }
                }
            }
        }

        Crumb crumbView = crumb;
        if(crumbView != null)
            setViewVisible(crumbView, View.INVISIBLE);

        View line = crumbLine;
        if(line != null)
            setViewVisible(line, View.INVISIBLE);
    }

    /**
     * Only main_cancel and main_positive act. Cancel finishes the activity, and positive answers
     * according to pickMode: mode 1 returns the current folder path as the extra
     * STR:KEY:SELECT:PATH, mode 2 one local file as a URI, and mode 3 every selected local file.
     */
    @Override
    public final void onClick(View view)
    {
        Boolean isDirectory = null;
        FragmentActivity pathActivity = null;
        Activity activity = null;

        try { activity = getActivity(); } catch(Exception ignored) { }

        if(view == null || activity == null)
            return;

        int viewId = view.getId();
        if(viewId == R.id.main_cancel)
        {
            try { activity.finish(); } catch(Exception ignored) { }
            return;
        }

        if(viewId != R.id.main_positive)
            return;

        int mode = pickMode;

        if(mode == 1)
        {
            try { pathActivity = getActivity(); } catch(Exception ignored) { }

            String curPath = getPath(currentNode);
            if(pathActivity != null && !TextUtils.isEmpty(curPath))
            {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("STR:KEY:SELECT:PATH", curPath);
                try
                {
                    pathActivity.setResult(Activity.RESULT_OK, resultIntent);
                    pathActivity.finish();
                }
                catch(Exception ignored) { }
            }
        }
        else if(mode == 2)
        {
            FragmentActivity host = null;
            try { host = getActivity(); } catch(Exception ignored) { }

            if(host == null)
                return;

            try
            {
                FileContentFragment page = currentPage;
                if(page == null)
                    throw new ErrorResult(host.getString(R.string.error_no_node_selected));

                FileNode item = page.getSelectedItemOrCurrent();

                if(item != null)
                {
                    try { isDirectory = item.isDirectory(); } catch(Exception ignored) { }
                }

                // A null isDirectory, which comes from a failed check, is refused in the same way
                // as a folder.
                if(item == null || isDirectory == null || isDirectory)
                    throw new ErrorResult(ResourceHelper.getStringRes(R.string.error_unsupport_to_upload_folder));

                if(!(item instanceof LocalFileNode))
                    throw new ErrorResult(ResourceHelper.getStringRes(R.string.error_cannot_open_smbfile));

                Uri uri = ViewDialogUtils.getFileUri(item, FileManagerApplication.instance.getApplicationContext());
                if(uri == null)
                    throw new ErrorResult(ResourceHelper.getStringRes(R.string.error_in_open_file));

                ArrayList uris = new ArrayList<>();
                uris.add(uri);

                Intent result = buildResultIntent(uris);
                if(result == null)
                    throw new ErrorResult(ResourceHelper.getStringRes(R.string.error_in_open_file));

                host.setResult(Activity.RESULT_OK, result);
                host.finish();
            }
            catch(Exception e)
            {
                try { ViewDialogUtils.showErrorDialog(host, ErrorWithHint.create(host.getString(R.string.error_option_fail), e)); } catch(Exception ignored) { }
            }
        }
        else if(mode == 3)
        {
            FragmentActivity host = null;
            try { host = getActivity(); } catch(Exception ignored) { }

            if(host == null)
                return;

            Intent result;

            try
            {
                FileContentFragment page = currentPage;
                if(page == null)
                    throw new ErrorResult(host.getString(R.string.error_no_node_selected));

                ArrayList selected;
                try { selected = page.getSelectedItems(); } catch(Exception e) { selected = null; }

                if(selected == null || selected.size() <= 0)
                {
                    try { Toast.makeText(host, R.string.error_no_file_selected, Toast.LENGTH_SHORT).show(); } catch(Exception ignored) { }
                    return;
                }

                ArrayList uris = new ArrayList<>();
                for(int i = 0; i < selected.size(); i++)
                {
                    FileNode item = (FileNode) selected.get(i);
                    Boolean dir;
                    if(item != null)
                    {
                        try { dir = item.isDirectory(); } catch(Exception e) { dir = null; }
                    }
                    else
                        dir = null;

                    // Directories and unreadable items are skipped silently. A single file that is
                    // not a LocalFileNode aborts the whole pick with an error.
                    if(item != null && dir != null && !dir)
                    {
                        if(!(item instanceof LocalFileNode))
                            throw new ErrorResult(ResourceHelper.getStringRes(R.string.error_cannot_open_smbfile));

                        Uri uri = ViewDialogUtils.getFileUri(item, FileManagerApplication.instance.getApplicationContext());
                        if(uri != null)
                            uris.add(uri);
                    }
                }

                if(uris.isEmpty())
                {
                    try { Toast.makeText(host, R.string.error_no_file_selected, Toast.LENGTH_SHORT).show(); } catch(Exception ignored) { }
                    return;
                }

                result = buildResultIntent(uris);
            }
            catch(Exception e)
            {
                try { ViewDialogUtils.showErrorDialog(host, ErrorWithHint.create(host.getString(R.string.error_option_fail), e)); } catch(Exception ignored) { }
                return;
            }

            if(result == null)
            {
                try { Toast.makeText(host, R.string.error_no_file_selected, Toast.LENGTH_SHORT).show(); } catch(Exception ignored) { }
                return;
            }

            try { host.setResult(Activity.RESULT_OK, result); } catch(Exception ignored) { }

            try { host.finish(); } catch(Exception ignored) { }
        }
    }

    /**
     * After a rotation or resize, the navigation width comes from the saved value for the new
     * orientation. Without one, it comes from updateNavWidth when that raised the width, and
     * otherwise it is width 0 with weight 1. Example: with no saved width on a 2400 px screen, the
     * pane gets weight 1. The view mode and the toolbar search field are then refreshed.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration)
    {
        try
        {
            super.onConfigurationChanged(configuration);
        }
        catch(Exception e)
        {
        }

        FragmentActivity activity;
        try
        {
            activity = getActivity();
        }
        catch(Exception e)
        {
            activity = null;
        }

        if(activity == null || configuration == null)
            return;

        isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
        View navigationView = findFragmentView(activity, R.id.navigation);

        if(navigationView != null)
        {
            int savedWidth = getSavedNavWidth(isPortrait);
            LinearLayout.LayoutParams layoutParams;

            if(savedWidth > 0)
                layoutParams = new LinearLayout.LayoutParams(savedWidth, -1);
            else if(updateNavWidth(activity))
                layoutParams = new LinearLayout.LayoutParams(StorageUtils.sPendingCount, -1);
            else
                layoutParams = new LinearLayout.LayoutParams(0, -1, 1.0F);

            try
            {
                navigationView.setLayoutParams(layoutParams);
            }
            catch(Exception e)
            {
            }

            if(!(currentNode instanceof NetworkRootItem))
            {
                try
                {
                    switchToViewMode(getViewTypeKey(), true);
                }
                catch(Exception ignored)
                {
                }
            }

            if(toolBar != null)
            {
                try
                {
                    // In multi-window mode the search field keeps its visibility, but the
                    // dimensions are still reloaded.
                    if(!activity.isInMultiWindowMode())
                    {
                        SearchToolBar bar = toolBar;
                        FileBrowser browser = bar.fileSession;

                        if(browser != null && browser.isSmallScreen())
                        {
                            bar.setSearchFieldVisible(false);
                        }
                        else
                        {
                            bar.setSearchFieldVisible(true);
                        }
                    }
                    toolBar.loadDimensions();
                }
                catch(Exception ignored)
                {
                }
            }
        }
    }

    /**
     * Creates the network tracker. When it isn't enabled yet, its DelayedClearTask is registered
     * with NetworkMonitor and the current status is reported. Any failure leaves lifecycleHelper
     * null.
     */
    @Override
    public final void onCreate(Bundle state)
    {
        super.onCreate(state);

        try
        {
            NetworkStatusTracker tracker = new NetworkStatusTracker(this);
            lifecycleHelper = tracker;

            if(!tracker.enabled && getActivity() != null)
            {
                Context context = getActivity();
                Context applicationContext = context.getApplicationContext();
                if(applicationContext != null)
                    context = applicationContext;

                tracker.tracker = context;
                // The application context is used when available, rather than the activity.
                NetworkMonitor.addListener(context, (DelayedClearTask) tracker.viewMatrix);
                tracker.enabled = true;
                tracker.reportNetworkStatus();
            }
        }
        catch(Exception e)
        {
            try
            {
                lifecycleHelper = null;
            }
            catch(Exception ignored)
            {
            }
        }
    }

    /**
     * Shuts down the task runners and removes the tracker's listener, cancels the timer, lowers
     * instanceCount, and releases the thumbnail queue and folder watcher before the superclass
     * runs.
     */
    @Override
    public final void onDestroy()
    {
        try { searchRunner.shutdown(); } catch(Exception ignored) { }
        try { folderLoader.release(); } catch(Exception ignored) { }
        try
        {
            KeyedTaskRunner runner = taskRunner;
            if(runner != null) runner.shutdown();
        }
        catch(Exception ignored) { }
        finally { taskRunner = null; }

        NetworkStatusTracker tracker = lifecycleHelper;
        if(tracker != null)
        {
            try
            {
                if(tracker.enabled)
                {
                    tracker.enabled = false;
                    DelayedClearTask listener = (DelayedClearTask) tracker.viewMatrix;
                    NetworkMonitor.listeners.remove(listener);
                    tracker.tracker = null;
                }
            }
            catch(Exception ignored)
            {
            }
        }

        // A cancelled timer can't be restarted. The in-process flag is reset so the next instance
        // schedules a new one.
        try { timer.cancel(); } catch(Exception ignored) { }
        timerScheduled = false;

        // Example: 1 becomes 0 and all thumbnail loads are cancelled; 0 stays 0 and nothing is
        // cancelled.
        int count = instanceCount;
        if(count > 0 && (instanceCount = count - 1) == 0)
        {
            try
            {
                ThumbnailLoader2.getInstance().cancelAll();
            }
            catch(Exception ignored)
            {
            }
        }

        ThumbnailQueue queue = thumbnailQueue;

        if(queue != null)
        {
            try
            {
                queue.pause();
                queue.released = true;
                queue.callback = null;
            }
            catch(Exception ignored)
            {
            }
            finally
            {
                thumbnailQueue = null;
            }
        }

        cancelPendingSearch();
        super.onDestroy();
    }

    /**
     * When the fragment is shown with a pendingNode, the node is marked to sync the navigation
     * pane and is opened with history recording. Otherwise pendingNode is cleared. Thumbnails
     * pause while hidden and resume when the fragment is shown while resumed.
     */
    @Override
    public final void onHiddenChanged(boolean hidden)
    {
        FileNode node;

        if(!hidden && (node = pendingNode) != null)
        {
            try { node.syncNavigation = true; } catch(Exception ignored) { }
            try
            {
                openNode(pendingNode, true);
                updateLayout();
            }
            catch(Exception ignored) { }
        }
        else
            pendingNode = null;

        if(hidden)
        {
            ThumbnailQueue queue = thumbnailQueue;

            if(queue != null)
            {
                try { queue.pause(); } catch(Exception ignored) { }
            }
        }
        else if(isResumed())
        {
            updateThumbnails(currentNode, getPendingItems(), true);
        }
    }

    @Override
    public final void onPause()
    {
        ThumbnailQueue queue = thumbnailQueue;
        if(queue != null)
        {
            try
            {
                queue.pause();
            }
            catch(Exception ignored)
            {
            }
        }

        super.onPause();
    }

    /**
     * Reads the orientation again; 1 is Configuration.ORIENTATION_PORTRAIT. The search page gets a
     * DelayedRunnable 500 ms later, and any other node reloads unless noReloadOnResume is set.
     * Thumbnails then restart and an open preview is resized.
     */
    @Override
    public final void onResume()
    {
        super.onResume();

        try
        {
            isPortrait = getResources().getConfiguration().orientation == 1;
        }
        catch(Exception ignored)
        {
        }

        if(currentPage instanceof SearchPageFragment)
        {
            try
            {
                DelayedRunnable task = new DelayedRunnable(5, this);
                if(handler != null && !viewReleased)
                {
                    // The runnable is posted only while the view exists; releaseViews removes all
                    // handler callbacks.
                    handler.postDelayed(task, 500L);
                }
            }
            catch(Exception ignored)
            {
            }
        }
        else
        {
            FileNode node = currentNode;
            if(node != null)
            {
                boolean keep = false;

                try
                {
                    keep = node.noReloadOnResume;
                }
                catch(Exception ignored)
                {
                }

                if(!keep)
                {
                    try
                    {
                        navigateTo(node, null, null);
                    }
                    catch(Exception ignored)
                    {
                    }
                }
            }
        }

        updateThumbnails(currentNode, getPendingItems(), true);

        FileContentFragment page = currentPage;
        if(page != null)
        {
            SelectionState state = page.selectionState;
            if(state != null)
            {
                PreviewPopup preview = state.preview;
                if(preview != null && state.viewB != null)
                {
                    // The preview is resized from a snapshot of the shared items.
                    preview.updateSize(state.snapshotItems());
                }
            }
        }
    }

    /**
     * Saves the current node's key for restoreState; category nodes are not saved.
     */
    @Override
    public final void onSaveInstanceState(Bundle state)
    {
        if(currentNode != null && !isCategoryNode())
        {
            try { state.putString(KEY_STRN, getNodeName(currentNode)); } catch(Exception ignored) { }
        }
    }

    /**
     * Reapplies the stored view mode on every start, except for an SMB network root, which stays
     * on its own page.
     */
    @Override
    public final void onStart()
    {
        super.onStart();
        if(!(currentNode instanceof NetworkRootItem))
        {
            try
            {
                switchToViewMode(getViewTypeKey(), true);
            }
            catch(Exception ignored)
            {
            }
        }
    }

    @Override
    public final void onStop()
    {
        super.onStop();
        StorageUtils.sDefaultFlag = true;
    }

    /**
     * Eight RxBus subscriptions bound to the view lifecycle. Each one is wrapped separately, so
     * one failure doesn't stop the rest.
     */
    @Override
    public final void onViewCreated(View view)
    {
        try { RxBus.getInstance().subscribeWithLifecycle(getViewLifecycleOwner(), ItemsChangedEvent.class, new MultiHandler(7, this)); } catch(Exception ignored) { }
        try { RxBus.getInstance().subscribeWithLifecycle(getViewLifecycleOwner(), StringKey.class, new CallbackDispatcher3(6, this)); } catch(Exception ignored) { }
        try { RxBus.getInstance().subscribeWithLifecycle(getViewLifecycleOwner(), ProgressEvent.class, new MultiCallback(4, this)); } catch(Exception ignored) { }
        try { RxBus.getInstance().subscribeWithLifecycle(getViewLifecycleOwner(), NamedText.class, new ObserverCallback(4, this)); } catch(Exception ignored) { }
        try { RxBus.getInstance().subscribeWithLifecycle(getViewLifecycleOwner(), PathChangedEvent.class, new SubscriptionCallback(5, this)); } catch(Exception ignored) { }
        try { RxBus.getInstance().subscribeWithLifecycle(getViewLifecycleOwner(), Event.class, new CallbackDispatcher2(5, this)); } catch(Exception ignored) { }
        try { RxBus.getInstance().subscribeWithLifecycle(getViewLifecycleOwner(), FavoritesChangedEvent.class, new CallbackAdapter3(9, this)); } catch(Exception ignored) { }
        try { RxBus.getInstance().subscribeWithLifecycle(getViewLifecycleOwner(), FileOpenEvent.class, new CallbackDispatcher3(4, this)); } catch(Exception ignored) { }
    }

    @Override
    public final int getToolbarColor()
    {
        return android.R.color.darker_gray;
    }

    /**
     * Central move to a node. It updates currentNode and previousNode, then acts by type: a
     * NetworkRootItem starts or joins an SMB scan, a VirtualRootItem starts a search, and any
     * other node cancels the search and starts folderLoader. The callback goes to the loader, or
     * runs at once when nothing takes it, including for a null node or a missing activity.
     */
    public final void navigateTo(FileNode node, ArrayList selection, Runnable callback)
    {
        ArrayList pending = pendingSelection;

        if(node == null)
        {
            runCallback(callback);
            return;
        }

        SelectionCallback noSelection = null;
        FragmentActivity activity = null;

        try { activity = getActivity(); } catch(Exception ignored) { }

        if(activity == null)
        {
            runCallback(callback);
            return;
        }

        FileNode old = currentNode;
        // A HomeItem being left loses its owner page; staying on the same home node keeps it.
        if(old != node && old instanceof HomeItem)
            ((HomeItem) old).setOwner(null);

        // Both fields change before any UI step, because showNodeError and the isNewlyOpened check
        // compare them.
        previousNode = currentNode;
        currentNode = node;

        SearchToolBar bar = toolBar;
        if(bar != null)
        {
            boolean searchable;
            try
            {
                searchable = node.searchable;
            }
            catch(Exception e)
            {
                searchable = false;
            }

            try { bar.setSearchEnabled(searchable); } catch(Exception ignored) { }
        }

        node.isNewlyOpened = !isSameNode(node, previousNode);

        SelectionBottomBar statusBar = bottomBar;
        SmbServerFinder finder = smbManager;
        // The status bar shows the server finder unless the node is the finder's current root
        // listener.
        if(statusBar != null && finder != null)
        {
            try
            {
                NetworkRootItem root = finder.listener;
                if(root == null || !isSameNode(node, root))
                    statusBar.showServer(finder);
            }
            catch(Exception ignored) { }
        }

        // The list is cleared on every call, so a selection from an earlier navigation can't reach
        // a later listing.
        try
        {
            pending.clear();
            if(selection != null && selection.size() > 0)
                pending.addAll(selection);
        }
        catch(Exception ignored) { }

        boolean isNetworkRoot = node instanceof NetworkRootItem;
        SerialTaskRunner runner = searchRunner;

        if(isNetworkRoot)
        {
            // The placeholder page is shown only when moving to a different root. Returning to the
            // same root keeps the current list while the scan resumes.
            if(!isSameNode(node, previousNode))
            {
                String networkPath = node.networkPath;
                try { FileNode.fromPath(networkPath); } catch(Exception ignored) { }
                showNodeError(node);
            }

            SmbServerFinder serverFinder = smbManager;
            if(serverFinder != null)
            {
                try
                {
                    // Without a callback the scan starts or resumes. With one, the callback is
                    // wrapped in a ScanCallback and added as a listener.
                    if(callback == null)
                        serverFinder.startOrResume(activity, (NetworkRootItem) node);
                    else
                        serverFinder.addListener(activity, (NetworkRootItem) node, new ScanCallback(callback));
                }
                catch(Exception ignored)
                {
                    runCallback(callback);
                }
            }
            else
                runCallback(callback);

            if(runner != null)
            {
                try { runner.cancelCurrent(); } catch(Exception ignored) { }
            }

            SearchToolBar searchBar = toolBar;
            if(searchBar != null)
            {
                try { searchBar.clearSearch(); } catch(Exception ignored) { }
            }
        }
        else if(node instanceof VirtualRootItem)
        {
            // A search started from the home page switches to the orientation's view mode first.
            if(previousNode instanceof HomeItem)
                switchToViewMode(isPortrait ? VIEW_TYPE_PORT_KEY : VIEW_TYPE_LAND_KEY, true);

            // A search node is added to history here, when the search starts.
            if(recordHistory)
            {
                NavigationFragment nav = navigationFragment;
                if(nav != null)
                {
                    try
                    {
                        NavigationHistory navHistory = history;
                        NavigationAdapter adapter = nav.primaryAdapter;
                        navHistory.add(adapter != null ? adapter.selectedItem : noSelection, currentNode);
                    }
                    catch(Exception ignored) { }
                }

                SearchToolBar searchBar = toolBar;
                if(searchBar != null)
                {
                    try { searchBar.updateNavigationButtons(); } catch(Exception ignored) { }
                }
            }

            switchToViewMode(getViewTypeKey(), true);

            if(runner != null)
            {
                try
                {
                    runner.search(activity, (VirtualRootItem) node, this, bottomBar, callback);
                }
                catch(Exception ignored)
                {
                    runCallback(callback);
                }
            }
            else
                runCallback(callback);
        }
        else
        {
            if(runner != null)
            {
                try { runner.cancelCurrent(); } catch(Exception ignored) { }
            }

            SearchToolBar searchBar = toolBar;
            if(searchBar != null)
            {
                try { searchBar.clearSearch(); } catch(Exception ignored) { }
            }

            // A different folder gets the placeholder page at once. The same folder keeps its
            // list, and only its breadcrumb refreshes while it reloads.
            if(!isSameNode(node, previousNode))
            {
                String canonicalPath = node.getCanonicalPath();
                try { FileNode.fromPath(canonicalPath); } catch(Exception ignored) { }
                showNodeError(node);
            }
            else
                updateBreadcrumb(node);

            ServiceConnectionState loader = folderLoader;
            if(loader != null)
            {
                try
                {
                    loader.start(activity, node, this, bottomBar, callback);
                }
                catch(Exception ignored)
                {
                    runCallback(callback);
                }
            }
            else
                runCallback(callback);
        }
    }

    /**
     * Builds the view. It restores the start state and builds the toolbar, then the setup block
     * creates the shared state, the eight pages, the pager, the bottom bar and the navigation
     * fragment. A failure inside that block skips the rest of the block, but the layout steps
     * after it still run.
     */
    @Override
    public final void onViewReady(Bundle state, View targetView)
    {
        viewReleased = false;
        initialFocusDone = false;
        restoreState(state);
        setupToolBar(targetView);

        FragmentActivity act = null;

        setup:
        {
            if(targetView == null)
                break setup;

            FragmentActivity host = null;
            try { host = getActivity(); } catch(Exception ignored) { }

            if(host == null)
                break setup;

            try { childManager = getChildFragmentManager(); }
            catch(Exception e)
            {
                childManager = null;
                break setup;
            }

            TabPagerAdapter adapter;

            try
            {
                selectionState = new SelectionState(host, targetView);

                (gridPage = new GridPageFragment()).setSelectionState(selectionState);
                (homePage = new SearchPageFragment()).setSelectionState(selectionState);
                (listPage = new FileListFragment()).setSelectionState(selectionState);
                (simpleListPage = new SimpleListPageFragment()).setSelectionState(selectionState);
                (doubleLinePage = new DoubleLinePageFragment()).setSelectionState(selectionState);

                GridPageFragment categoryGrid = new GridPageFragment();
                categoryPage = categoryGrid;
                categoryGrid.switchable = false;
                categoryGrid.setSelectionState(selectionState);

                Bundle args = new Bundle();
                SmbRootFragment smbRoot = new SmbRootFragment();
                smbRoot.setArguments(args);
                smbRootPage = smbRoot;

                (transportPage = new BrowserTransportFragment()).setSelectionState(selectionState);

                SelectionState pageState = selectionState;
                FileListFragment list = listPage;
                PreviewPopup preview = pageState.preview;
                if(preview != null)
                    preview.actionListener = list;

                // The list order fixes the pager indices that setPagerPage uses, and the size
                // check holds it to eight pages.
                ArrayList pages = new ArrayList<>();
                pages.add(listPage);
                pages.add(gridPage);
                pages.add(simpleListPage);
                pages.add(homePage);
                pages.add(categoryPage);
                pages.add(smbRootPage);
                pages.add(transportPage);
                pages.add(doubleLinePage);

                if(pages.size() != 8)
                {
                    throw new IllegalStateException("Unexpected classical page count");
                }

                adapter = new TabPagerAdapter(this, new ArrayList<>());
                List adapterPages = adapter.pages;
                adapterPages.clear();

                int size = pages.size();
                int i = 0;
                while(i < size)
                {
                    Object entry = pages.get(i);
                    i++;
                    Fragment page = (Fragment) entry;
                    if(page == null)
                    {
                        throw new IllegalArgumentException("Classical pages cannot contain null");
                    }

                    adapterPages.add(page);
                }

                adapter.notifyDataSetChanged();
            }
            catch(Exception ex)
            {
                releaseResources();
                break setup;
            }

            ViewPager2 viewPager = (ViewPager2) findViewOfClass(targetView, R.id.content, ViewPager2.class);
            pager = viewPager;
            if(viewPager != null)
            {
                viewPager.setAdapter(adapter);
                // Swiping is off, so only setPagerPage changes the page.
                pager.setUserInputEnabled(false);
                // With 8 pages, a limit of 7 keeps every page attached, so a switch never rebuilds
                // a page.
                pager.setOffscreenPageLimit(7);
                ViewGroup content = pager;
                content.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                View child = content.getChildAt(0);
                if(child instanceof RecyclerView)
                {
                    ((RecyclerView) child).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                }
            }

            try
            {
                FileListFragment list = listPage;
                // One bottom bar serves all the pages; the switch methods assign it again whenever
                // they show a page.
                SelectionBottomBar bar = new SelectionBottomBar(0);
                bar.serverList = new ArrayList<>();
                bar.refreshListener = list;
                bottomBar = bar;
                bar.host = this;
                Activity barActivity = bar.activity;
                if(barActivity != null)
                    bar.popupHelper = new ActionDispatcher(barActivity, this, 3);

                listPage.selectionBottomBar = bar;
                gridPage.selectionBottomBar = bar;
                simpleListPage.selectionBottomBar = bar;
                homePage.selectionBottomBar = bar;
                categoryPage.selectionBottomBar = bar;
                (navigationFragment = new NavigationFragment()).navSettings = listPage;
            }
            catch(Exception e)
            {
                bottomBar = null;
                navigationFragment = null;
                break setup;
            }

            FragmentManager fm = childManager;
            if(fm != null)
            {
                try
                {
                    // bottomBar goes into status_bar and navigationFragment into navigation.
                    a tx = new a(fm);
                    tx.doAddOp(R.id.status_bar, bottomBar, null, 1);
                    tx.doAddOp(R.id.navigation, navigationFragment, null, 1);
                    tx.e(true, true);
                }
                catch(Exception ignored) { }
            }
        }

        if(targetView != null)
        {
            // Pick modes hide the status bar and show the control bar, whose cancel and positive
            // buttons lead to onClick.
            if(pickMode != 0)
            {
                View statusBar = findViewSafe(targetView, R.id.status_bar);
                if(statusBar != null) { try { statusBar.setVisibility(View.GONE); } catch(Exception ignored) { } }

                View controlBar = findViewSafe(targetView, R.id.contral_bar);
                if(controlBar != null) { try { controlBar.setVisibility(View.VISIBLE); } catch(Exception ignored) { } }

                View cancelBtn = findViewSafe(targetView, R.id.main_cancel);
                if(cancelBtn != null) { try { cancelBtn.setOnClickListener(this); } catch(Exception ignored) { } }

                View positiveBtn = findViewSafe(targetView, R.id.main_positive);
                if(positiveBtn != null) { try { positiveBtn.setOnClickListener(this); } catch(Exception ignored) { } }
            }

            crumb = (Crumb) findViewOfClass(targetView, R.id.crumb, Crumb.class);
            crumbLine = findViewSafe(targetView, R.id.crumb_line);

            Crumb crumbView = crumb;
            if(crumbView != null) { try { crumbView.setListener(this); } catch(Exception ignored) { } }

            LinearLayout resultLayout = (LinearLayout) findViewOfClass(targetView, R.id.search_result_view, LinearLayout.class);
            searchResultView = resultLayout;

            if(resultLayout != null)
            {
                TextView cancel = (TextView) findViewOfClass(resultLayout, R.id.search_cancel_button, TextView.class);
                searchCancelButton = cancel;
                if(cancel != null) { try { cancel.setOnClickListener(new ClickHandler3(2, this)); } catch(Exception ignored) { } }
            }

            // A saved width is clamped to the current limits, and saved again when clamping
            // changed it. Example: a saved 600 with a maximum of 400 lays out 400 and stores 400.
            int savedWidth = getSavedNavWidth(isPortrait);

            if(savedWidth > 0)
            {
                View navView = findViewSafe(targetView, R.id.navigation);
                int clamped = clampNavWidth(savedWidth);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(clamped, -1);

                if(navView != null) { try { navView.setLayoutParams(lp); } catch(Exception ignored) { } }

                if(clamped != savedWidth)
                {
                    String key = isPortrait ? PORTRAIT_NAV_W_KEY : LANDSPACE_NAV_W_KEY;
                    ContextWrapper wctx = null;

                    try { wctx = getActivity(); } catch(Exception ignored) { }
                    if(wctx == null) wctx = FileManagerApplication.instance;

                    if(wctx != null) { try { Logger5.saveInt(clamped, wctx, key); } catch(Exception ignored) { } }
                }
            }
            else
            {
                // Without a saved width, the pane is resized only when updateNavWidth had to raise
                // the width to the minimum.
                try { act = getActivity(); } catch(Exception ignored) { }
                if(updateNavWidth(act))
                {
                    View navView = findViewSafe(targetView, R.id.navigation);
                    int clamped = clampNavWidth(StorageUtils.sPendingCount);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(clamped, -1);

                    if(navView != null) { try { navView.setLayoutParams(lp); } catch(Exception ignored) { } }
                }
            }

            final View navView = findViewSafe(targetView, R.id.navigation);
            if(navView != null) { try { navView.post(new PackageInstallTask(this, navView, 3, false)); } catch(Exception ignored) { } }

            final View root = findViewSafe(targetView, R.id.root_container);
            if(root instanceof FilterClickLayout) { try { ((FilterClickLayout) root).setListener(this); } catch(Exception ignored) { } }

            final View sep = findViewSafe(targetView, R.id.nav_content_sep);
            if(sep != null) { try { sep.setOnHoverListener(new NavHoverListener()); } catch(Exception ignored) { } }

            try { updateLayout(); } catch(Exception ignored) { }
        }

        // Counted even when setup broke off early.
        instanceCount++;
        if(smbManager == null)
        {
            try { smbManager = SmbServerFinder.getInstance(); } catch(Exception ignored) { }
        }
    }

    /**
     * Shows a node before its load finishes: a single placeholder row, the right page, the status
     * text and the breadcrumb. For a changed node it also stops the previous folder watcher and
     * starts one for a LocalFileNode path.
     */
    public final void showNodeError(FileNode node)
    {
        ArrayList placeholder = new ArrayList<>(1);
        placeholder.add(new PlaceholderItem());

        // The page is chosen first, so the placeholder goes to the page the node will use.
        try { refreshViewType(false); } catch(Exception ignored) { }

        FileContentFragment frag = currentPage;
        Activity activity = null;
        if(frag != null) { try { frag.updateAdapter(placeholder, true, false, null); } catch(Exception ignored) { } }

        boolean isHome = node instanceof HomeItem;
        String label = "";

        if(isHome)
        {
            Context context = null;
            try { context = getActivity(); } catch(Exception ignored) { }

            if(context != null)
            {
                try
                {
                    ArrayList blocks = FileUtils.blockDeviceNames;
                    String title;

                    try
                    {
                        // The HomeItem status text is the model string filled with Build.MODEL, or
                        // Build.MODEL alone when formatting fails.
                        title = context.getString(R.string.model, Build.MODEL);
                    }
                    catch(Exception e)
                    {
                        title = Build.MODEL;
                        if(title == null)
                            title = "";
                    }

                    SelectionBottomBar bar = bottomBar;
                    if(bar != null)
                    {
                        TextView text = bar.statusText;
                        if(text != null)
                        {
                            text.setText(title);
                            bar.showAudioInfo();
                        }
                    }
                }
                catch(Exception ignored) { }
            }

            SelectionBottomBar bar = bottomBar;
            if(bar != null) { try { bar.showPending(); } catch(Exception ignored) { } }
        }
        else if(node instanceof BrowserTransportNode)
        {
            BrowserTransportFragment transport = transportPage;
            if(transport != null) { try { transport.registerListeners(); } catch(Exception ignored) { } }
        }
        else if(!(node instanceof NetworkRootItem))
        {
            SelectionBottomBar bar = bottomBar;
            if(bar != null) { try { bar.updateStats(FileUtils.computeStorageStats(placeholder, node)); } catch(Exception ignored) { } }
        }

        if(node instanceof VirtualRootItem)
        {
            String query = getSearchKeyword(node);
            showSearchResultBar(searchResultView, query, String.valueOf(countRealItems(placeholder)));

            setViewVisible(crumb, View.INVISIBLE);
            setViewVisible(crumbLine, View.INVISIBLE);

            StringBuilder builder = new StringBuilder();
            try { label = getString(R.string.search); } catch(Exception ignored) { }

            String title = StringUtils.appendPair(builder, label, query);
            try { activity = getActivity(); } catch(Exception ignored) { }
            if(activity != null) { try { activity.setTitle(title); } catch(Exception ignored) { } }
        }
        else
        {
            if(isPendingRefresh())
            {
                try { clearSearchOverlay(); } catch(Exception ignored) { }
            }

            FileNode node2 = currentNode;
            // On a real change of node, this block leaves the modes counted by isPendingRefresh,
            // cancels the old watcher and its queued message, pauses thumbnails and drops a
            // deferred reload. It then watches the new path when the node is a LocalFileNode.
            if(node2 != null && !isSameNode(node2, previousNode))
            {
                FileNode previous = previousNode;
                FileNode current = currentNode;
                String path = getPath(previous);

                if(!TextUtils.isEmpty(path) && !"smb://".equalsIgnoreCase(path))
                {
                    "smb:////".equalsIgnoreCase(path);
                }

                if(isPendingRefresh()) { clearSearchOverlay(); }

                cancelPendingSearch();

                ThumbnailQueue queue = thumbnailQueue;
                if(queue != null) { try { queue.pause(); } catch(Exception ignored) { } }

                pendingReload = false;

                if(current instanceof LocalFileNode)
                {
                    String nodePath = getPath(current);

                    if(!TextUtils.isEmpty(nodePath))
                    {
                        try { (networkWatcher = new NetworkWatcher(nodePath, new AppServices(this))).start(); }
                        catch(Exception ignored) { networkWatcher = null; }
                    }
                }
            }

            LinearLayout layout = searchResultView;
            if(layout != null) { setViewVisible(layout, View.GONE); }

            FileNode shown = currentNode;
            if(shown != null)
            {
                boolean sync;
                try { sync = shown.syncNavigation; } catch(Exception ignored) { sync = false; }

                // select the matching navigation entry, falling back to the local section
                if(sync)
                {
                    // The point holds section and child and starts at -1. When the path isn't
                    // found in any volume, the local section's index with child 0 is used.
                    Point point = new Point(-1, -1);

                    try { FileUtils.locateInVolumes(NavigationManager.getInstance().itemsBySection, getPath(node), point); } catch(Exception ignored) { }

                    if(point.x < 0)
                    {
                        try
                        {
                            NavigationManager manager = NavigationManager.getInstance();
                            point = new Point(Arrays.asList(manager.sectionLabels).indexOf(manager.localLabel), 0);
                        }
                        catch(Exception ignored) { }
                    }

                    NavigationFragment nav = navigationFragment;
                    if(nav != null) { try { nav.selectItemAt(point); } catch(Exception ignored) { } }

                    FileNode current = currentNode;
                    if(current != null) { try { current.syncNavigation = false; } catch(Exception ignored) { } }
                }
            }

            updateBreadcrumb(node);
        }
    }

    /**
     * Returns false only when no selection or tips mode is on, MainActivity doesn't finish itself,
     * and history has no earlier entry; the host then handles back.
     */
    @Override
    public final boolean onBackPressed()
    {
        if(!tipsModeA && !selectionMode && !tipsModeB)
        {
            Activity activity = null;

            try
            {
                activity = getActivity();
            }
            catch(Exception ignored)
            {
            }

            if(activity instanceof MainActivity && ((MainActivity) activity).resetPendingState())
            {
                try
                {
                    activity.finish();
                }
                catch(Exception ignored)
                {
                }
            }
            else if(!navigateBack())
            {
                return false;
            }

            return true;
        }

        try
        {
            clearSearchOverlay();
        }
        catch(Exception ignored)
        {
        }

        return true;
    }

    /**
     * Event 1 updates the TaskManager entry in the bottom bar and event 2 the SMB finder entry.
     * The UI runnable at the end is posted for every event.
     */
    public final void onBackgroundTaskEvent(int event, long timestamp, boolean finished)
    {
        Activity act = null;

        // A finished event 1 runs the page's pendingAction once, when the event's timestamp is at
        // or after pendingStamp. Example: with a stamp of 100, an event at 90 is ignored, and one
        // at 120 runs the action and resets the stamp to -1.
        if(finished && event == 1)
        {
            FileContentFragment frag = currentPage;

            if(frag != null)
            {
                Runnable task = frag.pendingAction;
                if(task != null && timestamp >= frag.pendingStamp)
                {
                    frag.pendingStamp = -1L;
                    frag.pendingAction = null;
                    task.run();
                }
            }
        }

        FileNode node = currentNode;
        if(node == null)
            return;

        boolean contained = false;

        if(event == 1)
        {
            SelectionBottomBar bar = bottomBar;

            if(bar != null && finished)
            {
                try { bar.showServer(TaskManager.getInstance(FileManagerApplication.instance)); } catch(Exception ignored) { }
            }

            if(bar != null && currentPage != null && node.autoRefresh)
            {
                try
                {
                    if(!finished && !bar.containsServer(TaskManager.getInstance(FileManagerApplication.instance)))
                        bar.addServer(TaskManager.getInstance(FileManagerApplication.instance));

                    // Marks the reload as silent so loadNode keeps the list when nothing changed.
                    // If openNode throws, the mark is undone.
                    silentReloadNode = node;
                    openNode(node, false);
                }
                catch(Exception ignored)
                {
                    if(silentReloadNode == node)
                        silentReloadNode = null;
                }
            }
        }
        else if(event == 2)
        {
            SmbServerFinder manager = smbManager;
            SelectionBottomBar bar = bottomBar;

            if(bar != null && manager != null)
            {
                if(finished)
                {
                    try { bar.showServer(manager); } catch(Exception ignored) { }
                }

                try
                {
                    NetworkRootItem rootItem = manager.listener;
                    boolean matched = false;

                    try { matched = node.equals(rootItem); } catch(Exception ignored) { }

                    if(matched)
                    {
                        if(!finished)
                        {
                            try { contained = bar.containsServer(manager); } catch(Exception ignored) { }

                            if(!contained)
                            {
                                try { bar.addServer(manager); } catch(Exception ignored) { }
                            }
                        }

                        List discovered = manager.getDiscoveredHosts();

                        if(rootItem != null)
                        {
                            ArrayList nodes = new ArrayList<>();
                            nodes.addAll(discovered);
                            loadNode(rootItem, "smb://", nodes, null, false);
                        }
                    }
                }
                catch(Exception ignored) { }
            }
        }

        try
        {
            act = getActivity();
        }
        catch(Exception ignored) { }

        if(act != null)
        {
            TaskRunnable5 runnable = new TaskRunnable5(this, act, 1);

            try { act.runOnUiThread(runnable); } catch(Exception ignored) { }
        }
    }

    /**
     * In a pick mode only selectionMode is set. Otherwise a node under external storage enters
     * tips mode B and shows the searching bar, and any other node enters selection mode and hides
     * it; the modes exclude each other.
     */
    public final void startSelection()
    {
        if(pickMode != 0)
        {
            selectionMode = true;
            return;
        }

        FileNode target = currentNode;
        boolean external = false;
        try { external = FileUtils.isUnderExternalStorage(target); } catch(Exception ignored) { }

        if(external)
        {
            tipsModeB = true;
            selectionMode = false;
            tipsModeA = false;

            SelectionBottomBar bar = bottomBar;
            if(bar != null)
            {
                try { bar.showSearching(); } catch(Exception ignored) { }
            }
        }
        else
        {
            selectionMode = true;
            tipsModeA = false;
            tipsModeB = false;

            SelectionBottomBar bar = bottomBar;
            if(bar != null)
            {
                try { bar.hideSearching(); } catch(Exception ignored) { }
            }
        }
    }

    /**
     * Navigation keys go to the current list view and its answer is returned; all other keys give
     * false.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(currentPage != null && FileListInputHandler.isNavigationKey(keyCode))
        {
            try
            {
                View focus = currentPage.listView;
                if(focus != null) return focus.onKeyDown(keyCode, event);
            }
            catch(Exception ignored) { }
        }

        return false;
    }

    /**
     * Restarts SMB discovery. The session stops, every host table is cleared under stateLock, the
     * saved server list is emptied, listeners are released and the status is reported. A new scan
     * starts only when an activity exists and the current node is a NetworkRootItem.
     */
    public final void resetConnections()
    {
        FragmentActivity act = null;
        try { act = getActivity(); } catch(Exception ignored) { }

        SmbServerFinder manager = SmbServerFinder.getInstance();
        manager.stopSession();
        synchronized(manager.stateLock)
        {
            manager.hosts.clear();
            manager.cachedHosts.clear();
            manager.hostNames.clear();
            manager.hostTimes.clear();
            manager.resolvedNames.clear();
        }

        Context context;
        if(act == null) context = manager.appContext;
        else
        {
            try
            {
                context = act.getApplicationContext();
                if(context == null) context = act;
            }
            catch(Exception ignored) { context = act; }
        }

        if(context != null)
        {
            try { Logger5.saveString(context, "pref_key_saved_smb_servers", ""); } catch(Exception ignored) { }
        }

        manager.releaseListeners();
        SmbServerFinder.reportStatus(true);

        if(act != null)
        {
            FileNode node = currentNode;
            if(node instanceof NetworkRootItem)
            {
                smbManager = manager;
                manager.startOrResume(act, (NetworkRootItem) node);
            }
        }

        if(currentNode instanceof SmbFileNode) updateNetworkInfo();
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if(currentPage != null && FileListInputHandler.isNavigationKey(keyCode))
        {
            try
            {
                View focus = currentPage.listView;
                if(focus != null) return focus.onKeyUp(keyCode, event);
            }
            catch(Exception ignored) { }
        }

        return false;
    }

    /**
     * With needInit, refills the page from a copy of the shared items when there are any, then has
     * the adapter redraw.
     */
    public final void refreshList(boolean needInit)
    {
        if(needInit && currentPage != null)
        {
            try
            {
                SelectionState state = selectionState;
                if(state != null)
                {
                    List items = state.items;
                    if(items != null && !items.isEmpty())
                    {
                        ArrayList current = new ArrayList<>(selectionState.items);
                        FileContentFragment frag = currentPage;

                        if(frag != null) frag.updateAdapter(current, false, false, null);
                    }
                }
            }
            catch(Exception ignored) { }

            try
            {
                FileListAdapter3 adapter = currentPage.adapter;
                if(adapter != null) adapter.notifyDataSetChanged();
            }
            catch(Exception ignored) { }
        }
    }

    @Override
    public final void onDirChanged(FileNode item)
    {
    }

    /**
     * Reloads now unless a row is being renamed (the adapter's focusedPosition >= 0). In that case
     * pendingReload defers the reload to reloadIfPending. With no page, nothing reloads.
     */
    public final void updateSearchState()
    {
        try
        {
            FileContentFragment page = currentPage;
            boolean shouldReload;

            if(page != null)
            {
                try
                {
                    FileListAdapter3 adapter = page.adapter;
                    shouldReload = !(adapter != null && adapter.focusedPosition >= 0);
                }
                catch(Exception ignored)
                {
                    shouldReload = true;
                }
            }
            else
                shouldReload = false;

            if(shouldReload)
            {
                pendingReload = false;
                navigateTo(currentNode, null, null);
                return;
            }

            // With a node but no page, or while a row is being renamed, the reload waits in
            // pendingReload.
            if(currentNode != null) pendingReload = true;
        }
        catch(Exception ignored) { }
    }

    /**
     * Providers and loaders map to a HomeItem, and a CategoryCard maps to a CategoryIndexItem. Any
     * other node is kept as given.
     */
    @Override
    public final void setInitialDir(FileNode node)
    {
        if(node instanceof FileListProvider || node instanceof FileListLoader)
            pendingNode = new HomeItem();
        else if(node instanceof CategoryCard)
            pendingNode = new CategoryIndexItem(1, 0);
        else
            pendingNode = node;
    }

    /**
     * Performs a deferred reload only when one is pending, a page exists and no row is being
     * renamed; otherwise the flag stays set for a later call.
     */
    public final void reloadIfPending()
    {
        if(!pendingReload) return;

        FileContentFragment page = currentPage;
        if(page != null)
        {
            try
            {
                FileListAdapter3 adapter = page.adapter;
                if(adapter != null && adapter.focusedPosition >= 0)
                    return;
            }
            catch(Exception ignored) { }

            try
            {
                pendingReload = false;
                navigateTo(currentNode, null, null);
            }
            catch(Exception ignored) { }
        }
    }

    /**
     * Resolves a path to a folder node. It returns the current node when the paths match after
     * trailing separators are removed and that node is a folder; otherwise a new node from
     * FileNode.fromPath when that is a folder; otherwise null.
     */
    public final FileNode findNodeByPath(String path)
    {
        if(TextUtils.isEmpty(path))
            return null;

        try
        {
            String cleanPath = FileUtils.removeTrailingSeparator(path);

            FileNode current = currentNode;

            String currentPath = current == null ? null : FileUtils.removeTrailingSeparator(current.getFullPath());

            if(!TextUtils.isEmpty(cleanPath) && TextUtils.equals(cleanPath, currentPath) && currentNode.isDirectory())
            {
                return currentNode;
            }

            FileNode node = FileNode.fromPath(path);

            if(node != null && node.isDirectory()) return node;
        }
        catch(Exception ignored) { }

        return null;
    }

    /**
     * Leaves each active mode in turn. Selection mode ends through resetSearchState. Tips modes A
     * and B each hide their layout, restore the status text, clear the page selection and run a
     * deferred reload.
     */
    public final void clearSearchOverlay()
    {
        if(selectionMode) resetSearchState();

        if(tipsModeA)
        {
            tipsModeA = false;

            SelectionBottomBar bar = bottomBar;
            if(bar != null)
            {
                try
                {
                    SelectionBottomBar.setViewVisibility(bar.tipsLayoutA, View.GONE);

                    View textView = bar.statusText;
                    if(textView != null) textView.setVisibility(View.VISIBLE);

                    TextView active = (TextView) (bar.activeView = bar.statusText);
                    bar.applyTextStyle(bar.tipsTextA, active, false);
                    bar.applyTextStyle(bar.tipsTextB, bar.activeView, false);
                }
                catch(Exception ignored) { }
            }

            FileContentFragment page = currentPage;
            if(page != null)
            {
                try { page.clearSelection(); } catch(Exception ignored) { }
            }

            reloadIfPending();
        }

        if(tipsModeB)
        {
            tipsModeB = false;

            SelectionBottomBar bar = bottomBar;
            if(bar != null)
            {
                try
                {
                    SelectionBottomBar.setViewVisibility(bar.tipsLayoutB, View.GONE);

                    View textView = bar.statusText;
                    if(textView != null) textView.setVisibility(View.VISIBLE);

                    TextView active = (TextView) (bar.activeView = bar.statusText);
                    bar.applyTextStyle(bar.tipsTextA, active, false);
                    bar.applyTextStyle(bar.tipsTextB, bar.activeView, false);
                }
                catch(Exception ignored) { }
            }

            FileContentFragment page = currentPage;
            if(page != null)
            {
                try { page.clearSelection(); } catch(Exception ignored) { }
            }

            reloadIfPending();
        }
    }

    /**
     * Adds the current node to the navigation fragment's collection; nothing happens unless both
     * exist.
     */
    public final void notifyNodeChanged()
    {
        NavigationFragment nav = navigationFragment;
        if(nav == null) return;

        FileNode node = currentNode;
        if(node == null) return;

        try
        {
            nav.addToCollection(node);
        }
        catch(Exception ignored) { }
    }

    /**
     * Applies a navigation change. A childPosition below 0 reloads the whole adapter from
     * NavigationManager; otherwise event 1 updates that child, 2 removes it and 3 renames it. When
     * the group is the local section and the home node is shown, home reloads as well.
     */
    public final void selectItemAt(int eventType, int groupPosition, int childPosition)
    {
        NavigationFragment nav = navigationFragment;

        if(nav != null && groupPosition >= 0)
        {
            try
            {
                NavigationAdapter adapter = nav.primaryAdapter;

                if(adapter != null)
                {
                    if(childPosition < 0)
                    {
                        nav.fileManager = NavigationManager.getInstance();
                        nav.primaryAdapter.refresh();
                    }
                    else if(eventType == 1)
                        adapter.updateItemAt(groupPosition, childPosition);
                    else if(eventType == 2)
                        adapter.onFileRemoved(groupPosition, childPosition);
                    else if(eventType == 3)
                        adapter.onFileRenamed(groupPosition, childPosition);
                }
            }
            catch(Exception ignored) { }
        }

        try
        {
            NavigationManager manager = NavigationManager.getInstance();
            if(groupPosition != Arrays.asList(manager.sectionLabels).indexOf(manager.localLabel))
                return;
        }
        catch(Exception ignored)
        {
            return;
        }

        FileNode node = currentNode;
        if(node instanceof HomeItem)
        {
            try { navigateTo(node, null, null); } catch(Exception ignored) { }
        }
    }

    public final void loadInBackground(FileNode node, String path)
    {
        if(viewReleased)
            return;

        // Each request gets a new id from requestCounter, and releaseViews also increments it. The
        // id travels with the task and with the fallback message.
        final long requestId = requestCounter.incrementAndGet();

        // The lock pairs with the one in releaseViews, so replacing loadFuture never interleaves
        // with its cancellation there.
        synchronized(this)
        {
            Future future = loadFuture;
            if(future != null)
            {
                future.cancel(true);
            }

            boolean submitted = false;

            try
            {
                ExecutorService executor = FileManagerApplication.fixedExecutor;
                loadFuture = executor.submit(new DeliverMessageTask(this, node, path, requestId));
                submitted = true;
            }
            catch(RejectedExecutionException rejected)
            {
            }

            // When the executor rejects the task, a message with what 1, carrying the request id
            // and a null item, goes to the handler instead.
            if(!submitted)
            {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = new TimedItem(requestId, null);

                if(handler != null && !viewReleased)
                {
                    try { handler.sendMessage(message); } catch(Exception ignored) { }
                }
            }
        }
    }

    /**
     * Chooses a view mode for the current folder and switches to it without saving. Nodes that
     * can't switch views, and category nodes, are skipped. The stored type comes from
     * classic_folder_view and is -1 when there is none; a failed lookup, or a missing activity,
     * counts as 1.
     */
    public final void switchToViewMode(String key, boolean needInit)
    {
        FileNode node = currentNode;
        if(node == null)
            return;

        boolean switchable;
        try
        {
            switchable = node.viewSwitchable;
        }
        catch(Exception e)
        {
            return;
        }

        if(!switchable || isCategoryNode())
            return;

        String name = getNodeName(currentNode);
        FragmentActivity activity = null;

        try { activity = getActivity(); } catch(Exception ignored) { }

        int type;
        if(activity != null)
        {
            try
            {
                SQLiteDatabase database = FolderViewStore.getInstance(activity).database;
                type = -1;
                if(database != null)
                    type = ViewDatabaseHelper.queryTypeForPath(database, "classic_folder_view", name, -1);
            }
            catch(Exception e)
            {
                type = 1;
            }
        }
        else
            type = 1;

        SearchToolBar bar = toolBar;
        ViewMode mode = ViewMode.GRID;
        ViewMode preferred;

        if(bar != null)
        {
            try
            {
                preferred = bar.getViewType(key);
            }
            catch(Exception e)
            {
                preferred = mode;
            }
        }
        else
            preferred = mode;

        // a stored folder type wins over the toolbar preference
        if(type != 1)
        {
            // Example: a stored 3 gives SIMPLE_LIST, a stored 1 keeps GRID, and -1 takes the
            // toolbar's preference for the key.
            if(type == 2)
                mode = ViewMode.LIST;
            else if(type == 3)
                mode = ViewMode.SIMPLE_LIST;
            else if(type == 4)
                mode = ViewMode.DOUBLE_LINE;
            else
                mode = preferred;
        }

        int ordinal = mode.ordinal();
        if(ordinal == 0)
            switchToList(needInit, false);
        else if(ordinal == 1)
            switchToGrid(needInit, false);
        else if(ordinal == 2)
            switchToSimpleList(needInit, false);
        else if(ordinal == 3)
            switchToDoubleLine(needInit, false);
    }

    /**
     * Only a grid page has an empty view. Example: an empty list, or a single PlaceholderItem,
     * shows it with content_loading while refreshing and no_file otherwise. Any real item, or a
     * null list, hides it.
     */
    public final void updateEmptyState(List itemList)
    {
        FileContentFragment page = currentPage;
        if(!(page instanceof GridPageFragment)) return;

        SelectionState state = selectionState;
        boolean isRefreshing = state != null && state.refreshing;

        if(itemList != null)
        {
            if(itemList.size() != 0 && (itemList.size() != 1 || !(itemList.get(0) instanceof PlaceholderItem)))
            {
                if(itemList.size() > 0)
                {
                    View emptyView = ((GridPageFragment) currentPage).emptyView;
                    if(emptyView != null)
                    {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }
            else
            {
                GridPageFragment gridFragment = (GridPageFragment) currentPage;
                TextView emptyView = gridFragment.emptyView;
                if(emptyView != null)
                {
                    if(isRefreshing)
                        emptyView.setText(R.string.content_loading);
                    else
                        emptyView.setText(R.string.no_file);

                    gridFragment.emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
        else
        {
            View emptyView = ((GridPageFragment) page).emptyView;
            if(emptyView != null)
            {
                emptyView.setVisibility(View.GONE);
            }
        }
    }
}
