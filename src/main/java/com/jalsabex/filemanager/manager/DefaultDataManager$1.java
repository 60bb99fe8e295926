package com.jalsabex.filemanager.manager;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import unnamed.NavPrefs;

/**
 * The subclass captures ArrayList<String>, so Gson keeps the generic type.
 */
class DefaultDataManager$1 extends TypeToken<ArrayList<String>> {
    final NavPrefs navPrefs;

    public DefaultDataManager$1(NavPrefs navPrefs) {
        super();
        this.navPrefs = navPrefs;
    }
}
