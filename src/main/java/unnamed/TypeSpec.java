package unnamed;

/** A name together with the value it qualifies (a label and its text, a type and its subtype). */
public abstract class TypeSpec {
    public final String name;
    public final CharSequence value;

    public TypeSpec(String name, CharSequence value) {
        this.name = name;
        this.value = value;
    }
}
