package unnamed;

import android.util.Pair;

import androidx.media3.common.Format;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A smooth streaming manifest as XmlDocumentLoader reads it: the root's attributes (times in timeScale
 * units), the protection header if any, and each StreamIndex's formats and chunk start times.
 */
public final class XmlManifest {
    public final int majorVersion;
    public final int minorVersion;
    public final long timeScale;
    public final long duration;
    public final long dvrWindowLength;
    public final int lookAheadCount;
    public final boolean isLive;
    /** The protection system id and its header bytes, or null when the stream is clear. */
    public final Pair<UUID, byte[]> protection;
    public final List<Pair<ArrayList<Format>, ArrayList<Long>>> streams;

    public XmlManifest(int majorVersion, int minorVersion, long timeScale, long duration, long dvrWindowLength,
            int lookAheadCount, boolean isLive, Pair<UUID, byte[]> protection, List<Pair<ArrayList<Format>, ArrayList<Long>>> streams) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.timeScale = timeScale;
        this.duration = duration;
        this.dvrWindowLength = dvrWindowLength;
        this.lookAheadCount = lookAheadCount;
        this.isLive = isLive;
        this.protection = protection;
        this.streams = streams;
    }
}
