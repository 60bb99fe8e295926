package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/** Joins values into text. */
public final class TextJoin {
    private TextJoin() {
    }

    /** Appends each entry as key, key-value separator, value, with the separator between entries. */
    public static Appendable appendEntries(Appendable out, Iterator entries, MapEntryFormat format) throws IOException {
        boolean first = true;
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            if (!first) {
                out.append(format.separator);
            }
            first = false;
            out.append(String.valueOf(entry.getKey()));
            out.append(format.keyValueSeparator);
            out.append(String.valueOf(entry.getValue()));
        }
        return out;
    }
}
