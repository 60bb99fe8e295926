package unnamed;

/** A key's parameter set (2, 3 or 5, as KeyConfig sizes it). */
public final class KeyParameters {
    public final int parameterSet;

    public KeyParameters(int parameterSet) {
        this.parameterSet = parameterSet;
    }
}
