package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Loads the icon and label of an APK file for {@link BitmapLoader}. The key is the file's
 * thumbnail key (its path, '#', its modification time).
 */
public final class ThumbnailLoadTask implements Runnable {
    public final String key;
    public final Context context;
    public final int kind;

    public ThumbnailLoadTask(String key, Context context, int kind) {
        this.key = key;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        ThumbnailResult result = null;
        try {
            int hash = key.lastIndexOf('#');
            String path = hash >= 0 ? key.substring(0, hash) : key;
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(path, 0);
            if (info != null && info.applicationInfo != null) {
                ApplicationInfo app = info.applicationInfo;
                // The archive's resources are read only when the source paths point at it.
                app.sourceDir = path;
                app.publicSourceDir = path;
                Drawable icon = app.loadIcon(pm);
                result = new ThumbnailResult(icon, app.loadLabel(pm));
            }
        } catch (Throwable t) {
            ViewDialogUtils.rethrowIfError(t);
        } finally {
            BitmapLoader.pendingKeys.remove(key);
        }
        if (result != null) {
            BitmapLoader.storeAndDeliver(key, result);
        } else {
            BitmapLoader.waitingViews.remove(key);
        }
    }
}
