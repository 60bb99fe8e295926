package unnamed;

/**
 * A name with the kind of value it labels.
 */
public final class LabeledValue {
    public final String name;
    public final int kind;

    public LabeledValue(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }
}
