package unnamed;

import android.app.Application;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Bookkeeping after a recycle-bin restore, off the UI thread: drops the "recycled" rows of the
 * restored items (trashPaths, keyed by file name) and has the media scanner index the restored
 * files (trashDestinations).
 */
public final class RecoverThread extends Thread {
    public Application application;
    public String action;
    public ArrayList trashPaths = new ArrayList();
    public ArrayList trashDestinations = new ArrayList();

    @Override
    public void run() {
        if (application == null) {
            return;
        }
        TypedHolder recycled = TypedHolder.getInstance(application);
        for (Object path : trashPaths) {
            String name = FileUtils.getFileName((String) path);
            if (!TextUtils.isEmpty(name)) {
                recycled.deleteRecycled(name);
            }
        }
        ArrayList<String> restored = new ArrayList<>();
        for (Object path : trashDestinations) {
            if (!TextUtils.isEmpty((String) path)) {
                restored.add((String) path);
            }
        }
        if (!restored.isEmpty()) {
            try {
                MediaScannerConnection.scanFile(application, restored.toArray(new String[0]), null, null);
            } catch (Exception ignored) {
            }
        }
    }
}
