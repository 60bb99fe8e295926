package unnamed;

import android.content.Context;
import android.provider.MediaStore;

/** Keeps the media store in step with file changes made outside it. */
public final class MediaStoreHelper {
    private MediaStoreHelper() {
    }

    /** Removes the deleted file's row from the media store. */
    public static void notifyFileDeleted(Context context, String path) {
        context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + "=?", new String[] {path});
    }
}
