/*
 * Shows the navigation drawer as a ListView driven by a NavigationAdapter and sends chosen entries
 * to the host's FileBrowser. onAttach takes that browser from a HostActivity, and onCreateView
 * inflates the list, builds the adapters in primary or non-primary mode and attaches the primary
 * one. onDestroyView, onDestroy and onDetach release the adapters, clear the handler and drop
 * references. The remaining methods answer user and network events through the NavigationManager
 * in fileManager: selecting a network path, adding a node to the collection, showing the network
 * dialog and opening a connected SMB server. Most steps catch and ignore exceptions, so a failing
 * step is skipped rather than propagated.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.manager.NavigationManager;
import com.jalsabex.filemanager.views.PCustomListView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class NavigationFragment extends Fragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, NetworkListener {

    /**
     * Set in onAttach and cleared in onDetach; the view and dialog code needs it, and
     * addToCollection needs it only to show errors.
     */
    public Activity hostActivity;
    /**
     * Created with the fragment, then shut down and nulled in onDestroy.
     */
    public KeyedTaskRunner subscriptions;
    /**
     * Bound to the main looper; onDestroyView, onDestroy and onDetach each remove all its pending
     * messages, so none run after teardown.
     */
    public final DialogMessageHandler handler = new DialogMessageHandler(this, Looper.getMainLooper());
    /**
     * After onCreateView, primaryAdapter is the same object as secondaryAdapter; most methods work
     * only through primaryAdapter and return early while it is null.
     */
    public NavigationAdapter primaryAdapter, secondaryAdapter;
    /**
     * navMode 2 makes onGroupClick consume group clicks; the default of 1 lets the list handle
     * them.
     */
    public NavigationListAdapter tertiaryAdapter; public int navMode = 1;
    /**
     * rootListener and pathListener hold the same browser when set, both taken from the host in
     * onAttach.
     */
    public ListView listView; public FileBrowser rootListener; public FileBrowser pathListener;

    /**
     * The shared NavigationManager; selectPath replaces it after clearing the static instance.
     */
    public NavigationManager fileManager = NavigationManager.getInstance();
    /**
     * Passed unchanged to both adapter constructors.
     */
    public FileListFragment navSettings;

    public NavigationFragment() { this.subscriptions = new KeyedTaskRunner(); }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            this.hostActivity = activity;
            if (activity instanceof HostActivity) {
                // Only a HostActivity whose browser is non-null fills both listeners, and both get
                // that same browser.
                final FileBrowser browser = ((HostActivity) activity).browser;
                if (browser != null) {
                    this.rootListener = browser;
                    try {
                        this.pathListener = ((HostActivity) activity).browser;
                    } catch (ClassCastException ignored) {
                        throw new ClassCastException(activity.toString() + " must implement PathChangeListener");
                    }
                    // The dimension and orientation lookups are read and discarded; any failure is
                    // ignored, so attach finishes with the listeners already set.
                    try {
                        activity.getResources().getDimensionPixelSize(R.dimen.navigation_child_text_size);
                        this.hostActivity.getResources().getDimensionPixelSize(R.dimen.navigation_min_padding_left);
                        this.hostActivity.getResources().getDimensionPixelSize(R.dimen.navigation_group_padding_left);
                        this.hostActivity.getResources().getDimensionPixelSize(R.dimen.navigation_child_padding_left);
                        final int orientation = getResources().getConfiguration().orientation;
                    } catch (Exception ignored2) {}
                    return;
                }
            }
            // Reached for a non-host activity or a host without a browser. With both listeners
            // null, onProgress, onConnectResult and openNavItem open nothing.
            this.pathListener = (this.rootListener = null);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Returns no view when there is no host or inflater, when inflation fails, or when the
        // root view is not a ListView.
        if (inflater != null && this.hostActivity != null) {
            final View view;
            try {
                view = inflater.inflate(R.layout.navigation_v2, container, false);
            } catch (Exception ignored) { return null; }
            if (view instanceof ListView) {
                this.listView = (ListView) view;
                boolean isPrimaryModule = true;
                try {
                    final Activity host = this.hostActivity;
                    if (host instanceof HostActivity) {
                        final HostActivity hostActivity = (HostActivity) host;
                        final FileBrowser browser = hostActivity.browser;
                        if (browser != null) {
                            // Adapters are built in primary mode unless the browser's pickMode
                            // is nonzero. Any failure reading it keeps primary mode.
                            isPrimaryModule = browser.pickMode == 0;
                        }
                    }
                } catch (Exception ignored2) {}
                // If either adapter fails to build, both are released and the list is returned
                // without an adapter.
                try {
                    this.secondaryAdapter = new NavigationAdapter(this.hostActivity, this.listView, this, this.navSettings, isPrimaryModule);
                    this.tertiaryAdapter = new NavigationListAdapter(this.hostActivity, this.listView, this, this.navSettings, isPrimaryModule);
                } catch (Exception ignored3) { releaseAdapters(); return this.listView; }
                // primaryAdapter aliases secondaryAdapter rather than holding a third instance;
                // releaseAdapters relies on this to release it only once.
                this.primaryAdapter = this.secondaryAdapter;
                // Hands over the new adapter's selectedItem; when it is null, attachAdapter falls
                // back to the saved path. A failure still returns the list.
                try { attachAdapter(this.primaryAdapter != null ? this.primaryAdapter.selectedItem : null); }
                catch (Exception ignored4) { return this.listView; }
                return this.listView;
            }
        }
        return null;
    }

    @Override
    public final void onDestroyView() {
        // Adapters are released first. Then every listener attachAdapter set, plus the scroll
        // listener and the custom list's master, is cleared, so the old list no longer points at
        // the adapter.
        releaseAdapters();
        this.handler.removeCallbacksAndMessages(null);
        if (this.listView != null) {
            this.listView.setAdapter(null);
            this.listView.setOnItemClickListener(null);
            this.listView.setOnItemLongClickListener(null);
            this.listView.setOnItemSelectedListener(null);
            this.listView.setOnFocusChangeListener(null);
            this.listView.setOnScrollListener(null);
            final ListView listView = this.listView;
            if (listView instanceof PCustomListView) {
                final PCustomListView customListView = (PCustomListView) listView;
                customListView.setMaster(null);
            }
        }
        this.listView = null;
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        releaseAdapters();
        this.handler.removeCallbacksAndMessages(null);
        // Nulling subscriptions makes a repeated onDestroy skip the shutdown.
        if (this.subscriptions != null) { this.subscriptions.shutdown(); this.subscriptions = null; }
        // AppContextHolder.cachedItems is shared through the class, so every other reader sees null
        // after this.
        if (AppContextHolder.cachedItems != null) { AppContextHolder.cachedItems.clear(); AppContextHolder.cachedItems = null; }
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        this.handler.removeCallbacksAndMessages(null);
        // Drops every reference to the host and its browser, so the fragment keeps nothing from
        // the detached activity.
        this.hostActivity = null; this.rootListener = null; this.pathListener = null;
        super.onDetach();
    }

    /**
     * Returning false leaves child clicks to the list's default handling.
     */
    @Override
    public final boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, final int childPosition, final long id) { return false; }

    @Override
    public final boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) { return this.navMode == 2; }

    @Override
    public void onProgress(final String externalPath) {
        // Needs a pathListener, a non-empty path and a current node that is an SmbFileNode;
        // otherwise nothing happens.
        if (this.pathListener != null && !TextUtils.isEmpty(externalPath)) {
            final FileNode currentNode = this.pathListener.currentNode;
            if (currentNode instanceof SmbFileNode) {
                final String current = currentNode.path;
                String currentPath = null, targetPath = null;
                // Each path is compared as its parsed SMB url with the trailing separator removed.
                // A path that is empty, is not an SMB path or has an empty url leaves its value
                // null.
                if (!TextUtils.isEmpty(current) && FileUtils.isSmbPath(current)) {
                    final SmbUrl smbUrl = SmbUrl.parse(current);
                    final String url = (String) smbUrl.url;
                    if (!TextUtils.isEmpty(url)) currentPath = FileUtils.removeTrailingSeparator(url);
                }
                if (!TextUtils.isEmpty(externalPath) && FileUtils.isSmbPath(externalPath)) {
                    final SmbUrl smbUrl = SmbUrl.parse(externalPath);
                    final String url = (String) smbUrl.url;
                    if (!TextUtils.isEmpty(url)) targetPath = FileUtils.removeTrailingSeparator(url);
                }
                // The browser goes back to previousNode only when the current node and the
                // reported path reduce to the same non-empty url; with no previous node, nothing
                // is opened.
                if (!TextUtils.isEmpty(currentPath) && TextUtils.equals(currentPath, targetPath)) {
                    final FileNode previous = this.pathListener.previousNode;
                    if (previous != null) {
                        String cachedPath = null, resolvedTarget = null;
                        final String resolved = previous.resolveCanonicalPath();
                        final String targetUrl = currentNode.path;
                        if (!TextUtils.isEmpty(resolved) && FileUtils.isSmbPath(resolved)) {
                            final SmbUrl smbUrl = SmbUrl.parse(resolved);
                            final String url = (String) smbUrl.url;
                            if (!TextUtils.isEmpty(url)) cachedPath = FileUtils.removeTrailingSeparator(url);
                        }
                        if (!TextUtils.isEmpty(targetUrl) && FileUtils.isSmbPath(targetUrl)) {
                            final SmbUrl smbUrl = SmbUrl.parse(targetUrl);
                            final String url = (String) smbUrl.url;
                            if (!TextUtils.isEmpty(url)) resolvedTarget = FileUtils.removeTrailingSeparator(url);
                        }
                        // If previousNode reduces to the same url as the current node, opening it
                        // would return to the same location, so it is skipped; a failure to open
                        // is ignored.
                        if (!TextUtils.isEmpty(cachedPath) && TextUtils.equals(cachedPath, resolvedTarget)) return;
                        try { this.pathListener.openNode(previous, false); }
                        catch (Exception ignored) {}
                    }
                }
            }
        }
    }

    public final void selectPath(final String searchPath) {
        // An empty path or a missing adapter does nothing.
        if (!TextUtils.isEmpty(searchPath) && this.primaryAdapter != null) {
            // The static instance is cleared and fetched again, and the adapter rebuilds from that
            // manager before the network section is searched.
            NavigationManager.instance = null;
            this.fileManager = NavigationManager.getInstance();
            this.primaryAdapter.rebuildItems();
            final int networkSection = this.fileManager.getNetworkIndex();
            final NavigationManager nm = this.fileManager;
            final List<SideNavItem> networkItems = nm.itemsBySection.get(nm.networkLabel);
            if (networkItems != null) {
                // Selects and opens the first network item whose path matches searchPath, at child
                // position i, with trailing separators removed from both paths. Its group is
                // expanded first if it has children and is collapsed. With no match, nothing is
                // selected.
                for (int i = 0; i < networkItems.size(); i++) {
                    final SideNavItem navItem = networkItems.get(i);
                    if (navItem != null) {
                        final String path = navItem.path;
                        final String normalizedSearch = FileUtils.removeTrailingSeparator(searchPath);
                        final String normalizedNav = FileUtils.removeTrailingSeparator(path);
                        if (!TextUtils.isEmpty(normalizedSearch) && TextUtils.equals(normalizedSearch, normalizedNav)) {
                            final SelectionCallback group = this.primaryAdapter.findGroupByIndex(networkSection);
                            if (group != null && group.hasChildren && !group.expanded) this.primaryAdapter.expandIfCollapsed(group);
                            this.primaryAdapter.selectAndOpen(this.primaryAdapter.findItemAt(networkSection, i));
                            return;
                        }
                    }
                }
            }
        }
    }

    public final void addToCollection(final FileNode fileNode) {
        if (fileNode != null) {
            try {
                // Every failure inside, including the AccessException messages below, is caught at
                // the end and shown as an error dialog when a host is attached. With no manager or
                // no sections, the node is ignored.
                if (this.fileManager == null || this.fileManager.itemsBySection == null) return;
                // Virtual root items are rejected before any path lookup.
                if (fileNode instanceof VirtualRootItem) { final String msg = ResourceHelper.getStringRes(R.string.error_can_not_add_search_res_to_nav); throw new AccessException(msg); }
                String path = null;
                try { path = fileNode.canonicalPath; } catch (Exception ignored2) {}
                // The path comes from canonicalPath, then from resolveCanonicalPath; an exception
                // from either counts as no path, and an empty result ends in an access error.
                if (TextUtils.isEmpty(path)) { try { path = fileNode.resolveCanonicalPath(); } catch (Exception ignored) { path = null; } }
                if (TextUtils.isEmpty(path)) { final String msg = ResourceHelper.getStringRes(R.string.error_access_fail); throw new AccessException(msg); }
                String title = null;
                // The title falls back from the node's name to the path's file name and then to
                // the whole path, which is non-empty by now, so the title is never empty.
                try { title = fileNode.getName2(); if (TextUtils.isEmpty(title)) throw new Exception(); } catch (Exception ignored3) { title = FileUtils.getFileName(path); if (TextUtils.isEmpty(title)) title = path; }
                final SideNavItem navItem = new SideNavItem(path, title, true);
                // containsItem checks for duplicates across all sections, so an item already
                // present in any section is refused.
                if (containsItem(navItem)) { final String msg = ResourceHelper.getStringRes(R.string.error_collection_item_exist_in_nav); throw new AccessException(msg); }
                this.fileManager.addToCollection(navItem);
                final String colLabel = this.fileManager.collectionLabel;
                final List<String> labels = Arrays.asList(this.fileManager.sectionLabels);
                final int colIdx = labels.indexOf(colLabel);
                final NavigationManager nm = this.fileManager;
                final List<SideNavItem> colItems = nm.itemsBySection.get(nm.collectionLabel);
                // Reports the collection section's index and the new item's position. For example,
                // a collection holding 3 items before the add reports position 3, and a missing
                // collection list reports -1.
                ViewDialogUtils.reportEvent(1, colIdx, colItems == null ? -1 : colItems.size() - 1, null);
            } catch (Exception e) { if (this.hostActivity != null) { final ErrorWithHint error = ErrorWithHint.create(this.hostActivity.getString(R.string.error_collection_add), e); ViewDialogUtils.showErrorDialog(this.hostActivity, error); } }
        }
    }

    public final void showNetworkDialog() {
        // Without a host, nothing is shown. A failed Wi-Fi check counts as not connected and shows
        // the no-Wi-Fi error instead of the dialog.
        final Activity host = this.hostActivity;
        if (host != null) {
            boolean wifiConnected = false;
            try { wifiConnected = NetworkMonitor.isWifiConnected(host); } catch (Exception ignored) {}
            try {
                if (!wifiConnected) { final ErrorWithHint error = new ErrorWithHint(this.hostActivity.getString(R.string.error_no_wifi_connected), 3, this.hostActivity.getString(R.string.error_connect_fail)); ViewDialogUtils.showErrorDialog(this.hostActivity, error); return; }
                final NetworkProtocolDialog dialog = new NetworkProtocolDialog(this.hostActivity, this);
                final Dialog builderHolder = (AlertDialogWrapper) dialog.source;
                if (builderHolder != null) {
                    try {
                        // The dialog is sized only after it is shown; if showing or sizing throws,
                        // the dialog is released.
                        builderHolder.show();
                        final AlertDialogWrapper wrapper = (AlertDialogWrapper) dialog.source;
                        ViewDialogUtils.sizeDialogAfterLayout(wrapper, R.dimen.dialog_max_width);
                    } catch (Exception ignored) { dialog.release(); }
                }
            } catch (Exception ignored) {}
        }
    }

    @Override
    public final void onConnectResult(final SmbFileNode fileNode, final boolean addToServers, final String uri) {
        // A null node does nothing. Without addToServers, the node opens directly. With it, the
        // node opens only after the server is stored and its entry is found and selected in the
        // rebuilt list.
        if (fileNode != null) {
            if (addToServers) {
                SelectionCallback item = null;
                if (this.primaryAdapter != null && this.hostActivity != null) {
                    Point index = null;
                    boolean located = true;
                    try {
                        index = SmbServerStore.addServer(this.hostActivity, fileNode);
                    } catch (Exception ignored) { located = false; }
                    // The Point from addServer is used with x as the section index and y as the
                    // position in it. For example, (2, 0) rebuilds the list, expands group 2 if
                    // collapsed and selects its first item. A failed store or a negative x selects
                    // and opens nothing.
                    if (located && index.x >= 0) {
                        this.primaryAdapter.rebuildItems();
                        final SelectionCallback group = this.primaryAdapter.findGroupByIndex(index.x);
                        if (group != null && group.hasChildren && !group.expanded) this.primaryAdapter.expandIfCollapsed(group);
                        item = this.primaryAdapter.findItemAt(index.x, index.y);
                        if (item != null) this.primaryAdapter.selectItem(item);
                    }
                }
                if (item != null) {
                    if (this.pathListener != null) { try { this.pathListener.openNode(fileNode, true); } catch (Exception ignored2) {} }
                }
            } else if (this.pathListener != null) {
                try { this.pathListener.openNode(fileNode, true); } catch (Exception ignored3) {}
            }
        }
    }

    public final void selectItemAt(final Point position) {
        // A non-negative x selects the item at (x, y); a negative x falls back to the last item,
        // building one if needed.
        if (this.primaryAdapter != null) {
            if (position.x >= 0) {
                final SelectionCallback item = this.primaryAdapter.findItemAt(position.x, position.y);
                final NavigationAdapter primaryAdapter = this.primaryAdapter;
                if (primaryAdapter != null) primaryAdapter.selectItem(item);
            } else {
                SelectionCallback item = this.primaryAdapter.lastItem;
                // With no last item, a three-level path is built: the Local group at level 0, the
                // first local item at level 1, and a filesystem-root entry at level 2 that takes
                // the name and path of a locked root node. It is stored as lastItem, so later
                // calls reuse it. An empty local list leaves no item.
                if (item == null && this.primaryAdapter.context != null) {
                    final NavigationManager nm = NavigationManager.getInstance();
                    final List<SideNavItem> localItems = nm.getItems(nm.localLabel);
                    final SideNavItem rootItem = localItems.isEmpty() ? null : localItems.get(0);
                    if (rootItem != null) {
                        final SelectionCallback rootCb = new SelectionCallback(null, this.primaryAdapter.context.getString(R.string.local), "", 0, true, true);
                        rootCb.rootLabel = NavigationManager.getInstance().localLabel;
                        final SelectionCallback localNode = new SelectionCallback(rootCb, rootItem.title, rootItem.path, 1, true, false);
                        localNode.item = rootItem;
                        final FileNode rootNode = new LocalFileNode(new File("/"));
                        rootNode.name = ResourceHelper.getStringRes(R.string.android_system);
                        rootNode.iconRes = ResourceHelper.getDrawableId(FileTypes.getIconName("harddisk"));
                        rootNode.typeName = ResourceHelper.getStringRes(R.string.disk);
                        rootNode.locked = true;
                        rootNode.visibleInList = false;
                        rootNode.checkable = false;
                        rootNode.enabledInMenu = false;
                        rootNode.canDelete = false;
                        rootNode.setPathList(null);
                        item = (this.primaryAdapter.lastItem = new SelectionCallback(localNode, rootNode.name, rootNode.path, 2, true, false));
                    } else { item = null; }
                }
                final NavigationAdapter primaryAdapter = this.primaryAdapter;
                // The fallback item is applied only while the adapter is attached with items and a
                // list. It becomes the selection and its path is saved; the list moves to it only
                // if it appears among the items.
                if (primaryAdapter != null && !primaryAdapter.isDetached() && this.primaryAdapter.items != null && this.primaryAdapter.listView != null) {
                    if (item != null) {
                        final NavigationAdapter primaryAdapter2 = this.primaryAdapter;
                        primaryAdapter2.selectedItem = item;
                        item.getNode();
                        primaryAdapter2.saveSelectedPath(item);
                        final int index = this.primaryAdapter.items.indexOf(item);
                        if (index >= 0) this.primaryAdapter.selectPosition(index);
                    }
                }
            }
        }
    }

    public final void releaseAdapters() {
        // Each release failure is ignored, and the fields are cleared regardless. tertiaryAdapter
        // is skipped when it is the same object as secondaryAdapter, and primaryAdapter is not
        // released on its own because it aliases secondaryAdapter. A second call finds everything
        // null and does nothing.
        if (this.secondaryAdapter != null) { try { this.secondaryAdapter.release(); } catch (Exception ignored) {} }
        if (this.tertiaryAdapter != null && this.tertiaryAdapter != this.secondaryAdapter) { try { this.tertiaryAdapter.release(); } catch (Exception ignored) {} }
        this.primaryAdapter = (this.secondaryAdapter = null);
        this.tertiaryAdapter = null;
    }

    public final void attachAdapter(final SelectionCallback selectedItem) {
        if (this.primaryAdapter != null && this.listView != null) {
            try {
                // Items are rebuilt before the adapter is set, and the adapter becomes the list's
                // click, long-click, selection and focus listener; any failure here skips
                // selection.
                this.primaryAdapter.rebuildItems();
                this.listView.setAdapter(this.primaryAdapter);
                this.listView.setOnItemClickListener(this.primaryAdapter);
                this.listView.setOnItemLongClickListener(this.primaryAdapter);
                this.listView.setOnItemSelectedListener(this.primaryAdapter);
                this.listView.setOnFocusChangeListener(this.primaryAdapter);
                final ListView listView = this.listView;
                if (listView instanceof PCustomListView) {
                    final PCustomListView customListView = (PCustomListView) listView;
                    customListView.setMaster(this.primaryAdapter);
                }
            } catch (Exception ignored) { return; }
            try {
                // Selection order is the given item, else the saved path, else selectItem(null)
                // when nothing could be restored.
                if (selectedItem != null) this.primaryAdapter.selectItem(selectedItem);
                else { final boolean restored = this.primaryAdapter.restoreSelectedPath(); if (!restored) this.primaryAdapter.selectItem(null); }
            } catch (Exception ignored2) {}
        }
    }

    public final boolean containsItem(final SideNavItem navigationItem) {
        final String path = navigationItem.path;
        if (path != null && this.fileManager != null && this.fileManager.itemsBySection != null) {
            if (path.equalsIgnoreCase("smb:////")) return true;
            for (final List<SideNavItem> items : this.fileManager.itemsBySection.values()) {
                if (items != null && items.contains(navigationItem)) return true;
            }
        }
        return false;
    }

    public final void openNavItem(final SelectionCallback adapterItem) {
        // Nothing opens without a listener, an item and that item's node.
        final FileNode fileNode = (adapterItem == null) ? null : adapterItem.getNode();
        if (this.pathListener != null && adapterItem != null && fileNode != null) {
            // Cancels the root browser's current task before opening; a level-1 item first has its
            // node renamed to the navigation label.
            if (this.rootListener != null) { try { if (this.rootListener.taskRunner != null) this.rootListener.taskRunner.cancelCurrent(); } catch (Exception ignored) {} }
            if (adapterItem.level == 1) fileNode.name = adapterItem.label;
            try { this.pathListener.openNode(fileNode, true); } catch (Exception ignored2) {}
        }
    }
}
