package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * One class playing several roles chosen by kind; value holds that role's object. Kind 17 is a
 * splitter strategy that splits at each match of the char matcher in value. Kind 19 is an upload
 * source over a byte array. Kind 4 is the decoder bound to a ByteBuffer. As the headers of a
 * multipart part it collects the raw header lines read before the part's body.
 */
public final class MediaBufferInfo implements StreamSource2, SplitStrategy, DataDecoder {
    public final int kind;
    public final Object value;
    /** Header lines as read, "Name: value" with any trailing CR; null until the first one. */
    public ArrayList<String> lines;

    /** The default thumbnail options object read by UriThumbnailLoaderFactory. */
    public static final Object DEFAULTS = new Object();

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

    /** Kind 17. */
    @Override
    public Iterator iterator(TaggedValueHolder splitter, CharSequence toSplit) {
        return SplitIterator.onMatcher(splitter, toSplit, (CharEscaper) value);
    }

    public void addLine(String line) {
        if (lines == null) {
            lines = new ArrayList<>();
        }
        lines.add(line);
    }

    /** The value of the first header called name, ignoring case and trimmed; null if absent. */
    public String getHeader(String name) {
        if (lines == null) {
            return null;
        }
        String wanted = name.toLowerCase(Locale.ROOT);
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().toLowerCase(Locale.ROOT).equals(wanted)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }
}
