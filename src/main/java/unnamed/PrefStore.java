/*
 * Each call fetches the preferences anew through ObjectUtils.getPreferences. When that returns
 * null, reads return the default and writes are silently dropped.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in the app's default shared preferences.
 */
public final class PrefStore {

    private PrefStore() {
    }

    public static String getPrefString(Context context, String key, String defValue) {
        SharedPreferences prefs = ObjectUtils.getPreferences(context);
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }

    public static void putPrefString(Context context, String key, String value) {
        SharedPreferences prefs = ObjectUtils.getPreferences(context);
        if (prefs != null) {
            // apply updates memory at once and writes to disk in the background, without reporting
            // failure.
            prefs.edit().putString(key, value).apply();
        }
    }
}
