package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives a multipart body part by part: the upload it belongs to, the part being read with the
 * bytes buffered for it, and the parts already finished.
 */
public class MultipartReceiver extends PartSink {
    public UploadContext uploadContext;
    public MultipartPart currentPart;
    public ByteBuffer2 partBuffer;
    public final List<MultipartPart> parts = new ArrayList<>();

    /** Ends the part being read: its buffered bytes become its text and it joins the finished parts. */
    public void flushPending() {
        MultipartPart part = currentPart;
        if (part == null) {
            return;
        }
        ByteBuffer2 buffer = partBuffer;
        part.value = buffer != null ? buffer.readString(StandardCharsets.UTF_8) : "";
        parts.add(part);
        currentPart = null;
        partBuffer = null;
    }
}
