/*
 * A CloudEntry that only holds a non-null ItemMetadata and reports itself as a folder. Asking it
 * for content or thumbnail handles, its parent, or to cancel throws IllegalStateException.
 */
package unnamed;

import java.util.Objects;

public final class ConnectedPlan implements CloudEntry {
    public final ItemMetadata connection;

    public ConnectedPlan(ItemMetadata connection) {
        // Rejecting null here means getMetadata never returns null.
        Objects.requireNonNull(connection);
        this.connection = connection;
    }

    @Override
    public ContentHandle getContentHandle() {
        throw new IllegalStateException("already connected");
    }

    @Override
    public ContentHandle getThumbnailHandle() {
        throw new IllegalStateException("already connected");
    }

    @Override
    public CloudEntry getParent() {
        throw new IllegalStateException("unexpected retry");
    }

    @Override
    public ItemMetadata getMetadata() {
        return this.connection;
    }

    @Override
    public boolean isFolder() {
        return true;
    }

    @Override
    public void cancel() {
        throw new IllegalStateException("unexpected cancel");
    }
}
