/*
 * Reads app resources without throwing. Each getter obtains Resources through getResources and
 * returns 0, an empty string, a default file icon or "unknown" when resources are unavailable or
 * the lookup fails. ERROR_MESSAGES maps fragments of exception messages to string resources, and
 * getErrorMessage scans it to turn a raw error into a localized message. equalizeWidths measures a
 * set of views and gives every one of them the widest measured width.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

import java.util.Locale;
import java.util.Set;

public abstract class ResourceHelper {
    /**
     * Keys are substrings searched for inside error messages, not whole messages; several keys
     * point to one resource to cover different wordings of the same error.
     */
    public static final ParamMap ERROR_MESSAGES = new ParamMap();
    static {


        ERROR_MESSAGES.put("Read-only file system", com.jalsabex.app.R.string.error_ro_file_system);
        ERROR_MESSAGES.put("Wrong Password", com.jalsabex.app.R.string.error_wrong_password);
        ERROR_MESSAGES.put("crcError", com.jalsabex.app.R.string.error_crc_check_fail);
        ERROR_MESSAGES.put("Permission Deny", com.jalsabex.app.R.string.error_no_permission);
        ERROR_MESSAGES.put("Permission denied", com.jalsabex.app.R.string.error_no_permission);
        ERROR_MESSAGES.put("Access is denied", com.jalsabex.app.R.string.error_no_permission);
        ERROR_MESSAGES.put("net not connected", com.jalsabex.app.R.string.error_no_wifi_connected);
        ERROR_MESSAGES.put("item already in collection", com.jalsabex.app.R.string.error_collection_item_exist);
        ERROR_MESSAGES.put("collection item num over limit", com.jalsabex.app.R.string.error_collection_item_too_many);
        ERROR_MESSAGES.put("item is not in collection", com.jalsabex.app.R.string.error_collection_item_not_exist);
        ERROR_MESSAGES.put("Invalid operation for workgroups", com.jalsabex.app.R.string.error_can_not_opt_workgroups);
        ERROR_MESSAGES.put("timeout", com.jalsabex.app.R.string.error_timedout);
        ERROR_MESSAGES.put("timedout", com.jalsabex.app.R.string.error_timedout);
        ERROR_MESSAGES.put("time out", com.jalsabex.app.R.string.error_timedout);
        ERROR_MESSAGES.put("timed out", com.jalsabex.app.R.string.error_timedout);
        ERROR_MESSAGES.put("Failed to connect:", com.jalsabex.app.R.string.error_failed_connect);
        ERROR_MESSAGES.put("failed to connect to", com.jalsabex.app.R.string.error_failed_connect);
        ERROR_MESSAGES.put("not a zip file", com.jalsabex.app.R.string.error_bad_file);
        ERROR_MESSAGES.put("invalid zip file", com.jalsabex.app.R.string.error_bad_file);
        ERROR_MESSAGES.put("bad archive", com.jalsabex.app.R.string.error_bad_file);
        ERROR_MESSAGES.put("SMB server unreachable", com.jalsabex.app.R.string.error_connection_fail);
        ERROR_MESSAGES.put("unknown user name or bad password", com.jalsabex.app.R.string.error_auth_wrong);
        ERROR_MESSAGES.put("No space left", com.jalsabex.app.R.string.error_no_space);
        ERROR_MESSAGES.put("it is being used by another process", com.jalsabex.app.R.string.error_file_being_used);
        ERROR_MESSAGES.put("No such file or directory", com.jalsabex.app.R.string.error_node_not_exist);
        ERROR_MESSAGES.put("Unable to resolve host", com.jalsabex.app.R.string.error_unable_to_resolve_host);
        ERROR_MESSAGES.put("same name node exist", com.jalsabex.app.R.string.error_file_already_exist);
        ERROR_MESSAGES.put("dest node not exist", com.jalsabex.app.R.string.error_node_not_exist);
        ERROR_MESSAGES.put("No Activity found", com.jalsabex.app.R.string.error_no_app_can_open);
        ERROR_MESSAGES.put("file not exist", com.jalsabex.app.R.string.error_node_not_exist);
    }

    /**
     * Returns 0 both when resources are unavailable and when the id cannot be read, so callers
     * cannot tell these from a real zero dimension.
     */
    public static int getDimensionSize(int resId) {
        Resources resources = getResources();
        if (null == resources) {
            return 0;
        }

        try {
            return resources.getDimensionPixelSize(resId);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Finds a drawable by resource name in the application's package. An empty name, missing
     * resources, an unknown name or a lookup failure all give the generic file icon, small when
     * DisplayUtils.iconSizeMode is 0 and large otherwise.
     */
    public static int getDrawableId(String imageUrl) {

        if (TextUtils.isEmpty(imageUrl)) {
            return 0 == DisplayUtils.iconSizeMode ? R.drawable.file_small : R.drawable.file_large;
        }

        try {

            Resources resources = getResources();
            if (null == resources) {
                return 0 == DisplayUtils.iconSizeMode ? R.drawable.file_small : R.drawable.file_large;
            }

            // getIdentifier returns 0 when no drawable has this name; with no application
            // instance, an empty package name is passed.
            int resId = resources.getIdentifier(imageUrl, "drawable",
                    null == FileManagerApplication.instance ? ""
                            : FileManagerApplication.instance.getPackageName());
            if (0 == resId) {
                resId = (0 == DisplayUtils.iconSizeMode ? R.drawable.file_small : R.drawable.file_large);
            }

            return resId;
        } catch (Exception e) {
            return 0 == DisplayUtils.iconSizeMode ? R.drawable.file_small : R.drawable.file_large;
        }

    }

    /**
     * Like getDimensionSize, a 0 result may mean no resources, a failed lookup or a real zero
     * value.
     */
    public static int getIntegerRes(int resId) {
        Resources resources = getResources();
        if (null == resources) {
            return 0;
        }

        try {
            return resources.getInteger(resId);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Prefers AppContextHolder.appContext, then FileManagerApplication.instance, and returns null
     * when neither is set, so every caller must null-check.
     */
    public static Resources getResources() {
        Context context = FileManagerApplication.instance;
        return null == AppContextHolder.appContext ? null == context ? null
                : context.getResources() : AppContextHolder.appContext.getResources();
    }

    public static String getStringRes(int resId) {
        Resources resources = getResources();
        if (null == resources) {
            return "";
        }

        try {
            return resources.getString(resId);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Finds a string by resource name. An empty name, missing resources or an unknown name give
     * "unknown"; a found id whose text cannot be read gives "" through getStringRes.
     */
    public static String getStringByName(String stringRes) {
        if (!TextUtils.isEmpty(stringRes)) {
            try {
                Resources resources = getResources();

                if (null != resources) {
                    int id = resources.getIdentifier(stringRes, "string",
                            null == FileManagerApplication.instance ? ""
                                    : FileManagerApplication.instance
                                    .getPackageName());
                    if (0 != id) {
                        return getStringRes(id);
                    }
                }
            } catch (Exception e) {
            }
        }

        return "unknown";
    }

    /**
     * Works in two passes: measure each found view unconstrained and keep the largest width, then
     * set that width on each found view's layout params. Views that are missing, fail to measure
     * or have no layout params are skipped, and nothing changes if no width above 0 was measured.
     * For example, widths 80, 120 and 95 all become 120.
     */
    public static void equalizeWidths(View root, int[] ids, boolean changeHeight) {
        if (ids.length == 0) {
            return;
        }
        int maxWidth = 0;
        for (int id : ids) {
            View v = root.findViewById(id);
            if (v == null) {
                continue;
            }
            try {
                v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            } catch (Exception ignore) {
                continue;
            }
            int w = v.getMeasuredWidth();
            if (w > maxWidth) {
                maxWidth = w;
            }
        }
        if (maxWidth <= 0) {
            return;
        }
        for (int id : ids) {
            View v = root.findViewById(id);
            if (v == null) {
                continue;
            }
            ViewGroup.LayoutParams lp = changeHeight ? v.getLayoutParams() : v.getLayoutParams();
            if (lp == null) {
                continue;
            }
            lp.width = maxWidth;
            try {
                v.setLayoutParams(lp);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Turns a raw error message into a localized one, or returns "" when the message is empty or
     * no key matches.
     */
    public static String getErrorMessage(String originalMessage) {
        if (!TextUtils.isEmpty(originalMessage)) {
            String lowerCaseMessage = originalMessage.toLowerCase(Locale.ROOT);

            // Password wordings are checked first, so they win over any other key that the same
            // message also contains.
            if (lowerCaseMessage.contains("wrong password")
                    || lowerCaseMessage.contains("incorrect password")
                    || lowerCaseMessage.contains("password verification")
                    || lowerCaseMessage.contains("without a password")
                    || lowerCaseMessage.contains("password required")
                    || lowerCaseMessage.contains("bad password")) {
                return getStringRes(com.jalsabex.app.R.string.error_wrong_password);
            }

            // When a message contains several keys, the first one met in ParamMap's iteration
            // order decides the result.
            for (String key : (Set<String>) ERROR_MESSAGES.keySet()) {
                if (null == key) {
                    continue;
                }

                String lowerCaseKey = key.toLowerCase(Locale.ROOT);
                // Matching either the exact key or its lower-case form makes the search
                // case-insensitive; for example "Connection Timed Out" lower-cases to text
                // containing "timed out".
                if (originalMessage.contains(key) || lowerCaseMessage.contains(lowerCaseKey)) {
                    Integer resId = (Integer) ERROR_MESSAGES.get(key);
                    // A key mapped to null stops the search and yields "" rather than trying
                    // further keys.
                    if (null == resId) {
                        return "";
                    }
                    return getStringRes(resId);
                }
            }
        }

        return "";
    }
}
