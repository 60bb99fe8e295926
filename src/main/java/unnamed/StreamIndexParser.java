package unnamed;

import android.util.Pair;

import androidx.media3.common.Format;

import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parses a smooth streaming StreamIndex element: its type (1 audio, 2 video, 3 text), name,
 * language, URL pattern and time scale become attributes its QualityLevel children read; the "c"
 * children give the chunk start times. The result is a Pair of the formats and the start times.
 */
public final class StreamIndexParser extends ManifestElementParser {
    public final ArrayList<Format> formats = new ArrayList<>();
    public final ArrayList<Long> startTimes = new ArrayList<>();
    /** Duration of the last chunk read, or Long.MIN_VALUE + 1 when it gave none. */
    public long lastChunkDuration = -9223372036854775807L;

    public StreamIndexParser(ManifestElementParser parent, String baseUri) {
        super(parent, baseUri, "StreamIndex");
    }

    @Override
    public void processItem(FileNode fileHolder) {
        throw new UnsupportedOperationException("An element parser has no file items");
    }

    @Override
    public boolean acceptsChild(String name) {
        return "c".equals(name);
    }

    @Override
    public void onStartElement(XmlPullParser parser) throws ParserException {
        if ("c".equals(parser.getName())) {
            parseChunk(parser);
            return;
        }
        String type = parser.getAttributeValue(null, "Type");
        if (type == null) {
            throw new MissingAttributeException("Type");
        }
        switch (type.toLowerCase(Locale.ROOT)) {
            case "audio":
                putAttribute("Type", 1);
                break;
            case "video":
                putAttribute("Type", 2);
                break;
            case "text":
                putAttribute("Type", 3);
                break;
            default:
                throw ParserException.fromMessage("Invalid key value[" + type + "]");
        }
        putAttribute("Name", parser.getAttributeValue(null, "Name"));
        putAttribute("Language", parser.getAttributeValue(null, "Language"));
        putAttribute("Url", parser.getAttributeValue(null, "Url"));
        putAttribute("TimeScale", optLongAttribute(parser, "TimeScale", -1));
    }

    /** A chunk gives its start time (t), or follows the previous one by that one's duration (d). */
    public void parseChunk(XmlPullParser parser) throws ParserException {
        int count = startTimes.size();
        long startTime = optLongAttribute(parser, "t", -9223372036854775807L);
        if (startTime == -9223372036854775807L) {
            if (count == 0) {
                startTime = 0;
            } else if (lastChunkDuration != -9223372036854775807L) {
                startTime = startTimes.get(count - 1) + lastChunkDuration;
            } else {
                throw ParserException.fromMessage("Unable to infer start time");
            }
        }
        startTimes.add(startTime);
        lastChunkDuration = optLongAttribute(parser, "d", -9223372036854775807L);
        // A repeat count r adds further chunks of the same duration.
        long repeat = optLongAttribute(parser, "r", 1L);
        for (long i = 1; i < repeat && lastChunkDuration != -9223372036854775807L; i++) {
            startTimes.add(startTime + i * lastChunkDuration);
        }
    }

    @Override
    public void onChildParsed(Object child) {
        if (child instanceof Format) {
            formats.add((Format) child);
        }
    }

    @Override
    public Object buildResult() {
        return Pair.create(formats, startTimes);
    }
}
