package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Small helpers shared across the app: the default shared preferences, log output, lenient
 * message formatting, null-safe equality and a few view checks.
 */
public final class ObjectUtils {
    /** The destination of the link a span is made for, set by the link renderer. */
    public static final MetadataKey stringKey = new MetadataKey("link-destination");

    private ObjectUtils() {
    }

    // ---- preferences (the app's default shared preferences) ----

    public static SharedPreferences getPreferences(Context context) {
        return context == null ? null : PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences prefs = getPreferences(context);
        return prefs == null ? defValue : prefs.getBoolean(key, defValue);
    }

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public static void setBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences prefs = getPreferences(context);
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public static String getPreference(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static void putPreference(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static int loadInt(int defValue, Context context, String key) {
        SharedPreferences prefs = getPreferences(context);
        return prefs == null ? defValue : prefs.getInt(key, defValue);
    }

    public static int getIntPref(int defValue, Context context, String key) {
        return loadInt(defValue, context, key);
    }

    public static void saveInt(int value, Context context, String key) {
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    public static void putInt(int value, Context context, String key) {
        saveInt(value, context, key);
    }

    public static void putIntPref(int value, Context context, String key) {
        saveInt(value, context, key);
    }

    /** Stores a column width under its key. */
    public static void saveWidth(int width, Context context, String key) {
        saveInt(width, context, key);
    }

    public static void remove(Context context, String key) {
        removeKey(getPreferences(context), key);
    }

    public static void removeKey(SharedPreferences prefs, String key) {
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }

    /**
     * Records the folder path a granted document tree stands for, under the tree's document id
     * ("volume:path"), where SafFile looks it up, and in the in-memory map it reloads from.
     */
    public static void saveDocumentTree(Context context, String documentId, String folderPath) {
        if (documentId == null || folderPath == null) {
            return;
        }
        StorageUtils.recentFiles.put(documentId, folderPath);
        putString(context, documentId, folderPath);
    }

    public static void saveTreeUriMapping(Context context, String treeId, String rootPath) {
        saveDocumentTree(context, treeId, rootPath);
    }

    // ---- logging ----

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logWarningWithCause(String tag, String message, Throwable cause) {
        Log.w(tag, message, cause);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warn(String tag, String message, Throwable cause) {
        Log.w(tag, message, cause);
    }

    public static void warnWithError(String tag, String message, Throwable cause) {
        Log.w(tag, message, cause);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logError(String tag, String message, Throwable cause) {
        Log.e(tag, message, cause);
    }

    public static void error(String tag, String message, Throwable cause) {
        Log.e(tag, message, cause);
    }

    // ---- objects ----

    /** Substitutes each %s in order, like Guava's lenient format; extra arguments are appended. */
    public static String format(String template, Object... args) {
        return Strings.lenientFormat(template, args);
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /** The key a node is cached and locked under: its path. */
    public static String keyOf(FileNode node) {
        return node == null ? null : node.getPath();
    }

    // ---- views ----

    /** True while the activity is alive and the view is on screen. */
    public static boolean isVisible(Activity activity, View view) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed() && view != null && view.isShown();
    }

    /** A popup can be anchored at view only while its activity lives and the view is attached. */
    public static boolean canShowPopup(Context context, View view) {
        Activity activity = PopupMenu2.getActivity(context);
        return isVisible(activity, view) && view.getWindowToken() != null;
    }

    /** Grows the view's minimum size to the given touch target size in pixels. */
    public static void setMinTouchTarget(View view, int size) {
        if (view != null && size > 0) {
            view.setMinimumWidth(size);
            view.setMinimumHeight(size);
        }
    }

    // ---- popup menus ----

    /**
     * Shows the menu that menuSource (a MenuProvider) inflates as the app's popup at (x, y) on
     * screen, or at the anchor when both are 0 (below it unless above is set). The visible items
     * become the rows; a picked row goes to listener. Nothing shows without a menu or items.
     */
    public static void showPopupMenu(Context context, View anchor, int x, int y, OptionsMenuProvider listener,
                                     Object menuSource, boolean above) {
        if (context == null || anchor == null || !(menuSource instanceof MenuProvider)) {
            return;
        }
        Menu menu = ((MenuProvider) menuSource).getMenu();
        if (menu == null) {
            return;
        }
        ArrayList items = new ArrayList();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            // An item with an action view (the hidden-files switch) shows that view as its row.
            MenuEntry entry = item.getActionView() == null ? new MenuEntry() : new CustomMenuEntry() {
                @Override
                public View createCustomView(Context rowContext, PopupMenu2 popup) {
                    item.getActionView().setId(item.getItemId());
                    return item.getActionView();
                }
            };
            entry.itemId = item.getItemId();
            entry.title = String.valueOf(item.getTitle());
            entry.icon = item.getIcon();
            entry.enabled = item.isEnabled();
            items.add(entry);
        }
        if (items.isEmpty()) {
            return;
        }
        PopupMenu2 popup = new PopupMenu2();
        popup.context = context;
        popup.anchor = anchor;
        popup.menuListener = listener;
        popup.items = items;
        popup.offsetX = x;
        popup.offsetY = y;
        popup.screenSize = DisplayUtils2.getScreenSize(context);
        popup.show(above);
    }

    /** The context menu of a list: the same popup, at the touched point. */
    public static void showContextMenu(Context context, View anchor, int x, int y, OptionsMenuProvider listener,
                                       Object menuSource, boolean above) {
        showPopupMenu(context, anchor, x, y, listener, menuSource, above);
    }

    /**
     * Before an SMB file is previewed or played, its share is checked on a worker thread (the node
     * must still be reachable and readable); onDone hears the outcome on the main thread. False
     * when the check could not start, and the caller goes on at once.
     */
    public static boolean requestSmbAccess(Activity activity, SmbFileNode node, java.util.function.Consumer<Boolean> onDone) {
        if (activity == null || node == null || onDone == null) {
            return false;
        }
        try {
            com.jalsabex.filemanager.FileManagerApplication.fixedExecutor.execute(() -> {
                boolean granted;
                try {
                    node.ensureAccessible();
                    granted = true;
                } catch (Exception e) {
                    granted = false;
                }
                final boolean result = granted;
                activity.runOnUiThread(() -> onDone.accept(result));
            });
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
