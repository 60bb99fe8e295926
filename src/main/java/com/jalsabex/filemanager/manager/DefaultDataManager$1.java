/*
 * Gson type token that captures ArrayList<String>, so a stored JSON list of strings deserializes
 * with its element type.
 */
package com.jalsabex.filemanager.manager;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import unnamed.DefaultDataManager;

class DefaultDataManager$1 extends TypeToken<ArrayList<String>> {
    final DefaultDataManager navPrefs;

    public DefaultDataManager$1(DefaultDataManager navPrefs) {
        super();
        this.navPrefs = navPrefs;
    }
}
