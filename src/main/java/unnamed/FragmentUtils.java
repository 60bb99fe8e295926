package unnamed;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

/**
 * Asks for the storage permission the transfer server needs before it starts, with request code
 * 13; the answer comes back through handlePermissionResult to the waiting listener.
 */
public final class FragmentUtils {
    public static final int REQUEST_CODE = 13;
    /** True while a request is out and its answer not yet handled. */
    public static boolean permissionFlag;
    private static ResultListener3 pendingListener;

    private FragmentUtils() {
    }

    /** Returns true when a request was started; the listener is then told when it is answered. */
    public static boolean requestPermissionIfNeeded(Activity activity, ResultListener3 listener) {
        if (activity == null || IntentFactory.hasStoragePermission(activity)) {
            return false;
        }
        pendingListener = listener;
        permissionFlag = true;
        activity.requestPermissions(new String[]{Build.VERSION.SDK_INT >= 30
                ? Manifest.permission.READ_EXTERNAL_STORAGE
                : Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
        return true;
    }

    public static boolean requestStoragePermission(Activity activity, ResultListener3 listener) {
        return requestPermissionIfNeeded(activity, listener);
    }

    /**
     * Takes over the transfer server's start on the TV console when the storage permission must be
     * asked first: returns true and finishes the start once the request is answered.
     */
    public static boolean interceptStart(Activity activity, TvConsoleFragment page) {
        return requestPermissionIfNeeded(activity, page::refreshTransferState);
    }

    /**
     * The transfer start goes on once the notification permission was asked for (or needed no
     * asking): next comes the storage permission, answered to the activity when it listens.
     */
    public static boolean afterNotificationPermission(Activity activity) {
        return requestPermissionIfNeeded(activity, activity instanceof ResultListener3 ? (ResultListener3) activity : null);
    }

    public static void handlePermissionResult(Activity activity) {
        ResultListener3 listener = pendingListener;
        pendingListener = null;
        permissionFlag = false;
        if (listener != null) {
            listener.onResult();
        }
    }
}
