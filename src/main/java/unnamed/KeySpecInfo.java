package unnamed;

/** A key parameter set known by its name. */
public final class KeySpecInfo {
    public final String name;

    public KeySpecInfo(String name) {
        this.name = name;
    }
}
