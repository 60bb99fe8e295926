/*
 * Declares a cloud item exposing its parent, metadata, content and thumbnail handles, and
 * cancellation.
 */
package unnamed;

public interface CloudEntry {
    void cancel();

    ContentHandle getContentHandle();

    CloudEntry getParent();

    ContentHandle getThumbnailHandle();

    ItemMetadata getMetadata();

    boolean isFolder();
}
