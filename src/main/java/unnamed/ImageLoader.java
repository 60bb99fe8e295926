package unnamed;

import android.net.Uri;

import androidx.media3.common.MediaMetadata;

/** Loads a bitmap from a URI, from a media item's artwork, or from encoded bytes. */
public interface ImageLoader {
    Result3 loadUri(Uri uri);

    /** Null when the metadata holds no artwork. */
    Result3 loadMetadata(MediaMetadata metadata);

    Result3 decodeBytes(byte[] bytes);
}
