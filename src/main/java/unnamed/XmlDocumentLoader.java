/*
 * When the root starts, its attributes are read into fields. Each parsed child is then collected
 * into streams or protection. buildResult must come last, because it reads both.
 */
package unnamed;

import android.util.Pair;

import androidx.media3.common.Format;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the root SmoothStreamingMedia element of a smooth streaming manifest; its StreamIndex and
 * Protection children are read by their own element parsers. The result is an XmlManifest.
 */
public final class XmlDocumentLoader extends ManifestElementParser {
    /**
     * One pair per StreamIndex child, in document order: its formats and its chunk start times.
     */
    private final List<Pair<ArrayList<Format>, ArrayList<Long>>> streams = new ArrayList<>();
    private Pair<UUID, byte[]> protection;
    private int majorVersion;
    private int minorVersion;
    private long timeScale;
    private long duration;
    private long dvrWindowLength;
    private int lookAheadCount;
    private boolean isLive;

    public XmlDocumentLoader(String baseUri) {
        super(null, baseUri, "SmoothStreamingMedia");
    }

    @Override
    public void processItem(FileNode fileHolder) {
        throw new UnsupportedOperationException("An element parser has no file items");
    }

    @Override
    public void onStartElement(XmlPullParser parser) throws ParserException {
        majorVersion = getIntAttribute(parser, "MajorVersion");
        minorVersion = getIntAttribute(parser, "MinorVersion");
        // The default time scale is 10 MHz.
        timeScale = optLongAttribute(parser, "TimeScale", 10000000L);
        // Also recorded under the TimeScale name with putAttribute, default included; for example,
        // 10000000 when the attribute is absent.
        putAttribute("TimeScale", timeScale);
        duration = optLongAttribute(parser, "Duration", 0L);
        dvrWindowLength = optLongAttribute(parser, "DVRWindowLength", 0L);
        lookAheadCount = optIntAttribute(parser, "LookaheadCount");
        // parseBoolean gives false for a missing attribute and for any text other than true (case
        // ignored), so IsLive defaults to false.
        isLive = Boolean.parseBoolean(parser.getAttributeValue(null, "IsLive"));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChildParsed(Object obj) {
        Pair pair = (Pair) obj;
        // A Protection child yields a pair keyed by a UUID, and any other pair is taken as a
        // stream. A later protection pair replaces an earlier one.
        if (pair.first instanceof UUID) {
            protection = (Pair<UUID, byte[]>) pair;
        } else {
            streams.add((Pair<ArrayList<Format>, ArrayList<Long>>) pair);
        }
    }

    @Override
    public Object buildResult() {
        return new XmlManifest(majorVersion, minorVersion, timeScale, duration, dvrWindowLength, lookAheadCount,
                isLive, protection, streams);
    }
}
