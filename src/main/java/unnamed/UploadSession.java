package unnamed;

/**
 * A resumable upload in progress: the session URL the service handed out, the folder the file
 * goes to, how many bytes the service has accepted so far and the total size.
 */
public final class UploadSession {
    public final HttpUrl url;
    public final String parentId;
    public final long offset;
    public final long size;

    public UploadSession(HttpUrl url, String parentId, long offset, long size) {
        if (offset < 0L || offset > size) {
            throw new IllegalArgumentException("Upload offset " + offset + " is outside 0.." + size);
        }
        this.url = url;
        this.parentId = parentId;
        this.offset = offset;
        this.size = size;
    }
}
