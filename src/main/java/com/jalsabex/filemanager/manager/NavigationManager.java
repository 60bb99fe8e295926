/*
 * Builds and keeps the side navigation lists, grouped under three localized section labels:
 * collection, local and network. The constructor fills each section from its own source.
 * Collection gets the default storage entries, filtered by the persisted removed keys and renamed
 * by the persisted aliases, followed by the favorites. Local gets the thumbnail loader's store.
 * Network gets SMB servers, WebDAV and cloud connections. getInstance keeps one instance per
 * language and country and rebuilds it when the locale changes. The add, remove, rename and
 * refresh methods then change the section lists in place, persisting through the matching store
 * where they persist at all.
 */
package com.jalsabex.filemanager.manager;

import android.graphics.Point;
import android.text.TextUtils;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.AppContextHolder;
import unnamed.AppServices;
import unnamed.CloudConnection;
import unnamed.CloudConnectionRepository;
import unnamed.CloudFileNode;
import unnamed.ConnectionConfig;
import unnamed.DefaultDataManager;
import unnamed.NameUtils;
import unnamed.ObjectUtils;
import unnamed.JsonUtil;
import unnamed.ResourceHelper;
import unnamed.SideNavItem;
import unnamed.SmbServerStore;
import unnamed.StorageUtils;
import unnamed.ThumbnailLoader2;
import unnamed.ViewDialogUtils;
import unnamed.WebDavNode;
import unnamed.WebDavRepository;

/**
 * @file: NavigationManager
 * @fileBrief: LeftSideNavigationManager
 */

/*
 * <p>
 * Management of side navigation data, specifically managing the presence and state of nodes in the navigation
 * view, including reading and deleting collections, scanning local files, and managing storage nodes.
 * </p>
 */

public final class NavigationManager {
    /**
     * Holds the default entries together with their removed keys, aliases and the context used to
     * write those two back to preferences.
     */
    public final DefaultDataManager navPrefs;
    /**
     * Favorites store; addToCollection caps it at 30 entries.
     */
    public final FavoriteDataManager collectionStore;
    /**
     * Loader whose store list becomes the local section, both at construction and in
     * refreshLocalItems.
     */
    public final ThumbnailLoader2 localStore;
    /**
     * Fixed section order; the index of a label here is the section index returned by findPosition
     * and reported by refreshLocalItems.
     */
    public final String[] sectionLabels;
    public final String collectionLabel;
    public final String localLabel;
    public final String networkLabel;
    /**
     * Keyed by the localized labels, so a lookup with a label from another locale misses, and
     * getItems then creates an empty list for it.
     */
    public final HashMap<String, List<SideNavItem>> itemsBySection = new HashMap<>();

    /**
     * Cached by getInstance together with localeKey; the two are replaced together when the locale
     * key changes.
     */
    public static NavigationManager instance;
    public static String localeKey;

