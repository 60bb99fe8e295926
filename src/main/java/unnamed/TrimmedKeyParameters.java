package unnamed;

/** Parameter set of a TrimmedPublicKey, known by its name. */
public final class TrimmedKeyParameters {
    public final String name;

    public TrimmedKeyParameters(String name) {
        this.name = name;
    }
}
