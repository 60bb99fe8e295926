package unnamed;

/** A named parameter set that key parameters refer to. */
public final class te4 {
    public final String name;

    public te4(String name) {
        this.name = name;
    }
}