    public NavigationManager() {
        // May be null; each step then falls back to ResourceHelper strings, empty lists, or keys
        // used as titles.
        FileManagerApplication fileManagerApplication = FileManagerApplication.instance;

        collectionLabel = ResourceHelper.getStringRes(R.string.collection);
        localLabel = ResourceHelper.getStringRes(R.string.local);
        networkLabel = ResourceHelper.getStringRes(R.string.network);
        sectionLabels = new String[]{collectionLabel, localLabel, networkLabel};

        List<SideNavItem> localItems = new ArrayList<>();
        DefaultDataManager defaults = new DefaultDataManager();
        defaults.keys = StorageUtils.baseDirs;
        defaults.labelIds = StorageUtils.downloadLabelIds;
        defaults.context = fileManagerApplication;
        // keys of default entries the user has removed
        if (fileManagerApplication == null) {
            defaults.removedKeys = new ArrayList<>();
        } else {
            // The removed keys are stored as a JSON array string; a missing or empty value means
            // no entry has been removed.
            String json = ObjectUtils.getString(fileManagerApplication, "KEY:DEFAULT:NAV:IS:REMOVED:LIST", null);
            if (TextUtils.isEmpty(json)) {
                defaults.removedKeys = new ArrayList<>();
            } else {
                try {
                    // A TypeToken is needed so Gson builds an ArrayList of String instead of a raw
                    // list.
                    Type type = new TypeToken<ArrayList<String>>() {}.getType();
                    defaults.removedKeys = !TextUtils.isEmpty(json) && type != null
                            ? JsonUtil.gson.fromJson(json, type) : null;
                    // Gson can return null, for example for the JSON text null, so an empty list
                    // is substituted.
                    if (defaults.removedKeys == null) {
                        defaults.removedKeys = new ArrayList<>();
                    }
                } catch (Exception e) {
                    // An unparsable value is deleted so that the next start does not fail on it
                    // again.
                    ObjectUtils.remove(fileManagerApplication, "KEY:DEFAULT:NAV:IS:REMOVED:LIST");
                    defaults.removedKeys = new ArrayList<>();
                }
            }
        }
        // user-given titles of default entries
        if (fileManagerApplication == null) {
            defaults.aliases = new HashMap<>();
        } else {
            String json = ObjectUtils.getString(fileManagerApplication, "KEY:DEFAULT:NAV:ALIAS:MAP", null);
            if (TextUtils.isEmpty(json)) {
                defaults.aliases = new HashMap<>();
            } else {
                try {
                    Type type = new TypeToken<HashMap<String, String>>() {}.getType();
                    defaults.aliases = !TextUtils.isEmpty(json) && type != null
                            ? JsonUtil.gson.fromJson(json, type) : null;
                    if (defaults.aliases == null) {
                        defaults.aliases = new HashMap<>();
                    }
                } catch (Exception e) {
                    ObjectUtils.remove(fileManagerApplication, "KEY:DEFAULT:NAV:ALIAS:MAP");
                    defaults.aliases = new HashMap<>();
                }
            }
        }
        int[] labelIds = defaults.labelIds;
        defaults.items = new ArrayList<>();
        String[] keys = defaults.keys;
        if (keys != null && labelIds != null) {
            if (defaults.removedKeys == null) {
                defaults.removedKeys = new ArrayList<>();
            }
            if (defaults.aliases == null) {
                defaults.aliases = new HashMap<>();
            }
            // Pairs keys with label ids only up to the shorter array; with 5 keys and 4 label ids,
            // only the first 4 entries are built.
            int count = Math.min(keys.length, labelIds.length);
            for (int idx = 0; idx < count; idx++) {
                String key = keys[idx];
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // The title comes from the matching label resource, or is the key itself when
                // there is no application.
                String title = fileManagerApplication == null
                        ? key : fileManagerApplication.getResources().getString(labelIds[idx]);
                // Only removable keys can be hidden by the removed list; a non-removable key is
                // shown even if the list contains it.
                boolean removable = StorageUtils.removableKeys.contains(keys[idx]);
                if (removable && defaults.removedKeys.contains(key)) {
                    continue;
                }
                // A non-empty alias replaces the resource title; an empty alias keeps it.
                String alias = defaults.aliases.containsKey(key) ? defaults.aliases.get(key) : null;
                if (!TextUtils.isEmpty(alias)) {
                    title = alias;
                }
                defaults.items.add(new SideNavItem(key, title, removable));
            }
        }
        navPrefs = defaults;
        if (navPrefs.items != null) {
            localItems.addAll(navPrefs.items);
        }
        collectionStore = new FavoriteDataManager(fileManagerApplication);
        List<SideNavItem> collectionItems = collectionStore.getFavorites();
        // The collection section holds the defaults first and the favorites after them, which is
        // why removeItem checks navPrefs.items before the favorites.
        localItems.addAll(collectionItems);
        itemsBySection.put(collectionLabel, localItems);
        ThumbnailLoader2 loader = new ThumbnailLoader2();
        loader.state = fileManagerApplication;
        loader.loadItems();
        localStore = loader;
        // The cast requires the loader's store to be an ArrayList; a null store becomes an empty
        // section.
        ArrayList<SideNavItem> localStoreItems = (ArrayList<SideNavItem>) localStore.store;
        if (localStoreItems == null) {
            localStoreItems = new ArrayList<>();
        }
        itemsBySection.put(localLabel, localStoreItems);
        List<SideNavItem> smbItems;
        // serverList is a static list that is cleared and rebuilt here. Holding the class lock
        // keeps other code that locks on SmbServerStore.class from seeing it half built.
        synchronized (SmbServerStore.class) {
            ArrayList<SideNavItem> serverItems = SmbServerStore.serverList;
            serverItems.clear();
            // The browser transport entry is always first in the rebuilt server list.
            SideNavItem transportItem = new SideNavItem("browsertransport://",
                    fileManagerApplication == null
                            ? ResourceHelper.getStringRes(R.string.settings_browser_transport)
                            : fileManagerApplication.getString(R.string.settings_browser_transport), null);
            transportItem.isBuiltIn = true;
            serverItems.add(transportItem);
            // Fills SmbServerStore.servers, which the loop below turns into items.
            SmbServerStore.loadServers(fileManagerApplication);
            for (String entry : (Iterable<String>) SmbServerStore.servers) {
                if (TextUtils.isEmpty(entry)) {
                    continue;
                }
                // Entries that parseEntry rejects are skipped; otherwise parts[0] is the title and
                // parts[1] feeds the URL.
                String[] parts = SmbServerStore.parseEntry(entry);
                if (parts == null) {
                    continue;
                }
                SmbServerStore.serverList.add(new SideNavItem(SmbServerStore.buildSmbUrl(parts[1]), parts[0], true));
            }
            SideNavItem browseItem = new SideNavItem(R.string.browse_net, "smb://", true);
            browseItem.isBuiltIn = true;
            // smbItems is the shared static list itself, not a copy, so the two entries below are
            // appended to it.
            smbItems = SmbServerStore.serverList;
            smbItems.add(browseItem);
            SideNavItem connectItem = new SideNavItem(R.string.connect_to, "smb:##", true);
            connectItem.isBuiltIn = true;
            smbItems.add(connectItem);
        }
        List<SideNavItem> webDavItems = new ArrayList<>();
        if (fileManagerApplication != null) {
            // WebDAV and cloud entries are added only when the application exists.
            for (ConnectionConfig cf : WebDavRepository.getInstance(fileManagerApplication).listConnections()) {
                webDavItems.add(new SideNavItem(
                        WebDavNode.fromConnection(cf).path,
                        cf.name,
                        true));
            }
            // include cloud connections with their custom names
            List<CloudConnection> cloudConnections = CloudConnectionRepository.getInstance(
                    fileManagerApplication
            ).getConnections();
            for (CloudConnection cc : cloudConnections) {
                // A cloud connection is left out if its provider is not allowed or has no handler.
                if (!ViewDialogUtils.isCloudProviderAllowed(fileManagerApplication, cc.provider)
                        || AppServices.getInstance(fileManagerApplication).getHandler(cc.provider) == null) {
                    // skip connections whose provider has no handler
                    continue;
                }
                String displayName = NameUtils.displayName(fileManagerApplication, cc);
                webDavItems.add(new SideNavItem(CloudFileNode.fromConnection(cc).path, displayName, true));
            }
        }
        List<SideNavItem> smbEntries = new ArrayList<>();
        List<SideNavItem> smbLeaf = new ArrayList<>();
        List<SideNavItem> smbFile = new ArrayList<>();
        List<SideNavItem> otherEntries = new ArrayList<>();
        if (smbItems != null) {
            for (SideNavItem item : smbItems) {
                String path = item == null ? null : item.path;
                if (path != null && path.equalsIgnoreCase("smb://")) {
                    smbEntries.add(item);
                } else if (path != null && path.startsWith("smb:##")) {
                    otherEntries.add(item);
                } else if (path != null && path.length() >= 6 && path.regionMatches(true, 0, "smb://", 0, 6)) {
                    smbLeaf.add(item);
                } else {
                    smbFile.add(item);
                }
            }
        }
        List<SideNavItem> networkItems = new ArrayList<>(smbFile);
        networkItems.addAll(smbEntries);
        networkItems.addAll(smbLeaf);
        networkItems.addAll(webDavItems);
        networkItems.addAll(otherEntries);
        itemsBySection.put(networkLabel, networkItems);
    }

