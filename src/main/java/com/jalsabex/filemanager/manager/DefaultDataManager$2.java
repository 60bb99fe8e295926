/*
 * Gson type token that captures HashMap<String, String>, so a stored JSON object deserializes into
 * a string-to-string map.
 */
package com.jalsabex.filemanager.manager;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import unnamed.DefaultDataManager;

class DefaultDataManager$2 extends TypeToken<HashMap<String, String>> {
    final DefaultDataManager navPrefs;

    public DefaultDataManager$2(DefaultDataManager navPrefs) {
        super();
        this.navPrefs = navPrefs;
    }
}
