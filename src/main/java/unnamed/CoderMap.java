package unnamed;

import java.util.EnumMap;

/** The codec registered for each 7z method. */
public final class CoderMap extends EnumMap<CompressionMethod, Codec> {
    public CoderMap() {
        super(CompressionMethod.class);
    }
}
