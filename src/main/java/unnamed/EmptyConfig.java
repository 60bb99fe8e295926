package unnamed;

/** A map-kind MapBase without entries; CopyingLinkedMap starts from DEFAULT when given no source. */
public final class EmptyConfig extends MapBase {
    public static final EmptyConfig DEFAULT = new EmptyConfig();

    private EmptyConfig() {
        super(KIND_MAP);
    }
}
