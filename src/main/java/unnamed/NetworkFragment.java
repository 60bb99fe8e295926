/*
 * Builds the SMB network screen: a single-column list of servers with swipe-to-refresh and, when
 * AppUtils.isTvDevice reports true, a side panel describing the first server in the list.
 * loadItems gathers server nodes from the activity's file-list model, from SmbServerFinder's
 * discovered hosts, from saved network entries and from recent entries. collectUnique deduplicates
 * them against one shared key map and loadItems groups them under header items. refreshList
 * reloads that list, pushes a copy to the adapter through setAdapterItems, then refreshes the info
 * panel and the toolbar focus ids. onCreateView wires views and listeners, onDestroyView releases
 * them, and onDetach drops the context references taken in onAttach.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.phone.rx.RxBus;
import com.jalsabex.phone.views.PhoneToolBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Controller fragment for SMB network screen.
 */
public class NetworkFragment extends Fragment
        implements RefreshListener, ActionListener {

    /**
     * One state object per padded view (root, list, info panel), each passed to
     * AddressUtils.applyInsetPadding with its view and reset in onDestroyView after the views are
     * dropped.
     */
    public final DecodeState2 framePool = new DecodeState2();

    public final DecodeState2 recyclerPool = new DecodeState2();

    public final DecodeState2 scrollPool = new DecodeState2();

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public FrameLayout rootLayout;
    public ItemAdapter2 adapter;
    public GridLayoutManager layoutManager;

    public Context context;
    /**
     * Rebuilt by every loadItems call; holds header items followed by their entries, in display
     * order.
     */
    public ArrayList items;

    public ListSelectionController source;
    public MainViewModel browseCallback;
    public SearchHost actionHandler;
    public PhoneToolBar toolBar;
    /**
     * Set from AppUtils.isTvDevice in onCreateView; it gates the info panel, updateInfoPanel and
     * requestContentFocus.
     */
    public boolean isTablet;

    public ScrollView infoPanel;
    public TextView titleView;
    public TextView emptyView;
    public LinearLayout infoRows;

    /**
     * Stored clamped to zero or more, so applyInsets can record them before the fragment is added.
     */
    public int insetLeft;
    public int insetTop;
    public int insetBottom;

    @Override
    public final void onAttach(Context ctx) {
        super.onAttach(ctx);
        this.context = ctx;
        // Only a MainActivity host supplies the file-list model and browser; otherwise both stay
        // null, loadItems gets no model servers and refresh does nothing.
        if (ctx instanceof MainActivity) {
            try {
                this.source = ((MainActivity) ctx).fileListModel;
                this.browseCallback = ((MainActivity) ctx).browser;
            } catch (Exception error) {
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.phone_smb_layout, container, false);

        // Each required view is looked up in turn; the id of the first missing one is reported.
        int missingId = R.id.refresh_container;
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) BindingUtils.findChildViewById(root, R.id.refresh_container);
        if (refresh != null) {
            missingId = R.id.smb_container;
            RecyclerView list = (RecyclerView) BindingUtils.findChildViewById(root, R.id.smb_container);
            if (list != null) {
                missingId = R.id.smb_info_empty;
                TextView empty = (TextView) BindingUtils.findChildViewById(root, R.id.smb_info_empty);
                if (empty != null) {
                    missingId = R.id.smb_info_panel;
                    ScrollView panel = (ScrollView) BindingUtils.findChildViewById(root, R.id.smb_info_panel);
                    if (panel != null) {
                        missingId = R.id.smb_info_rows;
                        LinearLayout rows = (LinearLayout) BindingUtils.findChildViewById(root, R.id.smb_info_rows);
                        if (rows != null) {
                            missingId = R.id.smb_info_title;
                            TextView title = (TextView) BindingUtils.findChildViewById(root, R.id.smb_info_title);
                            if (title != null) {
                                this.rootLayout = (FrameLayout) root;
                                this.recyclerView = list;
                                this.refreshLayout = refresh;
                                this.infoPanel = panel;
                                this.titleView = title;
                                this.emptyView = empty;
                                this.infoRows = rows;

                                try {
                                    // A null context counts as not a TV device, so the info panel
                                    // stays hidden.
                                    this.isTablet = this.context != null && AppUtils.isTvDevice(this.context);

                                    if (this.infoPanel != null) {
                                        this.infoPanel.setVisibility(this.isTablet ? View.VISIBLE : View.GONE);
                                    }
                                } catch (Exception error) {
                                }

                                try {
                                    // On failure an empty list is used so that adapter setup and
                                    // findFirstServer still get a non-null list.
                                    loadItems();
                                } catch (Exception error) {
                                    this.items = new ArrayList();
                                }

                                if (this.context != null && this.recyclerView != null) {
                                    try {
                                        adapter = new ItemAdapter2();
                                        adapter.enableSelection = true;
                                        adapter.enableFocus = true;
                                        adapter.enableHeaders = true;
                                        adapter.context = context;
                                        adapter.searchHost = actionHandler;
                                        adapter.viewModel = browseCallback;
                                        adapter.listener = new ItemEventHandler(this);

                                        // One span per row; SpanSizeLookup supplies the
                                        // per-position span sizes.
                                        layoutManager = new GridLayoutManager(context, 1);
                                        layoutManager.setSpanSizeLookup(new SpanSizeLookup(this));
                                        recyclerView.setLayoutManager(layoutManager);
                                        recyclerView.setFocusable(true);
                                        // With FOCUS_AFTER_DESCENDANTS the list itself takes focus
                                        // only when none of its children will, so key focus
                                        // normally lands on an item.
                                        recyclerView.setFocusableInTouchMode(false);
                                        recyclerView.setDescendantFocusability(
                                                android.view.ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                        recyclerView.setOnFocusChangeListener(new FocusChangeListener(2, this));

                                        recyclerView.setAdapter(adapter);

                                        // Must follow the adapter assignment above, because
                                        // setAdapterItems returns at once while this.adapter is
                                        // null.
                                        setAdapterItems(items);
                                        updateFocusIds();
                                    } catch (Exception error) {
                                    }
                                }

                                // With no SmbFileNode in the list, findFirstServer gives null and
                                // the panel shows its placeholder title and empty text.
                                updateInfoPanel(findFirstServer(items));

                                try {
                                    // Bound to the view lifecycle owner rather than the fragment,
                                    // so the subscription ends with this view and a recreated view
                                    // subscribes again.
                                    RxBus.getInstance().subscribeWithLifecycle(
                                            getViewLifecycleOwner(),
                                            FavoritesChangedEvent.class,
                                            new DelegatingHandler(4, this));
                                } catch (Exception error) {
                                }

                                if (this.refreshLayout != null) {
                                    try {
                                        this.refreshLayout.setOnRefreshListener(this);
                                        this.refreshLayout.setRefreshing(false);
                                    } catch (Exception error) {
                                    }
                                }

                                if (this.context instanceof MainActivity) {
                                    MainActivity activity = (MainActivity) this.context;
                                    // Applies the host's current inset values straight away, since
                                    // the views only now exist for applyInsets to pad.
                                    applyInsets(activity.rectLeft, activity.rectTop, activity.rectRight);
                                }

                                return root;
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a required view is missing; missingId holds the id of the first lookup
        // that returned null.
        ErrorUtils.fail("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        return null;
    }

    @Override
    public final void onDestroyView() {
        // The host is unregistered from SmbServerFinder only if it implements ResultListener2.
        if (this.context instanceof ResultListener2) {
            try {
                SmbServerFinder.getInstance().removeListener((ResultListener2) context);
            } catch (Exception error) {
            }
        }

        if (this.refreshLayout != null) {
            try {
                this.refreshLayout.setOnRefreshListener(null);
            } catch (Exception error) {
            }
        }

        if (this.recyclerView != null) {
            try {
                this.recyclerView.setOnFocusChangeListener(null);
            } catch (Exception error) {
            }
        }

        if (this.adapter != null) {
            try {
                // Marked released first, so any later setAdapterItems call returns before touching
                // the adapter's items or rebuilding.
                this.adapter.released = true;
                adapter.context = null;
                adapter.searchHost = null;
                adapter.viewModel = null;
                adapter.listener = null;

                if (this.adapter.items != null) {
                    this.adapter.items.clear();
                    adapter.items = null;
                }
            } catch (Exception error) {
            }
        }

        if (this.recyclerView != null) {
            try {
                // The adapter is detached before super.onDestroyView and before the fields are
                // nulled, so the list no longer refers to the released adapter.
                this.recyclerView.setAdapter(null);
            } catch (Exception error) {
            }
        }

        super.onDestroyView();

        this.recyclerView = null;
        this.refreshLayout = null;
        this.rootLayout = null;
        this.adapter = null;
        this.layoutManager = null;
        this.items = null;

        this.infoPanel = null;
        this.titleView = null;
        this.emptyView = null;
        this.infoRows = null;

        // The pools are reset only after all view references are cleared, because the next
        // onCreateView binds new views.
        this.framePool.reset();
        this.recyclerPool.reset();
        this.scrollPool.reset();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Clears the references set in onAttach plus the toolbar and action handler, which must
        // not outlive the host.
        this.context = null;
        this.source = null;
        this.browseCallback = null;
        this.actionHandler = null;
        this.toolBar = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        requestContentFocus();
    }

    /**
     * Applies display insets supplied by the hosting activity across managed views.
     */
    public final void applyInsets(int insetLeft, int insetTop, int insetBottom) {
        // Negative inputs become 0. The values are stored even before the fragment is added, so
        // they are kept until a later call applies them.
        this.insetLeft = Math.max(0, insetLeft);
        this.insetTop = Math.max(0, insetTop);
        this.insetBottom = Math.max(0, insetBottom);

        if (!isAdded()) {
            return;
        }

        // The root gets left and top padding converted from dp by AddressUtils.dpToPx; the list
        // and the info panel below get only bottom padding, passed as stored.
        AddressUtils.applyInsetPadding(
                rootLayout,
                framePool,
                AddressUtils.dpToPx(getResources(), this.insetLeft),
                AddressUtils.dpToPx(getResources(), this.insetTop),
                0);

        AddressUtils.applyInsetPadding(recyclerView, recyclerPool, 0, 0, this.insetBottom);
        AddressUtils.applyInsetPadding(infoPanel, scrollPool, 0, 0, this.insetBottom);
    }

    @Override
    public final void onActivated() {
        boolean focused = false;

        // Focus is tried on the toolbar's back control; if that fails, a DelayedRunnable is posted
        // to the main looper. Without a toolbar, no focus is attempted at all.
        if (this.toolBar != null) {
            try {
                focused = toolBar.requestBackFocus();
            } catch (Exception error) {
            }

            if (!focused) {
                try {
                    new Handler(Looper.getMainLooper()).post(
                            new DelayedRunnable(8, this));
                } catch (Exception error) {
                }
            }
        }

        // The list is reloaded on every activation, whatever happened with focus.
        refreshList();
    }

    @Override
    public final void refresh() {
        // Swipe-to-refresh asks the browser to reload; without a MainActivity host browseCallback
        // is null and nothing is reloaded.
        if (this.browseCallback != null) {
            try {
                this.browseCallback.reload(null, true);
            } catch (Exception error) {
            }
        }
    }

    @Override
    public final void onTabChanged(int selectedPosition) {
    }

    /**
     * Gives the toolbar the list's view id as the target for second-page content focus; both the
     * toolbar and the list must exist.
     */
    public final void updateFocusIds() {
        if (this.toolBar == null || this.recyclerView == null) {
            return;
        }

        try {
            this.toolBar.setSecondPageContentFocusId(this.recyclerView.getId());
        } catch (Exception error) {
        }
    }

    @Override
    public final void updateContentView() {
        refreshList();
    }

    /**
     * loadItems always runs, so this.items is fresh even with no adapter; the adapter, panel and
     * focus ids are updated only when an adapter exists.
     */
    public final void refreshList() {
        try {
            loadItems();
        } catch (Exception error) {
            this.items = new ArrayList();
        }

        if (this.adapter != null) {
            setAdapterItems(items);
            updateInfoPanel(findFirstServer(items));
            updateFocusIds();

            if (this.recyclerView != null) {
                try {
                    // A refocus is queued only when the list already holds focus, and it is posted
                    // so it runs after the current pass instead of during the rebuild.
                    if (recyclerView.hasFocus()) {
                        this.recyclerView.post(new RequestFocusRunnable(5, this));
                    }
                } catch (Exception error) {
                }
            }
        }
    }

    /**
     * Only SmbFileNode entries are kept, in source order. Duplicates are not removed here;
     * collectUnique does that.
     */
    public static void addServers(ArrayList target, ArrayList source) {
        // Each source entry is cast to FileNode. Example: source [A (SMB), B (not SMB), A] leaves
        // target with A, A.
        if (source.isEmpty()) {
            return;
        }

        int size = source.size();
        for (int index = 0; index < size; index++) {
            FileNode item = (FileNode) source.get(index);
            if (item instanceof SmbFileNode) {
                target.add(item);
            }
        }
    }

    /**
     * Header items and any non-SMB entries are skipped; null input or no SMB entry gives null.
     */
    private static FileNode findFirstServer(ArrayList items) {
        if (items == null) {
            return null;
        }

        int size = items.size();
        for (int index = 0; index < size; index++) {
            Object object = items.get(index);
            if (object instanceof SmbFileNode) {
                return (SmbFileNode) object;
            }
        }

        return null;
    }

    /**
     * uniqueItems is shared across calls, so an entry already claimed by an earlier call is
     * skipped. Flags are set and the map is filled with the item from getResult(), not the passed
     * item. An item that throws, for example because getResult() is not StateHolder, is skipped
     * alone.
     */
    public static ArrayList collectUnique(ArrayList source,
                                          HashMap uniqueItems,
                                          boolean selected,
                                          boolean trackRecentState) {
        ArrayList result = new ArrayList();
        if (source.isEmpty()) {
            return result;
        }

        int size = source.size();

        for (int index = 0; index < size; index++) {
            FileNode item = (FileNode) source.get(index);

            try {
                // Entries that are not StateHolder are skipped before any key is computed.
                if (!(item instanceof StateHolder)) {
                    continue;
                }

                String key = getItemKey(item);
                if (key == null) {
                    continue;
                }

                // The cast of getResult() to StateHolder may throw; the catch below then skips
                // only this entry.
                FileNode originalItem = ((StateHolder) item).getResult();
                StateHolder recentItem = (StateHolder) originalItem;

                // The first call to claim a key wins. loadItems claims favourites, then recents,
                // then discovered servers, so a server that is both saved and discovered, with the
                // same key, is listed once, under favourites, with selected true.
                if (uniqueItems.get(key) != null) {
                    continue;
                }

                // Flags are written even for an entry whose key was first seen in this call, so
                // the same StateHolder object is changed in place for every list that holds it.
                recentItem.setSelected(selected);
                recentItem.setEnabled(trackRecentState);

                uniqueItems.put(key, recentItem);
                result.add(originalItem);
            } catch (Exception error) {
            }
        }

        return result;
    }

    /**
     * SMB entries are keyed by their SMB address. Others are keyed by state name, a colon and the
     * path after removeTrailingSeparator. An empty path or a non-StateHolder item gives null,
     * and collectUnique skips it.
     */
    public static String getItemKey(FileNode item) {
        if (!(item instanceof StateHolder)) {
            return null;
        }

        StateHolder recentItem = (StateHolder) item;
        // SMB entries use getAddressKey alone, which gives null for a path that
        // FileUtils.isSmbPath rejects, so collectUnique skips such entries.
        if (recentItem.getState() == ProviderType.SMB) {
            return getAddressKey(item);
        }

        String path = "";

        try {
            // Any exception while reading the path leaves it empty, which leads to null below.
            path = item != null ? item.getPath() : "";
        } catch (Exception error) {
        }

        if (TextUtils.isEmpty(path)) {
            return null;
        }

        return recentItem.getState().name() + ":" +
                FileUtils.removeTrailingSeparator(path);
    }

    /**
     * Builds a canonical address: the path is normalised, rebuilt as an SMB URL and stripped of
     * its trailing separator. Two spellings of one server therefore share a key. Null for empty or
     * non-SMB paths, or when no URL can be built.
     */
    public static String getAddressKey(FileNode item) {
        String path = "";

        try {
            path = item != null ? item.getPath() : "";
        } catch (Exception error) {
            path = "";
        }

        if (TextUtils.isEmpty(path) || !FileUtils.isSmbPath(path)) {
            return null;
        }

        String normalizedPath = SmbServerStore.normalizeUrl(path);
        String address = SmbServerStore.buildSmbUrl(normalizedPath);

        if (TextUtils.isEmpty(address)) {
            return null;
        }

        return FileUtils.removeTrailingSeparator(address);
    }

    public final void loadItems() {
        // A new list is created on every call, so this.items never holds entries from an earlier
        // load.
        this.items = new ArrayList();

        // Shared by all three collectUnique calls; the order of those calls decides which section
        // keeps a duplicated entry.
        HashMap uniqueItems = new HashMap();
        ArrayList servers = new ArrayList();

        // A null source (no MainActivity host) returns null and the model contributes nothing.
        ArrayList originalItems = getAdapterItemsCopy(source);
        List discovered = null;

        if (originalItems != null) {
            addServers(servers, originalItems);
        }

        try {
            discovered = SmbServerFinder.getInstance().getDiscoveredHosts();
        } catch (Exception error) {
        }

        if (discovered != null) {
            addServers(servers, (ArrayList) discovered);
        }

        // Addresses of the servers currently present from the model or discovery. Recent entries
        // at these addresses are dropped below, so such a host is not shown as recent.
        HashSet visibleAddresses = new HashSet();

        int serverSize = servers.size();

        for (int index = 0; index < serverSize; index++) {
            FileNode server = (FileNode) servers.get(index);
            String address = getAddressKey(server);

            if (!TextUtils.isEmpty(address)) {
                visibleAddresses.add(address);
            }
        }

        // Saved and recent sections need a context; without one only the discovered section is
        // built.
        if (this.context != null) {
            ArrayList savedFiles;

            try {
                savedFiles = Check.listNetworkEntries(this.context);
            } catch (Exception error) {
                savedFiles = new ArrayList();
            }

            // Favourites are claimed first and marked selected, so they win any key they share
            // with recents or discovered servers.
            ArrayList favorites = collectUnique(
                    savedFiles,
                    uniqueItems,
                    true,
                    false);

            ArrayList recent = getRecentServers(context);
            ArrayList recentFiltered = new ArrayList();

            if (!recent.isEmpty()) {
                int size = recent.size();

                for (int index = 0; index < size; index++) {
                    FileNode item = (FileNode) recent.get(index);
                    String address = getAddressKey(item);
                    // A recent entry with no SMB address always passes this filter, since no
                    // visible address can match it.
                    if (TextUtils.isEmpty(address) || !visibleAddresses.contains(address)) {
                        recentFiltered.add(item);
                    }
                }
            }

            // Recents get trackRecentState true, which collectUnique passes to setEnabled;
            // favourites and discovered entries get false.
            ArrayList recentUnique = collectUnique(
                    recentFiltered,
                    uniqueItems,
                    false,
                    true);

            // Display order is recent (header 1), then favourites (header 2), then discovered
            // (header 3), even though favourites claim keys first. An empty section adds no
            // header.
            if (!recentUnique.isEmpty()) {
                items.add(new HeaderItem(1));
                items.addAll(recentUnique);
            }

            if (!favorites.isEmpty()) {
                items.add(new HeaderItem(2));
                items.addAll(favorites);
            }
        }

        // Discovered and model servers come last and keep only keys that no favourite or recent
        // entry has claimed.
        ArrayList discoveredUnique = collectUnique(
                servers,
                uniqueItems,
                false,
                false);

        if (!discoveredUnique.isEmpty()) {
            items.add(new HeaderItem(3));
            items.addAll(discoveredUnique);
        }
    }

    /**
     * Does nothing without an adapter or once onDestroyView has marked it released.
     */
    public final void setAdapterItems(ArrayList items) {
        if (this.adapter == null) {
            return;
        }

        try {
            if (adapter.released) {
                return;
            }

            // The adapter gets its own list instead of sharing this.items, and null entries are
            // left out. If copying throws partway, the entries copied so far are kept and the
            // rebuild still runs.
            adapter.items = new ArrayList();

            if (items != null) {
                try {
                    int size = items.size();

                    for (int index = 0; index < size; index++) {
                        FileNode item = (FileNode) items.get(index);
                        if (item != null) {
                            adapter.items.add(item);
                        }
                    }
                } catch (Exception error) {
                }
            }

            if (!adapter.released) {
                adapter.rebuild();
            }
        } catch (Exception error) {
        }
    }

    public final void updateInfoPanel(FileNode item) {
        try {
            // The panel is filled only on TV devices with every panel view bound; otherwise the
            // call is a no-op.
            if (!this.isTablet || this.context == null || this.infoPanel == null ||
                    this.infoRows == null || this.titleView == null || this.emptyView == null) {
                return;
            }

            // Old rows are removed first, so repeated calls never stack rows.
            infoRows.removeAllViews();

            // This covers null as well, which is what findFirstServer gives for a list with no
            // server.
            if (!(item instanceof SmbFileNode)) {
                titleView.setText(R.string.network_location);
                emptyView.setVisibility(View.VISIBLE);
                return;
            }

            String path = "";

            try {
                path = item.getPath();
            } catch (Exception error) {
                path = "";
            }

            String host = "";
            if (!TextUtils.isEmpty(path)) {
                try {
                    host = SmbServerStore.getHost(path);
                } catch (Exception error) {
                    host = "";
                }
            }

            String serverName = "";
            if (!TextUtils.isEmpty(path)) {
                try {
                    serverName = SmbServerStore.getShare(path);
                } catch (Exception error) {
                    serverName = "";
                }
            }

            String title = null;
            String safeName = "";

            try {
                safeName = item.name;
            } catch (Exception error) {
                safeName = "";
            }

            // The first non-empty candidate becomes the title. Example: empty name, host present,
            // so the title is the host.
            String[] titleCandidates = new String[]{
                    safeName,
                    host,
                    path,
                    getStringSafe(R.string.network_location)
            };

            for (int index = 0; index < titleCandidates.length; index++) {
                String candidate = titleCandidates[index];
                if (!TextUtils.isEmpty(candidate)) {
                    title = candidate;
                    break;
                }
            }

            // Only reached when every candidate, including the network-location string, is empty.
            if (title == null) {
                title = getStringSafe(R.string.unknown);
            }

            this.titleView.setText(title);
            this.emptyView.setVisibility(View.GONE);

            addInfoRow(getStringSafe(R.string.smb_info_server), host);

            // The share row is shown only when a share is found and it differs from the host.
            if (!TextUtils.isEmpty(serverName) && !serverName.equals(host)) {
                addInfoRow(getStringSafe(R.string.smb_info_share), serverName);
            }

            String address = path;

            try {
                // Shows the same normalised SMB URL that getAddressKey builds, without trailing
                // separator removal; on failure the raw path is shown.
                address = SmbServerStore.buildSmbUrl(
                        SmbServerStore.normalizeUrl(path));
            } catch (Exception error) {
                address = path;
            }

            addInfoRow(getStringSafe(R.string.smb_info_address), address);

            String credentialName = null;

            try {
                credentialName = SmbServerStore.getCredentialName(path);
                if (TextUtils.isEmpty(credentialName)) {
                    credentialName = getCredentialLabel(item);
                    if (TextUtils.isEmpty(credentialName)) {
                        credentialName = getStringSafe(R.string.smb_info_guest);
                    }
                }
            } catch (Exception error) {
                credentialName = getStringSafe(R.string.unknown);
            }

            addInfoRow(getStringSafe(R.string.smb_info_credentials), credentialName);
            addInfoRow(getStringSafe(R.string.type), item.typeName);

            boolean readable = false;
            boolean writable = false;

            try {
                readable = item.readable;
            } catch (Exception error) {
                readable = false;
            }

            try {
                writable = item.writable;
            } catch (Exception error) {
                writable = false;
            }

            String rights;

            if (readable && writable) {
                rights = getStringSafe(R.string.smb_info_read_write);
            } else if (readable) {
                rights = getStringSafe(R.string.smb_info_read_only);
            } else if (writable) {
                rights = getStringSafe(R.string.smb_info_write_only);
            } else {
                rights = getStringSafe(R.string.unknown);
            }

            addInfoRow(getStringSafe(R.string.smb_info_access), rights);
            // The protocol row always shows a fixed resource string, not a value read from the
            // node.
            addInfoRow(getStringSafe(R.string.smb_info_protocol),
                    getStringSafe(R.string.smb_info_smb_version));

            long size = 0L;

            try {
                size = item.size;
            } catch (RuntimeException error) {
                size = 0L;
            }

            // Size and modified rows appear only for positive values, so a zero or unknown value
            // adds no row.
            if (size > 0L) {
                addInfoRow(getStringSafe(R.string.size), FileUtils.formatSizeAuto(size));
            }

            long modifiedTime = 0L;

            try {
                modifiedTime = item.modifiedTime;
            } catch (RuntimeException error) {
                modifiedTime = 0L;
            }

            if (modifiedTime > 0L) {
                String modified = null;

                try {
                    SimpleDateFormat format = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm", Locale.getDefault());
                    modified = format.format(new Date(modifiedTime));
                } catch (Exception error) {
                    modified = null;
                }

                addInfoRow(getStringSafe(R.string.smb_info_modified), modified);
            }
        } catch (Exception error) {
        }
    }

    /**
     * Only children currently laid out are checked, so an item scrolled out of view can't receive
     * focus here.
     */
    public final void focusFirstChild() {
        try {
            if (this.recyclerView == null) {
                return;
            }

            int childCount = recyclerView.getChildCount();

            for (int index = 0; index < childCount; index++) {
                View child = recyclerView.getChildAt(index);
                if (child != null && child.getVisibility() == View.VISIBLE &&
                        child.isFocusable()) {
                    child.requestFocus();
                    return;
                }
            }
        } catch (Exception error) {
        }
    }

    public final boolean requestContentFocus() {

        // Focus is managed only on TV devices with a bound root; otherwise false is returned.
        if (!isTablet || rootLayout == null) {
            return false;
        }

        View currentFocusedView = getActivity() != null ?
                getActivity().getCurrentFocus() : null;

        // If focus is already inside this screen or the toolbar, nothing is moved and the call
        // reports success.
        if (ViewDialogUtils.isViewReachable(this.rootLayout, currentFocusedView) ||
                ViewDialogUtils.isViewReachable(this.toolBar, currentFocusedView)) {
            return true;
        }

        // The toolbar's back control is preferred; the list is only the fallback.
        if (this.toolBar != null && this.toolBar.requestBackFocus()) {
            return true;
        }

        if (this.recyclerView == null) {
            return false;
        }

        this.recyclerView.setFocusable(true);
        return this.recyclerView.requestFocus();
    }

    /**
     * Result is truncated toward zero: 5 dp at density 1.5 is 7.5, returned as 7. Any exception
     * returns dp unchanged.
     */
    public final int dpToPx(int dp) {
        try {
            Context context = this.context;
            // The attached context's metrics are preferred; the fragment's own resources are used
            // when no context is held.
            DisplayMetrics metrics = context == null ?
                    getResources().getDisplayMetrics() :
                    context.getResources().getDisplayMetrics();
            return (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    dp,
                    metrics);
        } catch (Exception error) {
            return dp;
        }
    }

    /**
     * Does nothing without a context or a bound rows container, so calls made after onDestroyView
     * or onDetach add no rows.
     */
    public final void addInfoRow(String label, String value) {
        if (this.context == null || this.infoRows == null) {
            return;
        }

        try {
            LinearLayout row = new LinearLayout(this.context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, dpToPx(5), 0, dpToPx(5));

            // Each row fills the width and sits 6 dp above the next one.
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            rowParams.bottomMargin = dpToPx(6);
            row.setLayoutParams(rowParams);

            TextView keyView = new TextView(this.context);
            keyView.setText(label);
            keyView.setTextColor(Color.parseColor("#94A3B8"));
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            keyView.setGravity(Gravity.TOP);
            // The label has a fixed 118 dp width, so values line up in one column.
            keyView.setLayoutParams(new LinearLayout.LayoutParams(
                    dpToPx(118),
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            TextView valueView = new TextView(this.context);
            // An empty or null value shows the unknown label rather than a blank cell.
            valueView.setText(TextUtils.isEmpty(value) ?
                    getStringSafe(R.string.unknown) : value);
            valueView.setTextColor(Color.parseColor("#E7EEF6"));
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            valueView.setGravity(Gravity.TOP);
            valueView.setMaxLines(3);
            valueView.setEllipsize(TextUtils.TruncateAt.END);
            // Zero width with weight 1 gives the value all the width left after the label; long
            // values stop at three lines with an end ellipsis.
            valueView.setLayoutParams(new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f));

            row.addView(keyView);
            row.addView(valueView);
            this.infoRows.addView(row);
        } catch (Exception error) {
        }
    }

    public static String getCredentialLabel(FileNode item) {
        try {
            if (!(item instanceof SmbFileNode)) {
                return null;
            }

            SmbCredentials credentials = ((SmbFileNode) item).getCredentialsOrDefault();
            String domain = credentials.domain;
            String username = credentials.username;

            // Anonymous credentials or an empty username give null, so updateInfoPanel falls
            // through to the guest label.
            if (credentials.isAnonymous() || TextUtils.isEmpty(username)) {
                return null;
            }

            if (TextUtils.isEmpty(domain)) {
                return username;
            }

            // Example: domain "D" and username "U" give "D\U"; with no domain only "U" is
            // returned.
            return domain + "\\" + username;
        } catch (Exception error) {
            return null;
        }
    }

    /**
     * Null source gives null, a null item list gives an empty copy, and a failure also gives an
     * empty copy.
     */
    private ArrayList getAdapterItemsCopy(ListSelectionController source) {
        if (source == null) {
            return null;
        }

        try {
            List list = source.items;
            if (list == null) {
                return new ArrayList();
            }

            // The snapshot is taken while holding the list's own monitor, so writers that
            // synchronize on the same list can't change it mid-copy.
            synchronized (list) {
                return new ArrayList(list);
            }
        } catch (Exception error) {
            return new ArrayList();
        }
    }

    /**
     * Gives an empty list for a null context or a failed lookup, so loadItems can always iterate
     * the result.
     */
    private ArrayList getRecentServers(Context ctx) {
        if (ctx == null) {
            return new ArrayList();
        }

        try {
            return CloudSourceManager.getInstance(ctx).getRecentFiles();
        } catch (Exception error) {
            return new ArrayList();
        }
    }

    public final String getStringSafe(int resId) {
        try {
            if (this.context == null) {
                // Without a held context the fragment's getString is used, which throws when the
                // fragment is not attached; the catch then falls back to ResourceHelper.
                return getString(resId);
            }

            return this.context.getString(resId);
        } catch (Exception error) {
            return ResourceHelper.getStringRes(resId);
        }
    }
}
