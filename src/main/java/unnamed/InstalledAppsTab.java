/*
 * Tab item that lists user-installed launchable apps, sorted by locale-aware title. loadItems
 * queries the package manager twice, first for LEANBACK_LAUNCHER activities and then for LAUNCHER
 * activities, and both passes fill one LinkedHashMap keyed by package name, so an app found by
 * both queries appears only once. Each new package becomes an IconEntry that is also stored in a
 * static ConcurrentHashMap shared by all instances, so later loads reuse its label and icon.
 * Failures from the package manager and from resources are swallowed and lead to empty lists,
 * empty titles or fallback values.
 */
package unnamed;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.jalsabex.filemanager.FileManagerApplication;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public final class InstalledAppsTab extends BaseFileItem
{
    /**
     * Maps a package name to the IconEntry built for it. Entries are only ever added, and a cached
     * entry is reused unchanged on every later load.
     */
    public static final ConcurrentHashMap appInfoCache;
    
    static {
        appInfoCache = new ConcurrentHashMap<>();
    }
    
    public InstalledAppsTab() {
        this.enabled = true;
        this.contentVisible = true;
        this.checkable = false;
        this.draggable = false;
        try {
            this.title = ResourceHelper.getStringRes(com.jalsabex.app.R.string.uninstall_application);
        }
        catch (Exception ex) {
            this.title = "";
        }
        try {
            this.iconRes = ResourceHelper.getDrawableId(FileTypes.resolve("icon_mobile_app"));
        }
        catch (Exception ex2) {}
        // The same marker string serves as both path and uri for this tab.
        this.path = "#2";
        this.uri = "#2";
        this.selected = false;
        this.pinned = false;
        this.hidden = false;
        this.showBadge = false;
    }
    
    /**
     * Adds to entries every app that has a MAIN activity in the given category, unless it is
     * already present, is this app or is a system app. A null package manager, a failing query or
     * a null result adds nothing.
     */
    public static void collectLaunchableApps(final PackageManager packageManager, final LinkedHashMap entries, final String category) {
        if (packageManager == null) {
            return;
        }
        final Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory(category);
        String ownPackage = "";
        try {
            ownPackage = FileManagerApplication.instance.getPackageName();
        }
        catch (Exception ex) {}
        List<ResolveInfo> resolved;
        try {
            resolved = packageManager.queryIntentActivities(intent, 131072);
            if (resolved == null) {
                return;
            }
        }
        catch (Exception ex) {
            return;
        }
        for (final ResolveInfo info : resolved) {
            final ActivityInfo activityInfo = info.activityInfo;
            if (activityInfo == null) {
                continue;
            }
            final ApplicationInfo applicationInfo = activityInfo.applicationInfo;
            if (applicationInfo == null) {
                continue;
            }
            final String packageName = applicationInfo.packageName;
            // skips this app itself and system apps
            if (packageName == null || entries.containsKey(packageName) || ownPackage.equals(packageName) || (applicationInfo.flags & 0x1) != 0x0) {
                continue;
            }
            final ConcurrentHashMap appInfoCache = InstalledAppsTab.appInfoCache;
            final IconEntry cached = (IconEntry) appInfoCache.get(packageName);
            // On a cache hit, the earlier entry is reused without loading the label or icon again.
            if (cached != null) {
                entries.put(packageName, cached);
                continue;
            }
            Drawable drawable = null;
            CharSequence charSequence = null;
            try {
                // The label falls back from the activity's label to the application's label, and
                // then to the package name.
                charSequence = info.loadLabel(packageManager);
            }
            catch (Exception ex) {}
            if (charSequence == null) {
                try {
                    charSequence = applicationInfo.loadLabel(packageManager);
                }
                catch (Exception ex) {}
            }
            try {
                // The icon falls back from the activity to the application, and stays null if both
                // fail.
                drawable = info.loadIcon(packageManager);
            }
            catch (Exception ex) {}
            if (drawable == null) {
                try {
                    drawable = applicationInfo.loadIcon(packageManager);
                }
                catch (Exception ex) {}
            }
            String appName;
            if (charSequence == null) {
                appName = packageName;
            }
            else {
                appName = charSequence.toString();
            }
            final IconEntry entry = new IconEntry();
            entry.enabled = true;
            entry.contentVisible = true;
            entry.checkable = false;
            entry.draggable = false;
            // An empty label also falls back to the package name.
            if (appName == null || appName.length() == 0) {
                appName = packageName;
            }
            entry.title = appName;
            int drawableId = 0;
            try {
                // iconRes is always the generic app drawable, or 0 if that lookup fails; the app's
                // own icon goes into icon.
                drawableId = ResourceHelper.getDrawableId(FileTypes.resolve("icon_mobile_app"));
            }
            catch (Exception ex5) {}
            entry.iconRes = drawableId;
            // Example: the package com.example.app gets the path package:com.example.app, which is
            // also used as its uri.
            entry.path = "package:".concat(packageName);
            entry.uri = entry.path;
            entry.selected = false;
            entry.pinned = false;
            entry.hidden = false;
            entry.showBadge = false;
            entry.label = packageName;
            entry.icon = drawable;
            appInfoCache.put(packageName, entry);
            entries.put(packageName, entry);
        }
    }
    
    @Override
    public final int getSpanCount() {
        return 2;
    }
    
    @Override
    public final int getViewType() {
        return 0;
    }
    
    @Override
    public final List loadItems(final boolean refresh) {
        final ArrayList list = new ArrayList<>();
        PackageManager packageManager;
        try {
            packageManager = FileManagerApplication.instance.getPackageManager();
        }
        catch (Exception ex) {
            return list;
        }
        final LinkedHashMap linkedHashMap = new LinkedHashMap<>();
        // Leanback activities are collected first, so for a package found by both queries the
        // leanback activity supplies the label and icon, unless the package is already cached.
        collectLaunchableApps(packageManager, linkedHashMap, "android.intent.category.LEANBACK_LAUNCHER");
        collectLaunchableApps(packageManager, linkedHashMap, "android.intent.category.LAUNCHER");
        list.addAll(linkedHashMap.values());
        // The sort runs after both passes, so the map's insertion order does not decide the order
        // shown.
        Collections.sort(list, new CollatorComparator(this, Collator.getInstance(Locale.getDefault())));
        return list;
    }
    
    @Override
    public final void bind(final ViewHolder holder) {
    }
    
    @Override
    public final void onOpen(final Activity activity, final ActivityHandler activityHandler) {
        // Without a handler, opening does nothing; otherwise this tab is passed to the handler
        // with true.
        if (activityHandler == null) {
            return;
        }
        activityHandler.handle(this, true);
    }
}