    /**
     * The key is language and country joined by an underscore, such as en_US. A missing instance
     * or a different key clears AppContextHolder.cachedItems and builds a new instance, so the
     * labels reload in the new locale.
     */
    public static NavigationManager getInstance() {
        Locale locale = Locale.getDefault();
        String key = locale.getLanguage() + "_" + locale.getCountry();
        // rebuild items when the locale changes so localized labels reload
        if (instance == null || localeKey == null || !localeKey.equals(key)) {
            synchronized (AppContextHolder.class) {
                AppContextHolder.cachedItems = null;
            }
            instance = new NavigationManager();
            localeKey = key;
        }
        return instance;
    }

    /**
     * A missing section gets a new empty list that is also stored in the map, so items a caller
     * adds to the returned list stay in the section.
     */
    public List<SideNavItem> getItems(String str) {
        List<SideNavItem> items = itemsBySection.get(str);
        if (items != null) {
            return items;
        } else {
            List<SideNavItem> items1 = new ArrayList<>();
            itemsBySection.put(str, items1);
            return items1;
        }
    }

/**
 * Does nothing when there is no store. Throws for an empty path, for an item isFavorite already
 * reports, or when 30 favorites exist. Otherwise it saves the favorites before appending the item
 * to the end of the collection section.
 */
public void addToCollection(SideNavItem sideNavItem) throws Exception {
        FavoriteDataManager favoriteDataManager = collectionStore;
        if (favoriteDataManager == null) {
            return;
        }
        if (TextUtils.isEmpty(sideNavItem.path)) {
            throw new Exception("item is invalid");
        }
        if (favoriteDataManager.favorites == null) {
            favoriteDataManager.favorites = new ArrayList<>();
        }
        // check whether it is already in the collection.
        if (favoriteDataManager.isFavorite(sideNavItem)) {
            throw new Exception("item already in collection");
        }
        // check whether it exceed the limit.
        if (favoriteDataManager.favorites.size() >= 30) {
            throw new Exception("collection item num over limit");
        }
        favoriteDataManager.favorites.add(sideNavItem);
        favoriteDataManager.saveFavorites();
        getItems(collectionLabel).add(sideNavItem);
    }
    /**
     * Returns null when both lists are equal, else {kind, position}:
     * 1 = one item inserted, 2 = one item removed, 3 = other change (position -1).
     */
    private int[] computeChange(List<SideNavItem> oldItems, List<SideNavItem> newItems) {
        // The same list object counts as unchanged.
        if (oldItems == newItems) {
            return null;
        }
        // Lists of equal length that match item by item count as unchanged; if any item differs,
        // the checks below run and end with kind 3.
        if (oldItems.size() == newItems.size()) {
            int li = 0;
            for (; li < oldItems.size(); li++) {
                if (!isSameItem(oldItems.get(li), newItems.get(li))) {
                    break;
                }
            }
            if (li >= oldItems.size()) {
                return null;
            }
        }
        int position = -1;
        // Insertion test: skip the common prefix, then the rest of the old list must match the new
        // list shifted by one. For old [A,B,C] and new [A,X,B,C], the prefix stops at 1 and B and
        // C match new[2] and new[3], so the result is {1,1}. An item appended at the end gives its
        // index, since the second loop never runs.
        if (newItems.size() == oldItems.size() + 1) {
            int li = 0;
            for (; li < oldItems.size() && isSameItem(oldItems.get(li), newItems.get(li)); li++) {}
            int insertIndex = li;
            boolean ok = true;
            for (; li < oldItems.size(); li++) {
                if (!isSameItem(oldItems.get(li), newItems.get(li + 1))) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                position = insertIndex;
            }
        }
        if (position >= 0) {
            return new int[]{1, position};
        }

        // Removal test, mirrored: for old [A,B,C] and new [A,C], the prefix stops at 1 and old[2]
        // C matches new[1], so the result is {2,1}.
        if (oldItems.size() == newItems.size() + 1) {
            int si = 0;
            for (; si < newItems.size() && isSameItem(oldItems.get(si), newItems.get(si)); si++) {}
            int removeIndex = si;
            boolean ok = true;
            for (; si < newItems.size(); si++) {
                if (!isSameItem(oldItems.get(si + 1), newItems.get(si))) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                position = removeIndex;
            }
        }
        if (position >= 0) {
            return new int[]{2, position};
        }
        return new int[]{3, -1};
    }

