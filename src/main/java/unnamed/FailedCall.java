/*
 * Stands in for a plan that failed before connecting. The content and thumbnail handles are one
 * ContentHandle, built in the constructor, that carries the error with code 2. Cancel, retry
 * (getParent) and getMetadata throw IllegalStateException.
 */
package unnamed;

/** A plan that failed before it could connect: each connect step gives result, holding the error. */
public final class FailedCall implements CloudEntry {
    public final ContentHandle result;

    public FailedCall(Throwable error) {
        // Built once, so every connect step returns the same handle holding the error.
        this.result = new ContentHandle(this, null, error, 2);
    }

    @Override
    public void cancel() {
        throw new IllegalStateException("unexpected cancel");
    }

    @Override
    public ContentHandle getContentHandle() {
        return result;
    }

    @Override
    public CloudEntry getParent() {
        throw new IllegalStateException("unexpected retry");
    }

    @Override
    public ContentHandle getThumbnailHandle() {
        return result;
    }

    @Override
    public ItemMetadata getMetadata() {
        throw new IllegalStateException("unexpected call");
    }

    @Override
    public boolean isFolder() {
        return false;
    }
}
