package unnamed;

/**
 * An AVI stream header ("strh"): the stream's type code, and its length in frames at rate / scale
 * frames per second (SeekTable2 reads these).
 */
public final class StreamHeader {
    /** Little-endian four-character codes of the stream types. */
    public static final int TYPE_AUDIO = 0x73647561; // "auds"
    public static final int TYPE_VIDEO = 0x73646976; // "vids"
    public static final int TYPE_TEXT = 0x73747874; // "txts"

    public final int streamType;
    public final int scale;
    public final int rate;
    public final int length;

    public StreamHeader(int streamType, int scale, int rate, int length) {
        this.streamType = streamType;
        this.scale = scale;
        this.rate = rate;
        this.length = length;
    }

    /** The track type of the stream: 1 audio, 2 video, 3 text, -1 any other. */
    public int getTrackType() {
        switch (streamType) {
            case TYPE_AUDIO:
                return 1;
            case TYPE_VIDEO:
                return 2;
            case TYPE_TEXT:
                return 3;
            default:
                return -1;
        }
    }
}