    /**
     * Compares path, title, read-only and visibility flags. Two nulls are equal through the
     * reference check; a single null is not.
     */
    public static boolean isSameItem(SideNavItem first, SideNavItem second) {
        if (first == second) {
            return true;
        }
        return first != null
                && second != null
                && TextUtils.equals(first.path, second.path)
                && TextUtils.equals(first.title, second.title)
                && first.isReadOnly == second.isReadOnly
                && first.isVisible == second.isVisible;
    }

    /**
     * The x value is the section index and y the index inside that section. Matching uses the
     * list's indexOf, so it follows SideNavItem's equals. Returns (-1,-1) when no section holds
     * the item.
     */
    public Point findPosition(SideNavItem item) {
        for (int sectionIdx = 0; sectionIdx < sectionLabels.length; sectionIdx++) {
            List<SideNavItem> sectionItems = itemsBySection.get(sectionLabels[sectionIdx]);
            if (sectionItems == null) continue;
            int idx = sectionItems.indexOf(item);
            if (idx >= 0) return new Point(sectionIdx, idx);
        }
        return new Point(-1, -1);
    }

    public int getNetworkIndex() {
        // Gives 2 for the array the constructor builds, unless an earlier label has the same text.
        return Arrays.asList(sectionLabels).indexOf(networkLabel);
    }

/**
 * A default entry is taken out of the collection section, and its key is added to removedKeys and
 * saved as JSON when a context exists. The constructor honors that key only for removable entries.
 * Any other item that the favorites store holds is removed from the store, saved, and removed from
 * the section. An item that is neither is ignored.
 */
public void removeItem(SideNavItem sideNavItem) throws Exception {
        String str = collectionLabel;
        if (navPrefs != null) {
            ArrayList<SideNavItem> localItems = navPrefs.items;
            if (localItems != null && localItems.contains(sideNavItem)) {
                getItems(str).remove(sideNavItem);
                String key = sideNavItem.path;
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                ArrayList<String> removedKeys = navPrefs.removedKeys;
                if (removedKeys == null) {
                    removedKeys = new ArrayList<>();
                    navPrefs.removedKeys = removedKeys;
                }
                if (!removedKeys.contains(key)) {
                    navPrefs.removedKeys.add(key);
                    FileManagerApplication context = navPrefs.context;
                    if (context == null) {
                        return;
                    }
                    if (navPrefs.removedKeys != null && navPrefs.removedKeys.size() != 0) {
                        // If serialization throws, an empty string is saved, which the constructor
                        // reads as no removed keys.
                        String json = "";
                        try {
                            json = JsonUtil.gson.toJson(navPrefs.removedKeys);
                        } catch (Exception ignored) {
                        }
                        ObjectUtils.putString(context, "KEY:DEFAULT:NAV:IS:REMOVED:LIST", json);
                        return;
                    }
                    ObjectUtils.remove(context, "KEY:DEFAULT:NAV:IS:REMOVED:LIST");
                }
                return;
            }
        }
        FavoriteDataManager favoriteDataManager = collectionStore;
        if (favoriteDataManager != null && favoriteDataManager.isFavorite(sideNavItem)) {
            if (favoriteDataManager.favorites == null) {
                throw new Exception("item is invalid");
            }
            if (!favoriteDataManager.isFavorite(sideNavItem)) {
                throw new Exception("item is not in collection");
            }
            favoriteDataManager.favorites.remove(sideNavItem);
            favoriteDataManager.saveFavorites();
            getItems(str).remove(sideNavItem);
        }
    }
    /**
     * The second argument is a section label. The title is copied onto the element that indexOf
     * finds there. Only the in-memory list changes; nothing is saved here.
     */
    public void renameItem(SideNavItem sideNavItem, String str) {
        if (TextUtils.isEmpty(sideNavItem.path)) {
            return;
        }
        List<SideNavItem> sectionItems = getItems(str);
        int idx = sectionItems.indexOf(sideNavItem);
        if (idx >= 0) {
            SideNavItem existing = sectionItems.get(idx);
            if (existing != null) {
                existing.title = sideNavItem.title;
            }
        }
    }

public void refreshLocalItems() {
        String sectionLabel = localLabel;
        if (localStore == null) {
            return;
        }
        // Clears the shared cache first so that the reload below does not reuse stale items.
        synchronized (AppContextHolder.class) {
            AppContextHolder.cachedItems = null;
        }
        localStore.loadItems();
        int sectionIdx = Arrays.asList(sectionLabels).indexOf(sectionLabel);
        List<SideNavItem> sectionItems = getItems(sectionLabel);
        ArrayList<SideNavItem> serverList = (ArrayList<SideNavItem>) localStore.store;
        if (serverList == null) serverList = new ArrayList<>();
        // Compares the current section with the reloaded store and only acts when they differ. For
        // example, one new entry at the end gives kind 1 at that index.
        int[] change = computeChange(sectionItems, serverList);
        if (change != null) {
            // The section is refilled in place, so anyone holding this list object sees the new
            // contents. The event then reports the change kind, the section index and the position
            // (-1 for other changes).
            sectionItems.clear();
            sectionItems.addAll(serverList);
            ViewDialogUtils.reportEvent(change[0], sectionIdx, change[1], null);
        }
    }
}
