package unnamed;

import android.graphics.Bitmap;

import androidx.media3.common.MediaMetadata;

/**
 * Loads the artwork of the playing item off the main thread, then hands the bitmap to the main
 * thread (PackageInstallTask kind 1), which shows it only if this request is still the current one.
 */
public final class ArtworkTask implements Runnable {
    public final MediaPlaybackController owner;
    public final int requestGeneration;
    public final AudioPlayerView view;
    public final MediaMetadata metadata;
    public final int targetSize;

    public ArtworkTask(MediaPlaybackController owner, int requestGeneration, AudioPlayerView view, MediaMetadata metadata, int targetSize) {
        this.owner = owner;
        this.requestGeneration = requestGeneration;
        this.view = view;
        this.metadata = metadata;
        this.targetSize = targetSize;
    }

    @Override
    public void run() {
        if (requestGeneration != owner.generation) {
            return;
        }
        Bitmap bitmap = null;
        try {
            // The embedded artwork first, then the files beside the media.
            byte[] embedded = metadata == null ? null : metadata.artworkData;
            if (embedded != null && embedded.length > 0) {
                bitmap = ArtworkUtils.decodeSampledBitmap(embedded, targetSize);
            }
            if (bitmap == null) {
                bitmap = ArtworkUtils.loadBitmap(owner.mediaPath, null, targetSize, owner.artworkLoader, null);
            }
        } catch (RuntimeException ignored) {
        }
        if (bitmap != null) {
            owner.mainHandler.post(new PackageInstallTask(bitmap, this, 1));
        }
    }
}
