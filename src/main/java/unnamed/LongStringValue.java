package unnamed;

/** A file information record that keeps a number (its tag) and a name. */
public final class LongStringValue implements Decoder3 {
    public final long tag;
    public final String text;

    public LongStringValue(long tag, String text) {
        this.tag = tag;
        this.text = text;
    }
}
