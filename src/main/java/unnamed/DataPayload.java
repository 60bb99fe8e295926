package unnamed;

/**
 * The result of a library request: its result code (index), completion time, request parameters,
 * value and value type (2 one item, 3 a list of items; 1 and 4 carry no value), and its error. The
 * keys follow the field order of media3's library result.
 */
public final class DataPayload {
    public static final String KEY_INDEX = "0";
    public static final String KEY_TIME = "1";
    public static final String KEY_METADATA = "2";
    public static final String KEY_VALUE = "3";
    public static final String KEY_TYPE = "4";
    public static final String KEY_TRACK = "5";

    public final int index;
    public final long time;
    public final FrameMetadata metadata;
    public final Object value;
    public final int type;
    public final TrackPayload track;

    public DataPayload(int index, long time, FrameMetadata metadata, Object value, int type, TrackPayload track) {
        this.index = index;
        this.time = time;
        this.metadata = metadata;
        this.value = value;
        this.type = type;
        this.track = track;
    }
}
