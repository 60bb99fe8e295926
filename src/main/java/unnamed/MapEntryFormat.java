package unnamed;

/** How TextJoin writes map entries: between entries, and between a key and its value. */
public final class MapEntryFormat {
    public final String separator;
    public final String keyValueSeparator;

    /** The format of CBOR map text: one entry per line, indented, "key: value". */
    public MapEntryFormat() {
        this(",\n  ", ": ");
    }

    public MapEntryFormat(String separator, String keyValueSeparator) {
        this.separator = separator;
        this.keyValueSeparator = keyValueSeparator;
    }
}
