package unnamed;

import java.util.Objects;

/** An image file to load a thumbnail of; size and modification time make a changed file a new model. */
public final class FileThumbnailModel {
    public final long size;
    public final long modified;
    public final String path;

    public FileThumbnailModel(long size, long modified, String path) {
        this.size = size;
        this.modified = modified;
        this.path = path;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FileThumbnailModel)) {
            return false;
        }
        FileThumbnailModel model = (FileThumbnailModel) other;
        return size == model.size && modified == model.modified && Objects.equals(path, model.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(size, modified, path);
    }

    @Override
    public String toString() {
        return path + "#" + size + ":" + modified;
    }
}
