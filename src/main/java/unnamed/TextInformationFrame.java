package unnamed;

/**
 * A text information frame of an ID3 tag: its frame id, an optional description and the text
 * value (GaplessInfoParser reads the "iTunSMPB" ones).
 */
public final class TextInformationFrame extends NamedItem {
    public final String description;
    public final String value;

    public TextInformationFrame(String id, String description, String value) {
        super(id);
        this.description = description;
        this.value = value;
    }
}
