package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * One upload's stream on the transfer server: the server, the file it is written to, the name
 * sent in a form field, the length announced, whether the file part started or the upload was
 * cancelled. keepOpen leaves the transfer open after its data was handed on.
 */
public class StreamHandle {
    public ServerState server;
    public DiskCacheEntry target;
    public final ByteArrayOutputStream nameBuffer = new ByteArrayOutputStream();
    public long expectedLength = -1L;
    public boolean started;
    public boolean cancelled;
    public boolean keepOpen;
}
