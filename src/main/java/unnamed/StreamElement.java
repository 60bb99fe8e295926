package unnamed;

import androidx.media3.common.Format;

/** One stream element of a manifest: its track type and its formats. */
public final class StreamElement {
    public final int type;
    public final Format[] formats;

    public StreamElement(int type, Format[] formats) {
        this.type = type;
        this.formats = formats;
    }
}
