/*
 * Gson type token for ArrayList<String>, used by FavoriteDataManager's constructor to read its
 * stored list.
 */
package com.jalsabex.filemanager.manager;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class FavoriteDataManager$1 extends TypeToken<ArrayList<String>> {
    final FavoriteDataManager this$0;

    public FavoriteDataManager$1(FavoriteDataManager manager) {
        this.this$0 = manager;
    }
}
