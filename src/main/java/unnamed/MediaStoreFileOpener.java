/*
 * Opens a content URI read-only as an AssetFileDescriptor through the given ContentResolver, with
 * no cancellation signal. A missing or unopenable target surfaces as FileNotFoundException.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

public abstract class MediaStoreFileOpener {


    /**
     * 通过 MediaStore 以只读方式打开 uri 对应的文件描述符。
     */
    public static AssetFileDescriptor openReadDescriptor(
            ContentResolver resolver, Uri uri) throws FileNotFoundException {
        return resolver.openAssetFileDescriptor(uri, "r", null);
    }
}
