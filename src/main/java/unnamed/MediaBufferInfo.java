package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * One class playing several roles chosen by kind; value holds that role's object. Kind 19 is an
 * upload source over a byte array.
 */
public final class MediaBufferInfo implements StreamSource2 {
    public final int kind;
    public final Object value;

    public MediaBufferInfo(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    /** Kind 19: a fresh stream over the whole array on every call. */
    @Override
    public InputStream openStream() {
        return new ByteArrayInputStream((byte[]) value);
    }

    @Override
    public long length() {
        return ((byte[]) value).length;
    }
}
