package unnamed;

import android.app.Activity;

import com.jalsabex.app.R;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Write access checks of the folder picker, and the pool its folder listings run on.
 */
public final class FileAccessHelper {
    /** Runs the picker's folder listings, two at a time. */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>());

    static {
        executor.allowCoreThreadTimeOut(true);
    }

    private FileAccessHelper() {
    }

    /**
     * True when a folder can be made in node. An SD card folder that is not writable and has no
     * document tree grant shows the access prompt (an ErrorInfo) and gives false; so does a
     * missing node.
     */
    public static boolean checkAccess(FileNode node, Activity activity) {
        if (node == null) {
            return false;
        }
        if (node instanceof LocalFileNode) {
            LocalFileNode local = (LocalFileNode) node;
            String path = local.path;
            if (path != null && ParcelWriter.isSdCardPath(path) && !local.canWriteToSdCard && !SafFile.canAccess(path)) {
                if (activity != null) {
                    activity.runOnUiThread(() -> ViewDialogUtils.showErrorDialog(activity,
                            new ErrorInfo(activity.getString(R.string.error_no_permission))));
                }
                return false;
            }
        }
        return true;
    }
}
