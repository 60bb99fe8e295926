/*
 * Keeps the favorite side-nav items in memory and in a stored string under one key, as a JSON list
 * of strings, each a two-element JSON array of path and title. The constructor loads the list,
 * drops empty, unparsable and duplicate entries, keeps at most 30 and rewrites the stored value if
 * any were dropped. saveFavorites writes the current list back in the same format.
 */
package com.jalsabex.filemanager.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

import unnamed.JsonUtil;
import unnamed.ObjectUtils;
import unnamed.SideNavItem;

public final class FavoriteDataManager {
    /**
     * When null, the constructor leaves favorites empty and saveFavorites does nothing.
     */
    public final Context context;
    public ArrayList<SideNavItem> favorites;

    public FavoriteDataManager(Context context) {
        ArrayList<String> list;
        this.context = context;
        this.favorites = new ArrayList<>();
        if (context != null) {
            String string = ObjectUtils.getString(context, "KEY:COLLECTION:NEW2", "");
            try {
                Type type = new FavoriteDataManager$1(this).getType();
                Gson gson = JsonUtil.gson;
                // An empty stored string yields no list, so nothing is loaded or rewritten.
                if (TextUtils.isEmpty(string) || type == null) {
                    list = null;
                } else {
                    list = (ArrayList<String>) gson.fromJson(string, type);
                }
                boolean needsSave = false;
                if (list != null) {
                    for (String str : list) {
                        if (!TextUtils.isEmpty(str)) {
                            SideNavItem fromString = SideNavItem.fromString(str);
                            // Example: 32 distinct valid entries keep the first 30 and mark the
                            // last 2 as skipped, which triggers a rewrite with 30.
                            if (fromString != null && !this.favorites.contains(fromString) &&
                                    this.favorites.size() < 30) {
                                this.favorites.add(fromString);
                                continue;
                            }
                        }
                        // a skipped entry means the stored list has to be rewritten
                        needsSave = true;
                    }
                }
                if (needsSave) {
                    saveFavorites();
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Returns a copy, so callers cannot change the internal list.
     */
    public final synchronized ArrayList getFavorites() {
        if (this.favorites == null) {
            return new ArrayList();
        }
        return new ArrayList(this.favorites);
    }

    public final boolean isFavorite(SideNavItem sideNavItem) {
        ArrayList<SideNavItem> arrayList = this.favorites;
        return arrayList != null && arrayList.contains(sideNavItem);
    }

    /**
     * Entries with a null or empty path are left out; a null title becomes an empty string, so a
     * path of /sdcard/Download with no title is stored as ["/sdcard/Download",""].
     */
    public final void saveFavorites() {
        Context context = this.context;
        if (context == null || this.favorites == null) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        for (SideNavItem sideNavItem : this.favorites) {
            if (sideNavItem != null) {
                String str = sideNavItem.path;
                if (!TextUtils.isEmpty(str)) {
                    JSONArray jSONArray = new JSONArray();
                    if (str == null) {
                        str = "";
                    }
                    jSONArray.put(str);
                    String str2 = sideNavItem.title;
                    if (str2 == null) {
                        str2 = "";
                    }
                    jSONArray.put(str2);
                    arrayList.add(jSONArray.toString());
                }
            }
        }
        // If Gson fails, an empty string is stored, which the next load reads as no favorites.
        String str2 = "";
        try {
            str2 = JsonUtil.gson.toJson(arrayList);
        } catch (Exception unused) {
        }
        ObjectUtils.putString(context, "KEY:COLLECTION:NEW2", str2);
    }
}
