package unnamed;

/** Hears that the content shown for a folder changed (e.g. its items' thumbnails are ready). */
public interface FileUpdateListener {
    void handleUpdate(FileNode node);
}
