/*
 * Serves as the key of one video thumbnail request. Two requests for the same path, edge size,
 * file length and modification time compare equal, while a change in any of them gives a different
 * key.
 */
package unnamed;

import java.util.Objects;

/** A video file to load a frame thumbnail of, at the given edge size. */
public final class VideoThumbnailModel {
    public final int targetSize;
    public final long size;
    public final long modified;
    public final String path;

    public VideoThumbnailModel(int targetSize, long size, long modified, String path) {
        this.targetSize = targetSize;
        this.size = size;
        this.modified = modified;
        this.path = path;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(other instanceof VideoThumbnailModel)) {
            return false;
        }
        VideoThumbnailModel model = (VideoThumbnailModel) other;
        // path goes through Objects.equals, so two models whose paths are both null can still be
        // equal.
        return targetSize == model.targetSize && size == model.size && modified == model.modified
                && Objects.equals(path, model.path);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal models land in the same hash
        // bucket.
        return Objects.hash(targetSize, size, modified, path);
    }

    @Override
    public String toString() {
        return path + "#" + size + ":" + modified + "@" + targetSize;
    }
}
